/*
 * Builds the main activity with Robolectric, clicks a keypad key found by its label and renders
 * the window into a PNG. start runs the whole lifecycle and then drains the main looper, so work
 * posted during setup is finished before any check. key walks the view tree through collect and
 * requires exactly one shown Button with that text, so a duplicated or hidden label fails the
 * test.
 */
package velvazo.helloworld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class HelloWorldActivityTest {

	static HelloWorldActivity start() {
		HelloWorldActivity activity = Robolectric.buildActivity(HelloWorldActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	static Button key(View root, String label) {
		List<Button> found = new ArrayList<Button>();
		collect(root, label, found);
		assertEquals("keys labelled " + label, 1, found.size());
		return found.get(0);
	}

	private static void collect(View v, String label, List<Button> found) {
		// isShown is false for a button that is hidden or sits in a hidden parent, so keys on an
		// inactive page are not counted.
		if (v instanceof Button && v.isShown() && label.equals(((Button) v).getText().toString())) {
			found.add((Button) v);
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), label, found);
			}
		}
	}

	/** The start command of the README: opens the main screen, types with its keys, saves a PNG. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	@Config(qualifiers = "w360dp-h760dp-xhdpi")
	public void startShowsBoundKeypad() throws Exception {
		// The qualifiers fix the screen at 360 by 760 dp at xhdpi, twice the base density, so a
		// full-width view is 720 pixels wide.
		HelloWorldActivity activity = start();
		View root = activity.getWindow().getDecorView();
		EditText field = (EditText) activity.findViewById(R.id.editText1);
		assertNotNull(field);
		key(root, "7").performClick();
		// endsWith allows for text already in the field before the key is pressed.
		assertTrue(field.getText().toString().endsWith("7"));

		// The view has nonzero width and height only because setup has laid it out; NATIVE
		// graphics mode makes draw produce real pixels.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The screenshot.dir system property picks the folder, with target/screenshots under the
		// working directory as the default; mkdirs creates it when it is missing.
		File png = new File(System.getProperty("screenshot.dir", "target/screenshots"), "main.png").getAbsoluteFile();
		png.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(png);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Screenshot of the main screen: " + png);
	}
}
