// Stand-in for the TT (Pangle) ad SDK's entry point TTAdSdk (com.bytedance.sdk.openadsdk, not
// served): init keeps the config and reports success; config changes are written to the log.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.util.Log;

public final class TTAdSdk {
	public static final String TAG = "TTAdSdk";

	private static final TTAdManager MANAGER = new TTAdManager();

	private static TTAdConfig config;

	public interface InitCallback {
		void success();

		void fail(int code, String msg);
	}

	public static void init(Context context, TTAdConfig adConfig, InitCallback callback) {
		// Init here never calls fail and answers before returning; the SDK can report fail through
		// this callback.
		config = adConfig;
		Log.i(TAG, "init appId=" + adConfig.appId + " appName=" + adConfig.appName);
		callback.success();
	}

	public static TTAdManager getAdManager() {
		return MANAGER;
	}

	public static void updateAdConfig(TTAdConfig update) {
		if (config != null) {
			config.data = update.data;
		}
		Log.i(TAG, "updateAdConfig data=" + update.data);
	}
}
