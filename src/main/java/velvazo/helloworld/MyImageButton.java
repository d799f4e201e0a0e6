/*
 * onDraw lets ImageButton paint its picture first, then draws the content description centred on
 * top in black with a white glow. One Paint is reused across draws and reset each time.
 */
package velvazo.helloworld;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageButton;

/**
 * The ImageButton type that the main layouts use for the calculator's keys. The pictures are
 * plain placeholders, so the key's description is written over them as its word.
 */
public class MyImageButton extends ImageButton {
	private final Paint wordPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public MyImageButton(Context context) {
		super(context);
	}

	public MyImageButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyImageButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		CharSequence word = getContentDescription();
		if (word == null) {
			return;
		}
		String text = word.toString();
		wordPaint.setColor(Color.BLACK);
		wordPaint.setShadowLayer(3f, 0f, 0f, Color.WHITE);
		wordPaint.setTextAlign(Paint.Align.CENTER);
		wordPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
		// Leaves 2 px on each side. Text that is too wide is scaled down in proportion, so a word
		// 80 px wide in 60 px of room drops from 12sp to 9sp.
		float room = getWidth() - 4;
		if (wordPaint.measureText(text) > room) {
			wordPaint.setTextSize(wordPaint.getTextSize() * room / wordPaint.measureText(text));
		}
		// ascent is negative, so subtracting half of descent+ascent puts the text's vertical
		// middle on the view's middle.
		float y = getHeight() / 2f - (wordPaint.descent() + wordPaint.ascent()) / 2f;
		canvas.drawText(text, getWidth() / 2f, y, wordPaint);
	}
}
