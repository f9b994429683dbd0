// Part of the stand-in for Google Mobile Ads: play-services-ads does not load here without an Android
// resource build, and it needs Google's ad servers; an ad service is not rebuilt.
package com.google.android.gms.ads.rewarded;

public class RewardItem {
    private final int amount;
    private final String type;

    public RewardItem(int amount, String type) {
        this.amount = amount;
        this.type = type;
    }

    public int getAmount() {
        return amount;
    }

    public String getType() {
        return type;
    }
}
