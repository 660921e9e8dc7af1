/*
 * Defines the per-user package-courses cache, one JSON text per user id; AppDatabase recreates it
 * when upgrading to version 2, or from version 1 to 3.
 */
package app.localdb;

import android.database.sqlite.SQLiteDatabase;

public class MyPackageCoursesSchema {
	
	public static final String tableName = "GalridexMyPackageCoursesTable";
	public static final String userId = "user_id";
	public static final String myCoursesJson = "my_courses_json";
	
	public static void createTable(SQLiteDatabase db) {
		String tableQuery = "CREATE TABLE " + tableName + " (" + userId
				+ " TEXT PRIMARY KEY NOT NULL, " + myCoursesJson + " TEXT NOT NULL);";
		db.execSQL(tableQuery);
	}
	
	/**
	 * Drops and recreates the table regardless of the versions passed.
	 */
	public static void upgradeTable(SQLiteDatabase db, int oldVersion,
			int newVersion) {
		String dropTableQuery = "DROP TABLE IF EXISTS " + tableName;
		db.execSQL(dropTableQuery);
		createTable(db);
	}
}
