// Part of the stand-in for the publisher's SDK (see KingNetSdk).
package com.app.common_mg.inters;

public interface KyInitCallBack {
    void onInitSuccess();

    void onInitFailure(int code, String msg);
}
