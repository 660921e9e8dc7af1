/*
 * Defines the table of cached book content, one JSON text per content id; LocalStore forms these
 * ids as a book id plus a suffix such as "_toc" or "_css".
 */
package app.localdb;

import android.database.sqlite.SQLiteDatabase;

public class BookContentSchema {
	
	public static final String tableName = "GalridexBookContentTable";
	public static final String bookContentId = "book_content_id";
	public static final String bookContentJson = "book_content_json";
	
	public static void createTable(SQLiteDatabase db) {
		String tableQuery = "CREATE TABLE " + tableName + " (" + bookContentId
				+ " TEXT PRIMARY KEY NOT NULL, " + bookContentJson + " TEXT NOT NULL);";
		db.execSQL(tableQuery);
	}
	
	/**
	 * Ignores both versions and drops all cached content.
	 */
	public static void upgradeTable(SQLiteDatabase db, int oldVersion,
			int newVersion) {
		String dropTableQuery = "DROP TABLE IF EXISTS " + tableName;
		db.execSQL(dropTableQuery);
		createTable(db);
	}
}
