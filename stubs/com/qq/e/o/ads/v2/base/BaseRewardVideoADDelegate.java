// Stand-in for the HX ad aggregator's BaseRewardVideoADDelegate
// (ad SDK, not served): a reward video.
package com.qq.e.o.ads.v2.base;

import android.app.Activity;

import com.qq.e.o.ads.v2.ads.video.RewardVideoADListener;
import com.qq.e.o.ads.v2.error.AdError;
import com.qq.e.o.d.m.ai;
import com.qq.e.o.utils.ILog;

public abstract class BaseRewardVideoADDelegate extends BaseADDelegate {
	protected RewardVideoADListener mADListener;

	protected BaseRewardVideoADDelegate(Activity activity, String appPosId, ai info, int adIndex, String orderId,
			RewardVideoADListener listener, int adTimeOut) {
		super(activity, appPosId, adIndex, orderId);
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

	public abstract long getExpireTimestamp();

	public abstract boolean hasShown();

	public abstract boolean isValid();

	public abstract void showAD(Activity activity);
}
