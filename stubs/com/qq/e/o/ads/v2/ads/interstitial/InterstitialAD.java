// Stand-in for the HX ad aggregator's InterstitialAD (ad SDK, not served). The real one asks the
// aggregator's server which platform serves the position; this one always hands it to the
// project's TT delegate (platform 3, interstitial type 2), which loads, shows itself once the
// video is cached and reports to the given listener.
package com.qq.e.o.ads.v2.ads.interstitial;

import android.app.Activity;

import com.qq.e.o.ads.v2.delegate.tt.TTInterstitialADDelegate;
import com.qq.e.o.d.m.ai;

import java.util.UUID;

public class InterstitialAD {
	/** The TT app id the aggregator's server would send along with the position. */
	private static final String TT_APP_ID = "YOUR_TT_APP_ID";

	private final Activity activity;
	private final String appPosId;
	private final InterstitialADListener listener;
	private TTInterstitialADDelegate delegate;

	public InterstitialAD(Activity activity, String appPosId, InterstitialADListener listener) {
		this.activity = activity;
		this.appPosId = appPosId;
		this.listener = listener;
	}

	public void loadAD() {
		destroy();
		delegate = new TTInterstitialADDelegate(new ai(3, TT_APP_ID, appPosId), appPosId, 2, 2,
				UUID.randomUUID().toString(), activity, listener, 0);
	}

	public void destroy() {
		if (delegate != null) {
			delegate.destroy();
			delegate = null;
		}
	}
}
