/*
 * Robolectric tests that drive HelloWorldActivity through its options menu, the tool list on
 * mainButton33, the help list on mainButton23, the keyboard-layout grid, the extra-button row, the
 * back key and onActivityResult. Each test then checks which activity was started, which dialog or
 * asset page appeared, and what was saved to default preferences. Every test builds its activity
 * with the shared start helper and settles the main looper before reading dialogs. The helpers
 * latest, page, assertStarted and viewed each read the newest alert dialog or use up exactly one
 * started intent. A loopback server with no files runs around every test, so any fetch gets 404
 * unless a test first puts a file in server.files.
 */
package velvazo.helloworld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static velvazo.helloworld.HelloWorldServiceTest.idle;
import static velvazo.helloworld.HelloWorldServiceTest.prefs;
import static velvazo.helloworld.HelloWorldServiceTest.start;
import static velvazo.helloworld.HelloWorldServiceTest.str;
import static velvazo.helloworld.HelloWorldServiceTest.waitFor;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Options menu, feature and help dialogs, keyboard layouts, extra buttons, back key, results, intro. */
@RunWith(RobolectricTestRunner.class)
public class HelloWorldMenuTest {
	/**
	 * Made fresh before each test and stopped after it; stopping also puts TextXmlReader.serverUrl
	 * back, so the loopback URL does not carry over into other test classes.
	 */
	HelloWorldServiceTest.Server server;

	@Before
	public void serve() throws Exception {
		// False loads no stub files, so the map starts empty and every request gets 404 until a
		// test adds an entry, as the options-menu test does for video_links.xml.
		server = new HelloWorldServiceTest.Server(false);
	}

	@After
	public void stop() {
		server.stop();
	}

