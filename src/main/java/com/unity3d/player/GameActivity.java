/*
 * Connects a Unity game to the KingNet platform SDK and to two rewarded-video ad networks, Google
 * Mobile Ads and Mintegral. The game calls static methods here, and replies go back through
 * UnityPlayer.UnitySendMessage to the GameMain object's BridgeReceive method. onCreate stores the
 * activity in inst, which most platform calls pass on, and starts Firebase and KingNetSdk; the
 * init callback sets the flag that InRegister reports later. CheckGoogleAd or CheckMintegralAd
 * must run before showRewardVideoAd: the one called last sets bGoogleAD, which picks the branch,
 * and each prepares the static state that branch reads. Focus and activity-result events reach
 * KingNetSdk after the base class handles them, while each key event first sends it a synthetic
 * touch.
 */
package com.unity3d.player;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.app.common_mg.KingNetSdk;
import com.app.common_mg.inters.KyInitCallBack;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.firebase.FirebaseApp;
import com.mbridge.msdk.MBridgeSDK;
import com.mbridge.msdk.mbbid.out.BidListennning;
import com.mbridge.msdk.mbbid.out.BidManager;
import com.mbridge.msdk.mbbid.out.BidResponsed;
import com.mbridge.msdk.out.MBBidRewardVideoHandler;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.MBridgeSDKFactory;
import com.mbridge.msdk.out.RewardInfo;
import com.mbridge.msdk.out.RewardVideoListener;
import com.mbridge.msdk.out.SDKInitStatusListener;

import java.util.HashMap;
import java.util.Map;

public class GameActivity extends UnityPlayerActivity {
    public static final String TAG = "Unity";
    public static final String TAG1 = "Unity";
    /**
     * Starts false, and only the KyInitCallBack built in onCreate changes it: true after
     * onInitSuccess, false after onInitFailure.
     */
    private static boolean bInitKingnetSdkSuccess = false;
    /**
     * Assigned in onCreate, so any static bridge method that hands inst to KingnetPlatform or
     * calls runOnUiThread on it needs onCreate to have run first.
     */
    public static GameActivity inst;

    public static boolean getIsInit() {
        return bInitKingnetSdkSuccess;
    }
    /**
     * Lets the game ask for the init result at any time, and sends the same message the init
     * callback sent. Before the callback has fired, the flag is still false, so the reply is
     * "1Π2".
     */
    public static void InRegister() {
        if (bInitKingnetSdkSuccess) {
            UnityPlayer.UnitySendMessage("GameMain", "BridgeReceive", "1Π1");
        } else{
            UnityPlayer.UnitySendMessage("GameMain", "BridgeReceive", "1Π2");
        }
    }
    public static void login(String str) {
        Log.e(TAG, "用户登陆");
        // TextUtils.isEmpty is true for both null and "", so either value takes the one-argument
        // login.
        if (!TextUtils.isEmpty(str)) {
            KingnetPlatform.getInstance().login(inst, str);
        } else {
            KingnetPlatform.getInstance().login(inst);
        }
    }

    public static void logout() {
        Log.e(TAG, "用户登出");
        KingnetPlatform.getInstance().logout(inst);
    }

    public static void tryExit() {
        // Logs out first, then always sends "6002Π", whatever the logout does.
        KingnetPlatform.getInstance().logout(inst);
        UnityPlayer.UnitySendMessage("GameMain", "BridgeReceive", "6002Π");
    }

    public static void pay(String str, String str2, String str3, String str4, String str5, String str6,
                           String str7,
                           int i, String str8, String str9, String str10, String str11) {
        Log.e(TAG, "pay. JAVApay:");
        // Passes all twelve arguments on unchanged and in the same order, with the int in eighth
        // place.
        KingnetPlatform.getInstance().pay(str, str2, str3, str4, str5, str6, str7, i, str8, str9, str10, str11);
    }

