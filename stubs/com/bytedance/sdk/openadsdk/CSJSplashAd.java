// Stand-in for the TT (Pangle) ad SDK's CSJSplashAd (com.bytedance.sdk.openadsdk, not served): a
// splash drawn as one plain view. Showing adds it to the container and posts, like the SDK: show,
// then the user's actions named in the slot's code id ("click", "skip", "timeover"; see AdSlot).
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

public class CSJSplashAd {
	/** Close types: the user skipped, or the countdown ran out. */
	public static final int CLOSE_SKIP = 1;
	public static final int CLOSE_TIME_OVER = 2;

	private final View view;
	private final AdSlot slot;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private SplashAdListener listener;

	public interface SplashAdListener {
		void onSplashAdShow(CSJSplashAd ad);

		void onSplashAdClick(CSJSplashAd ad);

		void onSplashAdClose(CSJSplashAd ad, int closeType);
	}

	CSJSplashAd(Context context, AdSlot slot) {
		this.slot = slot;
		view = new View(context);
	}

	public void setSplashAdListener(SplashAdListener listener) {
		this.listener = listener;
	}

	public void showSplashView(ViewGroup container) {
		container.addView(view);
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener == null) {
					return;
				}
				listener.onSplashAdShow(CSJSplashAd.this);
				for (String word : slot.words()) {
					if ("click".equals(word)) {
						listener.onSplashAdClick(CSJSplashAd.this);
					} else if ("skip".equals(word)) {
						listener.onSplashAdClose(CSJSplashAd.this, CLOSE_SKIP);
					} else if ("timeover".equals(word)) {
						listener.onSplashAdClose(CSJSplashAd.this, CLOSE_TIME_OVER);
					}
				}
			}
		});
	}
}
