// Stand-in for the HX ad aggregator's BaseNativeADDelegate (ad SDK, not served): a native ad view.
package com.qq.e.o.ads.v2.base;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.o.ads.v2.ads.nativ.NativeADListener;
import com.qq.e.o.ads.v2.error.AdError;
import com.qq.e.o.d.m.ai;
import com.qq.e.o.utils.ILog;

public abstract class BaseNativeADDelegate extends BaseADDelegate {
	protected NativeADListener mADListener;
	protected ViewGroup mAdContainer;

	protected BaseNativeADDelegate(ai info, String appPosId, int adStyle, Activity activity, ViewGroup adContainer,
			NativeADListener listener, int adIndex) {
		super(activity, appPosId, adIndex, null);
		mAdContainer = adContainer;
		mADListener = listener;
	}

	@Override
	protected void handleAdReqError() {
		ILog.e("ad request refused, appPosId=" + mAppPosId);
		if (mADListener != null) {
			mADListener.onFailed(mAdIndex, new AdError(AdError.REQUEST_ERROR, "ad request error"));
		}
	}

	public abstract void loadAD();

	public abstract void preloadAD();

	public abstract void render();

	public abstract View getAdView();

	public abstract void showAD(Activity activity, ViewGroup adContainer);
}
