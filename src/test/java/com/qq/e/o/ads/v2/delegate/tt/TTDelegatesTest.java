/*
 * Robolectric tests for six ad delegates, each built from an ai holding a type code, an app id and
 * a code id; tt() builds one with type 3. Constructors start loading at once, but listener calls
 * arrive through the main looper, so each test calls idle() before checking. Rec records every
 * listener call as one word, in order. reports() reads the first word of each line logged under
 * BaseADDelegate.REPORT_TAG, so every test checks both the app-facing callbacks and the reports.
 */
package com.qq.e.o.ads.v2.delegate.tt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.qq.e.o.ads.v2.ads.banner.BannerADListener;
import com.qq.e.o.ads.v2.ads.interstitial.InterstitialAD;
import com.qq.e.o.ads.v2.ads.interstitial.InterstitialADListener;
import com.qq.e.o.ads.v2.ads.nativ.NativeADListener;
import com.qq.e.o.ads.v2.ads.splash.SplashADListener;
import com.qq.e.o.ads.v2.ads.video.FullscreenVideoADListener;
import com.qq.e.o.ads.v2.ads.video.RewardVideoADListener;
import com.qq.e.o.ads.v2.base.BaseADDelegate;
import com.qq.e.o.ads.v2.error.AdError;
import com.qq.e.o.d.m.ai;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/**
 * The six TT delegates driven as the ad aggregator drives them, against the TT stand-in: the words
 * of a code id say what the stand-in answers and what the user does once the ad shows.
 */
