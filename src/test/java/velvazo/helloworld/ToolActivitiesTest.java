/*
 * Covers the small tool screens: base, unit, currency, time and fraction conversion, statistics,
 * help and purchase. Helpers build each activity, set spinners and text fields, press a button and
 * read what the tool_result view shows. inserted() checks that an insert finishes the activity
 * with a result code and returns the value in the "strToText" extra. Bad input leaves the activity
 * open and shows a toast from a named string resource.
 */
package velvazo.helloworld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import billing.BillingService;

@RunWith(RobolectricTestRunner.class)
public class ToolActivitiesTest {

	private static <T extends Activity> T start(Class<T> type) {
		return Robolectric.buildActivity(type).setup().get();
	}

	private static <T extends Activity> T start(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private static void select(Activity activity, int spinnerId, int position) {
		((Spinner) activity.findViewById(spinnerId)).setSelection(position);
		// Spinner selection reaches its listener through a posted message, so advancing the looper
		// clock lets the tool pick up the new choice before the next run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	private static void enter(Activity activity, int fieldId, String text) {
		((TextView) activity.findViewById(fieldId)).setText(text);
	}

	/** Enters a value (if any), taps a button and gives back what the result view shows. */
	private static String run(Activity activity, String value, int buttonId) {
		// Clearing toasts first keeps an earlier toast from satisfying assertRefused.
		ShadowToast.reset();
		if (value != null) {
			enter(activity, R.id.tool_value, value);
		}
		activity.findViewById(buttonId).performClick();
		return ((TextView) activity.findViewById(R.id.tool_result)).getText().toString();
	}

	private static String inserted(Activity activity, int resultCode) {
		assertTrue(activity.isFinishing());
		assertEquals(resultCode, shadowOf(activity).getResultCode());
		return shadowOf(activity).getResultIntent().getStringExtra("strToText");
	}

	private static void assertRefused(Activity activity, String value, int buttonId, int message) {
		run(activity, value, buttonId);
		assertEquals(activity.getString(message), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void hexConvInsertsTheNumberInTheOtherBase() {
		HexConvActivity activity = start(HexConvActivity.class);
		run(activity, "255", R.id.tool_insert);
		// 255 in the default bases becomes "FF", and an insert returns result code 11.
		assertEquals("FF", inserted(activity, 11));
	}

	@Test
	public void hexConvRulesAndBadEntries() {
		HexConvActivity activity = start(HexConvActivity.class);
		select(activity, R.id.tool_from, 3);
		select(activity, R.id.tool_to, 0);
		// From position 3 (hex) to position 0 (binary): -ff is -255, which is -11111111, so the
		// sign is kept and lower-case digits are accepted.
		assertEquals("-11111111", run(activity, "-ff", R.id.tool_convert));
		assertFalse(activity.isFinishing());
		select(activity, R.id.tool_to, 1);
		// 1FF is 511, which is 777 in octal.
		assertEquals("777", run(activity, "1FF", R.id.tool_convert));
		// G is not a hex digit, and an empty field is refused as well.
		assertRefused(activity, "12G", R.id.tool_insert, R.string.tool_bad_entry);
		assertRefused(activity, "", R.id.tool_insert, R.string.tool_bad_entry);
		assertFalse(activity.isFinishing());
	}

	@Test
	public void unitConvInsertsTheConvertedValue() {
		UnitConvActivity activity = start(UnitConvActivity.class);
		// With the default choices, 1500 shows as "1.5 km", while the insert carries the bare
		// number without its unit.
		assertEquals("1.5 km", run(activity, "1500", R.id.tool_insert));
		assertEquals("1.5", inserted(activity, 11));
	}

	@Test
	public void unitConvKindsAndBadEntries() {
		UnitConvActivity activity = start(UnitConvActivity.class);
		select(activity, R.id.tool_from, 7);
		// Each step sets kind, then from and to, because from/to positions are read within the
		// current kind: 1 mile is 1.609344 km and 1 pound is 453.59237 g.
		assertEquals("1.609344 km", run(activity, "1", R.id.tool_convert));
		select(activity, R.id.tool_kind, 1);
		select(activity, R.id.tool_from, 4);
		assertEquals("453.59237 g", run(activity, "1", R.id.tool_convert));
		select(activity, R.id.tool_kind, 2);
		select(activity, R.id.tool_from, 1);
		select(activity, R.id.tool_to, 0);
		// 212 °F is 100 °C, and -459.67 °F is 0 K.
		assertEquals("100 °C", run(activity, "212", R.id.tool_convert));
		select(activity, R.id.tool_to, 2);
		assertEquals("0 K", run(activity, "-459.67", R.id.tool_convert));
		assertRefused(activity, "abc", R.id.tool_convert, R.string.tool_bad_entry);
		assertRefused(activity, "", R.id.tool_insert, R.string.tool_bad_entry);
		assertFalse(activity.isFinishing());
	}

	@Test
	public void currencyConvInsertsByTheShippedRates() {
		CurrencyConvActivity activity = start(CurrencyConvActivity.class);
		// The default conversion turns 100 into 92 EUR, and currency insert returns code 20 rather
		// than the 11 used by the other tools.
		assertEquals("92 EUR", run(activity, "100", R.id.tool_insert));
		assertEquals("92", inserted(activity, 20));
	}

	@Test
	public void currencyConvCrossRatesAndBadEntries() {
		CurrencyConvActivity activity = start(CurrencyConvActivity.class);
		select(activity, R.id.tool_from, 3);
		select(activity, R.id.tool_to, 0);
		// Rates cross through USD: 1 unit of currency 3 is 1/150 USD, shown to four places as
		// 0.0067; 1000 is 6.667 USD × 0.92 = 6.1333 EUR.
		assertEquals("0.0067 USD", run(activity, "1", R.id.tool_convert));
		select(activity, R.id.tool_to, 1);
		assertEquals("6.1333 EUR", run(activity, "1000", R.id.tool_convert));
		// A comma as decimal mark is refused.
		assertRefused(activity, "1,5", R.id.tool_insert, R.string.tool_bad_entry);
		assertFalse(activity.isFinishing());
	}

	@Test
	public void timeCalcInsertsTheDifference() {
		TimeCalcActivity activity = start(TimeCalcActivity.class);
		enter(activity, R.id.tool_start, "2024-01-01 08:00");
		enter(activity, R.id.tool_end, "2024-01-02 20:00");
		activity.findViewById(R.id.tool_insert).performClick();
		// The difference is 36 hours, shown as 1.5 in the default unit of days.
		assertEquals("1.5", inserted(activity, 11));
	}

	@Test
	public void timeCalcUnitsFormatsAndBadEntries() {
		TimeCalcActivity activity = start(TimeCalcActivity.class);
		select(activity, R.id.tool_to, 1);
		enter(activity, R.id.tool_start, "2024-03-01");
		enter(activity, R.id.tool_end, "2024-02-28 12:00");
		// Position 1 is hours; a date without a time counts as midnight, and an end before the
		// start gives a negative result, here -36.
		assertEquals("-36 hours", run(activity, null, R.id.tool_convert));
		select(activity, R.id.tool_to, 3);
		enter(activity, R.id.tool_end, "2024-03-01 00:01:30");
		// Seconds in the time are accepted, and position 3 gives the difference in seconds.
		assertEquals("90 seconds", run(activity, null, R.id.tool_convert));
		// An impossible February 29, trailing text and an empty field are all refused with
		// tool_bad_time.
		for (String bad : new String[] {"2023-02-29", "2024-03-01 10:00 x", ""}) {
			enter(activity, R.id.tool_end, bad);
			assertRefused(activity, null, R.id.tool_insert, R.string.tool_bad_time);
		}
		assertFalse(activity.isFinishing());
	}

	@Test
	public void decFracConvShowsTheFraction() {
		DecFracConvActivity activity = start(DecFracConvActivity.class);
		assertEquals("3/4", run(activity, "0.75", R.id.tool_convert));
	}

	@Test
	public void decFracConvBothWaysAndBadEntries() {
		DecFracConvActivity activity = start(DecFracConvActivity.class);
		// Decimals are reduced to lowest terms: -1.250 gives -5/4, 3.0 gives a whole number, and
		// 1E-3 gives 1/1000. Fractions go the other way: 1/3 is cut to fifteen decimals, and " 5 /
		// -2 " tolerates spaces and a negative denominator.
		assertEquals("-5/4", run(activity, "-1.250", R.id.tool_convert));
		assertEquals("3", run(activity, "3.0", R.id.tool_convert));
		assertEquals("1/1000", run(activity, "1E-3", R.id.tool_convert));
		assertEquals("0.333333333333333", run(activity, "1/3", R.id.tool_convert));
		assertEquals("-2.5", run(activity, " 5 / -2 ", R.id.tool_convert));
		// A zero denominator, a decimal inside a fraction, plain text and an empty field are all
		// refused.
		for (String bad : new String[] {"1/0", "1.5/2", "abc", ""}) {
			assertRefused(activity, bad, R.id.tool_convert, R.string.tool_bad_fraction);
		}
	}

	@Test
	public void statisticsOfTheGivenText() {
		StatisticsActivity activity = start(StatisticsActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), StatisticsActivity.class).putExtra("text", "2\n4\n9"));
		// For 2, 4 and 9 the result is count 3, sum 15, mean 5, min 2 and max 9.
		assertEquals(activity.getString(R.string.tool_statistics_result, 3, "15", "5", "2", "9"),
				((TextView) activity.findViewById(R.id.tool_result)).getText().toString());
	}

	@Test
	public void statisticsNumberRulesAndEmptyText() {
		StatisticsActivity activity = start(StatisticsActivity.class);
		assertEquals(activity.getString(R.string.tool_no_numbers), ShadowToast.getTextOfLatestToast());
		// 1234, 66, 1300 | -4 | 5, 3, 2 | 150, -1 | 10, 1
		String text = "1 234+66=1 300\n=-4\n5 - 3=2\n1.5E2 × -1\n(10)-1";
		// Sum 2600 - 4 + 10 + 149 + 11 = 2766 over 11 numbers, so the mean is 251.4545454545 to
		// ten places; min is -4 and max is 1300.
		assertEquals(activity.getString(R.string.tool_statistics_result, 11, "2766", "251.4545454545", "-4", "1300"),
				run(activity, text, R.id.tool_convert));
		// Text with no numbers is refused and leaves the result view empty.
		assertRefused(activity, "abc = x", R.id.tool_convert, R.string.tool_no_numbers);
		assertEquals("", ((TextView) activity.findViewById(R.id.tool_result)).getText().toString());
	}

	@Test
	public void helpShowsTheHelpPage() {
		HelpActivity activity = start(HelpActivity.class);
		WebView webView = (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		// The single content child is a WebView that loads the help page from the app's assets.
		assertEquals("file:///android_asset/html/help.html", shadowOf(webView).getLastLoadedUrl());
	}

	@Test
	public void purchaseStaysUnpaid() {
		PurchaseActivity activity = start(PurchaseActivity.class);
		TextView state = (TextView) activity.findViewById(R.id.tool_result);
		assertEquals(activity.getString(R.string.tool_unpaid), state.getText().toString());
		// tool_convert serves as the buy button here; with billing unavailable it only shows a
		// toast, and the state stays unpaid.
		activity.findViewById(R.id.tool_convert).performClick();
		assertEquals(activity.getString(R.string.tool_buy_unavailable), ShadowToast.getTextOfLatestToast());
		assertFalse(BillingService.isPaid());
		assertEquals(activity.getString(R.string.tool_unpaid), state.getText().toString());
	}
}
