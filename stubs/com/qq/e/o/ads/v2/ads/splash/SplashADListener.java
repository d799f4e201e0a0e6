// Stand-in for the HX ad aggregator's SplashADListener (ad SDK, not served).
package com.qq.e.o.ads.v2.ads.splash;

import com.qq.e.o.ads.v2.error.AdError;

public interface SplashADListener {
	void onNoAD(AdError error);

	void onADPresent();

	void onADClicked();

	void onADSkip();

	void onADTimeOver();
}
