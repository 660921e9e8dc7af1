/*
 * Defines an append-only notification log: each saved JSON text gets a new autoincrement _id,
 * which LocalStore uses to list the newest first, twelve at a time.
 */
package app.localdb;

import android.database.sqlite.SQLiteDatabase;

public class NotificationsSchema {
	public static final String tableName = "GalridexNotificationTable";
	public static final String dataJson = "data_json";

	public static void createTable(SQLiteDatabase db) {
		String tableQuery = "CREATE TABLE " + tableName + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ dataJson + " TEXT NOT NULL);";
		db.execSQL(tableQuery);
	}

	public static void upgradeTable(SQLiteDatabase db, int oldVersion,
			int newVersion) {
		String dropTableQuery = "DROP TABLE IF EXISTS " + tableName;
		db.execSQL(dropTableQuery);
		createTable(db);
	}

}
