// Part of the stand-in for the publisher's SDK (see KingNetSdk).
package com.app.common_mg.inters;

public interface KyPayCallBack {
    void onPaySuccess(String orderId);

    void onPayFailure(int code, String msg);
}
