/*
 * Both spinners share one adapter over the base names, and each position maps to a radix through
 * BASES. convert parses the text in the source radix and prints it in the target one. The insert
 * button closes the screen only after a successful conversion, which has already set the result.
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

import java.math.BigInteger;

/**
 * Converts a whole number (optionally negative) between bases 2, 8, 10 and 16. The result goes
 * back to the calculator as extra "strToText" with result code 11.
 */
public class HexConvActivity extends Activity {

	// In the order of R.array.tool_bases.
	static final int[] BASES = {2, 8, 10, 16};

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
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.tool_bases,
				android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		fromSpinner.setAdapter(adapter);
		toSpinner.setAdapter(adapter);
		// Starts from base 10 to base 16, the positions of 10 and 16 in BASES.
		fromSpinner.setSelection(2);
		toSpinner.setSelection(3);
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

	/** Shows the converted number and sets it as the result; on a bad entry a Toast and null. */
	String convert() {
		String result;
		try {
			// Digits invalid for the source base, an empty field or a lone sign raise
			// NumberFormatException. For example, "255" from 10 to 16 gives "FF" and "-255" gives
			// "-FF".
			BigInteger value = new BigInteger(valueField.getText().toString().trim(),
					BASES[fromSpinner.getSelectedItemPosition()]);
			// toUpperCase changes only the letter digits that bases above 10 produce.
			result = value.toString(BASES[toSpinner.getSelectedItemPosition()]).toUpperCase();
		} catch (NumberFormatException e) {
			Toast.makeText(this, R.string.tool_bad_entry, Toast.LENGTH_SHORT).show();
			return null;
		}
		resultView.setText(result);
		setResult(11, new Intent().putExtra("strToText", result));
		return result;
	}
}
