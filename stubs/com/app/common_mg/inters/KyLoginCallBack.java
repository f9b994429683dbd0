// Part of the stand-in for the publisher's SDK (see KingNetSdk).
package com.app.common_mg.inters;

public interface KyLoginCallBack {
    void onLoginSuccess(String userId, String token);

    void onLoginFailure(int code, String msg);
}
