/*
 * Both methods insert one calc_records row through DataStore.execute; saveEntry then deletes every
 * row whose id is not among the FREE_LIMIT highest.
 */
package velvazo.helloworld;

/** Saves calculations as the calc records that DataStore.getCalcRecords() lists. */
public class HistoryStore {
	/** How many calc records the free version keeps (its other limits are 2 as well). */
	static final int FREE_LIMIT = 2;

	/** Free version: saves the record and keeps only the newest FREE_LIMIT records. */
	public static void saveEntry(String time, String text, String remark) {
		saveEntryDirect(time, text, remark);
		// With ids 1, 2 and 3 and a limit of 2, only row 1 is removed.
		DataStore.execute("DELETE FROM calc_records WHERE id NOT IN (SELECT id FROM calc_records ORDER BY id DESC LIMIT ?)", FREE_LIMIT);
	}

	/** Saves the record and keeps all records. */
	public static void saveEntryDirect(String time, String text, String remark) {
		DataStore.execute("INSERT INTO calc_records (time, text, remark) VALUES (?, ?, ?)", time, text, remark);
	}
}
