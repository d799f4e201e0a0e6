// Stand-in for the TT (Pangle) ad SDK's TTAdDislike (com.bytedance.sdk.openadsdk, not served):
// the "not interested" dialog's callback.
package com.bytedance.sdk.openadsdk;

public interface TTAdDislike {
	interface DislikeInteractionCallback {
		void onShow();

		void onSelected(int position, String value, boolean enforce);

		void onCancel();
	}
}
