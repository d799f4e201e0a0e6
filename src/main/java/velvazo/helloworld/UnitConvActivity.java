/*
 * Converts a typed value between units of the kind the first spinner picks. Changing the kind
 * rebuilds both unit spinners from UNITS. Both buttons call convert(), and the insert button
 * closes the screen only after a result has been set. Lengths and masses are converted through
 * FACTORS, temperatures through Celsius.
 */
package velvazo.helloworld;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.math.BigDecimal;
import java.math.MathContext;

/**
 * Converts a value between units of length, mass or temperature, in decimal arithmetic. The
 * result, rounded to 12 significant digits, goes back to the calculator as extra "strToText" with result code 11.
 */
public class UnitConvActivity extends Activity {

	// Per kind (the order of R.array.tool_unit_kinds): the units and their size in the first unit.
	// Temperature has no factors: it is converted through degrees Celsius.
	static final String[][] UNITS = {
			{"m", "km", "cm", "mm", "in", "ft", "yd", "mi"},
			{"kg", "g", "mg", "t", "lb", "oz"},
			{"°C", "°F", "K"}};
	/**
	 * Parallel to the first two rows of UNITS, index for index. The factors are kept as strings so
	 * each one becomes an exact BigDecimal without binary rounding; 0.3048 stays exactly 0.3048.
	 */
	static final String[][] FACTORS = {
			{"1", "1000", "0.01", "0.001", "0.0254", "0.3048", "0.9144", "1609.344"},
			{"1", "0.001", "0.000001", "1000", "0.45359237", "0.028349523125"}};
	static final int TEMPERATURE = 2;
	static final BigDecimal F_ZERO = new BigDecimal("32"), K_ZERO = new BigDecimal("273.15"),
			FIVE = new BigDecimal(5), NINE = new BigDecimal(9);

	Spinner kindSpinner, fromSpinner, toSpinner;
	EditText valueField;
	TextView resultView;
	/**
	 * The kind whose units the spinners currently show, so selecting the same kind again is
	 * ignored.
	 */
	int shownKind;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tool_conv);
		kindSpinner = (Spinner) findViewById(R.id.tool_kind);
		valueField = (EditText) findViewById(R.id.tool_value);
		fromSpinner = (Spinner) findViewById(R.id.tool_from);
		toSpinner = (Spinner) findViewById(R.id.tool_to);
		resultView = (TextView) findViewById(R.id.tool_result);
		kindSpinner.setVisibility(View.VISIBLE);
		ArrayAdapter<CharSequence> kinds = ArrayAdapter.createFromResource(this, R.array.tool_unit_kinds,
				android.R.layout.simple_spinner_item);
		kinds.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		kindSpinner.setAdapter(kinds);
		showUnits(0);
		kindSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// The spinner also reports its first selection after layout. Without this check,
				// that call would rebuild the lists and reset the units already chosen.
				if (position != shownKind) {
					showUnits(position);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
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

	void showUnits(int kind) {
		shownKind = kind;
		ArrayAdapter<String> units = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,
				UNITS[kind]);
		units.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		fromSpinner.setAdapter(units);
		toSpinner.setAdapter(units);
		// "From" stays on the first unit and "to" moves to the second, so a freshly chosen kind
		// never starts as a conversion of a unit into itself.
		toSpinner.setSelection(1);
	}

	/** Shows the converted value and sets it as the result; on a bad entry a Toast and null. */
	String convert() {
		int kind = kindSpinner.getSelectedItemPosition();
		int from = fromSpinner.getSelectedItemPosition();
		int to = toSpinner.getSelectedItemPosition();
		BigDecimal value;
		try {
			value = new BigDecimal(valueField.getText().toString().trim());
			// Values beyond the double range, such as 1e400, are refused the same way as
			// unparsable text.
			if (Double.isInfinite(value.doubleValue())) {
				throw new NumberFormatException();
			}
		} catch (NumberFormatException e) {
			Toast.makeText(this, R.string.tool_bad_entry, Toast.LENGTH_SHORT).show();
			return null;
		}
		// DECIMAL64 keeps 16 significant digits during the divisions, more than the 12 that are
		// shown.
		MathContext mc = MathContext.DECIMAL64;
		BigDecimal converted;
		if (kind == TEMPERATURE) {
			// For example, 212 °F gives (212-32)*5/9 = 100 °C, and converting on to K adds 273.15
			// for 373.15. Index 0 leaves the Celsius value as it is.
			BigDecimal celsius = from == 1 ? value.subtract(F_ZERO).multiply(FIVE).divide(NINE, mc)
					: from == 2 ? value.subtract(K_ZERO) : value;
			converted = to == 1 ? celsius.multiply(NINE).divide(FIVE, mc).add(F_ZERO)
					: to == 2 ? celsius.add(K_ZERO) : celsius;
		} else {
			// The value is scaled into the first unit and then out into the target: 1 mi to ft is
			// 1*1609.344/0.3048 = 5280.
			converted = value.multiply(new BigDecimal(FACTORS[kind][from]))
					.divide(new BigDecimal(FACTORS[kind][to]), mc);
		}
		// Rounds to 12 significant digits and drops trailing zeros, so 1 m in ft, which is
		// 3.280839895013123 at 16 digits, shows as 3.28083989501.
		String result = converted.round(new MathContext(12)).stripTrailingZeros().toPlainString();
		resultView.setText(result + " " + UNITS[kind][to]);
		setResult(11, new Intent().putExtra("strToText", result));
		return result;
	}
}
