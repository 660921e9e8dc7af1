/*
 * Holds the app's single cache database. getInstance builds one helper on the application context,
 * and openDatabase and closeDatabase share one writable connection by counting opens. The schema
 * classes create or recreate its seven tables, and upgrades drop and recreate tables, so cached
 * rows in them are lost.
 */
package app.localdb;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class AppDatabase extends SQLiteOpenHelper {
	/**
	 * Counts opens not yet closed. A close with no matching open makes it negative, and the next
	 * open then returns the old handle without reopening.
	 */
	private int openCount = 0;
	private SQLiteDatabase database;
	private static AppDatabase instance;
	
	public AppDatabase(Context context) {
		super(context, DbConfig.databaseName, null, 3);
	}
	
	public static synchronized AppDatabase getInstance(Context context) {
		if (instance == null) {
			// The application context is kept, so the long-lived singleton holds no Activity.
			instance = new AppDatabase(context.getApplicationContext());
		}
		return instance;
	}

	public synchronized SQLiteDatabase openDatabase() {
		openCount++;
		if (openCount == 1) {
			// Runs only when the count goes from 0 to 1, and may run onCreate or onUpgrade before
			// returning.
			database = getWritableDatabase();
		}
		return database;
	}
	
	public synchronized void closeDatabase() {
		openCount--;
		if(openCount == 0) {
			if(database != null && database.isOpen()) {
				database.close();
			}
		}
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		MyCoursesSchema.createTable(db);
		MyPackageCoursesSchema.createTable(db);
		BookContentSchema.createTable(db);
		LibraryBooksSchema.createTable(db);
		LibraryAssessmentsSchema.createTable(db);
		SubjectBooksSchema.createTable(db);
		NotificationsSchema.createTable(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Branches on the target version only: 1 recreates five tables, 2 recreates only package
		// courses, and 2 to 3 recreates only notifications.
		switch (newVersion) {
		case 1:
			MyCoursesSchema.upgradeTable(db, oldVersion, newVersion);
			BookContentSchema.upgradeTable(db, oldVersion, newVersion);
			LibraryBooksSchema.upgradeTable(db, oldVersion, newVersion);
			LibraryAssessmentsSchema.upgradeTable(db, oldVersion, newVersion);
			SubjectBooksSchema.upgradeTable(db, oldVersion, newVersion);
			break;
		case 3:
			NotificationsSchema.upgradeTable(db, oldVersion, newVersion);
			// coming from version 1 the package courses table is recreated as well
			if (oldVersion != 1) {
				break;
			}
		case 2:
			MyPackageCoursesSchema.upgradeTable(db, oldVersion, newVersion);
		}
	}
}
