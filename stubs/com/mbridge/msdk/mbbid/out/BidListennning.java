// Part of the stand-in for the Mintegral ad SDK, which is not served: an ad service is not rebuilt.
package com.mbridge.msdk.mbbid.out;

public interface BidListennning {
    void onFailed(String msg);

    void onSuccessed(BidResponsed responsed);
}
