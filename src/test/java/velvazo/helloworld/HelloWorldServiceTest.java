/*
 * Robolectric tests for HelloWorldActivity's network and background work: the update check, the
 * pay and update checks at start, settings for paid and unpaid users, the interstitial-ad counter,
 * the suggestion upload and the sequences of spoken-number sounds. Server serves a map of files
 * over HTTP on a free loopback port, records each request URI and points TextXmlReader.serverUrl
 * at itself, so the activity's requests land there. Because background results are posted back to
 * the main looper, waitFor alternates idle with short sleeps until a condition holds. The static
 * helpers start, idle, waitFor, prefs and str are shared with HelloWorldMenuTest. @After resets
 * the static state that would otherwise outlive a test: the server URL, BillingService's paid flag
 * and HelloWorldActivity.adLoading.
 */
package velvazo.helloworld;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.EditText;

import com.qq.e.o.ads.v2.ads.interstitial.InterstitialAD;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import billing.BillingService;
import data.TextXmlReader;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowToast;

/** Update check, remote text, suggestion, purchase checks, sounds and the interstitial ad. */
@RunWith(RobolectricTestRunner.class)
public class HelloWorldServiceTest {
	/**
	 * One day in milliseconds is 24 * 60 * 60 * 1000 = 86,400,000; the L makes the arithmetic
	 * long, so products such as 31 * DAY do not overflow int.
	 */
	static final long DAY = 24L * 60 * 60 * 1000;

	/** The update server on loopback: the files of stubs/update-server unless a test changes them. */
	static class Server {
		/**
		 * The handler thread reads this map while test code changes it, hence the concurrent map;
		 * keys are bare file names such as update.xml.
		 */
		final Map<String, String> files = new ConcurrentHashMap<String, String>();
		/**
		 * The handler appends while tests stream over the list, which a copy-on-write list allows
		 * without locking.
		 */
		final List<String> requests = new CopyOnWriteArrayList<String>();
		final HttpServer http;
		/**
		 * Captured before the constructor overwrites serverUrl, so stop can restore the value that
		 * was there before.
		 */
		final String defaultUrl = TextXmlReader.serverUrl;

		Server(boolean stubFiles) throws Exception {
			// With stubFiles true, every file in stubs/update-server, relative to the working
			// directory, is loaded as UTF-8 text under its own name.
			for (File f : stubFiles ? new File("stubs/update-server").listFiles() : new File[0]) {
				files.put(f.getName(), new String(Files.readAllBytes(f.toPath()), "UTF-8"));
			}
			// Port 0 lets the system choose a free port, and a backlog of 0 means the system
			// default.
			http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
			http.createContext("/", exchange -> {
				requests.add(exchange.getRequestURI().toString());
				// The lookup drops the leading slash and ignores the query, while requests keeps
				// the full URI with its query for later checks.
				String body = files.get(exchange.getRequestURI().getPath().substring(1));
				byte[] bytes = body == null ? new byte[0] : body.getBytes("UTF-8");
				// A missing file gets 404; a length of -1 tells HttpServer that no body follows,
				// so an empty or missing body sends nothing, while "abc" would get 200 with length
				// 3.
				exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
				exchange.getResponseBody().write(bytes);
				exchange.close();
			});
			http.start();
			// The trailing slash lets the app append file names directly.
			TextXmlReader.serverUrl = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
		}

		void stop() {
			http.stop(0);
			TextXmlReader.serverUrl = defaultUrl;
		}
	}

	Server server;

	@After
	public void stop() {
		if (server != null) {
			server.stop();
		}
		// These statics are reset after every test, so a paid flag or a pending ad load set in one
		// test does not reach the next.
		BillingService.setPaidForTest(false);
		HelloWorldActivity.adLoading = false;
	}

