// Part of the stand-in for the Mintegral ad SDK, which is not served: an ad service is not rebuilt.
package com.mbridge.msdk.mbbid.out;

public class BidResponsed {
    private final String bidToken;

    public BidResponsed(String bidToken) {
        this.bidToken = bidToken;
    }

    public String getBidToken() {
        return bidToken;
    }
}
