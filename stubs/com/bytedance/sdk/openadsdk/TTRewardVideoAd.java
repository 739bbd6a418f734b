package com.bytedance.sdk.openadsdk;

import android.app.Activity;

/**
 * Stand-in for the ad SDK's reward video ad (the ad service is not rebuilt here): showing it plays
 * nothing and reports a whole viewing to its interaction listener, its reward verified unless the
 * system property ttad.rewardVerify is false. It calls neither the play-again nor the download
 * listener.
 */
public class TTRewardVideoAd {
    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg);

        void onSkippedVideo();
    }

    private RewardAdInteractionListener interactionListener;

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.interactionListener = listener;
    }

    public void setRewardPlayAgainInteractionListener(RewardAdInteractionListener listener) {
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    /**
     * All callbacks fire at once, in this order, inside the call. The SDK's fire later, as the
     * video plays.
     */
    public void showRewardVideoAd(Activity activity) {
        if (interactionListener == null) {
            return;
        }
        interactionListener.onAdShow();
        interactionListener.onVideoComplete();
        interactionListener.onRewardVerify(!"false".equals(System.getProperty("ttad.rewardVerify")), 1, "reward", 0, "");
        interactionListener.onAdClose();
    }
}
