// Part of the stand-in for the Mintegral ad SDK, which is not served: an ad service is not rebuilt.
// A bid answers on the main looper with a new token, or fails for an empty unit id.
package com.mbridge.msdk.mbbid.out;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.UUID;

public class BidManager {
    private final String unitId;
    private BidListennning listener;

    public BidManager(String placementId, String unitId) {
        this.unitId = unitId;
    }

    public void setBidListener(BidListennning listener) {
        this.listener = listener;
    }

    public void bid() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(unitId)) {
                listener.onFailed("empty unit id");
            } else {
                listener.onSuccessed(new BidResponsed(UUID.randomUUID().toString()));
            }
        });
    }
}
