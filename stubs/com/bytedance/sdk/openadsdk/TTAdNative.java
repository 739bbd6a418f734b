/*
 * Answers locally with fixed results and no ad request, while the SDK fetches ads from its
 * service.
 */
package com.bytedance.sdk.openadsdk;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the ad SDK's loader (the ad service is not rebuilt here). A load answers on the
 * main thread: an error when the SDK has no app id or the slot no code id, else a blank reward
 * video ad, loaded and then cached.
 */
public class TTAdNative {
    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();

        void onRewardVideoCached(TTRewardVideoAd ad);
    }

    public void loadRewardVideoAd(final AdSlot adSlot, final RewardVideoAdListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                TTAdConfig config = TTAdSdk.getConfig();
                if (config == null || isEmpty(config.getAppId())) {
                    listener.onError(40000, "no app id");
                } else if (isEmpty(adSlot.getCodeId())) {
                    listener.onError(40001, "no code id");
                } else {
                    TTRewardVideoAd ad = new TTRewardVideoAd();
                    listener.onRewardVideoAdLoad(ad);
                    listener.onRewardVideoCached();
                    listener.onRewardVideoCached(ad);
                }
            }
        });
    }

    private static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }
}
