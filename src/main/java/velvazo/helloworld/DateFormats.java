/*
 * Shared timestamp formatters that both print year, month and day, then hours, minutes and
 * seconds, so their output is identical.
 */
package velvazo.helloworld;

import java.text.SimpleDateFormat;

public class DateFormats {
	// time stamp of a saved text
	public static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	// name of an exported text file (the caller drops the colons)
	public static final SimpleDateFormat fileNameFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
}
