// Stand-in for Umeng's one-tap carrier sign-in SDK UMVerifyHelper (not served). There is no
// carrier sign-in here, so every environment check answers "failed" through the listener.
package com.umeng.umverify;

import android.content.Context;

import com.umeng.umverify.listener.UMTokenResultListener;

public class UMVerifyHelper {
	private final UMTokenResultListener listener;

	private UMVerifyHelper(UMTokenResultListener listener) {
		this.listener = listener;
	}

	public static UMVerifyHelper getInstance(Context context, UMTokenResultListener listener) {
		return new UMVerifyHelper(listener);
	}

	/**
	 * The type argument is ignored here, unlike Umeng's SDK, which checks the environment for that
	 * type.
	 */
	public void checkEnvAvailable(int type) {
		if (listener != null) {
			listener.onTokenFailed("no carrier sign-in on this device");
		}
	}
}