    public static void checkReward() {
        KingnetPlatform.getInstance().checkReward();
    }
    public static void LogEvent(String str, String str2) {
    }
    public static void RewardedVideoInit() {
    }
    /**
     * Sets bGoogleAD to false at once, so showRewardVideoAd takes the Mintegral branch even while
     * the SDK init below is still running. Until onInitSuccess creates mBidManager, that branch
     * only replies "6003Π1". Calling this again starts a new init, and on success a new BidManager
     * replaces the old one.
     */
    public static void CheckMintegralAd(String appId, String appKey, String placementId, String unitId) {
        Log.e(TAG,"CheckMintegralAd"+appId+" "+appKey+" "+placementId+" "+unitId);
        mPlacementId = placementId;
        mUnitId = unitId;
        bGoogleAD = false;
        MBridgeSDK sdk = MBridgeSDKFactory.getMBridgeSDK();
        Map<String, String> map = sdk.getMBConfigurationMap(appId, appKey);
        sdk.init(map, UnityPlayer.currentActivity, new SDKInitStatusListener() {
            @Override
            public void onInitSuccess() {
                Log.e(TAG,"CheckMintegralAd 成功");
                mBidManager = new BidManager(placementId, unitId);
                // A failed bid is only logged and leaves isBidSuccess false, so the next
                // showRewardVideoAd call bids again.
                mBidManager.setBidListener(new BidListennning() {
                    @Override
                    public void onFailed(String msg) {
                        Log.e(TAG, "加载bid失败: " + msg);
                    }
                    @Override
                    public void onSuccessed(BidResponsed responsed) {
                        Log.e(TAG, "加载bid成功: ");
                        // From here on, showRewardVideoAd refuses to bid until this video either
                        // becomes ready or fails to load.
                        isBidSuccess = true;
                        mBidToken = responsed.getBidToken();
                        // Each successful bid builds a new handler, and the static field then
                        // points to it instead of any earlier one.
                        mMBBidRewardVideoHandler = new MBBidRewardVideoHandler(UnityPlayer.currentActivity, placementId, unitId);
                        mMBBidRewardVideoHandler.setRewardVideoListener(new RewardVideoListener() {

                            @Override
                            public void onLoadSuccess(MBridgeIds mBridgeIds) {
                                StringBuffer sb = new StringBuffer();
                                sb.append("onLoadSuccess: ");
                                sb.append(TextUtils.isEmpty(mBridgeIds.getPlacementId()) ? "" : mBridgeIds.getPlacementId());
                                sb.append("  ");
                                sb.append(mBridgeIds.getUnitId());
                                Log.e(TAG, sb.toString());
                            }

                            @Override
                            public void onVideoLoadSuccess(MBridgeIds mBridgeIds) {
                                StringBuffer sb = new StringBuffer();
                                sb.append("onVideoLoadSuccess: ");
                                sb.append(TextUtils.isEmpty(mBridgeIds.getPlacementId()) ? "" : mBridgeIds.getPlacementId());
                                sb.append("  ");
                                sb.append(mBridgeIds.getUnitId());
                                Log.e(TAG, sb.toString());
                                // Show the video as soon as the bid is ready
                                if (mMBBidRewardVideoHandler.isBidReady()) {
                                    // Cleared before showFromBid, so a showRewardVideoAd call made
                                    // while this video plays can already start a new bid.
                                    isBidSuccess = false;
                                    mMBBidRewardVideoHandler.showFromBid();
                                }
                            }

                            @Override
                            public void onVideoLoadFail(MBridgeIds mBridgeIds, String errorMsg) {
                                Log.e(TAG, "onVideoLoadFail: " + errorMsg + " " + mBridgeIds.toString());
                                // Clearing the flag lets the next request bid again. The handler
                                // stays in the field until the next successful bid replaces it.
                                isBidSuccess = false;
                            }

                            @Override
                            public void onShowFail(MBridgeIds mBridgeIds, String errorMsg) {
                                Log.e(TAG, "onShowFail: " + errorMsg + " " + mBridgeIds.toString());
                            }

                            @Override
                            public void onAdShow(MBridgeIds mBridgeIds) {
                                Log.e(TAG,"onAdShow: "+" "+mBridgeIds.toString());
                            }
                            @Override
                            public void onAdClose(MBridgeIds mBridgeIds, RewardInfo rewardInfo) {
                                Log.e(TAG,"onAdClose: "+mBridgeIds.toString()+rewardInfo.toString());
                                // Only a complete view sends the reward message. "ResumeGame" is
                                // sent on every close, whether or not the reward was earned.
                                if (rewardInfo.isCompleteView()) {
                                    // Grant the reward
                                    UnityPlayer.UnitySendMessage("GameMain", "BridgeReceive", "6Π1");

                                }
                                UnityPlayer.UnitySendMessage("GameMain", "ResumeGame", "");

                                // Each handler serves a single bid: its cache is cleared and the
                                // field is dropped, so the next bid builds a fresh one.
                                mMBBidRewardVideoHandler.clearVideoCache();
                                mMBBidRewardVideoHandler = null;

                            }

                            @Override
                            public void onVideoAdClicked(MBridgeIds mBridgeIds) {
                                StringBuffer sb = new StringBuffer();
                                sb.append("onVideoAdClicked : ");
                                sb.append(TextUtils.isEmpty(mBridgeIds.getPlacementId()) ? "" : mBridgeIds.getPlacementId());
                                sb.append("  ");
                                sb.append(mBridgeIds.getUnitId());
                                Log.e(TAG, sb.toString());
                            }

                            @Override
                            public void onVideoComplete(MBridgeIds mBridgeIds) {
                                StringBuffer sb = new StringBuffer();
                                sb.append("onVideoComplete : ");
                                sb.append(TextUtils.isEmpty(mBridgeIds.getPlacementId()) ? "" : mBridgeIds.getPlacementId());
                                sb.append("  ");
                                sb.append(mBridgeIds.getUnitId());
                                Log.e(TAG, sb.toString());
                            }

                            @Override
                            public void onEndcardShow(MBridgeIds mBridgeIds) {
                                StringBuffer sb = new StringBuffer();
                                sb.append("onEndcardShow : ");
                                sb.append(TextUtils.isEmpty(mBridgeIds.getPlacementId()) ? "" : mBridgeIds.getPlacementId());
                                sb.append("  ");
                                sb.append(mBridgeIds.getUnitId());
                                Log.e(TAG, sb.toString());
                            }
                        });
                        // Loads with the token from this bid. Showing happens later, in
                        // onVideoLoadSuccess.
                        mMBBidRewardVideoHandler.loadFromBid(mBidToken);

                    }
                });

            }

            @Override
            public void onInitFail(String errorMsg) {
                Log.e(TAG,"CheckMintegralAd失败"+errorMsg);
            }
        });

    }
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        KingNetSdk.onWindowFocusChanged(hasFocus);
    }

    /**
     * Rewarded-video handler for the current Mintegral bid, or null before the first bid and after
     * each close.
     */
    private static MBBidRewardVideoHandler mMBBidRewardVideoHandler;
    /**
     * Null until the Mintegral init succeeds, and showRewardVideoAd checks for that.
     */
    private static BidManager mBidManager;
    private static boolean isBidSuccess = false;
    private static String mPlacementId, mUnitId;
    private static String mBidToken;
    /**
     * Selects the branch in showRewardVideoAd; whichever of CheckGoogleAd and CheckMintegralAd ran
     * last decides it.
     */
    private static boolean bGoogleAD = false;
    /**
     * Maps each ad unit id to its loaded RewardedAd and holds only ads not yet shown;
     * CheckGoogleAd creates it.
     */
    private static Map<String, RewardedAd> rewardedAds;
    // Time of the last successful Google ad load
    private static long adLoadTime;
    // A loaded ad is treated as expired after one hour
    private static boolean IsAdExpired(){
        // The limit is 3600 * 1000 = 3,600,000 ms. The test is strict, so an ad loaded at t is
        // still fresh at t + 3,600,000 and expired at t + 3,600,001. adLoadTime is shared by all
        // ids, so it holds the latest successful load of any id.
        boolean bExpired = System.currentTimeMillis() - adLoadTime > 3600 * 1000;
        Log.e(TAG, "广告是否过时" + bExpired);
        return bExpired;
    }
    /**
     * Each call starts a new load for adId, and success overwrites the map entry for that id. The
     * method reads rewardedAds, so CheckGoogleAd must have created the map first.
     */
    public static void LoadGoogleAdId(final String adId){
        Log.e(TAG, "LoadGoogleAdId" + adId);
        AdRequest adRequest = new AdRequest.Builder().build();
        RewardedAd.load(UnityPlayer.currentActivity, adId,
                adRequest, new RewardedAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.e(TAG, "加载广告失败" + loadAdError.toString());
                        // A failed load drops any ad already stored under this id, so
                        // showRewardVideoAd then takes its missing-ad path.
                        if (rewardedAds.containsKey(adId)) {
                            rewardedAds.remove(adId);
                        }
                    }
                    @Override
                    public void onAdLoaded(RewardedAd ad) {

                        rewardedAds.put(adId, ad);
                        // Recorded for every id, so a load for one id also resets the expiry clock
                        // that IsAdExpired applies to the others.
                        adLoadTime = System.currentTimeMillis();
                        Log.e(TAG, "加载广告成功");
                        // The callback is attached to each newly loaded ad before it can be shown.
                        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdClicked() {
                                // Called when a click is recorded for an ad.
                                Log.d(TAG, "Ad was clicked.");
                            }

                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Called when ad is dismissed.
                                Log.d(TAG, "Ad dismissed fullscreen content.");
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // Called when ad fails to show. The game is told no ad is ready, and
                                // a new one loads.
                                Log.e(TAG, "Ad failed to show fullscreen content.");
                                UnityPlayer.UnitySendMessage("GameMain", "BridgeReceive", "6003Π1");
                                // Every failed show starts a fresh load for the same id.
                                LoadGoogleAdId(adId);
                            }

                            @Override
                            public void onAdImpression() {
                                // Called when an impression is recorded for an ad.
                                Log.d(TAG, "Ad recorded an impression.");
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Called when ad is shown.
                                Log.d(TAG, "Ad showed fullscreen content.");
                            }
                        });

                    }
                });

    }

    public static void CheckGoogleAd(final String adId) {
        // A new map on each call discards any ads loaded by earlier calls.
        rewardedAds = new HashMap<>();
        bGoogleAD = true;
        Log.e(TAG, "加载广告id"+adId );
        // Loading waits until the Mobile Ads SDK reports that its initialization is complete.
        MobileAds.initialize(UnityPlayer.currentActivity, new OnInitializationCompleteListener() {
                    @Override
                    public void onInitializationComplete(InitializationStatus initializationStatus) {
                        Log.e(TAG, "开始加载广告" );
                        LoadGoogleAdId(adId);
                    }
                }

        );

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Set before super.onCreate, so inst is already non-null for the whole of that call.
        inst = this;
        super.onCreate(savedInstanceState);

        KyInitCallBack kyInitCallBack = new KyInitCallBack() {
            @Override
            public void onInitSuccess() {
                Log.e(TAG, "sdk初始化成功");
                bInitKingnetSdkSuccess = true;
                UnityPlayer.UnitySendMessage("GameMain", "BridgeReceive", "1Π1");
            }

            @Override
            public void onInitFailure(int code, String msg) {
                Log.e(TAG, "sdk初始化失败");
                bInitKingnetSdkSuccess = false;
                UnityPlayer.UnitySendMessage("GameMain", "BridgeReceive", "1Π2");
            }
        };

        // Firebase is initialized before KingNetSdk.init runs.
        FirebaseApp.initializeApp(inst);
        Log.e(TAG, "恺英sdk初始化");
        // The result comes back asynchronously through kyInitCallBack, which sends "1Π1" or "1Π2"
        // to the game.
        KingNetSdk.init(inst, inst.getApplication(), kyInitCallBack);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to KingNetSdk, whatever its requestCode, after the base class has
        // handled it.
        KingNetSdk.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Forward a synthetic touch to the SDK on every key event
        MotionEvent motionEvent = MotionEvent.obtain(System.currentTimeMillis()
                , System.currentTimeMillis(), MotionEvent.ACTION_DOWN, 100, 100, 0);
        KingNetSdk.dispatchTouchEvent(motionEvent);
        // The recycle returns the event to the MotionEvent pool, so KingNetSdk must not keep it
        // after dispatchTouchEvent returns.
        motionEvent.recycle();
        // The key event itself still goes to the base class, and its result is returned.
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    //show float ball
    public static void showFloatBall() {
        KingnetPlatform.getInstance().showFloatBall(inst);
    }

    //hide float ball
    public static void hideFloatBall() {
        KingnetPlatform.getInstance().hideFloatBall(inst);
    }


    public static String getSdkServer() {
        return KingnetPlatform.getInstance().getSdkServer(inst);
    }

    public static String getUuid() {
        return KingnetPlatform.getInstance().getUuid(inst);
    }

    public static void shareFacebook(String filePath, String description) {
        KingnetPlatform.getInstance().shareFacebook(inst, filePath, description);
    }

    public static void shareLine(String filePath, String description, String lineAppid) {
        KingnetPlatform.getInstance().shareLine(inst, filePath, description, lineAppid);
    }

    /**
     * Saves the role info; only zone and role fields are passed on.
     */
    public static void submit(int eventId, String zoneId, String zoneName, String roleId, String roleName,
                              String roleType, long roleCTime, long roleLTime, int age, String professionID) {

        // Of the arguments, only the six zone and role strings reach saveRoleInfo, in their given
        // order.
        KingnetPlatform.getInstance().saveRoleInfo(inst, zoneId, zoneName, roleId, roleName, roleType);
    }

    public static void googlePlayFlow() {
        KingnetPlatform.getInstance().googlePlayFlow(inst);
    }

    public static void kyWebSurvey() {
        KingnetPlatform.getInstance().kyWebSurvey(inst);

    }

    public static void sendHotUpdateStartEvent() {
        KingnetPlatform.getInstance().sendHotUpdateStartEvent();
    }

    public static void sendHotUpdateEndEvent() {
        KingnetPlatform.getInstance().sendHotUpdateEndEvent();
    }

    public static void sendGameEvent(String eventName, String eventValues) {
        KingnetPlatform.getInstance().sendGameEvent(inst, eventName, eventValues);
    }

    /**
     * Google branch: with no stored ad, or an expired one, it replies "6003Π1" and starts a load,
     * so a later call can succeed. Otherwise it takes the ad out of the map and shows it on the UI
     * thread. The Mintegral branch follows.
     */
    public static void showRewardVideoAd(final String adId) {
        if (bGoogleAD){
            if (!rewardedAds.containsKey(adId)) {
                Log.e(TAG, "rewardAd为空");
                UnityPlayer.UnitySendMessage("GameMain", "BridgeReceive", "6003Π1");
                LoadGoogleAdId(adId);
                return;
            }
            // An expired ad stays in the map: the reload's onAdLoaded replaces it, and a failed
            // reload removes it.
            if (IsAdExpired()) {
                UnityPlayer.UnitySendMessage("GameMain", "BridgeReceive", "6003Π1");
                LoadGoogleAdId(adId);
                return;
            }
            // An ad shows only once, so it leaves the map here and the next request loads another.
            final RewardedAd rewardAd = rewardedAds.remove(adId);
            // runOnUiThread runs the Runnable at once if already on the UI thread, and otherwise
            // posts it there.
            inst.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    rewardAd.show(UnityPlayer.currentActivity, new OnUserEarnedRewardListener() {

                        @Override
                        public void onUserEarnedReward(RewardItem rewardItem) {
                            Log.d(TAG, "获取奖励");
                            int rewardAmount = rewardItem.getAmount();
                            String rewardType = rewardItem.getType();
                            // Sends the same reward message that the Mintegral branch sends on a
                            // complete view.
                            UnityPlayer.UnitySendMessage("GameMain", "BridgeReceive", "6Π1");
                        }
                    });
                }
            });
        } else {
            // isBidSuccess stays true from a successful bid until its video is ready to show or
            // fails to load. A call in that window, or before CheckMintegralAd's init has
            // succeeded and made mBidManager, sends "6003Π1" and does not bid. Otherwise it bids,
            // and the video then shows by itself once it loads.
            if (isBidSuccess || mBidManager == null) {
                UnityPlayer.UnitySendMessage("GameMain", "BridgeReceive", "6003Π1");
            } else {
                mBidManager.bid();
            }
        }

    }
    @Override
    protected void onStart() {
        super.onStart();
        // Resumes the inherited mUnityPlayer and simulates a focus gain, which also reaches
        // KingNetSdk through onWindowFocusChanged.
        mUnityPlayer.resume();
        onWindowFocusChanged(true);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Repeats onStart's steps, so on a normal start both the resume and the forced focus gain
        // run twice.
        mUnityPlayer.resume();
        onWindowFocusChanged(true);
    }
}
