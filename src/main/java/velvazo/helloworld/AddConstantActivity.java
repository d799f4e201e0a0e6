/*
 * Works as a template. onCreate() and save() hold the shared flow, and small hook methods supply
 * what differs: the extras' names, the hints, the stored names, the name check and the storage.
 * AddFunctionActivity overrides only those hooks. onCreate() fills the layout add_entry from the
 * intent. save() trims and checks the input, rejects a name already taken, stores the entry and
 * finishes with RESULT_OK. Cancel finishes without setting a result.
 */
package velvazo.helloworld;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import data.ConstantEntry;

/**
 * Adds a user constant (extra isAddOrModify true) or modifies the one named by extra constantName,
 * with constantValue and constantRemark as the starting values. Saving writes to DataStore and
 * returns RESULT_OK; UserDefineActivity reloads its list in onResume. AddFunctionActivity is the
 * same form for user functions.
 */
public class AddConstantActivity extends Activity {
	EditText nameField;
	EditText valueField;
	EditText remarkField;
	/**
	 * True when adding; store() reads it to choose between adding and updating.
	 */
	boolean isAdd;
	/**
	 * The name the entry had when the screen opened, or null when the extra is absent; store()
	 * passes it so the update can find the entry, and save() lets the entry keep it.
	 */
	String oldName;

	/** The names of the extras (name, value, remark) that UserDefineActivity puts. */
	String[] extraNames() {
		return new String[] {"constantName", "constantValue", "constantRemark"};
	}

	int nameHint() {
		return R.string.data_name_hint;
	}

	int valueHint() {
		return R.string.add_constant_value_hint;
	}

	/**
	 * Built afresh on every save, so the check sees the stored names as they are at that moment.
	 */
	List<String> storedNames() {
		List<String> names = new ArrayList<String>();
		for (ConstantEntry entry : DataStore.getConstantEntries()) {
			names.add(entry.getName());
		}
		return names;
	}

	/** False, after telling the user why, for a name that this kind of entry can't have. */
	boolean nameAccepted(String name) {
		// Constants accept any nonempty name.
		return true;
	}

	void store(String name, String value, String remark) {
		if (isAdd) {
			DataStore.addConstant(name, value, remark);
		}
		else {
			DataStore.updateConstant(oldName, name, value, remark);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_entry);
		Intent intent = getIntent();
		String[] extras = extraNames();
		// A missing extra counts as adding.
		isAdd = intent.getBooleanExtra("isAddOrModify", true);
		oldName = intent.getStringExtra(extras[0]);
		nameField = (EditText) findViewById(R.id.add_entry_name);
		valueField = (EditText) findViewById(R.id.add_entry_value);
		remarkField = (EditText) findViewById(R.id.add_entry_remark);
		nameField.setHint(nameHint());
		valueField.setHint(valueHint());
		nameField.setText(oldName);
		valueField.setText(intent.getStringExtra(extras[1]));
		remarkField.setText(intent.getStringExtra(extras[2]));
		findViewById(R.id.add_entry_save).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				save();
			}
		});
		findViewById(R.id.add_entry_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	void save() {
		// Name and value are trimmed before the checks and before storing; the remark is kept
		// exactly as typed.
		String name = nameField.getText().toString().trim();
		String value = valueField.getText().toString().trim();
		String remark = remarkField.getText().toString();
		// An empty name or value stops here with a toast; nothing is stored and the screen stays
		// open.
		if (name.length() == 0 || value.length() == 0) {
			Toast.makeText(this, R.string.data_name_or_value_empty, Toast.LENGTH_SHORT).show();
			return;
		}
		if (!nameAccepted(name)) {
			return;
		}
		// A name may be kept by the entry being modified, but not taken from another one.
		if (storedNames().contains(name) && (isAdd || !name.equals(oldName))) {
			Toast.makeText(this, R.string.data_name_in_use, Toast.LENGTH_SHORT).show();
			return;
		}
		store(name, value, remark);
		// RESULT_OK is set only after a successful store; cancel and back leave the default
		// result.
		setResult(RESULT_OK);
		finish();
	}
}
