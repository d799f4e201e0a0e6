// Stand-in for the HX ad aggregator's BaseInterstitialADDelegate
// (ad SDK, not served): an interstitial.
package com.qq.e.o.ads.v2.base;

import android.app.Activity;

import com.qq.e.o.ads.v2.ads.interstitial.InterstitialADListener;
import com.qq.e.o.ads.v2.error.AdError;
import com.qq.e.o.d.m.ai;
import com.qq.e.o.utils.ILog;

public abstract class BaseInterstitialADDelegate extends BaseADDelegate {
	protected InterstitialADListener mADListener;

	protected BaseInterstitialADDelegate(ai info, String appPosId, int adStyle, Activity activity,
			InterstitialADListener listener, int adIndex) {
		super(activity, appPosId, adIndex, null);
		mADListener = listener;
	}

	@Override
	protected void handleAdReqError() {
		ILog.e("ad request refused, appPosId=" + mAppPosId);
		if (mADListener != null) {
			mADListener.onFailed(mAdIndex, new AdError(AdError.REQUEST_ERROR, "ad request error"));
		}
	}

	public abstract void showAD();

	public abstract void closeAD();
}
