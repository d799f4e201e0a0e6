/*
 * Drives HelloWorldActivity through its keys and checks the input field's text and cursor, toasts,
 * played sounds, preferences and stored records. start builds the activity, stores it in a and
 * drains the looper, and every other helper reads a, so start must come first. press clicks each
 * id and then drains the looper, so work a key posts finishes before the next key. Tests rely on
 * the default preferences (reversed digit order, free state) unless they write others, and
 * putPaidState writes the values the activity reads as the paid state.
 */
package velvazo.helloworld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import java.security.Permission;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowToast;

/**
 * The calculator keys, the "=" evaluation and the editing of HelloWorldActivity, driven through
 * the keys of layout main (default order: 7 8 9 on top). Key ids: button1..3 = 7 8 9,
 * button6..8 = 4 5 6, button11..13 = 1 2 3, button16 = 0, button14 ÷, button15 ×, button19 -,
 * button20 +, button17 ".", button30 "=", button5 delete, button9/10 cursor left/right,
 * button24 "( )", button25 %, button26 clear all, button27 copy, button28 clear, button31 undo,
 * button4 paste, button36 sin, button44..50 π e E ! ‰ ( ), button51..54 X Y Z XYZ=.
 */
@RunWith(RobolectricTestRunner.class)
public class HelloWorldCalcTest {
	HelloWorldActivity a;

	static SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	ActivityController<HelloWorldActivity> start() {
		ActivityController<HelloWorldActivity> c = Robolectric.buildActivity(HelloWorldActivity.class).setup();
		a = c.get();
		idle();
		return c;
	}

