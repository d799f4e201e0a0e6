package velvazo.helloworld;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

/**
 * The ImageButton type that the main layouts use for the calculator's keys.
 */
public class MyImageButton extends ImageButton {

	public MyImageButton(Context context) {
		super(context);
	}

	public MyImageButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyImageButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
