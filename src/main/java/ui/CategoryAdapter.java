/*
 * Adapts an array of category names for a Gallery. getCount() and getItem() come straight from the
 * array, and the position doubles as the item id. getView() inflates the item layout only when no
 * view is recycled, then sets the name and a text size derived from the screen size.
 */
package ui;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import velvazo.helloworld.R;

/**
 * The category names of the constant and function dialogs, shown in a Gallery. Each item is a
 * LinearLayout holding the TextView gallery_textview with the name.
 */
public class CategoryAdapter extends BaseAdapter {
	private Context context;
	private String[] names;
	private float screenSize;

	/**
	 * @param screenSize the shorter screen side in pixels; the text is sized from it
	 */
	public CategoryAdapter(Context context, String[] names, float screenSize) {
		this.context = context;
		this.names = names;
		this.screenSize = screenSize;
	}

	@Override
	public int getCount() {
		return names.length;
	}

	@Override
	public Object getItem(int position) {
		return names[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View item = convertView;
		if (item == null) {
			// A recycled view is reused as it is; its text and size are always reset below, so
			// nothing from its old position remains.
			item = LayoutInflater.from(context).inflate(R.layout.category_gallery_item, parent, false);
		}
		TextView textView = (TextView) item.findViewById(R.id.gallery_textview);
		textView.setText(names[position]);
		// About 20 characters fit across the screen, e.g. 1080 px gives 54 px text.
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenSize / 20);
		return item;
	}
}
