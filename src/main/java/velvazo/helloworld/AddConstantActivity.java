package velvazo.helloworld;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import data.ConstantEntry;

/**
 * Adds a user constant (extra isAddOrModify true) or modifies the one named by extra constantName,
 * with constantValue and constantRemark as the starting values. Saving writes to DataStore and
 * returns RESULT_OK; UserDefineActivity reloads its list in onResume.
 */
public class AddConstantActivity extends Activity {
	EditText nameField;
	EditText valueField;
	EditText remarkField;
	boolean isAdd;
	String oldName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_constant);
		Intent intent = getIntent();
		isAdd = intent.getBooleanExtra("isAddOrModify", true);
		oldName = intent.getStringExtra("constantName");
		nameField = (EditText) findViewById(R.id.add_constant_name);
		valueField = (EditText) findViewById(R.id.add_constant_value);
		remarkField = (EditText) findViewById(R.id.add_constant_remark);
		nameField.setText(oldName);
		valueField.setText(intent.getStringExtra("constantValue"));
		remarkField.setText(intent.getStringExtra("constantRemark"));
		findViewById(R.id.add_constant_save).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				save();
			}
		});
		findViewById(R.id.add_constant_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	void save() {
		String name = nameField.getText().toString().trim();
		String value = valueField.getText().toString().trim();
		String remark = remarkField.getText().toString();
		if (name.length() == 0 || value.length() == 0) {
			Toast.makeText(this, R.string.data_name_or_value_empty, Toast.LENGTH_SHORT).show();
			return;
		}
		// A name may be kept by the constant being modified, but not taken from another one.
		for (ConstantEntry entry : DataStore.getConstantEntries()) {
			if (entry.getName().equals(name) && (isAdd || !name.equals(oldName))) {
				Toast.makeText(this, R.string.data_name_in_use, Toast.LENGTH_SHORT).show();
				return;
			}
		}
		if (isAdd) {
			DataStore.addConstant(name, value, remark);
		}
		else {
			DataStore.updateConstant(oldName, name, value, remark);
		}
		setResult(RESULT_OK);
		finish();
	}
}