	/** Sounds load on a background task; key sounds play only once it is done. */
	void waitForSounds() throws InterruptedException {
		// The loop polls up to 500 times at 10 ms, about 5 seconds, since the wasResourcePlayed
		// checks would fail before loading ends.
		for (int i = 0; i < 500 && !a.soundsLoaded; i++) {
			Thread.sleep(10);
		}
		assertTrue(a.soundsLoaded);
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The app's paid state; only billing sets it in the app, and the start-up re-check resets it. */
	static void putPaidState() {
		// commit writes synchronously, so the next key press already sees the state.
		prefs().edit().putString("screen_mode", "landscape").putString("font_size", "24").putBoolean("isDefaultTheme", true).commit();
	}

	void press(int... ids) {
		for (int id : ids) {
			// performClick returns true only when a click listener is set, so an id without a
			// handler fails here.
			assertTrue(a.findViewById(id).performClick());
			idle();
		}
	}

	String text() {
		return a.inputField.getText().toString();
	}

	int cursor() {
		return a.inputField.getSelectionStart();
	}

	AlertDialog latestAlert() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void equalsWritesResultSpeaksSavesAndContinues() throws Exception {
		start();
		waitForSounds();
		// The keys 5, +, 3, = give "5+3=8" and a new empty line; cursor 6 is the start of that
		// line.
		press(R.id.button7, R.id.button20, R.id.button13, R.id.button30);
		assertEquals("5+3=8\n", text());
		assertEquals(6, cursor());
		assertNotNull("the result is spoken", a.playbackThread);
		// join waits for the spoken result to finish, so both sounds have been played before they
		// are checked.
		a.playbackThread.join();
		ShadowSoundPool sounds = shadowOf(a.soundPool);
		assertTrue(sounds.wasResourcePlayed(R.raw.equal));
		assertTrue(sounds.wasResourcePlayed(R.raw.eight));
		assertEquals("5+3=8", DataStore.getCalcRecords().get(0).getText());
		// The saved text is the field content followed by the ***!!! marker; the restore in
		// savedTextIsRestoredHintsRotateAndExitSaves removes it again.
		assertEquals("5+3=8\n***!!!", prefs().getString("savedText", null));

		// "=" on the empty line repeats the last operation on the result
		press(R.id.button30);
		assertEquals("5+3=8\n8+3=11\n", text());
		// an operator on an empty line continues from the result above
		press(R.id.button15, R.id.button12, R.id.button30);
		assertEquals("5+3=8\n8+3=11\n11×2=22\n", text());

		// × on the empty line gives "22×", ÷ replaces it with "22÷", and "=" then fails. The text
		// stays, but the failed line is still recorded as "22÷=", and the free limit keeps two
		// records.
		press(R.id.button15, R.id.button14, R.id.button30);
		assertEquals("5+3=8\n8+3=11\n11×2=22\n22÷", text());
		assertEquals("Syntax error", ShadowToast.getTextOfLatestToast());
		assertEquals("22÷=", DataStore.getCalcRecords().get(0).getText());
		assertEquals("free version keeps two records", 2, DataStore.getCalcRecordCount());
	}

	@Test
	public void paidEqualsGroupsKeepsAllRecordsAndReevaluatesAnEditedLine() {
		start();
		putPaidState();
		press(R.id.button11, R.id.button16, R.id.button16, R.id.button16, R.id.button20, R.id.button12, R.id.button13,
				R.id.button6, R.id.button30);
		// In the paid state results are grouped: 1000+234 = 1234 shows as "1 234".
		assertEquals("1000+234=1 234\n", text());
		press(R.id.button30, R.id.button30);
		// Each repeat reuses the ungrouped result: 1234+234 = 1468, then 1468+234 = 1702; all
		// three records are kept.
		assertEquals("1000+234=1 234\n1234+234=1 468\n1468+234=1 702\n", text());
		assertEquals(3, DataStore.getCalcRecordCount());

		// editing the first line and pressing "=" there replaces its old result
		a.inputField.setSelection(4);
		press(R.id.button19, R.id.button11, R.id.button30);
		assertEquals("1000-1+234=1 233\n\n1234+234=1 468\n1468+234=1 702\n", text());
		assertEquals(17, cursor());
	}

	@Test
	public void digitKeysFollowTheOrderSetting() {
		ActivityController<HelloWorldActivity> c = start();
		// By default the top-left key is 7, and button11 is 1.
		assertEquals("7", ((Button) a.findViewById(R.id.button1)).getText().toString());
		press(R.id.button1, R.id.button11);
		assertEquals("71", text());

		// the setting is read again when the activity comes back from the settings screen
		prefs().edit().putBoolean("one_to_nine_in_reverse_check_box", false).commit();
		// pause and resume re-read the setting: button1 becomes 1 and button13 becomes 9.
		c.pause().resume();
		idle();
		assertEquals("1", ((Button) a.findViewById(R.id.button1)).getText().toString());
		assertEquals("9", ((Button) a.findViewById(R.id.button13)).getText().toString());
		press(R.id.button1, R.id.button13, R.id.button16);
		assertEquals("71190", text());
	}

	@Test
	public void operatorPointParenthesisAndFunctionKeys() throws Exception {
		start();
		waitForSounds();
		ShadowSoundPool sounds = shadowOf(a.soundPool);
		press(R.id.button17);
		// A point pressed with no number before it gives "0.".
		assertEquals("a point starts a number with 0", "0.", text());
		assertTrue(sounds.wasResourcePlayed(R.raw.point));
		// The second point is ignored because the number already has one; 5 follows, and the last
		// point is ignored too.
		press(R.id.button17, R.id.button7, R.id.button17);
		assertEquals("one point per number", "0.5", text());

		press(R.id.button15);
		assertTrue(sounds.wasResourcePlayed(R.raw.multiply));
		// A repeated × changes nothing, and + replaces the ×.
		press(R.id.button15, R.id.button20);
		assertEquals("an operator replaces the one before it", "0.5+", text());
		// The bracket key inserts a pair and leaves the cursor inside it, at 5.
		press(R.id.button24);
		assertEquals("0.5+()", text());
		assertEquals(5, cursor());
		// A function key inserts "sin()" at the cursor and places the cursor in its brackets, at
		// 9.
		press(R.id.button36);
		assertEquals("0.5+(sin())", text());
		assertEquals(9, cursor());
		press(R.id.button44, R.id.button45, R.id.button46, R.id.button51, R.id.button52, R.id.button53);
		assertEquals("0.5+(sin(πeEXYZ))", text());
		// The cursor moves to the end so that ! and % follow the closing bracket instead of
		// landing inside it.
		a.inputField.setSelection(a.inputField.length());
		press(R.id.button47, R.id.button25);
		assertEquals("0.5+(sin(πeEXYZ))!%", text());
		assertTrue(sounds.wasResourcePlayed(R.raw.factorial));
		assertTrue(sounds.wasResourcePlayed(R.raw.percent));

		// Each coloured span is recorded as its first character plus its ARGB colour in hex.
		// Operators and postfix signs share one colour, brackets have another, and digits have no
		// span.
		Editable e = a.inputField.getText();
		StringBuilder colours = new StringBuilder();
		for (ForegroundColorSpan span : e.getSpans(0, e.length(), ForegroundColorSpan.class)) {
			colours.append(e.charAt(e.getSpanStart(span))).append(Integer.toHexString(span.getForegroundColor()));
		}
		String c = colours.toString();
		assertTrue(c, c.contains("+ff0066cc") && c.contains("(ff00bb00") && c.contains("!ff0066cc"));
		assertFalse(c, c.contains("5"));
	}

	@Test
	public void cursorDeleteLineDeleteUndoAndRedo() {
		start();
		// button18 enters the line break between the two rows.
		press(R.id.button1, R.id.button2, R.id.button3, R.id.button18, R.id.button6, R.id.button7, R.id.button8);
		assertEquals("789\n456", text());
		// Two left moves go from 7 to 5, and one right move goes to 6, after "789\n45".
		press(R.id.button9, R.id.button9);
		assertEquals(5, cursor());
		press(R.id.button10);
		assertEquals(6, cursor());
		// Delete removes the 5 before the cursor.
		press(R.id.button5);
		assertEquals("789\n46", text());
		// A long press on delete removes everything from the start of the line up to the cursor,
		// here the 4, and leaves the cursor at 4.
		a.findViewById(R.id.button5).performLongClick();
		assertEquals("deletes the line up to the cursor", "789\n6", text());
		assertEquals(4, cursor());

		// Each press of undo steps back one edit.
		press(R.id.button31);
		assertEquals("789\n46", text());
		press(R.id.button31);
		assertEquals("789\n456", text());
		View undoKey = a.findViewById(R.id.button31);
		// A long press on undo redoes an edit; once nothing is left to redo, further long presses
		// change nothing.
		undoKey.performLongClick();
		assertEquals("789\n46", text());
		undoKey.performLongClick();
		undoKey.performLongClick();
		assertEquals("nothing left to redo", "789\n6", text());
	}

	@Test
	public void anEditAfterUndoingTheOnlyStepReplacesIt() {
		start();
		// After 7 is undone, typing 8 and 9 replaces the redo history; undoing 9 and redoing it
		// gives "89", not "7".
		press(R.id.button1, R.id.button31, R.id.button2, R.id.button3, R.id.button31);
		assertEquals("8", text());
		a.findViewById(R.id.button31).performLongClick();
		assertEquals("89", text());
	}

	@Test
	public void aToolResultAfterEqualsLandsOnTheEmptyLine() {
		start();
		press(R.id.button8, R.id.button15, R.id.button1, R.id.button30);
		assertEquals("6×7=42\n", text());
		// Result code 11 inserts the strToText extra at the cursor, which after "=" is on the new
		// empty line.
		a.onActivityResult(1, 11, new Intent().putExtra("strToText", "32.5"));
		assertEquals("6×7=42\n32.5", text());
	}

	@Test
	public void clearAsksForASecondPressOnlyWhenSet() {
		start();
		// Without the prompt setting, clear empties the field at once and a toast says undo can
		// bring the text back.
		press(R.id.button7, R.id.button28);
		assertEquals("", text());
		assertEquals(a.getString(R.string.redo_hint_when_clear), ShadowToast.getTextOfLatestToast());
		press(R.id.button31);
		assertEquals("5", text());

		// With the setting on, the first press only shows a toast and the second press clears.
		prefs().edit().putBoolean("clear_prompt_check_box", true).commit();
		press(R.id.button28);
		assertEquals("5", text());
		assertEquals(a.getString(R.string.press_again_to_clear), ShadowToast.getTextOfLatestToast());
		press(R.id.button28);
		assertEquals("", text());
	}

	@Test
	public void hardwareKeysType() {
		start();
		// Brackets map to parentheses, STAR to ×, SLASH to ÷ and PERIOD to a point. DEL removes
		// the minus typed before it, and EQUALS evaluates: (1+2)×3.5÷7 = 1.5.
		int[] codes = {KeyEvent.KEYCODE_LEFT_BRACKET, KeyEvent.KEYCODE_1, KeyEvent.KEYCODE_PLUS, KeyEvent.KEYCODE_2,
				KeyEvent.KEYCODE_RIGHT_BRACKET, KeyEvent.KEYCODE_STAR, KeyEvent.KEYCODE_3, KeyEvent.KEYCODE_PERIOD,
				KeyEvent.KEYCODE_5, KeyEvent.KEYCODE_SLASH, KeyEvent.KEYCODE_MINUS, KeyEvent.KEYCODE_DEL,
				KeyEvent.KEYCODE_7, KeyEvent.KEYCODE_EQUALS};
		for (int code : codes) {
			a.onKeyDown(code, new KeyEvent(KeyEvent.ACTION_DOWN, code));
		}
		assertEquals("(1+2)×3.5÷7=1.5\n", text());
		// KEYCODE_CLEAR empties the field.
		a.onKeyDown(KeyEvent.KEYCODE_CLEAR, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_CLEAR));
		assertEquals("", text());
	}

