// Stand-in for the HX ad aggregator's NativeADListener (ad SDK, not served).
package com.qq.e.o.ads.v2.ads.nativ;

import android.view.View;

import com.qq.e.o.ads.v2.error.AdError;

public interface NativeADListener {
	void onSuccess(int adIndex, View adView);

	void onFailed(int adIndex, AdError error);

	void onADPresent();

	void onADClicked();

	void onADClosed();
}
