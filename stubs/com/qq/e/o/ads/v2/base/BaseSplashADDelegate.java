// Stand-in for the HX ad aggregator's BaseSplashADDelegate
// (ad SDK, not served): a splash shown in a container.
package com.qq.e.o.ads.v2.base;

import android.app.Activity;
import android.view.ViewGroup;

import com.qq.e.o.ads.v2.ads.splash.SplashADListener;
import com.qq.e.o.ads.v2.error.AdError;
import com.qq.e.o.d.m.ai;
import com.qq.e.o.utils.ILog;

public abstract class BaseSplashADDelegate extends BaseADDelegate {
	protected SplashADListener mADListener;
	protected ViewGroup mAdContainer;

	protected BaseSplashADDelegate(ai info, String appPosId, Activity activity, ViewGroup adContainer,
			SplashADListener listener, int adIndex) {
		super(activity, appPosId, adIndex, null);
		mAdContainer = adContainer;
		mADListener = listener;
	}

	@Override
	protected void handleAdReqError() {
		ILog.e("ad request refused, appPosId=" + mAppPosId);
		if (mADListener != null) {
			mADListener.onNoAD(new AdError(AdError.REQUEST_ERROR, "ad request error"));
		}
	}
}