@RunWith(RobolectricTestRunner.class)
public class TTDelegatesTest {
	private Activity activity;
	private FrameLayout container;
	/**
	 * One recorder is shared by every delegate in a test, so the events of several delegates
	 * interleave in one list.
	 */
	private final Rec rec = new Rec();

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		container = new FrameLayout(activity);
	}

	@Test
	public void bannerLoadsThenRendersIntoContainer() {
		TTBannerADDelegate d = new TTBannerADDelegate(tt("b1 click close"), "pos", 1, 1, 60, "o1", activity, container, rec, 0);
		// Nothing is recorded during construction, because load results are posted rather than
		// delivered synchronously.
		assertEquals("", rec.events());
		idle();
		assertEquals("success present", rec.events());
		d.showAD();
		idle();
		assertEquals("success present clicked closed", rec.events());
		// showAD puts exactly one view into the container. Closing does not remove it and sends no
		// report.
		assertEquals(1, container.getChildCount());
		assertEquals("adReq adShow adClick", reports());
	}

	@Test
	public void splashShowsInContainerAndReportsSkip() {
		// A splash shows itself once loaded, without a showAD call, and reports present rather
		// than success.
		new TTSplashADDelegate(tt("s1 click skip"), "pos", 3, "o2", activity, container, rec, 0);
		idle();
		assertEquals("present clicked skip", rec.events());
		assertEquals(1, container.getChildCount());
		assertEquals("adReq adShow adClick", reports());
	}

	@Test
	public void interstitialShowsItselfOnceCached() {
		new TTInterstitialADDelegate(tt("i1 click close"), "pos", 2, 2, "o3", activity, rec, 0);
		idle();
		assertEquals("success present clicked closed", rec.events());
		assertEquals("adReq adShow adClick", reports());
	}

	@Test
	public void fullscreenVideoLoadsThenShows() {
		TTFullscreenVideoADDelegate d = new TTFullscreenVideoADDelegate(tt("f1 click skip close"), "pos", 7, 7, "o4", activity, rec, 0);
		idle();
		// Video delegates report load, success and cached before any show; the show then adds
		// present and its own reports.
		assertEquals("load success cached", rec.events());
		d.showAD(activity);
		idle();
		assertEquals("load success cached present clicked skipped closed", rec.events());
		assertEquals("adReq adVideoCached adShow adClick", reports());
	}

	@Test
	public void nativeLoadsViewThenShowsItInContainer() {
		TTNativeADDelegate d = new TTNativeADDelegate(tt("n1 click close"), "pos", 4, 4, 300, 0, "o5", activity, container, rec, false, 0);
		idle();
		assertEquals("success:view", rec.events());
		d.showAD(activity, container);
		// showAD attaches the native view synchronously, before the looper runs.
		assertSame(d.getAdView(), container.getChildAt(0));
		idle();
		assertEquals("success:view present clicked closed", rec.events());
		assertEquals("adReq adShow adClick", reports());
	}

	@Test
	public void rewardVideoLoadsThenShowsAndRewards() {
		TTRewardVideoADDelegate d = new TTRewardVideoADDelegate(tt("r1 complete reward close"), "pos", 5, 0, "o6", activity, rec, 5000);
		idle();
		assertEquals("load success cached", rec.events());
		d.showAD(activity);
		idle();
		assertEquals("load success cached present complete reward closed", rec.events());
		assertEquals("adReq adVideoCached adShow adVideoComplete adVideoReward", reports());
		// A second delegate whose code id leaves the reward unverified. The shared recorder is
		// cleared only after its load, so the check below sees just its show events.
		TTRewardVideoADDelegate unverified = new TTRewardVideoADDelegate(tt("r2 complete unverified close"), "pos", 5, 0, "o7", activity, rec, 5000);
		idle();
		rec.ev.clear();
		unverified.showAD(activity);
		idle();
		assertEquals("present complete closed", rec.events());
		// Without verification there is neither a reward callback nor an adVideoReward report.
		assertTrue(reports().endsWith("adShow adVideoComplete"));
	}

	@Test
	public void wrongCodesAndEmptyIdsAreRefusedWithoutRequest() {
		// Four bad inputs: a type other than 3, a TT info checked against wrong type codes, an
		// empty app id and an empty code id.
		ai[] infos = { new ai(1, "app", "x"), tt("x"), new ai(3, "", "x"), new ai(3, "app", "") };
		for (int i = 0; i < infos.length; i++) {
			rec.ev.clear();
			createAll(infos[i], i != 1); // infos[1] is a TT position asked with wrong type codes
			// All six delegates refuse synchronously with code 5004, before idle(). Only the
			// splash reports through onNoAD; the rest use onFailed.
			assertEquals("case " + i, "failed:5004 failed:5004 failed:5004 noAD:5004 failed:5004 failed:5004", rec.events());
			idle();
			// Running the looper adds nothing, and no report is logged for any case, so no request
			// was sent.
			assertEquals(6, rec.ev.size());
		}
		assertEquals("", reports());
	}

	@Test
	public void loadErrorReachesEveryListener() {
		createAll(tt("error"), true);
		idle();
		assertEquals("failed:20001 failed:20001 failed:20001 noAD:20001 failed:20001 failed:20001", rec.events());
		// reports() has no trailing space, so one is appended to match the repeated strings. All
		// six requests are logged during construction, before any of the six errors, which arrive
		// only after idle().
		assertEquals("adReq ".repeat(6) + "adError ".repeat(6), reports() + " ");
	}

	@Test
	public void destroyStopsCallbacks() {
		for (BaseADDelegate d : createAll(tt("d1 click close"), true)) {
			// Calling destroy() right after construction drops the posted load results, so not
			// even a failure reaches the recorder.
			d.destroy();
		}
		idle();
		assertEquals("", rec.events());
	}

	@Test
	public void holderInitialisesOnceAndBuildsPersonalData() {
		TTAdManager manager = TTAdManagerHolder.getInstance(activity, "app1");
		ShadowLog.clear();
		assertSame(manager, TTAdManagerHolder.getInstance(activity, "app2"));
		// The second call returns the cached manager and logs nothing, so the app id passed then
		// is ignored.
		assertTrue(ShadowLog.getLogsForTag(TTAdSdk.TAG).isEmpty());
		TTAdManagerHolder.setPersonalizedState("0");
		// The personalization value travels as a JSON array of name/value objects in a single
		// update call.
		assertEquals("updateAdConfig data=[{\"name\":\"personal_ads_type\",\"value\":\"0\"}]",
				ShadowLog.getLogsForTag(TTAdSdk.TAG).get(0).msg);
	}

	@Test
	public void interstitialADLoadReachesAppListener() {
		InterstitialAD ad = new InterstitialAD(activity, "YOUR_INTERSTITIAL_AD_ID", rec);
		ad.loadAD();
		idle();
		assertEquals("success present", rec.events());
		ad.destroy();
	}

	/** Banner, interstitial, native, splash, fullscreen and reward video, with their own or a wrong type code. */
	private List<BaseADDelegate> createAll(ai info, boolean ownType) {
		// 6 matches the expected type code of none of the six delegates, so with ownType false
		// every delegate sees a mismatch.
		int wrong = ownType ? 0 : 6;
		List<BaseADDelegate> all = new ArrayList<>();
		all.add(new TTBannerADDelegate(info, "pos", ownType ? 1 : wrong, 1, 60, "o", activity, container, rec, 0));
		all.add(new TTInterstitialADDelegate(info, "pos", ownType ? 2 : wrong, 2, "o", activity, rec, 0));
		all.add(new TTNativeADDelegate(info, "pos", ownType ? 4 : wrong, 4, 300, 0, "o", activity, container, rec, false, 0));
		all.add(new TTSplashADDelegate(info, "pos", ownType ? 3 : wrong, "o", activity, container, rec, 0));
		all.add(new TTFullscreenVideoADDelegate(info, "pos", ownType ? 7 : wrong, 7, "o", activity, rec, 0));
		all.add(new TTRewardVideoADDelegate(info, "pos", ownType ? 5 : wrong, 0, "o", activity, rec, 5000));
		return all;
	}

	private static ai tt(String codeId) {
		return new ai(3, "app", codeId);
	}

	private static void idle() {
		// Runs every message queued on the main looper, which is how the posted ad callbacks get
		// delivered here.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** First word of each report the delegates sent. */
	private static String reports() {
		List<String> names = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(BaseADDelegate.REPORT_TAG)) {
			// Only the first word of each log line is kept, so report arguments don't affect the
			// comparisons.
			names.add(item.msg.split(" ")[0]);
		}
		return String.join(" ", names);
	}

	private static class Rec implements BannerADListener, SplashADListener, InterstitialADListener,
			FullscreenVideoADListener, RewardVideoADListener, NativeADListener {
		final List<String> ev = new ArrayList<>();

		String events() {
			return String.join(" ", ev);
		}

		public void onSuccess(int adIndex) { ev.add("success"); }
		/**
		 * A native success carries the ad view; the recorded word says whether that view was null.
		 */
		public void onSuccess(int adIndex, View adView) { ev.add(adView != null ? "success:view" : "success:null"); }
		public void onFailed(int adIndex, AdError error) { ev.add("failed:" + error.getErrorCode()); }
		public void onNoAD(AdError error) { ev.add("noAD:" + error.getErrorCode()); }
		public void onADReceive() { ev.add("receive"); }
		public void onADLoad() { ev.add("load"); }
		public void onVideoCached() { ev.add("cached"); }
		public void onADPresent() { ev.add("present"); }
		public void onADClicked() { ev.add("clicked"); }
		public void onADSkip() { ev.add("skip"); }
		public void onADTimeOver() { ev.add("timeover"); }
		public void onVideoComplete() { ev.add("complete"); }
		public void onSkippedVideo() { ev.add("skipped"); }
		public void onReward() { ev.add("reward"); }
		public void onADClosed() { ev.add("closed"); }
	}
}
