// Part of the stand-in for Google Mobile Ads: play-services-ads does not load here without an Android
// resource build, and it needs Google's ad servers; an ad service is not rebuilt.
package com.google.android.gms.ads.rewarded;

import com.google.android.gms.ads.LoadAdError;

public abstract class RewardedAdLoadCallback {
    public void onAdLoaded(RewardedAd ad) {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
