// Part of the stand-in for the Mintegral ad SDK, which is not served: an ad service is not rebuilt.
// A load from a bid token is ready at once, or fails for a finishing activity; a show plays a
// complete view. Listeners are answered on the main looper.
package com.mbridge.msdk.out;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class MBBidRewardVideoHandler {
    private final Context context;
    private final String placementId, unitId;
    private RewardVideoListener listener;
    private MBridgeIds loaded;

    public MBBidRewardVideoHandler(Context context, String placementId, String unitId) {
        this.context = context;
        this.placementId = placementId;
        this.unitId = unitId;
    }

    public void setRewardVideoListener(RewardVideoListener listener) {
        this.listener = listener;
    }

    public void loadFromBid(String bidToken) {
        MBridgeIds ids = new MBridgeIds(placementId, unitId, bidToken);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (context instanceof Activity && ((Activity) context).isFinishing()) {
                listener.onVideoLoadFail(ids, "activity finishing");
                return;
            }
            loaded = ids;
            listener.onLoadSuccess(ids);
            listener.onVideoLoadSuccess(ids);
        });
    }

    public boolean isBidReady() {
        return loaded != null;
    }

    public void showFromBid() {
        MBridgeIds ids = loaded;
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onAdShow(ids);
            listener.onVideoComplete(ids);
            listener.onAdClose(ids, new RewardInfo(true));
        });
    }

    public void clearVideoCache() {
        loaded = null;
    }
}
