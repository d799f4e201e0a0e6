/*
 * A fixed table of six layout values, 0 through 5, looked up by position.
 */
package velvazo.helloworld;

/**
 * Values stored in "uiStyle", one per keyboard layout of the layout picker.
 */
public class KeyboardLayouts {
	public static final int[] styleIds = { 0, 1, 2, 3, 4, 5 };
}
