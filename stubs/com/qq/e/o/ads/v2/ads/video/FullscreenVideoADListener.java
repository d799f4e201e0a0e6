// Stand-in for the HX ad aggregator's FullscreenVideoADListener (ad SDK, not served).
package com.qq.e.o.ads.v2.ads.video;

import com.qq.e.o.ads.v2.error.AdError;

public interface FullscreenVideoADListener {
	void onADLoad();

	void onSuccess(int adIndex);

	void onFailed(int adIndex, AdError error);

	void onVideoCached();

	void onADPresent();

	void onADClicked();

	void onVideoComplete();

	void onSkippedVideo();

	void onADClosed();
}
