/*
 * Robolectric tests start GameActivity, call its public static bridge methods and check the
 * results through ShadowLog. Messages sent to the game are read under the tag UnitySendMessage in
 * the form "object.method: payload", and SDK calls are read under the tag KingNetSdk. SDK and ad
 * answers are posted to the main looper, so logs() idles that looper before every read. Some tests
 * set static state directly: the payment flag through KingNetSdk.setPays, and the ad load time
 * through reflection.
 */
package com.unity3d.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.app.common_mg.KingNetSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {
    /**
     * Runs the tasks due on the main looper, so posted SDK and ad callbacks have sent their
     * messages before a log is read.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> logs(String tag) {
        idle();
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    private static List<String> messages() {
        return logs("UnitySendMessage");
    }

    /**
     * Gives the newest message sent to the game; when none has been sent, get(-1) throws
     * IndexOutOfBoundsException.
     */
    private static String lastMessage() {
        List<String> messages = messages();
        return messages.get(messages.size() - 1);
    }

    /**
     * setup() takes the activity through create, start, post-create, resume and visible, as a
     * normal launch does.
     */
    private static GameActivity start() {
        return Robolectric.buildActivity(GameActivity.class).setup().get();
    }

    @Test
    public void launcherStartsGameAndReportsInit() {
        Activity activity = UnityHostExample.launch();
        assertTrue(activity instanceof GameActivity);
        // Launching must produce exactly one message to the game, the init report 1Π1.
        assertEquals(List.of("GameMain.BridgeReceive: 1Π1"), messages());
        assertTrue(logs("FirebaseApp").contains("initializeApp com.unity3d.player"));
        assertEquals(List.of("resume", "resume"), logs("UnityPlayer"));
        // subList(1, 3) skips the first KingNetSdk entry and expects the next two entries to be
        // focus reports.
        assertEquals(List.of("focus true", "focus true"), logs("KingNetSdk").subList(1, 3));
        assertTrue(GameActivity.getIsInit());
        // Once init has finished, InRegister sends the same 1Π1 report again.
        GameActivity.InRegister();
        assertEquals("GameMain.BridgeReceive: 1Π1", lastMessage());
    }

    @Test
    public void loginLogoutAndExit() {
        start();
        String uuid = GameActivity.getUuid();
        GameActivity.login("facebook");
        assertTrue(lastMessage().startsWith("GameMain.BridgeReceive: 2Π1Πfacebook_" + uuid + "Π"));
        // User ids take the form type_uuid, and an empty type gives a guest_ id.
        GameActivity.login("");
        assertTrue(lastMessage().startsWith("GameMain.BridgeReceive: 2Π1Πguest_" + uuid + "Π"));
        GameActivity.logout();
        assertTrue(logs("KingNetSdk").contains("logout guest_" + uuid));
        GameActivity.login("line");
        idle();
        GameActivity.tryExit();
        // tryExit sends 6002Π with nothing after the separator, and it also logs out the current
        // line_ user.
        assertEquals("GameMain.BridgeReceive: 6002Π", lastMessage());
        assertTrue(logs("KingNetSdk").contains("logout line_" + uuid));
    }

    @Test
    public void payAnswersUnpaidThenPaidOrderIsRewardedOnce() {
        start();
        // Payments start unpaid, so pay answers 4Π2; with no paid order waiting, checkReward
        // answers 5Π2.
        GameActivity.pay("p", "n", "1", "d", "z", "r", "x", 6, "a", "b", "c", "e");
        assertEquals("GameMain.BridgeReceive: 4Π2", lastMessage());
        GameActivity.checkReward();
        assertEquals("GameMain.BridgeReceive: 5Π2", lastMessage());
        KingNetSdk.setPays(true);
        // The flag is static and outlives this test, so the finally block turns it off again even
        // if pay throws.
        try {
            GameActivity.pay("p", "n", "1", "d", "z", "r", "x", 6, "a", "b", "c", "e");
        } finally {
            KingNetSdk.setPays(false);
        }
        // The order id is the text after the 4Π1Π prefix. The first checkReward must return that
        // same id, and a second finds no order left and answers 5Π2.
        String orderId = lastMessage().substring("GameMain.BridgeReceive: 4Π1Π".length());
        assertTrue(lastMessage().startsWith("GameMain.BridgeReceive: 4Π1Π"));
        GameActivity.checkReward();
        assertEquals("GameMain.BridgeReceive: 5Π1Π" + orderId, lastMessage());
        GameActivity.checkReward();
        assertEquals("GameMain.BridgeReceive: 5Π2", lastMessage());
    }

    @Test
    public void floatBallShowsAndHides() {
        // The content frame first holds only the game's own view, so showing the ball raises the
        // child count from 1 to 2 and hiding it brings the count back to 1.
        ViewGroup content = start().findViewById(android.R.id.content);
        GameActivity.showFloatBall();
        assertEquals(2, content.getChildCount());
        GameActivity.hideFloatBall();
        assertEquals(1, content.getChildCount());
    }

    @Test
    @Config(qualifiers = "ja-rJP")
    public void idsComeFromTheDeviceAndLocale() {
        start();
        // The uuid is stored in shared preferences on first use, so repeated calls return the same
        // value.
        assertEquals(GameActivity.getUuid(), GameActivity.getUuid());
        // The ja-rJP qualifier sets the device locale to Japan, and getSdkServer returns that
        // locale's country code, JP.
        assertEquals("JP", GameActivity.getSdkServer());
    }

    @Test
    public void sharesAndStorePageStartTheirIntents() {
        GameActivity activity = start();
        GameActivity.shareFacebook("/sdcard/a.png", "hello");
        // getNextStartedActivity returns started intents in order, one per call, so each share and
        // the store page are checked separately.
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(Uri.parse("file:///sdcard/a.png"), share.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals("hello", share.getStringExtra(Intent.EXTRA_TEXT));
        GameActivity.shareLine("/sdcard/b.png", "line", "id1");
        assertEquals("line", shadowOf(activity).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));
        GameActivity.googlePlayFlow();
        assertEquals(Uri.parse("market://details?id=com.unity3d.player"), shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void roleEventsAndSurveyReachTheSdk() {
        start();
        // Of submit's arguments, only the zone, role and type strings reach saveRoleInfo; the
        // survey then logs that same saved role.
        GameActivity.submit(1, "z1", "Zone", "r1", "Hero", "warrior", 10L, 20L, 18, "p1");
        GameActivity.kyWebSurvey();
        GameActivity.sendHotUpdateStartEvent();
        GameActivity.sendHotUpdateEndEvent();
        GameActivity.sendGameEvent("level_up", "{\"level\":2}");
        List<String> sdk = logs("KingNetSdk");
        // Only the last five KingNetSdk entries are compared, so entries written during start-up
        // do not affect the result.
        assertEquals(List.of("role z1,Zone,r1,Hero,warrior", "survey z1,Zone,r1,Hero,warrior",
                "event hot_update_start", "event hot_update_end", "event level_up {\"level\":2}"),
                sdk.subList(sdk.size() - 5, sdk.size()));
    }

    @Test
    public void activityEventsReachTheSdk() {
        GameActivity activity = start();
        // RESULT_OK is -1, which is why -1 appears in the expected log; the null intent prints as
        // null.
        activity.onActivityResult(7, Activity.RESULT_OK, null);
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
        activity.onWindowFocusChanged(false);
        List<String> sdk = logs("KingNetSdk");
        // The key event is expected to reach the SDK as a touch with action 0 at 100.0,100.0.
        assertEquals(List.of("activity result 7 -1 null", "touch 0 100.0,100.0", "focus false"),
                sdk.subList(sdk.size() - 3, sdk.size()));
    }

    @Test
    public void mintegralRewardsEachShowAndHoldsWhileABidIsPending() {
        GameActivity activity = start();
        // Positions in messages() count from start's init report at index 0, so the first show's
        // answer lands at index 1 and each later pair is picked out with subList.
        GameActivity.CheckMintegralAd("app", "key", "placement", "unit");
        GameActivity.showRewardVideoAd("unit");
        // The first show after CheckMintegralAd answers 6003Π1 and gives no reward; each following
        // show sends 6Π1 and then ResumeGame.
        assertEquals("GameMain.BridgeReceive: 6003Π1", lastMessage());
        GameActivity.showRewardVideoAd("unit");
        assertEquals(List.of("GameMain.BridgeReceive: 6Π1", "GameMain.ResumeGame: "), messages().subList(2, 4));
        GameActivity.showRewardVideoAd("unit");
        assertEquals(List.of("GameMain.BridgeReceive: 6Π1", "GameMain.ResumeGame: "), messages().subList(4, 6));
        GameActivity.showRewardVideoAd("unit");
        // Runs only the next queued main-looper task, so the fifth show starts while the rest of
        // the fourth show's work is still queued. Together the two shows must produce 6003Π1, 6Π1
        // and ResumeGame.
        shadowOf(Looper.getMainLooper()).runOneTask();
        GameActivity.showRewardVideoAd("unit");
        assertEquals(List.of("GameMain.BridgeReceive: 6003Π1", "GameMain.BridgeReceive: 6Π1", "GameMain.ResumeGame: "),
                messages().subList(6, 9));
        activity.finish();
        GameActivity.showRewardVideoAd("unit");
        idle();
        start();
        // With the first activity finished, a new start() makes a show reward again, at indexes 10
        // and 11.
        GameActivity.showRewardVideoAd("unit");
        assertEquals(List.of("GameMain.BridgeReceive: 6Π1", "GameMain.ResumeGame: "), messages().subList(10, 12));
    }

    @Test
    public void googleShowsEachAdOnceAndReloadsAMissingExpiredOrFailedOne() throws Exception {
        GameActivity activity = start();
        GameActivity.CheckGoogleAd("ad1");
        idle();
        GameActivity.showRewardVideoAd("ad1");
        assertEquals("GameMain.BridgeReceive: 6Π1", lastMessage());
        // Each loaded ad is shown once: repeating ad1 answers 6003Π1, and the call after that
        // rewards again.
        GameActivity.showRewardVideoAd("ad1");
        assertEquals("GameMain.BridgeReceive: 6003Π1", lastMessage());
        GameActivity.showRewardVideoAd("ad1");
        assertEquals("GameMain.BridgeReceive: 6Π1", lastMessage());
        // ad2 was never loaded, so its first show answers 6003Π1.
        GameActivity.showRewardVideoAd("ad2");
        assertEquals("GameMain.BridgeReceive: 6003Π1", lastMessage());
        Field adLoadTime = GameActivity.class.getDeclaredField("adLoadTime");
        adLoadTime.setAccessible(true);
        // Sets the static adLoadTime to one hour plus 1 ms in the past (3600 * 1000 = 3,600,000
        // ms), so the loaded ad counts as expired. The next show answers 6003Π1, and the show
        // after it rewards.
        adLoadTime.setLong(null, System.currentTimeMillis() - 3600 * 1000 - 1);
        GameActivity.showRewardVideoAd("ad2");
        assertEquals("GameMain.BridgeReceive: 6003Π1", lastMessage());
        GameActivity.showRewardVideoAd("ad2");
        assertEquals("GameMain.BridgeReceive: 6Π1", lastMessage());
        GameActivity.CheckGoogleAd("ad1");
        idle();
        // Once the activity is finishing, the show fails: the failure is logged exactly once under
        // Unity and answered with 6003Π1, and a show from a new activity rewards again.
        activity.finish();
        GameActivity.showRewardVideoAd("ad1");
        assertEquals("GameMain.BridgeReceive: 6003Π1", lastMessage());
        assertEquals(1, Collections.frequency(logs("Unity"), "Ad failed to show fullscreen content."));
        start();
        GameActivity.showRewardVideoAd("ad1");
        assertEquals("GameMain.BridgeReceive: 6Π1", lastMessage());
    }
}
