// Stand-in for Unity's player view: Unity, an engine, is not rebuilt. A plain solid background
// stands where the game would draw, and UnitySendMessage logs what the game would receive.
package com.unity3d.player;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {
    public static Activity currentActivity;

    public UnityPlayer(Activity activity) {
        super(activity);
        currentActivity = activity;
        setBackgroundColor(Color.rgb(24, 32, 48));
    }

    public void resume() {
        Log.i("UnityPlayer", "resume");
    }

    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i("UnitySendMessage", gameObject + "." + method + ": " + message);
    }
}
