/*
 * findNumbers turns the text into BigDecimal values by the rule in the class comment.
 * showStatistics runs it on the field at start and on each button press, then formats count, sum,
 * mean, minimum and maximum through plain.
 */
package velvazo.helloworld;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Count, sum, mean, minimum and maximum of the numbers in a text (the calculator's input comes in
 * extra "text"). Rule for finding the numbers:
 * - a space between two digits is a digit-group separator and is dropped ("1 234 567" is 1234567);
 * - every run of digits with an optional decimal part and "E" exponent is a number, so a line
 *   like "5+3=8" gives 5, 3 and 8;
 * - a "-" right before a number is its sign only when nothing but spaces stands between it and
 *   the start of the line or one of = ( + - × ÷ * / ^ , ; otherwise it is a subtraction
 *   ("5-3" gives 5 and 3, "=-4" gives -4).
 */
public class StatisticsActivity extends Activity {

	static final Pattern NUMBER = Pattern.compile("-?\\d+(\\.\\d+)?(E[-+]?\\d+)?");
	/**
	 * Characters after which a minus counts as a sign; the newline stands for a line start inside
	 * the text.
	 */
	static final String SIGN_FOLLOWS = "\n=(+-×÷*/^,";

	EditText textField;
	TextView resultView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tool_statistics);
		textField = (EditText) findViewById(R.id.tool_value);
		resultView = (TextView) findViewById(R.id.tool_result);
		String text = getIntent().getStringExtra("text");
		// Without the extra the field starts empty, and the first run then shows the no-numbers
		// message.
		textField.setText(text == null ? "" : text);
		findViewById(R.id.tool_convert).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showStatistics();
			}
		});
		showStatistics();
	}

	static List<BigDecimal> findNumbers(String text) {
		// Any single space between two digits is removed, so "1 2" becomes 12 just as "1 234"
		// becomes 1234.
		String joined = text.replaceAll("(?<=\\d) (?=\\d)", "");
		List<BigDecimal> numbers = new ArrayList<BigDecimal>();
		Matcher matcher = NUMBER.matcher(joined);
		while (matcher.find()) {
			String number = matcher.group();
			if (number.startsWith("-")) {
				// Steps back over spaces from just before the minus. Reaching the start of the
				// text keeps the sign, and so does a character in SIGN_FOLLOWS. In "5 -3" the
				// step-back stops at 5, so 3 is taken.
				int before = matcher.start() - 1;
				while (before >= 0 && joined.charAt(before) == ' ') {
					before--;
				}
				if (before >= 0 && SIGN_FOLLOWS.indexOf(joined.charAt(before)) < 0) {
					number = number.substring(1);
				}
			}
			numbers.add(new BigDecimal(number));
		}
		return numbers;
	}

	void showStatistics() {
		List<BigDecimal> numbers = findNumbers(textField.getText().toString());
		if (numbers.isEmpty()) {
			resultView.setText("");
			Toast.makeText(this, R.string.tool_no_numbers, Toast.LENGTH_SHORT).show();
			return;
		}
		BigDecimal sum = BigDecimal.ZERO;
		BigDecimal min = numbers.get(0);
		BigDecimal max = numbers.get(0);
		for (BigDecimal number : numbers) {
			sum = sum.add(number);
			min = min.min(number);
			max = max.max(number);
		}
		// The mean is rounded half up to 10 decimals: 1, 2 and 2 give 1.6666666667.
		BigDecimal mean = sum.divide(BigDecimal.valueOf(numbers.size()), 10, RoundingMode.HALF_UP);
		resultView.setText(getString(R.string.tool_statistics_result, numbers.size(), plain(sum),
				plain(mean), plain(min), plain(max)));
	}

	static String plain(BigDecimal number) {
		// toPlainString avoids the exponent form that stripTrailingZeros can give, so 100 prints
		// as 100 and not 1E+2.
		return number.stripTrailingZeros().toPlainString();
	}
}
