// Stand-in for the TT (Pangle) ad SDK's TTAdNative (com.bytedance.sdk.openadsdk, not served): loads
// ads. There is no ad server: a slot whose code id holds the word "error" gets onError(NO_AD, …),
// any other slot one plain ad (see AdSlot). Answers are posted to the main thread, as the SDK's are.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.List;

public class TTAdNative {
	/** The SDK's "no ad to fill the slot" code. */
	public static final int NO_AD = 20001;

	private final Context context;
	private final Handler handler = new Handler(Looper.getMainLooper());

	TTAdNative(Context context) {
		this.context = context;
	}

	public interface NativeExpressAdListener {
		void onError(int code, String message);

		void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
	}

	public interface FullScreenVideoAdListener {
		void onError(int code, String message);

		void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

		void onFullScreenVideoCached();

		void onFullScreenVideoCached(TTFullScreenVideoAd ad);
	}

	public interface RewardVideoAdListener {
		void onError(int code, String message);

		void onRewardVideoAdLoad(TTRewardVideoAd ad);

		void onRewardVideoCached();

		void onRewardVideoCached(TTRewardVideoAd ad);
	}

	public interface CSJSplashAdListener {
		void onSplashLoadSuccess();

		void onSplashLoadFail(CSJAdError error);

		void onSplashRenderSuccess(CSJSplashAd ad);

		void onSplashRenderFail(CSJSplashAd ad, CSJAdError error);
	}

	public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener) {
		loadExpressAd(slot, listener);
	}

	public void loadNativeExpressAd(AdSlot slot, NativeExpressAdListener listener) {
		loadExpressAd(slot, listener);
	}

	private void loadExpressAd(final AdSlot slot, final NativeExpressAdListener listener) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (slot.words().contains("error")) {
					listener.onError(NO_AD, noAd(slot));
				} else {
					listener.onNativeExpressAdLoad(Collections.singletonList(new TTNativeExpressAd(context, slot)));
				}
			}
		});
	}

	public void loadFullScreenVideoAd(final AdSlot slot, final FullScreenVideoAdListener listener) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (slot.words().contains("error")) {
					listener.onError(NO_AD, noAd(slot));
					return;
				}
				TTFullScreenVideoAd ad = new TTFullScreenVideoAd(slot);
				listener.onFullScreenVideoAdLoad(ad);
				// the plain video has nothing to download, so it is cached at once
				listener.onFullScreenVideoCached(ad);
			}
		});
	}

	public void loadRewardVideoAd(final AdSlot slot, final RewardVideoAdListener listener) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (slot.words().contains("error")) {
					listener.onError(NO_AD, noAd(slot));
					return;
				}
				TTRewardVideoAd ad = new TTRewardVideoAd(slot);
				listener.onRewardVideoAdLoad(ad);
				listener.onRewardVideoCached(ad);
			}
		});
	}

	/** The answer comes at once, so the timeout never runs out. */
	public void loadSplashAd(final AdSlot slot, final CSJSplashAdListener listener, int timeoutMs) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (slot.words().contains("error")) {
					listener.onSplashLoadFail(new CSJAdError(NO_AD, noAd(slot)));
					return;
				}
				listener.onSplashLoadSuccess();
				CSJSplashAd ad = new CSJSplashAd(context, slot);
				if (slot.words().contains("renderfail")) {
					listener.onSplashRenderFail(ad, new CSJAdError(TTNativeExpressAd.RENDER_FAIL, "render failed"));
				} else {
					listener.onSplashRenderSuccess(ad);
				}
			}
		});
	}

	private static String noAd(AdSlot slot) {
		return "no ad for code id " + slot.getCodeId();
	}
}
