package velvazo.helloworld;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HelloWorldCalcTest {
	HelloWorldActivity a;

	void start() {
		a = Robolectric.buildActivity(HelloWorldActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
	}
	void press(int... ids) { for (int id : ids) { a.findViewById(id).performClick(); shadowOf(Looper.getMainLooper()).idle(); } }
	String text() { return a.inputField.getText().toString(); }

	@Test
	public void probe() {
		start();
		System.out.println("PROBE start=[" + text().replace("\n","|") + "] hint=" + a.inputField.getHint());
		press(R.id.button7, R.id.button20, R.id.button13, R.id.button30);
		System.out.println("PROBE after 5+3= [" + text().replace("\n","|") + "] sel=" + a.inputField.getSelectionStart() + " toast=" + ShadowToast.getTextOfLatestToast() + " spoken=" + a.lookupThread);
		System.out.println("PROBE records=" + DataStore.getCalcRecords().size() + (DataStore.getCalcRecords().isEmpty() ? "" : DataStore.getCalcRecords().get(0).getText()));
		press(R.id.button30);
		System.out.println("PROBE repeat [" + text().replace("\n","|") + "]");
		press(R.id.button15, R.id.button12, R.id.button30);
		System.out.println("PROBE continue [" + text().replace("\n","|") + "]");
		press(R.id.button15, R.id.button14, R.id.button30);
		System.out.println("PROBE error [" + text().replace("\n","|") + "] toast=" + ShadowToast.getTextOfLatestToast());
	}

	void show(String what) { System.out.println("PROBE " + what + " [" + text().replace("\n","|") + "] sel=" + a.inputField.getSelectionStart() + " toast=" + ShadowToast.getTextOfLatestToast()); }
	@Test
	public void probe2() {
		start();
		press(R.id.button17); show("point on empty");
		press(R.id.button17); show("second point");
		press(R.id.button7, R.id.button17); show("5.");
		press(R.id.button24); show("parens");
		press(R.id.button36); show("sin");
		press(R.id.button44, R.id.button45, R.id.button46, R.id.button51, R.id.button52, R.id.button53); show("consts");
		press(R.id.button9); show("left");
		press(R.id.button10); show("right");
		press(R.id.button5); show("button5");
		press(R.id.button102); show("button102");
		a.findViewById(R.id.button5).performLongClick(); show("long5");
		press(R.id.button31); show("redo key");
		a.undoEdit(); show("undo");
		a.undoEdit(); show("undo");
		press(R.id.button31); show("redo key");
		press(R.id.button28); show("clear");
		press(R.id.button31); show("redo key");
		a.undoEdit(); show("undo");
		press(R.id.button27); show("copy dialog");
		android.app.AlertDialog d = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog(); System.out.println("PROBE dlg=" + d);
	}

	@Test
	public void probe3() throws Exception {
		android.content.SharedPreferences sp = android.preference.PreferenceManager.getDefaultSharedPreferences(org.robolectric.RuntimeEnvironment.getApplication());
		sp.edit().putBoolean("one_to_nine_in_reverse_check_box", false).putString("savedText", "12+3=15\n7***!!!").putBoolean("clear_prompt_check_box", true).commit();
		start();
		show("restored");
		System.out.println("PROBE labels " + ((android.widget.Button)a.findViewById(R.id.button1)).getText() + ((android.widget.Button)a.findViewById(R.id.button11)).getText());
		press(R.id.button1); show("key button1");
		press(R.id.button28); show("clear1");
		press(R.id.button28); show("clear2");
		a.undoEdit(); show("undo");
		a.onKeyDown(android.view.KeyEvent.KEYCODE_STAR, new android.view.KeyEvent(0, android.view.KeyEvent.KEYCODE_STAR)); show("hw star");
		a.onKeyDown(android.view.KeyEvent.KEYCODE_2, new android.view.KeyEvent(0, android.view.KeyEvent.KEYCODE_2)); show("hw 2");
		a.onKeyDown(android.view.KeyEvent.KEYCODE_EQUALS, new android.view.KeyEvent(0, android.view.KeyEvent.KEYCODE_EQUALS)); show("hw =");
		android.text.Editable e = a.inputField.getText();
		for (android.text.style.ForegroundColorSpan sp2 : e.getSpans(0, e.length(), android.text.style.ForegroundColorSpan.class)) System.out.println("PROBE span " + e.subSequence(e.getSpanStart(sp2), e.getSpanEnd(sp2)) + " " + Integer.toHexString(sp2.getForegroundColor()));
		a.inputField.setSelection(1);
		press(R.id.button27);
		android.app.AlertDialog d = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(d).clickOnItem(0); show("copy number");
		System.out.println("PROBE copied=" + HelloWorldActivity.copiedText);
		press(R.id.button27); shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); show("copy line");
		System.out.println("PROBE copied=" + HelloWorldActivity.copiedText);
		press(R.id.button27); shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2); show("copy all");
		System.out.println("PROBE dlg " + org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().isShowing() + " copied=" + HelloWorldActivity.copiedText);
		a.inputField.setSelection(a.inputField.length());
		press(R.id.button4); show("paste");
	}
}
