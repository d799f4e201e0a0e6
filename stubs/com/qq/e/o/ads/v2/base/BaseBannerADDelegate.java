// Stand-in for the HX ad aggregator's BaseBannerADDelegate
// (ad SDK, not served): a banner shown in a container.
package com.qq.e.o.ads.v2.base;

import android.app.Activity;
import android.view.ViewGroup;

import com.qq.e.o.ads.v2.ads.banner.BannerADListener;
import com.qq.e.o.ads.v2.error.AdError;
import com.qq.e.o.d.m.ai;
import com.qq.e.o.utils.ILog;

public abstract class BaseBannerADDelegate extends BaseADDelegate {
	protected BannerADListener mADListener;
	protected ViewGroup mAdContainer;

	protected BaseBannerADDelegate(ai info, String appPosId, int adType, Activity activity, ViewGroup adContainer,
			BannerADListener listener, int adIndex) {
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

	public abstract void showAD();
}