	/**
	 * Runs pending main-looper work first, because dialogs are shown from posted tasks; without it
	 * the shadow could still hand back the previous dialog. The result is the newest alert dialog
	 * created, which need not still be showing.
	 */
	static AlertDialog latest() {
		idle();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** The asset page that the latest dialog's web view loads; the page must exist. */
	static String page(HelloWorldActivity activity) throws Exception {
		// Reads the last URL loaded into the aboutwebview of the newest dialog, so callers must
		// have just opened a dialog that holds that view.
		String url = shadowOf((WebView) latest().findViewById(R.id.aboutwebview)).getLastLoadedUrl();
		activity.getAssets().open(url.substring("file:///android_asset/".length())).close();
		// Keeps only the part after the last slash, so a URL ending in /about.html yields
		// "about.html" and callers compare bare file names.
		return url.substring(url.lastIndexOf('/') + 1);
	}

	static void assertStarted(HelloWorldActivity activity, Class<?> screen, int requestCode) {
		// Each call uses up one queued start, so consecutive calls check starts in the order they
		// happened; a plain startActivity goes through startActivityForResult with -1, which is
		// why -1 is expected for screens opened without a result.
		IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(screen.getName(), started.intent.getComponent().getClassName());
		assertEquals(requestCode, started.requestCode);
	}

	static Intent viewed(HelloWorldActivity activity) {
		// Uses up the next started intent and requires it to be ACTION_VIEW; callers then compare
		// its data string with the expected link.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		return intent;
	}

	@Test
	public void optionsMenuOpensScreensAndDialogs() throws Exception {
		// The video item reads video_links.xml from the server; of the two links served here, the
		// test later expects the overseasUrl one to be opened.
		server.files.put("video_links.xml", "<videos><links><domesticUrl>http://127.0.0.1/cn</domesticUrl>"
				+ "<overseasUrl>http://127.0.0.1/en</overseasUrl></links></videos>");
		HelloWorldActivity a = start();
		Menu menu = new RoboMenu(a);
		a.onCreateOptionsMenu(menu);
		// Items are looked up by id, and ids 1 to 11 are all in use, with settings first and exit
		// last.
		assertEquals(11, menu.size());
		assertEquals(str(R.string.settings), menu.findItem(1).getTitle());
		assertEquals(str(R.string.exit), menu.findItem(11).getTitle());

		a.onOptionsItemSelected(menu.findItem(1));
		// Settings is opened for result with request code 3, the code whose results
		// resultsOfToolsAndSettingsLand feeds back through onActivityResult.
		assertStarted(a, SettingActivity.class, 3);
		a.onOptionsItemSelected(menu.findItem(2));
		assertStarted(a, HelpActivity.class, -1);
		a.onOptionsItemSelected(menu.findItem(5));
		assertStarted(a, PurchaseActivity.class, -1);
		String[] pages = { "new_feature.html", "about.html", "qr_code_download.html" };
		int[] items = { 4, 7, 10 };
		// Items 4, 7 and 10 each open a web-view dialog; the pages array is matched by index, so
		// item 7 must load about.html.
		for (int i = 0; i < items.length; i++) {
			a.onOptionsItemSelected(menu.findItem(items[i]));
			assertEquals(pages[i], page(a));
		}

		// Item 9 first asks for confirmation; only the positive button sends the share, wrapped in
		// a chooser whose EXTRA_INTENT holds the ACTION_SEND intent.
		a.onOptionsItemSelected(menu.findItem(9));
		latest().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		Intent chooser = shadowOf(a).getNextStartedActivity();
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(str(R.string.share_app), send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals(str(R.string.share_ideacalc), send.getStringExtra(Intent.EXTRA_TEXT));

		// the video: links from the server; off Wi-Fi it asks first
		a.onOptionsItemSelected(menu.findItem(3));
		// Robolectric's default network is not Wi-Fi here, so a confirmation dialog comes before
		// any link is opened.
		AlertDialog ask = latest();
		assertEquals(str(R.string.not_in_wifi_mode), shadowOf(ask).getMessage().toString());
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("http://127.0.0.1/en", viewed(a).getDataString());
	}

	@Test
	public void featureDialogOpensEachTool() {
		HelloWorldActivity a = start();
		Class<?>[] tools = { PurchaseActivity.class, TimeCalcActivity.class, SettingActivity.class, HexConvActivity.class,
				UnitConvActivity.class, CurrencyConvActivity.class, UserDefineActivity.class };
		// Request codes pair with tools by index; -1 for the purchase screen means it is opened
		// without waiting for a result.
		int[] requestCodes = { -1, 1, 3, 1, 1, 2, 4 };
		for (int i = 0; i < tools.length; i++) {
			// The dialog is reopened each round because choosing an item closes it, and each time
			// its list must again hold all seven tools.
			a.mainButton33.performClick();
			AlertDialog dialog = latest();
			assertEquals(tools.length, dialog.getListView().getAdapter().getCount());
			shadowOf(dialog).clickOnItem(i);
			// actionRunning must be false after a choice; while it is true, the later check shows
			// that a further tap opens no dialog.
			assertFalse(a.actionRunning);
			assertStarted(a, tools[i], requestCodes[i]);
		}
		// a second tap while the dialog is open opens no other; cancelling frees the key
		a.mainButton33.performClick();
		AlertDialog open = latest();
		a.mainButton33.performClick();
		// assertSame proves that the second tap created no new dialog while the first was open.
		assertSame(open, latest());
		// Cancelling, rather than choosing an item, checks that the cancel path also clears
		// actionRunning.
		open.cancel();
		idle();
		assertFalse(a.actionRunning);
	}

	@Test
	public void helpDialogItems() throws Exception {
		HelloWorldActivity a = start();
		help(a, 0);
		assertStarted(a, HelpActivity.class, -1);
		help(a, 1);
		assertEquals("http://www.youtube.com/watch?v=mxvdLZxK_fI&feature=youtu.be", viewed(a).getDataString());
		String[] pages = { "new_feature.html", "about.html", "qr_code_download.html" };
		int[] items = { 2, 4, 7 };
		for (int i = 0; i < items.length; i++) {
			help(a, items[i]);
			assertEquals(pages[i], page(a));
		}
		help(a, 3);
		// No update.xml is served here, so the update check behind item 3 gets 404 and shows
		// connect_failed; waitFor is needed because the request runs off the main thread.
		waitFor("no update server answer", () -> str(R.string.connect_failed).equals(ShadowToast.getTextOfLatestToast()));
		help(a, 5);
		assertNotNull(latest().findViewById(R.id.suggestion_submit));
		help(a, 6);
		assertEquals(str(R.string.assist_to_spread), shadowOf(latest()).getTitle().toString());

		// Item 8 shows the privacy page with an agree button; agreeing stores
		// isAgreedPrivatePolicy, and on the next opening that button is hidden.
		help(a, 8);
		assertEquals("privacy_policy_en.html", page(a));
		latest().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(prefs().getBoolean("isAgreedPrivatePolicy", false));
		help(a, 8);
		assertEquals(View.GONE, latest().getButton(DialogInterface.BUTTON_POSITIVE).getVisibility());
	}

	/**
	 * latest runs the looper before the dialog is used, and the last idle runs whatever the chosen
	 * item posts, so callers can check the result at once.
	 */
	static void help(HelloWorldActivity a, int item) {
		a.mainButton23.performClick();
		shadowOf(latest()).clickOnItem(item);
		idle();
	}

	@Test
	public void keyboardLayoutIsSavedAndApplied() {
		HelloWorldActivity a = start();
		a.keyboardLayoutButton.performClick();
		AlertDialog dialog = latest();
		GridView grid = (GridView) dialog.findViewById(R.id.mygridview);
		// The grid has one cell per entry in KeyboardLayouts.styleIds; position 2 is saved as
		// uiStyle 2.
		assertEquals(KeyboardLayouts.styleIds.length, grid.getAdapter().getCount());
		grid.performItemClick(null, 2, 2);
		assertFalse(dialog.isShowing());
		assertEquals(2, prefs().getInt("uiStyle", -1));
		assertEquals(View.VISIBLE, a.linearLayoutMain1.getVisibility());
		assertEquals(View.GONE, a.panelZ.getVisibility());
		assertEquals(View.VISIBLE, a.linearLayoutMain2.getVisibility());
		// two extra rows: the keypad gets 7 key heights, the text the rest of the longer screen side
		DisplayMetrics dm = new DisplayMetrics();
		a.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// The integer division happens before the float multiply: on a 480 by 800 display, 480 / 5
		// = 96 and 96 * 0.75 = 72, so the keypad weight is 7 * 72 = 504 and the text weight is 800
		// - 504 = 296.
		int keyHeight = (int) (Math.min(dm.widthPixels, dm.heightPixels) / 5 * 0.75f);
		float keypad = ((LinearLayout.LayoutParams) a.keypadLayout.getLayoutParams()).weight;
		float text = ((LinearLayout.LayoutParams) a.backPressLayout.getLayoutParams()).weight;
		assertEquals(7 * keyHeight, keypad, 0);
		// The two weights always add up to the longer side of the display.
		assertEquals(Math.max(dm.widthPixels, dm.heightPixels), keypad + text, 0);

		// Style 5 is picked next; the settings result below rebuilds the views, which must then
		// show button 102 and hide the parentheses key and the second row.
		a.keyboardLayoutButton.performClick();
		((GridView) latest().findViewById(R.id.mygridview)).performItemClick(null, 5, 5);
		// rebuilt views (as after the settings screen) take the saved style
		a.onActivityResult(3, 37, new Intent());
		assertEquals(View.VISIBLE, a.mainImageButton102.getVisibility());
		assertEquals(View.GONE, a.parenthesesButton.getVisibility());
		assertEquals(View.GONE, a.linearLayoutMain2.getVisibility());
	}

	@Test
	public void extraButtonsShareTextAndBackKey() {
		HelloWorldActivity a = start();
		View[] extras = { a.savedTextsButton, a.saveTextButton, a.capitalButton, a.statisticsButton, a.decFracConvButton,
				a.shareTextButton };
		// Index 0 is the first tap, which hides the extras and shows the left arrow; the second
		// tap shows them again with the right arrow.
		int[] visibility = { View.GONE, View.VISIBLE };
		int[] arrows = { R.drawable.icon_left_128, R.drawable.icon_right_128 };
		for (int i = 0; i < 2; i++) {
			a.newsNextButton.performClick();
			for (View v : extras) {
				assertEquals(visibility[i], v.getVisibility());
			}
			assertEquals(arrows[i], shadowOf(a.newsNextButton.getDrawable()).getCreatedFromResId());
		}

		a.inputField.setText("1+2=3");
		a.shareTextButton.performClick();
		AlertDialog share = latest();
		EditText shared = (EditText) share.findViewById(R.id.share_dialog_edittext);
		assertEquals("1+2=3", shared.getText().toString());
		// Sharing an empty text only shows the text_empty toast and starts nothing; the next
		// started intent is therefore the share of "7".
		shared.setText("");
		share.findViewById(R.id.share_dialog_button_share).performClick();
		assertEquals(str(R.string.text_empty), ShadowToast.getTextOfLatestToast());
		shared.setText("7");
		share.findViewById(R.id.share_dialog_button_share).performClick();
		Intent send = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		// The shared text gets a newline and the from_ideacalc line appended, so "7" becomes "7"
		// followed by that line.
		assertEquals("7\n" + str(R.string.from_ideacalc), send.getStringExtra(Intent.EXTRA_TEXT));

		// back: a hidden bar comes back first; then a press asks for another within 2 s
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// backPressed is cleared so that the press after the bar is restored counts as the first
		// of the two exit presses.
		a.backPressed = false;
		a.backPressLayout.setVisibility(View.GONE);
		assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		assertEquals(View.VISIBLE, a.backPressLayout.getVisibility());
		assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		assertEquals(str(R.string.press_again_to_exit), ShadowToast.getTextOfLatestToast());
		// One press after that only warns; the activity is not finishing until a second press
		// comes in time.
		assertFalse(a.isFinishing());
	}

	@Test
	public void resultsOfToolsAndSettingsLand() {
		HelloWorldActivity a = start();
		a.inputField.setText("");
		// Request 1 with result 11 and request 2 with result 20 append strToText, separated by a
		// newline; request 1 with result 20 is ignored, so the text goes "" to "12" to "12\n5" and
		// 9 never appears.
		a.onActivityResult(1, 11, new Intent().putExtra("strToText", "12"));
		a.onActivityResult(2, 20, new Intent().putExtra("strToText", "5"));
		a.onActivityResult(1, 20, new Intent().putExtra("strToText", "9"));
		assertEquals("12\n5", a.inputField.getText().toString());

		// These prefs are saved before the settings results, because each result code re-reads one
		// setting: 35 the sound icon, 33 and 32 the window flags, 36 the orientation.
		prefs().edit().putString("sound_setup_list_preference", "2").putBoolean("keep_screen_on_check_box", true)
				.putBoolean("full_screen_check_box", true).putBoolean("portrait_mode_check_box", true).commit();
		a.onActivityResult(3, 35, new Intent());
		assertEquals(R.drawable.sound_on_128, shadowOf(a.mainImageButton101.getDrawable()).getCreatedFromResId());
		a.onActivityResult(3, 33, new Intent());
		a.onActivityResult(3, 32, new Intent());
		int flags = a.getWindow().getAttributes().flags;
		assertTrue((flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		assertTrue((flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		a.onActivityResult(3, 36, new Intent());
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, a.getRequestedOrientation());
		// Applying settings results leaves the input text as it was.
		assertEquals("12\n5", a.inputField.getText().toString());
	}

	@Test
	public void introAtFirstStartAndItsVideo() throws Exception {
		HelloWorldActivity a = start();
		AlertDialog intro = null;
		// The intro is found by its learn_how_to_use_button among all dialogs shown, since it need
		// not be the newest one.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.findViewById(R.id.learn_how_to_use_button) != null) {
				intro = (AlertDialog) d;
			}
		}
		// If no dialog had that button, intro stays null and this line fails the test.
		assertTrue(intro.isShowing());
		intro.findViewById(R.id.learn_how_to_use_button).performClick();
		assertEquals("help.html", page(a));
		intro.findViewById(R.id.watch_video_button).performClick();
		assertEquals("http://www.youtube.com/watch?v=mxvdLZxK_fI&feature=youtu.be", viewed(a).getDataString());

		ConnectivityManager network = (ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, the video button only shows suggest_to_open_wifi and starts
		// nothing.
		shadowOf(network).setActiveNetworkInfo(null);
		intro.findViewById(R.id.watch_video_button).performClick();
		assertEquals(str(R.string.suggest_to_open_wifi), shadowOf(latest()).getMessage().toString());
		assertNull(shadowOf(a).getNextStartedActivity());
	}
}
