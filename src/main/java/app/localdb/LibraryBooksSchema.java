/*
 * Defines the table caching one library-books JSON document per user; the user id is the primary
 * key, so LocalStore's save either updates that row or inserts it.
 */
package app.localdb;

import android.database.sqlite.SQLiteDatabase;

public class LibraryBooksSchema {
	
	public static final String tableName = "GalridexLibraryBooksTable";
	public static final String userId = "user_id";
	public static final String libraryBookJson = "library_book_json";
	
	public static void createTable(SQLiteDatabase db) {
		String tableQuery = "CREATE TABLE " + tableName + " (" + userId
				+ " TEXT PRIMARY KEY NOT NULL, " + libraryBookJson + " TEXT NOT NULL);";
		db.execSQL(tableQuery);
	}
	
	/**
	 * Drops the table whatever the versions, losing cached rows.
	 */
	public static void upgradeTable(SQLiteDatabase db, int oldVersion,
			int newVersion) {
		String dropTableQuery = "DROP TABLE IF EXISTS " + tableName;
		db.execSQL(dropTableQuery);
		createTable(db);
	}
}
