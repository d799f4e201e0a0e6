/*
 * Holds the one shared pattern that stamps each calculation record's time.
 */
package velvazo.helloworld;

import java.text.SimpleDateFormat;

public class TimeFormats {
	// time stamp of a calculation record
	public static final SimpleDateFormat historyFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
}
