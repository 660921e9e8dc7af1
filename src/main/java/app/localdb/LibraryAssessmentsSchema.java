/*
 * Defines the table caching one library-assessment JSON document per user, keyed by user id, and
 * recreates it empty on upgrade.
 */
package app.localdb;

import android.database.sqlite.SQLiteDatabase;

public class LibraryAssessmentsSchema {
	
	public static final String tableName = "GalridexLibraryAssessmentsTable";
	public static final String userId = "user_id";
	public static final String libraryAssessmentJson = "library_assessment_json";
	
	public static void createTable(SQLiteDatabase db) {
		String tableQuery = "CREATE TABLE " + tableName + " (" + userId
				+ " TEXT PRIMARY KEY NOT NULL, " + libraryAssessmentJson + " TEXT NOT NULL);";
		db.execSQL(tableQuery);
	}
	
	/**
	 * Both version arguments are ignored, so every upgrade discards the stored assessments.
	 */
	public static void upgradeTable(SQLiteDatabase db, int oldVersion,
			int newVersion) {
		String dropTableQuery = "DROP TABLE IF EXISTS " + tableName;
		db.execSQL(dropTableQuery);
		createTable(db);
	}
}
