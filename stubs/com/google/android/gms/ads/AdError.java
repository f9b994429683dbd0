// Part of the stand-in for Google Mobile Ads: play-services-ads does not load here without an Android
// resource build, and it needs Google's ad servers; an ad service is not rebuilt.
package com.google.android.gms.ads;

public class AdError {
    private final int code;
    private final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "AdError{" + code + ", " + message + "}";
    }
}
