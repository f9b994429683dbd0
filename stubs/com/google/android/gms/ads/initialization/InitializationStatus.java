// Part of the stand-in for Google Mobile Ads: play-services-ads does not load here without an Android
// resource build, and it needs Google's ad servers; an ad service is not rebuilt.
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
