// Stand-in for the HX ad aggregator's BannerADListener (ad SDK, not served).
package com.qq.e.o.ads.v2.ads.banner;

import com.qq.e.o.ads.v2.error.AdError;

public interface BannerADListener {
	void onSuccess(int adIndex);

	void onFailed(int adIndex, AdError error);

	void onADPresent();

	void onADClicked();

	void onADClosed();
}
