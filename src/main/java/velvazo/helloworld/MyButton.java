/*
 * A Button subclass with only the three standard View constructors, the two-argument one being
 * what layout inflation calls; all behaviour is Button's own.
 */
package velvazo.helloworld;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * The Button type that the main layouts use for the calculator's keys.
 */
public class MyButton extends Button {

	public MyButton(Context context) {
		super(context);
	}

	public MyButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
