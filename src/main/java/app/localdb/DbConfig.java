/*
 * Holds the database file name that AppDatabase passes to SQLiteOpenHelper.
 */
package app.localdb;

public class DbConfig {
	public static String databaseName = "GalridexDb";
	
}
