// Stand-in for the TT (Pangle) ad SDK's AdSlot (com.bytedance.sdk.openadsdk, not served): what a
// load asks for. The stand-in SDK has no ad server, so the words of the code id say how it
// answers: a code id holding "error" gets a load error, any other gets one plain ad, and the words
// "click", "skip", "timeover", "complete", "reward", "dislike", "close" are what the user does once
// that ad shows, in the order written ("renderfail": the ad cannot be drawn; "unverified": a reward
// the SDK does not verify). E.g. "945 click close".
package com.bytedance.sdk.openadsdk;

import java.util.Arrays;
import java.util.List;

public class AdSlot {
	private String codeId = "";
	float width;
	float height;

	public String getCodeId() {
		return codeId;
	}

	List<String> words() {
		return Arrays.asList(codeId.trim().split("[\\s,]+"));
	}

	public static class Builder {
		private final AdSlot slot = new AdSlot();

		public Builder setCodeId(String codeId) {
			slot.codeId = codeId;
			return this;
		}

		/** The stand-in never opens other apps. */
		public Builder setSupportDeepLink(boolean support) {
			return this;
		}

		/** The stand-in always answers with one ad. */
		public Builder setAdCount(int count) {
			return this;
		}

		public Builder setExpressViewAcceptedSize(float widthDp, float heightDp) {
			// Both size setters write one width and height, so the later call wins and render
			// reports it; the SDK keeps express and image sizes apart.
			slot.width = widthDp;
			slot.height = heightDp;
			return this;
		}

		public Builder setImageAcceptedSize(int widthPx, int heightPx) {
			slot.width = widthPx;
			slot.height = heightPx;
			return this;
		}

		/** Its plain ads fit either orientation. */
		public Builder setOrientation(int orientation) {
			return this;
		}

		/** Rewards are not checked against a user on a server. */
		public Builder setUserID(String userId) {
			return this;
		}

		public AdSlot build() {
			return slot;
		}
	}
}
