/*
 * Parses two typed date-times, subtracts them and shows the gap in the unit the spinner selects,
 * rounded to six decimals. Both buttons call calculate(); the insert button also closes the
 * screen, but only once a result has been set.
 */
package velvazo.helloworld;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The time from a start to an end date-time (negative when the end is earlier), in days, hours,
 * minutes or seconds. Both are read as wall-clock times, without daylight-saving shifts. The
 * result goes back to the calculator as extra "strToText" with result code 11.
 */
public class TimeCalcActivity extends Activity {

	/**
	 * A text is accepted when any one pattern, parsed strictly, consumes all of it. A date
	 * followed by a lone hour fits none of them and is rejected.
	 */
	static final String[] FORMATS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};
	// Milliseconds of each unit of R.array.tool_time_units.
	static final long[] UNIT_MILLIS = {86400000L, 3600000L, 60000L, 1000L};

	EditText startField, endField;
	Spinner unitSpinner;
	TextView resultView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tool_time_calc);
		startField = (EditText) findViewById(R.id.tool_start);
		endField = (EditText) findViewById(R.id.tool_end);
		unitSpinner = (Spinner) findViewById(R.id.tool_to);
		resultView = (TextView) findViewById(R.id.tool_result);
		findViewById(R.id.tool_convert).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				calculate();
			}
		});
		findViewById(R.id.tool_insert).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (calculate() != null) {
					finish();
				}
			}
		});
	}

	/** The date-time of one of FORMATS, or null. */
	static Date parse(String text) {
		for (String format : FORMATS) {
			SimpleDateFormat dateFormat = new SimpleDateFormat(format, Locale.US);
			// Strict parsing rejects out-of-range fields such as month 13 or minute 61 instead of
			// rolling them over into the next unit.
			dateFormat.setLenient(false);
			// Both ends are read in UTC, where every day has 86400000 ms, so a range that spans a
			// daylight-saving change is not off by an hour.
			dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
			ParsePosition position = new ParsePosition(0);
			Date date = dateFormat.parse(text, position);
			// parse stops at the first character it can't use, so the index check rejects trailing
			// text that a shorter pattern would otherwise ignore.
			if (date != null && position.getIndex() == text.length()) {
				return date;
			}
		}
		return null;
	}

	/** Shows the difference and sets it as the result; on a bad entry a Toast and null. */
	String calculate() {
		Date start = parse(startField.getText().toString().trim());
		Date end = parse(endField.getText().toString().trim());
		if (start == null || end == null) {
			Toast.makeText(this, R.string.tool_bad_time, Toast.LENGTH_SHORT).show();
			return null;
		}
		// The difference goes through BigDecimal so the division is exact up to the chosen scale.
		// For example, 90 minutes is 5400000 ms, which gives 1.5 in hours and 0.0625 in days. One
		// second in days is 0.0000115..., which scale 6 with HALF_UP turns into 0.000012.
		BigDecimal millis = BigDecimal.valueOf(end.getTime() - start.getTime());
		String result = millis.divide(BigDecimal.valueOf(UNIT_MILLIS[unitSpinner.getSelectedItemPosition()]),
				6, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
		resultView.setText(result + " " + unitSpinner.getSelectedItem());
		setResult(11, new Intent().putExtra("strToText", result));
		return result;
	}
}
