/*
 * An EditText subclass with only the three standard View constructors, the two-argument one being
 * what layout inflation calls; all behaviour is EditText's own.
 */
package velvazo.helloworld;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The EditText type that the main layouts use for the calculator's text.
 */
public class MyEditText extends EditText {

	public MyEditText(Context context) {
		super(context);
	}

	public MyEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
