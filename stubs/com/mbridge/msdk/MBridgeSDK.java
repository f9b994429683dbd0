// Part of the stand-in for the Mintegral ad SDK, which is not served: an ad service is not rebuilt.
// It keeps the app id and key and answers init on the main looper.
package com.mbridge.msdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.mbridge.msdk.out.SDKInitStatusListener;

import java.util.HashMap;
import java.util.Map;

public class MBridgeSDK {
    public Map<String, String> getMBConfigurationMap(String appId, String appKey) {
        Map<String, String> map = new HashMap<>();
        map.put("appId", appId);
        map.put("appKey", appKey);
        return map;
    }

    public void init(Map<String, String> map, Context context, SDKInitStatusListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(map.get("appId")) || TextUtils.isEmpty(map.get("appKey"))) {
                listener.onInitFail("empty app id or app key");
            } else {
                listener.onInitSuccess();
            }
        });
    }
}
