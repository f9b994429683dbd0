// Stand-in for Firebase: firebase-common does not load here without an Android resource build of
// its AAR dependencies. Initialising only logs the app.
package com.google.firebase;

import android.content.Context;
import android.util.Log;

public class FirebaseApp {
    public static FirebaseApp initializeApp(Context context) {
        Log.i("FirebaseApp", "initializeApp " + context.getPackageName());
        return new FirebaseApp();
    }
}
