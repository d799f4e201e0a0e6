// Stand-in for Umeng's one-tap carrier sign-in SDK listener UMTokenResultListener (not served).
package com.umeng.umverify.listener;

public interface UMTokenResultListener {
	void onTokenSuccess(String result);

	void onTokenFailed(String result);
}
