package com.ixderia.myStore;

import static com.ixderia.myStore.Logs.unity;
import static com.ixderia.myStore.UnityStart.callStatic;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class OpenAdJobsTest {
    private static final Class<?> ACTIVITY = OpenAdUnityPlayerActivity.class;

    private static ActivityController<OpenAdUnityPlayerActivity> startWithAds() throws Exception {
        ActivityController<OpenAdUnityPlayerActivity> controller = Robolectric.buildActivity(OpenAdUnityPlayerActivity.class).setup();
        callStatic(ACTIVITY, "initAD", "app-1");
        return controller;
    }

    private static void play(String adID) throws Exception {
        callStatic(ACTIVITY, "showAD", adID, "0");
    }

    @Test
    public void initGivesTheAppIdToTheAdSdkAndLoadsCacheAnAd() throws Exception {
        Robolectric.buildActivity(OpenAdUnityPlayerActivity.class).setup();
        // An empty app id makes the loader report an error, so the first load fails. The same load
        // succeeds once an id has been given.
        callStatic(ACTIVITY, "initAD", "");
        callStatic(ACTIVITY, "loadAD", "ad-1", "0");
        callStatic(ACTIVITY, "initAD", "app-1");
        callStatic(ACTIVITY, "loadAD", "ad-1", "0");
        assertEquals(Arrays.asList("SingletonManagers.OnAdLoadError(ad-1,0)", "SingletonManagers.OnAdVideoCached(ad-1,0)"), unity());
    }

    @Test
    public void aFailedLoadLeavesNothingToShow() throws Exception {
        startWithAds();
        callStatic(ACTIVITY, "loadAD", "", "0");
        // Playing the failed id sends nothing, since no ad was kept for it.
        play("");
        assertEquals(Collections.singletonList("SingletonManagers.OnAdLoadError(,0)"), unity());
    }

    @Test
    public void aCachedAdPlaysOnceForEachLoad() throws Exception {
        startWithAds();
        callStatic(ACTIVITY, "loadAD", "ad-2", "0");
        play("ad-2");
        // The second play of one load sends nothing, because a play uses up the loaded ad until
        // the next load.
        play("ad-2");
        callStatic(ACTIVITY, "loadAD", "ad-2", "0");
        System.setProperty("ttad.rewardVerify", "false");
        try {
            play("ad-2");
        } finally {
            System.clearProperty("ttad.rewardVerify");
        }
        String[] shown = {"SingletonManagers.OnAdShow(ad-2,0)", "SingletonManagers.OnAdVideoComplete(ad-2,0)",
                "SingletonManagers.OnAdRewardVerify(ad-2,0)", "SingletonManagers.OnAdClose(ad-2,0)"};
        // Index 0 is the cached line of the first load, and index 5 is the cached line of the
        // reload.
        assertEquals(Arrays.asList(shown), unity().subList(1, 5));
        // A play whose reward failed verification tells Unity of no reward.
        assertEquals(Arrays.asList(shown[0], shown[1], shown[3]), unity().subList(6, 9));
        assertEquals(9, unity().size());
    }

    @Test
    public void adsEndWithTheActivity() throws Exception {
        ActivityController<OpenAdUnityPlayerActivity> controller = startWithAds();
        callStatic(ACTIVITY, "loadAD", "ad-3", "0");
        controller.pause().stop().destroy();
        play("ad-3");
        assertEquals(1, unity().size());
        // mIsLoaded is a static map keyed by ad id. After destroy, the id must map to false rather
        // than be absent, and the later play sends nothing.
        java.lang.reflect.Field loaded = ACTIVITY.getDeclaredField("mIsLoaded");
        loaded.setAccessible(true);
        assertEquals(false, ((Map<?, ?>) loaded.get(null)).get("ad-3"));
    }
}
