package velvazo.helloworld;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import data.FunctionEntry;

/**
 * Adds a user function (extra isAddOrModify true) or modifies the one named by extra
 * functionName, with functionExpression and functionRemark as the starting values. Saving writes
 * to DataStore and returns RESULT_OK; UserDefineActivity reloads its list in onResume.
 */
public class AddFunctionActivity extends Activity {
	EditText nameField;
	EditText expressionField;
	EditText remarkField;
	boolean isAdd;
	String oldName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_function);
		Intent intent = getIntent();
		isAdd = intent.getBooleanExtra("isAddOrModify", true);
		oldName = intent.getStringExtra("functionName");
		nameField = (EditText) findViewById(R.id.add_function_name);
		expressionField = (EditText) findViewById(R.id.add_function_expression);
		remarkField = (EditText) findViewById(R.id.add_function_remark);
		nameField.setText(oldName);
		expressionField.setText(intent.getStringExtra("functionExpression"));
		remarkField.setText(intent.getStringExtra("functionRemark"));
		findViewById(R.id.add_function_save).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				save();
			}
		});
		findViewById(R.id.add_function_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	void save() {
		String name = nameField.getText().toString().trim();
		String expression = expressionField.getText().toString().trim();
		String remark = remarkField.getText().toString();
		if (name.length() == 0 || expression.length() == 0) {
			Toast.makeText(this, R.string.data_name_or_value_empty, Toast.LENGTH_SHORT).show();
			return;
		}
		// A name may be kept by the function being modified, but not taken from another one.
		for (FunctionEntry entry : DataStore.getFunctionEntries()) {
			if (entry.getName().equals(name) && (isAdd || !name.equals(oldName))) {
				Toast.makeText(this, R.string.data_name_in_use, Toast.LENGTH_SHORT).show();
				return;
			}
		}
		if (isAdd) {
			DataStore.addFunction(name, expression, remark);
		}
		else {
			DataStore.updateFunction(oldName, name, expression, remark);
		}
		setResult(RESULT_OK);
		finish();
	}
}
