// Stand-in for the publisher's account, payment, share and analytics SDK, which is not served: a
// sign-in and billing service is not rebuilt. Its callbacks are posted to the main looper, as an SDK
// answers; what it would send to the publisher's servers is logged under the tag "KingNetSdk".
// Payments answer unpaid unless a test's own call to setPays(true) lets them through.
package com.app.common_mg;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.app.common_mg.inters.KyInitCallBack;
import com.app.common_mg.inters.KyLoginCallBack;
import com.app.common_mg.inters.KyPayCallBack;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class KingNetSdk {
    private static final String TAG = "KingNetSdk";
    private static final String FLOAT_BALL = "floatBall";
    private static boolean pays;
    private static final List<String> unrewardedOrders = new ArrayList<>();
    private static String userId;
    private static String role;

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static void setPays(boolean paid) {
        pays = paid;
    }

    public static void init(Activity activity, Application application, KyInitCallBack callBack) {
        Log.i(TAG, "init " + application.getPackageName());
        post(callBack::onInitSuccess);
    }

    public static void onWindowFocusChanged(boolean hasFocus) {
        Log.i(TAG, "focus " + hasFocus);
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "activity result " + requestCode + " " + resultCode + " " + data);
    }

    public static void dispatchTouchEvent(MotionEvent event) {
        Log.i(TAG, "touch " + event.getAction() + " " + event.getX() + "," + event.getY());
    }

    public static void login(Activity activity, KyLoginCallBack callBack) {
        login(activity, "guest", callBack);
    }

    public static void login(Activity activity, String type, KyLoginCallBack callBack) {
        String id = type + "_" + getUuid(activity);
        String token = UUID.randomUUID().toString();
        userId = id;
        post(() -> callBack.onLoginSuccess(id, token));
    }

    public static void logout(Activity activity) {
        Log.i(TAG, "logout " + userId);
        userId = null;
    }

    public static void pay(Activity activity, String str, String str2, String str3, String str4, String str5,
                           String str6, String str7, int i, String str8, String str9, String str10,
                           String str11, KyPayCallBack callBack) {
        if (!pays) {
            post(() -> callBack.onPayFailure(1, "unpaid"));
            return;
        }
        String orderId = UUID.randomUUID().toString();
        unrewardedOrders.add(orderId);
        post(() -> callBack.onPaySuccess(orderId));
    }

    public static void checkReward(Activity activity, KyPayCallBack callBack) {
        if (unrewardedOrders.isEmpty()) {
            post(() -> callBack.onPayFailure(2, "no order to reward"));
            return;
        }
        String orderId = unrewardedOrders.remove(0);
        post(() -> callBack.onPaySuccess(orderId));
    }

    public static void showFloatBall(Activity activity) {
        if (floatBall(activity) == null) {
            View ball = new View(activity);
            ball.setTag(FLOAT_BALL);
            ball.setBackgroundColor(Color.rgb(255, 152, 0));
            activity.addContentView(ball, new ViewGroup.LayoutParams(96, 96));
        }
    }

    public static void hideFloatBall(Activity activity) {
        View ball = floatBall(activity);
        if (ball != null) {
            ((ViewGroup) ball.getParent()).removeView(ball);
        }
    }

    private static View floatBall(Activity activity) {
        return activity.getWindow().getDecorView().findViewWithTag(FLOAT_BALL);
    }

    public static String getUuid(Activity activity) {
        SharedPreferences prefs = activity.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        String uuid = prefs.getString("uuid", null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            prefs.edit().putString("uuid", uuid).apply();
        }
        return uuid;
    }

    public static String getSdkServer(Activity activity) {
        return activity.getResources().getConfiguration().getLocales().get(0).getCountry();
    }

    public static void shareFacebook(Activity activity, String filePath, String description) {
        share(activity, filePath, description);
    }

    public static void shareLine(Activity activity, String filePath, String description, String lineAppid) {
        Log.i(TAG, "share to LINE as " + lineAppid);
        share(activity, filePath, description);
    }

    private static void share(Activity activity, String filePath, String description) {
        activity.startActivity(new Intent(Intent.ACTION_SEND).setType("image/*")
                .putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(filePath)))
                .putExtra(Intent.EXTRA_TEXT, description));
    }

    public static void googlePlayFlow(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + activity.getPackageName())));
    }

    public static void saveRoleInfo(Activity activity, String zoneId, String zoneName, String roleId,
                                    String roleName, String roleType) {
        role = zoneId + "," + zoneName + "," + roleId + "," + roleName + "," + roleType;
        Log.i(TAG, "role " + role);
    }

    public static void kyWebSurvey(Activity activity) {
        Log.i(TAG, "survey " + role);
    }

    public static void sendHotUpdateStartEvent() {
        Log.i(TAG, "event hot_update_start");
    }

    public static void sendHotUpdateEndEvent() {
        Log.i(TAG, "event hot_update_end");
    }

    public static void sendGameEvent(Activity activity, String eventName, String eventValues) {
        Log.i(TAG, "event " + eventName + " " + eventValues);
    }
}
