/*
 * onCreate fills the fields from the intent extras. save compares the fields with those extras,
 * writes to DataStore only when the title or text differs, and always returns the values as the
 * result. Cancel finishes without setting a result, so the caller gets no code 70.
 */
package velvazo.helloworld;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import java.util.Date;

/**
 * Edits the title and text of the saved text created at extra createTime. Saving a change stores
 * it with a new modify time; either way result code 70 returns title, modifyTime and text to
 * LookupTextHistoryActivity.
 */
public class ModifyTextActivity extends Activity {
	EditText titleField;
	EditText textField;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.modify_text);
		titleField = (EditText) findViewById(R.id.modify_text_title);
		textField = (EditText) findViewById(R.id.modify_text_text);
		titleField.setText(getIntent().getStringExtra("title"));
		textField.setText(getIntent().getStringExtra("text"));
		findViewById(R.id.modify_text_save).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				save();
			}
		});
		findViewById(R.id.modify_text_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	void save() {
		Intent intent = getIntent();
		String createTime = intent.getStringExtra("createTime");
		String modifyTime = intent.getStringExtra("modifyTime");
		String title = titleField.getText().toString();
		String text = textField.getText().toString();
		// A missing title or text extra counts as a change, since equals with null is false.
		if (!title.equals(intent.getStringExtra("title")) || !text.equals(intent.getStringExtra("text"))) {
			modifyTime = DateFormats.dateTimeFormat.format(new Date());
			// createTime is both the match key and the new value, so the row keeps its identity;
			// the remark extra is passed through unchanged.
			DataStore.updateTextRecord(createTime, createTime, modifyTime, title, text, intent.getStringExtra("remark"));
		}
		Intent result = new Intent();
		result.putExtra("title", title);
		// An unchanged text returns the modifyTime it came with.
		result.putExtra("modifyTime", modifyTime);
		result.putExtra("text", text);
		setResult(70, result);
		finish();
	}
}
