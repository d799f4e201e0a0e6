// Stand-in for the TT (Pangle) ad SDK's TTNativeExpressAd (com.bytedance.sdk.openadsdk, not served):
// a template ad drawn as one plain view. render() posts, like the SDK: render success, show, then
// the user's actions named in the slot's code id ("click", "close", "dislike"; see AdSlot).
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.List;

public class TTNativeExpressAd {
	public static final int RENDER_FAIL = 107;
	/** The ad opens a landing page (the SDK's interaction type 2). */
	public static final int INTERACTION_TYPE_BROWSER = 2;

	private final View view;
	private final AdSlot slot;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private AdInteractionListener listener;
	private TTAdDislike.DislikeInteractionCallback dislike;

	public interface AdInteractionListener {
		void onAdClicked(View view, int type);

		void onAdShow(View view, int type);

		void onRenderFail(View view, String msg, int code);

		void onRenderSuccess(View view, float width, float height);

		void onAdDismiss();
	}

	TTNativeExpressAd(Context context, AdSlot slot) {
		this.slot = slot;
		view = new View(context);
	}

	public View getExpressAdView() {
		return view;
	}

	/** A single ad has nothing to rotate to. */
	public void setSlideIntervalTime(int intervalMs) {
	}

	public void setExpressInteractionListener(AdInteractionListener listener) {
		this.listener = listener;
	}

	public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
		dislike = callback;
	}

	public void render() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener == null) {
					return;
				}
				if (slot.words().contains("renderfail")) {
					listener.onRenderFail(view, "render failed", RENDER_FAIL);
					return;
				}
				listener.onRenderSuccess(view, slot.width, slot.height);
				listener.onAdShow(view, INTERACTION_TYPE_BROWSER);
				for (String word : slot.words()) {
					if (listener == null) {
						return;
					}
					if ("click".equals(word)) {
						listener.onAdClicked(view, INTERACTION_TYPE_BROWSER);
					} else if ("close".equals(word)) {
						listener.onAdDismiss();
					} else if ("dislike".equals(word) && dislike != null) {
						dislike.onSelected(0, "not interested", false);
					}
				}
			}
		});
	}

	/** Releases the ad: no callback comes after this. */
	public void destroy() {
		listener = null;
		dislike = null;
	}
}