	static HelloWorldActivity start() {
		// setup runs the activity through create, start and resume; idle then runs what those
		// steps posted.
		HelloWorldActivity activity = Robolectric.buildActivity(HelloWorldActivity.class).setup().get();
		idle();
		return activity;
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits (at most about 10 s) for background work, running what it posts to the main thread. */
	static void waitFor(String what, Callable<Boolean> done) throws Exception {
		// Up to 1000 rounds with a 10 ms sleep give roughly 10 s; idle comes before each check, so
		// results posted by background threads are seen.
		for (int i = 0; i < 1000; i++) {
			idle();
			if (done.call()) {
				return;
			}
			Thread.sleep(10);
		}
		fail("timed out waiting for " + what);
	}

	static SharedPreferences prefs() {
		// The app's default shared preferences, the store these tests read the activity's saved
		// settings from.
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	static String str(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	/** The showing AlertDialog whose title or message is the text, or null. */
	static AlertDialog shown(String text) {
		// Only showing AlertDialogs are compared; String.valueOf turns a missing title or message
		// into "null" instead of throwing.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d instanceof AlertDialog && d.isShowing()) {
				ShadowAlertDialog s = shadowOf((AlertDialog) d);
				if (text.equals(String.valueOf(s.getTitle())) || text.equals(String.valueOf(s.getMessage()))) {
					return (AlertDialog) d;
				}
			}
		}
		return null;
	}

	@Test
	public void updateCheckAtStartAndFromMenu() throws Exception {
		server = new Server(true);
		HelloWorldActivity activity = start();
		// first start: no check time stored yet; the server's version 2 is newer than 1
		waitFor("update dialog", () -> shown(str(R.string.new_version_detected)) != null);
		AlertDialog dialog = shown(str(R.string.new_version_detected));
		assertEquals("1.1\nNew version: some fixes.", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		Intent download = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertEquals("http://127.0.0.1:8765/download.html", download.getDataString());

		// Lowering the served version to 1 makes menu item 6 report latest_version; removing the
		// file afterwards gives 404 and connect_failed.
		server.files.put("update.xml", server.files.get("update.xml").replace("<version>2<", "<version>1<"));
		activity.onOptionsItemSelected(new RoboMenuItem(6));
		waitFor("latest version", () -> str(R.string.latest_version).equals(ShadowToast.getTextOfLatestToast()));
		server.files.remove("update.xml");
		activity.onOptionsItemSelected(new RoboMenuItem(6));
		waitFor("connect failed", () -> str(R.string.connect_failed).equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void startChecksWaitThirtyDays() throws Exception {
		server = new Server(true);
		long now = System.currentTimeMillis();
		// 29 days ago is under the 30-day limit for both checks, and savedVersionCode 1 marks this
		// as a start of the same version.
		prefs().edit().putInt("savedVersionCode", 1).putLong("lastPayCheckTime", now - 29 * DAY)
				.putLong("lastUpdateCheckTime", now - 29 * DAY).commit();
		HelloWorldActivity first = start();
		// Nothing is started, so the purchase screen does not open without a due check.
		assertNull(shadowOf(first).getNextStartedActivity());
		// same version as last time: the sign-in environment check runs, and the stand-in says no
		assertTrue(ShadowLog.getLogsForTag("HelloWorldActivity").stream().anyMatch(l -> l.msg.contains("no carrier sign-in")));
		// The update check time is unchanged, which shows that no update check ran at this start.
		assertEquals(now - 29 * DAY, prefs().getLong("lastUpdateCheckTime", 0));
		// the monthly re-check never ran: billing answers unpaid
		assertNotNull(first.progressDialog);
		waitFor("unpaid", () -> shown(str(R.string.v_d5ec1e70464b65c802c4d237ed432ed9486ac538f08c2a72)) != null);
		assertFalse(first.progressDialog.isShowing());
		// An unpaid answer stores these values: high_density, font size 28 and isDefaultTheme
		// false.
		assertEquals("high_density", prefs().getString("screen_mode", null));
		assertEquals("28", prefs().getString("font_size", null));
		assertFalse(prefs().getBoolean("isDefaultTheme", true));

		// 31 days ago is past the limit, so both checks run: the purchase screen opens, both times
		// move to now or later, and no progress dialog is made.
		prefs().edit().putLong("lastPayCheckTime", now - 31 * DAY).putLong("lastUpdateCheckTime", now - 31 * DAY).commit();
		HelloWorldActivity second = start();
		assertEquals(PurchaseActivity.class.getName(), shadowOf(second).getNextStartedActivity().getComponent().getClassName());
		assertTrue(prefs().getLong("lastPayCheckTime", 0) >= now);
		assertTrue(prefs().getLong("lastUpdateCheckTime", 0) >= now);
		assertNull(second.progressDialog);
	}

	@Test
	public void paidUserGetsPaidSettingsAndNoAds() throws Exception {
		server = new Server(true);
		// Makes billing report paid for this test only; @After sets it back.
		BillingService.setPaidForTest(true);
		HelloWorldActivity activity = start();
		waitFor("paid", () -> shown(str(R.string.v_d5ec1e70464b65c8032dd0fef1bc58f71b761561ff350572)) != null);
		// A paid answer stores landscape, font size 24 and isDefaultTheme true.
		assertEquals("landscape", prefs().getString("screen_mode", null));
		assertEquals("24", prefs().getString("font_size", null));
		assertTrue(prefs().getBoolean("isDefaultTheme", false));
		prefs().edit().putBoolean("isAgreedPrivatePolicy", true).commit();
		// Even with the policy agreed, a paid user gets no ad object and the show count stays 0.
		activity.maybeShowInterstitialAd();
		assertNull(activity.interstitialAd);
		assertEquals(0, activity.adPrefs.getInt("adShowCount", 0));
	}

	@Test
	public void interstitialAdFollowsCountAndInterval() throws Exception {
		server = new Server(true);
		// The frequency served here is 2, and the activity fetches and stores it in adPrefs in the
		// background.
		server.files.put("ad_show_frequency.xml", "<settings><ad><frequency>2</frequency></ad></settings>");
		ShadowLog.clear();
		HelloWorldActivity activity = start();
		SharedPreferences ad = activity.adPrefs;
		// 8 hours since the last ad: the count starts again, but no ad before the policy is agreed
		activity.maybeShowInterstitialAd();
		assertNull(activity.interstitialAd);
		assertEquals(1, ad.getInt("adShowCount", 0));
		waitFor("frequency", () -> "2".equals(ad.getString("ad_show_frequency", null)));

		prefs().edit().putBoolean("isAgreedPrivatePolicy", true).commit();
		// With frequency 2, count 2 creates an ad, count 3 keeps the same ad and count 4 creates a
		// new one.
		activity.maybeShowInterstitialAd();
		assertEquals(2, ad.getInt("adShowCount", 0));
		InterstitialAD first = activity.interstitialAd;
		assertNotNull(first);
		// Waits until the ad report logs a line starting with "adShow ".
		waitFor("ad shown", () -> ShadowLog.getLogsForTag("HXADReport").stream().anyMatch(l -> l.msg.startsWith("adShow ")));
		// While adLoading is true, a call changes nothing, so the count stays 2.
		activity.maybeShowInterstitialAd();
		assertEquals("nothing while an ad loads", 2, ad.getInt("adShowCount", 0));

		// Clearing adLoading by hand stands for the load having finished, so the following calls
		// count again.
		HelloWorldActivity.adLoading = false;
		activity.maybeShowInterstitialAd();
		assertSame(first, activity.interstitialAd);
		activity.maybeShowInterstitialAd();
		assertNotSame(first, activity.interstitialAd);
		assertEquals(4, ad.getInt("adShowCount", 0));

		HelloWorldActivity.adLoading = false;
		InterstitialAD second = activity.interstitialAd;
		// Moving lastAdShowTime this far back makes the next call restart the count at 1 and
		// create a fresh ad.
		ad.edit().putLong("lastAdShowTime", System.currentTimeMillis() - 28640000L).commit();
		activity.maybeShowInterstitialAd();
		assertNotSame(second, activity.interstitialAd);
		assertEquals(1, ad.getInt("adShowCount", 0));
	}

	@Test
	public void suggestionIsSentAndThanked() throws Exception {
		server = new Server(true);
		HelloWorldActivity activity = start();
		activity.onOptionsItemSelected(new RoboMenuItem(8));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		EditText text = (EditText) dialog.findViewById(R.id.suggestion_edittext1);
		// Blank after trimming counts as empty: the hint shows suggestion_is_blank and the dialog
		// stays open.
		text.setText("  ");
		dialog.findViewById(R.id.suggestion_submit).performClick();
		assertEquals(str(R.string.suggestion_is_blank), text.getHint().toString());
		assertTrue(dialog.isShowing());

		text.setText("more keys");
		((EditText) dialog.findViewById(R.id.suggestion_edittext2)).setText("me@example.org");
		dialog.findViewById(R.id.suggestion_submit).performClick();
		assertFalse(dialog.isShowing());
		waitFor("thanks", () -> shown(str(R.string.thank_for_your_suggestion)) != null);
		// The recorded URI keeps its URL encoding, so the @ appears as %40 and the space in the
		// suggestion as +.
		String sent = server.requests.stream().filter(r -> r.startsWith("/submit_suggestion_by_device.php?")).findFirst().get();
		assertTrue(sent, sent.contains("name=me%40example.org") && sent.contains("platform=Android")
				&& sent.contains("software_version=1") && sent.endsWith("&suggestion=more+keys"));
	}

	/** What speakNumber hands to its playback thread, which is stopped after its first sound. */
	static List<Integer> spoken(HelloWorldActivity activity, String number) throws InterruptedException {
		// speakNumber fills playbackThread.numbers with the whole sequence; the thread is
		// interrupted after its first sound and joined for up to 5 s, and the list still holds
		// every id.
		activity.speakNumber(number);
		activity.playbackThread.interrupt();
		activity.playbackThread.join(5000);
		return activity.playbackThread.numbers;
	}

	@Test
	public void soundsFollowTheSoundMode() throws Exception {
		server = new Server(false);
		HelloWorldActivity a = start();
		waitFor("sounds", () -> a.soundsLoaded);
		ShadowSoundPool pool = shadowOf(a.soundPool);
		a.playSoundDigit("7");
		assertTrue(pool.wasResourcePlayed(R.raw.seven));
		// 1205 reads as equals, one, thousand, two, hundred, and, five: the zero tens are skipped
		// and "and" comes before the last digit.
		assertEquals(asList(a.equalSoundId, a.oneKey, a.thousandSoundId, a.twoKey, a.hundredSoundId, a.andSoundId, a.fiveKey),
				spoken(a, "1205"));
		// Trailing zero groups add nothing: 1000000 gives only one and million after equals.
		assertEquals(asList(a.equalSoundId, a.oneKey, a.millionSoundId), spoken(a, "1000000"));
		// 15 has a sound of its own, so -15.5 gives minus, fifteen, point, five.
		assertEquals(asList(a.equalSoundId, a.minusSoundId, a.fifteenSoundId, a.pointSoundId, a.fiveKey), spoken(a, "-15.5"));
		prefs().edit().putBoolean("only_read_out_numbers_check_box", true).commit();
		// With only_read_out_numbers set, digits are read one by one, so 12 gives one, two.
		assertEquals(asList(a.equalSoundId, a.oneKey, a.twoKey), spoken(a, "12"));

		// the sound key cycles the modes: 2 taps for every key, 3 is silent, 1 speaks
		int[] icons = { R.drawable.sound_on_128, R.drawable.sound_off_128, R.drawable.speak_128 };
		// Each tap advances the stored mode: (mode - 1) % 3 + 1 maps the loop's 2, 3, 4 to "2",
		// "3", "1". Mode 2 plays the tap sound, 3 plays nothing and 1 speaks the digit.
		for (int mode = 2; mode <= 4; mode++) {
			a.mainImageButton35.performClick();
			assertEquals(String.valueOf((mode - 1) % 3 + 1), prefs().getString("sound_setup_list_preference", null));
			assertEquals(icons[mode - 2], shadowOf(a.mainImageButton35.getDrawable()).getCreatedFromResId());
			// Clearing the played list makes each round check only its own key press.
			pool.clearPlayed();
			a.playSoundDigit("7");
			assertEquals(mode == 4, pool.wasResourcePlayed(R.raw.seven));
			assertEquals(mode == 2, pool.wasResourcePlayed(R.raw.tap));
		}
	}

	@Test
	public void chineseNumbersAreReadInChineseOrder() throws Exception {
		server = new Server(false);
		Locale locale = Locale.getDefault();
		// The locale is set before start so the activity reads in Chinese order, and the finally
		// block restores it for the other tests.
		Locale.setDefault(Locale.SIMPLIFIED_CHINESE);
		try {
			HelloWorldActivity a = start();
			waitFor("sounds", () -> a.soundsLoaded);
			// In 1005 the skipped hundreds and tens are read as a single zero, and the list ends
			// with a null entry.
			assertEquals(asList(a.equalSoundId, a.oneKey, a.chineseThousandSoundId, a.zeroSoundId, a.fiveKey, null),
					spoken(a, "1005"));
			// 20000 gives four entries and 100000000 three; playing the third entry of each checks
			// that it is the ten-thousand and the hundred-million sound.
			List<Integer> tenThousand = spoken(a, "20000");
			List<Integer> hundredMillion = spoken(a, "100000000");
			assertEquals(4, tenThousand.size());
			assertEquals(3, hundredMillion.size());
			ShadowSoundPool pool = shadowOf(a.soundPool);
			a.playSoundById(tenThousand.get(2));
			assertTrue(pool.wasResourcePlayed(R.raw.tenthousand));
			a.playSoundById(hundredMillion.get(2));
			assertTrue(pool.wasResourcePlayed(R.raw.hundredmillion));
		} finally {
			Locale.setDefault(locale);
		}
	}
}
