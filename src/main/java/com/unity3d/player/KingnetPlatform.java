/*
 * Forwards the game's account, payment, sharing and event calls to static KingNetSdk methods. It
 * turns the SDK's login and payment callbacks into strings sent to GameMain.BridgeReceive through
 * UnityPlayer.UnitySendMessage, with fields joined by Π. Both login overloads share one login
 * callback, while each pay or checkReward call builds its own payment callback. The remaining
 * methods pass their arguments straight to the SDK and return what it returns.
 */
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

import com.app.common_mg.KingNetSdk;
import com.app.common_mg.inters.KyLoginCallBack;
import com.app.common_mg.inters.KyPayCallBack;

/**
 * Hands the game's calls on to KingNetSdk and tells the game the SDK's answers.
 */
public class KingnetPlatform {
    public static final String TAG = "Unity";
    private static KingnetPlatform instance;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static KingnetPlatform getInstance() {
        if (instance == null) {
            instance = new KingnetPlatform();
        }
        return instance;
    }

    /**
     * Both login overloads use this callback, so the game gets one reply format whichever overload
     * started the login. On success it sends 2Π1Π followed by the id and the token, so user u7
     * with token t9 gives 2Π1Πu7Πt9. On failure it sends only 2Π2, and the code and message go
     * only to the log.
     */
    private final KyLoginCallBack kyLoginCallBack = new KyLoginCallBack() {
        @Override
        public void onLoginSuccess(String userId, String token) {
            Log.e(TAG, "登录成功");
            UnityPlayer.UnitySendMessage("GameMain", "BridgeReceive", "2Π1Π" + userId + "Π" + token);
        }

        @Override
        public void onLoginFailure(int code, String msg) {
            Log.e(TAG, "登录失败" + msg);
            UnityPlayer.UnitySendMessage("GameMain", "BridgeReceive", "2Π2");
        }
    };

    public void login(Activity activity) {
        KingNetSdk.login(activity, kyLoginCallBack);
    }

    public void login(Activity activity, String type) {
        KingNetSdk.login(activity, type, kyLoginCallBack);
    }

    public void logout(Activity activity) {
        KingNetSdk.logout(activity);
    }

    /**
     * Tells the game a payment's answer under the given message id: 4 for pay, 5 for checkReward.
     */
    private KyPayCallBack kyPayCallBack(final String messageId) {
        // Each call makes a new callback that captures messageId. On success it sends the id, then
        // 1, then the order id, so a pay for order abc gives 4Π1Πabc. On failure it sends only the
        // id and 2, as in 4Π2.
        return new KyPayCallBack() {
            @Override
            public void onPaySuccess(String orderId) {
                Log.e(TAG, messageId + "支付成功" + orderId);
                UnityPlayer.UnitySendMessage("GameMain", "BridgeReceive", messageId + "Π1Π" + orderId);
            }

            @Override
            public void onPayFailure(int code, String msg) {
                Log.e(TAG, messageId + "支付失败" + msg);
                UnityPlayer.UnitySendMessage("GameMain", "BridgeReceive", messageId + "Π2");
            }
        };
    }

    public void pay(String str, String str2, String str3, String str4, String str5, String str6, String str7,
                    int i, String str8, String str9, String str10, String str11) {
        // Takes no Activity argument and uses GameActivity.inst instead, so that field must be set
        // before the call; the twelve values reach the SDK in the same order.
        KingNetSdk.pay(GameActivity.inst, str, str2, str3, str4, str5, str6, str7, i, str8, str9, str10, str11,
                kyPayCallBack("4"));
    }

    public void checkReward() {
        // Its answers have the same shape as pay's, so the game tells them apart only by the
        // leading 5.
        KingNetSdk.checkReward(GameActivity.inst, kyPayCallBack("5"));
    }

    public void showFloatBall(Activity activity) {
        KingNetSdk.showFloatBall(activity);
    }

    public void hideFloatBall(Activity activity) {
        KingNetSdk.hideFloatBall(activity);
    }

    public String getSdkServer(Activity activity) {
        return KingNetSdk.getSdkServer(activity);
    }

    public String getUuid(Activity activity) {
        return KingNetSdk.getUuid(activity);
    }

    public void shareFacebook(Activity activity, String filePath, String description) {
        KingNetSdk.shareFacebook(activity, filePath, description);
    }

    public void shareLine(Activity activity, String filePath, String description, String lineAppid) {
        KingNetSdk.shareLine(activity, filePath, description, lineAppid);
    }

    public void saveRoleInfo(Activity activity, String zoneId, String zoneName, String roleId, String roleName,
                             String roleType) {
        KingNetSdk.saveRoleInfo(activity, zoneId, zoneName, roleId, roleName, roleType);
    }

    public void googlePlayFlow(Activity activity) {
        KingNetSdk.googlePlayFlow(activity);
    }

    public void kyWebSurvey(Activity activity) {
        KingNetSdk.kyWebSurvey(activity);
    }

    public void sendHotUpdateStartEvent() {
        KingNetSdk.sendHotUpdateStartEvent();
    }

    public void sendHotUpdateEndEvent() {
        KingNetSdk.sendHotUpdateEndEvent();
    }

    public void sendGameEvent(Activity activity, String eventName, String eventValues) {
        KingNetSdk.sendGameEvent(activity, eventName, eventValues);
    }
}
