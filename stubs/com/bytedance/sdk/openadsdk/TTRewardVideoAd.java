// Stand-in for the TT (Pangle) ad SDK's TTRewardVideoAd (com.bytedance.sdk.openadsdk, not served):
// a plain video. Showing posts, like the SDK: show, then the user's actions named in the slot's
// code id ("click", "skip", "complete", "reward", "unverified", "close"; see AdSlot).
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class TTRewardVideoAd {
	private final AdSlot slot;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private RewardAdInteractionListener listener;

	public interface RewardAdInteractionListener {
		void onAdShow();

		void onAdVideoBarClick();

		void onAdClose();

		void onVideoComplete();

		void onVideoError();

		void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg);

		void onSkippedVideo();

		void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo);
	}

	TTRewardVideoAd(AdSlot slot) {
		this.slot = slot;
	}

	/** A landing-page ad (2), never an app download (4). */
	public int getInteractionType() {
		return TTNativeExpressAd.INTERACTION_TYPE_BROWSER;
	}

	/** Nothing is downloaded, so the listener is never called. */
	public void setDownloadListener(TTAppDownloadListener downloadListener) {
	}

	public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
		this.listener = listener;
	}

	public void showRewardVideoAd(Activity activity) {
		// The activity is ignored and nothing is drawn; only the callbacks run. The SDK plays the
		// reward video in its own full-screen activity.
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener == null) {
					return;
				}
				listener.onAdShow();
				for (String word : slot.words()) {
					if ("click".equals(word)) {
						listener.onAdVideoBarClick();
					} else if ("skip".equals(word)) {
						listener.onSkippedVideo();
					} else if ("complete".equals(word)) {
						listener.onVideoComplete();
					} else if ("reward".equals(word)) {
						listener.onRewardVerify(true, 1, "reward", 0, "");
					} else if ("unverified".equals(word)) {
						listener.onRewardVerify(false, 0, "reward", 0, "");
					} else if ("close".equals(word)) {
						listener.onAdClose();
					}
				}
			}
		});
	}
}
