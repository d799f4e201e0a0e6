/*
 * Supplies one ImageView per drawable in PICTURES. The item is the drawable's resource id and the
 * item id is its position, so the order of PICTURES must stay in step with the style order the
 * dialog maps positions to.
 */
package ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import velvazo.helloworld.R;

/**
 * One picture per keyboard style of the keyboard-layout dialog; position i is the style
 * KeyboardLayouts.styleIds[i].
 */
public class KeyboardLayoutAdapter extends BaseAdapter {
	private static final int[] PICTURES = { R.drawable.keyboard_style_1, R.drawable.keyboard_style_2,
			R.drawable.keyboard_style_3, R.drawable.keyboard_style_4, R.drawable.keyboard_style_5,
			R.drawable.keyboard_style_6 };
	private Context context;

	public KeyboardLayoutAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return PICTURES.length;
	}

	@Override
	public Object getItem(int position) {
		return PICTURES[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView = (ImageView) convertView;
		if (imageView == null) {
			// Layout params and scale type are set only when a new view is made; a recycled view
			// keeps them and only gets a new picture.
			imageView = new ImageView(context);
			// Three columns of pictures, each half again as high as it is wide.
			int height = context.getResources().getDisplayMetrics().widthPixels / 2;
			imageView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		}
		imageView.setImageResource(PICTURES[position]);
		return imageView;
	}
}
