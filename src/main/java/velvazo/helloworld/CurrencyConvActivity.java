/*
 * Loads the rate table once in onCreate, fills both spinners from the code list, and converts on
 * either button press. The insert button finishes only when convert succeeds, so a bad amount
 * keeps the screen open. codes and rates are parallel lists: position i of each describes the same
 * currency, and the spinner positions index straight into them.
 */
package velvazo.helloworld;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

/**
 * Converts an amount between currencies by the shipped table assets/currency_rates.txt ("CODE
 * rate" lines, the rate being units of the currency for 1 US dollar). The result, to 4 decimals,
 * goes back to the calculator as extra "strToText" with result code 20.
 */
public class CurrencyConvActivity extends Activity {

	List<String> codes = new ArrayList<String>();
	List<BigDecimal> rates = new ArrayList<BigDecimal>();
	EditText valueField;
	Spinner fromSpinner, toSpinner;
	TextView resultView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tool_conv);
		valueField = (EditText) findViewById(R.id.tool_value);
		fromSpinner = (Spinner) findViewById(R.id.tool_from);
		toSpinner = (Spinner) findViewById(R.id.tool_to);
		resultView = (TextView) findViewById(R.id.tool_result);
		// Any read or parse failure ends the screen with a message before the spinners are built.
		// This includes a missing file, a line without a rate and a rate that is not a number.
		try {
			readRates();
		} catch (IOException | RuntimeException e) {
			Toast.makeText(this, R.string.tool_no_rates, Toast.LENGTH_LONG).show();
			finish();
			return;
		}
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,
				codes);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		fromSpinner.setAdapter(adapter);
		toSpinner.setAdapter(adapter);
		// Preselects the second currency as the target; with a one-line table the first one is
		// used instead.
		toSpinner.setSelection(Math.min(1, codes.size() - 1));
		findViewById(R.id.tool_convert).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				convert();
			}
		});
		findViewById(R.id.tool_insert).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (convert() != null) {
					finish();
				}
			}
		});
	}

	void readRates() throws IOException {
		BufferedReader reader = new BufferedReader(new InputStreamReader(
				getAssets().open("currency_rates.txt"), "UTF-8"));
		try {
			String line;
			while ((line = reader.readLine()) != null) {
				line = line.trim();
				if (line.length() == 0 || line.startsWith("#")) {
					continue;
				}
				String[] parts = line.split("\\s+");
				// The rate is parsed before the code is added, so a line whose rate fails adds to
				// neither list and both stay the same length.
				rates.add(new BigDecimal(parts[1]));
				codes.add(parts[0]);
			}
		} finally {
			reader.close();
		}
	}

	/** Shows the converted amount and sets it as the result; on a bad entry a Toast and null. */
	String convert() {
		BigDecimal amount;
		try {
			amount = new BigDecimal(valueField.getText().toString().trim());
			// A number too large for a double, such as 1E400, is treated as a bad entry, just like
			// text that does not parse.
			if (Double.isInfinite(amount.doubleValue())) {
				throw new NumberFormatException();
			}
		} catch (NumberFormatException e) {
			Toast.makeText(this, R.string.tool_bad_entry, Toast.LENGTH_SHORT).show();
			return null;
		}
		int from = fromSpinner.getSelectedItemPosition();
		int to = toSpinner.getSelectedItemPosition();
		// Goes through dollars: amount × target rate ÷ source rate, rounded half up to 4 decimals.
		// With rates 1 and 0.9, converting 10 from the first to the second gives 9.0000, shown as
		// 9.
		String result = amount.multiply(rates.get(to)).divide(rates.get(from), 4, RoundingMode.HALF_UP)
				.stripTrailingZeros().toPlainString();
		resultView.setText(result + " " + codes.get(to));
		setResult(20, new Intent().putExtra("strToText", result));
		return result;
	}
}
