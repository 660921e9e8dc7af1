/*
 * Defines the subject-books cache, where a user may have many rows, one per subject name, each
 * holding a JSON list of books. user_id is not unique, so rows get their own autoincrement _id.
 */
package app.localdb;

import android.database.sqlite.SQLiteDatabase;

public class SubjectBooksSchema {
	
	public static final String tableName = "GalridexSubjectWiseBooksTable";
	public static final String userId = "user_id";
	public static final String subjectName = "subject_name";
	public static final String subjectJson = "subject_json";
	
	public static void createTable(SQLiteDatabase db) {
		String tableQuery = "CREATE TABLE " + tableName + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, " + userId
				+ " TEXT NOT NULL," + subjectName + " TEXT NOT NULL," + subjectJson + " TEXT NOT NULL);";
		db.execSQL(tableQuery);
	}
	
	public static void upgradeTable(SQLiteDatabase db, int oldVersion,
			int newVersion) {
		String dropTableQuery = "DROP TABLE IF EXISTS " + tableName;
		db.execSQL(dropTableQuery);
		createTable(db);
	}
}
