// Stand-in for the HX ad aggregator's InterstitialADListener (ad SDK, not served); HelloWorldActivity
// implements it.
package com.qq.e.o.ads.v2.ads.interstitial;

import com.qq.e.o.ads.v2.error.AdError;

public interface InterstitialADListener {
	void onSuccess(int adIndex);

	void onFailed(int adIndex, AdError error);

	void onADReceive();

	void onADPresent();

	void onADClicked();

	void onADClosed();
}