	@Test
	public void copyNumberLineAndWholeTextThenPaste() {
		prefs().edit().putString("savedText", "12+3=15\n7***!!!").commit();
		start();
		// copiedText is static, so it is cleared before the empty-paste check.
		HelloWorldActivity.copiedText = null;
		a.inputField.setSelection(a.inputField.length());
		// Paste with nothing copied shows a toast and inserts nothing.
		press(R.id.button4);
		assertEquals(a.getString(R.string.string_not_copied_yet), ShadowToast.getTextOfLatestToast());

		a.inputField.setSelection(1);
		// Copy opens a list: item 0 takes the number at the cursor (position 1 is inside 12), and
		// item 1 takes the cursor's line, which also goes to the system clipboard.
		press(R.id.button27);
		shadowOf(latestAlert()).clickOnItem(0);
		assertEquals("12", HelloWorldActivity.copiedText);
		press(R.id.button27);
		shadowOf(latestAlert()).clickOnItem(1);
		assertEquals("12+3=15", HelloWorldActivity.copiedText);
		ClipboardManager clipboard = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("12+3=15", clipboard.getText().toString());

		// the whole text is for the paid version: otherwise the purchase hint opens
		press(R.id.button27);
		// In the free state item 2 opens another dialog and leaves copiedText as it was.
		shadowOf(latestAlert()).clickOnItem(2);
		assertTrue(latestAlert().isShowing());
		assertEquals("12+3=15", HelloWorldActivity.copiedText);
		putPaidState();
		press(R.id.button27);
		shadowOf(latestAlert()).clickOnItem(2);
		assertEquals("12+3=15\n7", HelloWorldActivity.copiedText);

		a.inputField.setSelection(a.inputField.length());
		// Paste inserts copiedText at the cursor, and a long press on paste inserts the clipboard
		// text.
		press(R.id.button4);
		assertEquals("12+3=15\n712+3=15\n7", text());
		clipboard.setText("42");
		assertTrue(a.findViewById(R.id.button4).performLongClick());
		assertEquals("12+3=15\n712+3=15\n742", text());
	}

