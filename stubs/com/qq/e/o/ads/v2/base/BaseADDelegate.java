// Stand-in for the HX ad aggregator's BaseADDelegate (ad SDK, not served): what every platform
// delegate shares. The aggregator's reports (request, show, click, error, video events) go to
// android.util.Log under the tag "HXADReport" instead of to its server.
package com.qq.e.o.ads.v2.base;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public abstract class BaseADDelegate {
	public static final String REPORT_TAG = "HXADReport";

	protected Activity mActivity;
	protected String mAppPosId;
	protected int mAdIndex;
	protected String mOrderId;
	protected boolean isAdDestroy;

	protected BaseADDelegate(Activity activity, String appPosId, int adIndex, String orderId) {
		mActivity = activity;
		mAppPosId = appPosId;
		mAdIndex = adIndex;
		mOrderId = orderId;
	}

	/** Tells the listener that the request is refused (wrong platform or type, empty ids). */
	protected abstract void handleAdReqError();

	/** From now on the delegate ignores every answer of the ad platform. */
	public void destroy() {
		isAdDestroy = true;
	}

	protected void adReq(Context context, String appPosId, int sdt, int adType, String orderId) {
		report("adReq", appPosId, sdt, adType, orderId);
	}

	protected void adShow(Context context, String appPosId, int sdt, int adType, String orderId) {
		report("adShow", appPosId, sdt, adType, orderId);
	}

	protected void adClick(Context context, String appPosId, int sdt, int adType, String orderId) {
		report("adClick", appPosId, sdt, adType, orderId);
	}

	protected void adError(Context context, String appPosId, int sdt, int adType, String orderId, String code) {
		report("adError code=" + code, appPosId, sdt, adType, orderId);
	}

	protected void adVideoCached(Context context, String appPosId, int sdt, int adType, String orderId) {
		report("adVideoCached", appPosId, sdt, adType, orderId);
	}

	protected void adVideoComplete(Context context, String appPosId, int sdt, int adType, String orderId) {
		report("adVideoComplete", appPosId, sdt, adType, orderId);
	}

	protected void adVideoReward(Context context, String appPosId, int sdt, int adType, String orderId) {
		report("adVideoReward", appPosId, sdt, adType, orderId);
	}

	private static void report(String event, String appPosId, int sdt, int adType, String orderId) {
		Log.i(REPORT_TAG, event + " appPosId=" + appPosId + " sdt=" + sdt + " adType=" + adType + " orderId=" + orderId);
	}
}
