/*
 * onCreate wires one button to the static convert, which chooses its direction by whether the text
 * has a slash. Parse errors and a zero denominator come out as exceptions that the click handler
 * turns into a message.
 */
package velvazo.helloworld;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;

/**
 * Converts a decimal to its exact fraction in lowest terms (0.75 gives 3/4) and a fraction of two
 * whole numbers to a decimal of at most 15 decimals (1/3 gives 0.333333333333333).
 */
public class DecFracConvActivity extends Activity {

	EditText valueField;
	TextView resultView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tool_dec_frac_conv);
		valueField = (EditText) findViewById(R.id.tool_value);
		resultView = (TextView) findViewById(R.id.tool_result);
		findViewById(R.id.tool_convert).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					resultView.setText(convert(valueField.getText().toString().trim()));
				} catch (ArithmeticException | NumberFormatException e) {
					Toast.makeText(DecFracConvActivity.this, R.string.tool_bad_fraction, Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/** A text with "/" is a fraction to turn into a decimal; anything else a decimal to turn into a fraction. */
	static String convert(String text) {
		int slash = text.indexOf('/');
		if (slash >= 0) {
			// Both sides must be whole numbers: "1.5/2" fails in BigInteger and ends in the
			// message.
			BigDecimal numerator = new BigDecimal(new BigInteger(text.substring(0, slash).trim()));
			BigDecimal denominator = new BigDecimal(new BigInteger(text.substring(slash + 1).trim()));
			// A zero denominator throws ArithmeticException.
			return numerator.divide(denominator, 15, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
		}
		BigDecimal value = new BigDecimal(text);
		// A negative scale, as from "1E+3", is moved to 0 (giving 1000) so that TEN.pow below
		// never gets a negative exponent.
		if (value.scale() < 0) {
			value = value.setScale(0);
		}
		// 0.75 has unscaled value 75 and scale 2, giving 75/100, and gcd 25 reduces it to 3/4. gcd
		// is never negative, so -0.5 gives -1/2, and 0 gives gcd = denominator, so the result is
		// "0".
		BigInteger numerator = value.unscaledValue();
		BigInteger denominator = BigInteger.TEN.pow(value.scale());
		BigInteger gcd = numerator.gcd(denominator);
		numerator = numerator.divide(gcd);
		denominator = denominator.divide(gcd);
		return denominator.equals(BigInteger.ONE) ? numerator.toString() : numerator + "/" + denominator;
	}
}