	@Test
	public void xyzDialogChecksAndStoresTheValues() {
		start();
		// The XYZ dialog shows the stored values, 0 by default.
		press(R.id.button54);
		AlertDialog dialog = latestAlert();
		EditText x = (EditText) dialog.findViewById(R.id.xyz_dialog_editText1);
		EditText z = (EditText) dialog.findViewById(R.id.xyz_dialog_editText3);
		assertEquals("0", x.getText().toString());
		x.setText("4");
		z.setText("1.5x");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		// A bad Z keeps the dialog open and shows a toast that starts with the field's letter. The
		// X value, valid on its own, is not stored either, so nothing is saved until all three
		// values are valid.
		assertTrue("stays open on a bad value", dialog.isShowing());
		assertEquals("Z-" + a.getString(R.string.value_input_error), ShadowToast.getTextOfLatestToast());
		assertEquals("0", prefs().getString("x_value", "0"));

		z.setText("-2E1");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertFalse(dialog.isShowing());
		assertEquals("4", prefs().getString("x_value", null));
		press(R.id.button51, R.id.button15, R.id.button53, R.id.button30);
		// X×Z = 4×(-20) = -80.
		assertEquals("X×Z=-80\n", text());
	}

	@Test
	public void capitalWordsAndInsertWordsDialogs() {
		start();
		// The field reads "10003+", and position 2 is inside 10003; the capital dialog takes the
		// number at the cursor.
		press(R.id.button11, R.id.button16, R.id.button16, R.id.button16, R.id.button13, R.id.button20);
		a.inputField.setSelection(2);
		press(R.id.buttonCapital);
		Dialog capital = ShadowDialog.getLatestDialog();
		EditText number = (EditText) capital.findViewById(R.id.capital_dialog_edittext_number);
		EditText words = (EditText) capital.findViewById(R.id.capital_dialog_edittext_capital);
		assertEquals("10003", number.getText().toString());
		assertEquals("TEN THOUSAND THREE ONLY", words.getText().toString());
		// For the free state the copy button is not shown.
		assertFalse("copy is for the paid version", capital.findViewById(R.id.capital_dialog_button_copy).isShown());
		number.setText("1250.07");
		// Cents are spelled after AND; input that is not a number clears the words.
		assertEquals("ONE THOUSAND TWO HUNDRED FIFTY AND CENTS SEVEN ONLY", words.getText().toString());
		number.setText("x");
		assertEquals("", words.getText().toString());
		capital.dismiss();
		Locale before = Locale.getDefault();
		try {
			// The default locale decides the output language, and it is restored in finally so
			// that later tests keep theirs.
			Locale.setDefault(Locale.SIMPLIFIED_CHINESE);
			assertEquals("壹仟零伍元整", HelloWorldActivity.convertToWords("1005"));
			// The fraction is rounded to two places: .345 becomes 3 jiao 5 fen.
			assertEquals("壹拾万元叁角伍分", HelloWorldActivity.convertToWords("100000.345"));
		} finally {
			Locale.setDefault(before);
		}

		a.inputField.setSelection(a.inputField.length());
		press(R.id.buttonInsertWords);
		Dialog insert = ShadowDialog.getLatestDialog();
		Button insertButton = (Button) insert.findViewById(R.id.insert_word__dialog_button_insert);
		// Empty text shows a toast and keeps the dialog open; valid text is inserted at the cursor
		// and closes it.
		insertButton.performClick();
		assertEquals(a.getString(R.string.text_empty), ShadowToast.getTextOfLatestToast());
		assertTrue(insert.isShowing());
		((EditText) insert.findViewById(R.id.insert_word_dialog_edittext)).setText("apples");
		insertButton.performClick();
		assertFalse(insert.isShowing());
		assertEquals("10003+apples", text());
	}

