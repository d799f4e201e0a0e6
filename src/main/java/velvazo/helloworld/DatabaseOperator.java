/*
 * Resolves the file path once in the constructor; createDataBase then opens it through
 * DataStore.open, which makes the file and tables, and closes it at once.
 */
package velvazo.helloworld;

import android.content.Context;

/** Creates the app's database file (see DataStore) under the app's database folder. */
public class DatabaseOperator {
	String path;

	public DatabaseOperator(Context context, String name) {
		path = context.getDatabasePath(name).getPath();
	}

	/** Creates the database and its tables if they are absent. */
	public void createDataBase() {
		DataStore.open(path).close();
	}
}
