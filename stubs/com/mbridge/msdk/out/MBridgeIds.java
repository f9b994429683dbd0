// Part of the stand-in for the Mintegral ad SDK, which is not served: an ad service is not rebuilt.
package com.mbridge.msdk.out;

public class MBridgeIds {
    private final String placementId, unitId, bidToken;

    public MBridgeIds(String placementId, String unitId, String bidToken) {
        this.placementId = placementId;
        this.unitId = unitId;
        this.bidToken = bidToken;
    }

    public String getPlacementId() {
        return placementId;
    }

    public String getUnitId() {
        return unitId;
    }

    @Override
    public String toString() {
        return "MBridgeIds{" + placementId + ", " + unitId + ", " + bidToken + "}";
    }
}
