/*
 * Loads and shows rewarded video ads for Unity through the ByteDance ad SDK. initAD must run
 * first, because it initialises the SDK and creates the shared mTTAdNative that loadAD uses.
 * loadAD requests an ad for a slot ID and records two things in static maps keyed by that ID: the
 * ad object and a loaded flag that becomes true when the video is cached. showAD plays an ad only
 * while that flag is true, then clears the flag. Ad events go to the SingletonManagers object as
 * "ID,0" strings, and all three entry points post their work to the UI thread.
 */
package com.ixderia.myStore;

import android.content.Intent;
import android.os.Bundle;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.Map;

public class OpenAdUnityPlayerActivity extends MyUnityPlayerActivity {
    private static final String s_UnitySplit = ","; // 和Unity自己约定的分隔符
    private static final String s_UnityTargetObject = "SingletonManagers"; // 回报给Unity时候的接收物体

    /**
     * Readiness per slot ID. onRewardVideoCached sets it true; onError, onRewardVideoAdLoad and
     * every show set it false. showAD treats a missing key as not loaded.
     */
    private static Map<String, Boolean> mIsLoaded = new HashMap<>();
    /**
     * Holds the latest ad object per slot ID; a later load for the same ID replaces the earlier
     * one.
     */
    private static Map<String, TTRewardVideoAd> mttRewardVideoAd = new HashMap<>();

    /**
     * Null until initAD's runnable has run, and loadAD uses it without a null check, so initAD
     * must run first.
     */
    private static TTAdNative mTTAdNative;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the ad objects are dropped, and mIsLoaded keeps its values. If a flag is still
        // true, showAD finds no ad, shows nothing and resets the flag.
        mttRewardVideoAd.clear();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    private static void initAD(final String appID) {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            public void run() {
                // Initialises the SDK on the UI thread, with the current Unity activity as context
                // and the appID passed in from Unity.
                TTAdSdk.init(UnityPlayer.currentActivity,
                        new TTAdConfig.Builder()
                                .appId(appID)
                                .useTextureView(false) //是否使用TextureView控件播放视频
                                .allowShowNotify(true) //是否允许sdk展示通知栏提示
                                .debug(false) //是否输出调试日志
                                .directDownloadNetworkType(TTAdConstant.NETWORK_STATE_WIFI, TTAdConstant.NETWORK_STATE_3G) //允许直接下载的网络状态集合
                                .supportMultiProcess(false) //是否支持多进程
                                .build());
                // Must follow TTAdSdk.init in this same runnable, because createAdNative needs the
                // initialised SDK manager.
                mTTAdNative = TTAdSdk.getAdManager().createAdNative(UnityPlayer.currentActivity);
            }
        });
    }

    private static void loadAD(final String adID, final String index) {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            public void run() {
                //创建广告请求参数AdSlot
                AdSlot adSlot = new AdSlot.Builder()
                        //广告位ID
                        .setCodeId(adID)
                        //请求广告数量
                        .setAdCount(2)
                        //广告图片接受的大小
                        .setImageAcceptedSize(1080, 1920)
                        .setExpressViewAcceptedSize(500, 500)
                        .setMediaExtra("media_extra")
                        .build();
                //请求激励视频广告
                mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
                    @Override
                    public void onError(int code, String message) {
                        // A failed load clears readiness, so showAD will not play an older ad
                        // stored for this ID.
                        mIsLoaded.put(adID, false);
                        UnityPlayer.UnitySendMessage(s_UnityTargetObject, "OnAdLoadError", adID + s_UnitySplit + "0");
                    }

                    @Override
                    public void onRewardVideoCached() {
                        // This is the only place a slot becomes ready to show.
                        mIsLoaded.put(adID, true);
                        UnityPlayer.UnitySendMessage(s_UnityTargetObject, "OnAdVideoCached", adID + s_UnitySplit + "0");
                    }

                    @Override
                    public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                        // The ad object has arrived but is not marked ready here; showAD waits for
                        // onRewardVideoCached to set the flag.
                        mIsLoaded.put(adID, false);
                        //设置广告互动监听回调
                        ad.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                            @Override
                            public void onAdShow() {
                                UnityPlayer.UnitySendMessage(s_UnityTargetObject, "OnAdShow", adID + s_UnitySplit + "0");
                            }

                            @Override
                            public void onAdVideoBarClick() {
                                UnityPlayer.UnitySendMessage(s_UnityTargetObject, "OnAdVideoBarClick", adID + s_UnitySplit + "0");
                            }

                            @Override
                            public void onAdClose() {
                                UnityPlayer.UnitySendMessage(s_UnityTargetObject, "OnAdClose", adID + s_UnitySplit + "0");
                            }

                            @Override
                            public void onVideoComplete() {
                                UnityPlayer.UnitySendMessage(s_UnityTargetObject, "OnAdVideoComplete", adID + s_UnitySplit + "0");
                            }

                            @Override
                            public void onVideoError() {
                                UnityPlayer.UnitySendMessage(s_UnityTargetObject, "OnAdVideoError", adID + s_UnitySplit + "0");
                            }

                            @Override
                            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                                // Sent only when the reward was verified. Reward amount, name and
                                // error are not passed on.
                                if (rewardVerify) {
                                    UnityPlayer.UnitySendMessage(s_UnityTargetObject, "OnAdRewardVerify", adID + s_UnitySplit + "0");
                                }
                            }

                            @Override
                            public void onSkippedVideo() {
                                UnityPlayer.UnitySendMessage(s_UnityTargetObject, "OnAdSkippedVideo", adID + s_UnitySplit + "0");
                            }
                        });
                        ad.setRewardPlayAgainInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                            @Override
                            public void onAdShow() {

                            }

                            @Override
                            public void onAdVideoBarClick() {

                            }

                            @Override
                            public void onAdClose() {

                            }

                            @Override
                            public void onVideoComplete() {

                            }

                            @Override
                            public void onVideoError() {

                            }

                            @Override
                            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {

                            }

                            @Override
                            public void onSkippedVideo() {

                            }
                        });
                        ad.setDownloadListener(new TTAppDownloadListener() {
                            @Override
                            public void onIdle() {
                            }

                            @Override
                            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                            }

                            @Override
                            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                            }

                            @Override
                            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                            }

                            @Override
                            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                            }

                            @Override
                            public void onInstalled(String fileName, String appName) {
                            }
                        });
                        // Stored only after its listeners are attached, and it replaces any
                        // earlier ad for the same ID.
                        mttRewardVideoAd.put(adID, ad);
                    }

                    // This overload, which receives the ad, leaves the flag as it is; only the
                    // no-argument onRewardVideoCached marks the slot ready.
                    @Override
                    public void onRewardVideoCached(TTRewardVideoAd ttRewardVideoAd) {

                    }

                });
            }
        });
    }

    private static void showAD(final String adID, final String index) {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            public void run() {
                // Boolean.TRUE.equals treats a missing key (null) as not loaded, which avoids a
                // NullPointerException from unboxing.
                if (Boolean.TRUE.equals(mIsLoaded.get(adID))) {
                    TTRewardVideoAd ttRewardVideoAd = mttRewardVideoAd.get(adID);
                    if (null != ttRewardVideoAd) {
                        ttRewardVideoAd.showRewardVideoAd(UnityPlayer.currentActivity);
                    }
                    // The flag is cleared even when no ad object was found, so showAD does nothing
                    // for this ID until a new load reports the video cached.
                    mIsLoaded.put(adID, false);
                }
            }
        });
    }
}