	@Test
	public void savedTextIsRestoredHintsRotateAndExitSaves() {
		prefs().edit().putString("savedText", "2+2=4\n***!!!").commit();
		start();
		// The restored text loses its marker, and the cursor goes to the end, 6.
		assertEquals("2+2=4\n", text());
		assertEquals(6, cursor());

		press(R.id.button26);
		assertEquals("", text());
		// hintIndex points at the next hint, so the hint on show is the one before it, wrapped by
		// hintCount.
		int shown = (HelloWorldActivity.hintIndex + a.hintCount - 1) % a.hintCount;
		assertEquals(a.hintTexts[shown], a.inputField.getHint().toString());
		press(R.id.button1, R.id.button5);
		// Typing and then deleting back to an empty field moves on to the next hint.
		assertEquals(a.hintTexts[(shown + 1) % a.hintCount], a.inputField.getHint().toString());

		press(R.id.button1);
		assertEquals("", a.inputField.getHint().toString());
		// exitApp ends the process with System.exit after saving; stop it there
		SecurityManager before = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			a.exitApp();
			fail("exitApp returned");
		} catch (SecurityException expected) {
		} finally {
			System.setSecurityManager(before);
		}
		// The text saved on exit is the typed 7 plus the marker.
		assertEquals("7***!!!", prefs().getString("savedText", null));
		// The activity was finishing before the exit call.
		assertTrue(a.isFinishing());
	}
}
