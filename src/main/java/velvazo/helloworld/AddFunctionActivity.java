/*
 * Reuses the whole form and save flow of AddConstantActivity and only swaps the hooks: other
 * extras and hints, function names instead of constant names, a name check and DataStore's
 * function methods.
 */
package velvazo.helloworld;

import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import data.FunctionEntry;

/**
 * Adds a user function (extra isAddOrModify true) or modifies the one named by extra
 * functionName, with functionExpression and functionRemark as the starting values: the form of
 * AddConstantActivity, stored as a function.
 */
public class AddFunctionActivity extends AddConstantActivity {

	@Override
	String[] extraNames() {
		return new String[] {"functionName", "functionExpression", "functionRemark"};
	}

	@Override
	int nameHint() {
		return R.string.add_function_name_hint;
	}

	@Override
	int valueHint() {
		return R.string.add_function_expression_hint;
	}

	@Override
	List<String> storedNames() {
		List<String> names = new ArrayList<String>();
		// Whole signatures are compared, so "f(x)" and "f(x,y)" count as different names here.
		for (FunctionEntry entry : DataStore.getFunctionEntries()) {
			names.add(entry.getName());
		}
		return names;
	}

	// The f(x) dialog and the evaluator read the arguments after "(", as in avg(x,y,z).
	@Override
	boolean nameAccepted(String name) {
		// Only the presence of "(" is checked: "avg(x,y,z)" passes, while "avg" is refused before
		// the duplicate-name check runs.
		if (name.indexOf('(') < 0) {
			Toast.makeText(this, R.string.add_function_name_without_parenthesis, Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}

	@Override
	void store(String name, String expression, String remark) {
		if (isAdd) {
			DataStore.addFunction(name, expression, remark);
		}
		else {
			DataStore.updateFunction(oldName, name, expression, remark);
		}
	}
}
