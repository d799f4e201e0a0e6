/*
 * Runs HelloWorldActivity under Robolectric to check how the monthly task reacts to the billing
 * state, and how the equals key formats a grouped result. The monthly task finishes off the main
 * thread and posts back to it, so runMonthlyTask polls with short sleeps and looper idles until
 * the progress dialog closes. tearDown clears the static paid flag so it cannot leak into later
 * tests.
 */
package velvazo.helloworld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import billing.BillingService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class StringHelperTest {

	@After
	public void tearDown() {
		BillingService.setPaidForTest(false);
	}

	private HelloWorldActivity startActivity() {
		return Robolectric.buildActivity(HelloWorldActivity.class).setup().get();
	}

	// runs the monthly task and waits for its message to reach resultHandler
	private void runMonthlyTask(HelloWorldActivity activity) throws InterruptedException {
		StringHelper.runMonthlyTask(activity);
		assertTrue(activity.progressDialog.isShowing());
		// Each pass sleeps 10 ms so the worker can post its message, then idles the main looper to
		// deliver it; 500 passes cap the wait at about five seconds before the next assertion
		// fails.
		for (int i = 0; i < 500 && activity.progressDialog.isShowing(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertFalse(activity.progressDialog.isShowing());
	}

	@Test
	public void monthlyTaskReportsTheBillingAnswer() throws Exception {
		HelloWorldActivity activity = startActivity();
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);

		runMonthlyTask(activity);
		// Unpaid: delay 0, screen_mode "high_density" and a dialog shown. Paid: delay between 1
		// and 9999 and screen_mode "landscape".
		assertEquals(0, activity.delayMillis);
		assertEquals("high_density", prefs.getString("screen_mode", ""));
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

		BillingService.setPaidForTest(true);
		runMonthlyTask(activity);
		assertTrue(activity.delayMillis >= 1 && activity.delayMillis <= 9999);
		assertEquals("landscape", prefs.getString("screen_mode", ""));
	}

	@Test
	public void equalsKeyWritesTheGroupedResult() {
		HelloWorldActivity activity = startActivity();
		PreferenceManager.getDefaultSharedPreferences(activity).edit()
				.putString("display_result_separator_list_preference", "2").commit();
		activity.inputField.setText("1 000×2+sin(30)");
		// The cursor is placed at the end so equals acts on the whole expression and appends "="
		// and the result after it.
		activity.inputField.setSelection(activity.inputField.length());
		activity.equalsButton.performClick();
		assertTrue(activity.inputField.getText().toString(),
				activity.inputField.getText().toString().startsWith("1 000×2+sin(30)=2 000.5"));
	}
}
