/*
 * Reads and writes the cache database through static methods that take the shared connection from
 * AppDatabase and, in most methods, release it before returning. Per-user JSON documents live one
 * row per user and are saved inside a transaction: the code updates that row or, when none
 * matched, inserts it. Book content rows are found by a book id plus a suffix. getSubjectBookIds
 * joins subject JSON, those rows and the user's download folder to list book ids with stored
 * content. Notifications are appended and paged newest first.
 */
package app.localdb;

import util.PreferenceHelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LocalStore {
	
	/**
	 * Returns this user's courses JSON, or "" when no row exists; user_id is the primary key, so
	 * at most one row can match.
	 */
	public static String getMyCoursesJson(String userId, Context mContext) {
		SQLiteDatabase sqLiteDatabase = AppDatabase.getInstance(mContext).openDatabase();
		String myCoursesJson = "";
		String query = "user_id=?";
		String selectionArgs[] = { userId };
		Cursor cursor = sqLiteDatabase.query(MyCoursesSchema.tableName,
				new String[] { MyCoursesSchema.myCoursesJson }, query,
				selectionArgs, null, null, null);
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			myCoursesJson = cursor.getString(cursor
					.getColumnIndex(MyCoursesSchema.myCoursesJson));
			cursor.close();
		}
		AppDatabase.getInstance(mContext).closeDatabase();
		return myCoursesJson;
	}
	
	/**
	 * Same lookup against the package-courses table; returns "" when the user has no row.
	 */
	public static String getMyPackageCoursesJson(String userId, Context mContext) {
		SQLiteDatabase sqLiteDatabase = AppDatabase.getInstance(mContext).openDatabase();
		String myCourseJson = "";
		String query = "user_id=?";
		String selectionArgs[] = { userId };
		Cursor cursor = sqLiteDatabase.query(MyPackageCoursesSchema.tableName,
				new String[] { MyPackageCoursesSchema.myCoursesJson }, query,
				selectionArgs, null, null, null);
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			myCourseJson = cursor.getString(cursor
					.getColumnIndex(MyPackageCoursesSchema.myCoursesJson));
			cursor.close();
		}
		AppDatabase.getInstance(mContext).closeDatabase();
		return myCourseJson;
	}
	
	/**
	 * Same lookup against the library-books table; returns "" when the user has no row.
	 */
	public static String getLibraryBooksJson(String userId, Context mContext) {
		SQLiteDatabase sqLiteDatabase = AppDatabase.getInstance(mContext).openDatabase();
		String bookJson = "";
		String query = "user_id=?";
		String selectionArgs[] = { userId };
		Cursor cursor = sqLiteDatabase.query(LibraryBooksSchema.tableName,
				new String[] { LibraryBooksSchema.libraryBookJson }, query,
				selectionArgs, null, null, null);
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			bookJson = cursor.getString(cursor
					.getColumnIndex(LibraryBooksSchema.libraryBookJson));
			cursor.close();
		}
		AppDatabase.getInstance(mContext).closeDatabase();
		return bookJson;
	}

	/**
	 * Builds the user's list of book ids with content on the device in three steps. It takes the
	 * ids named in all of the user's subject rows, keeps those with a content row, then adds file
	 * names from the user's download folder.
	 */
	public static ArrayList<String> getSubjectBookIds(String userId, Context mContext) {
		SQLiteDatabase database = AppDatabase.getInstance(mContext).openDatabase();
		String selectionQuery = SubjectBooksSchema.userId + "=?";
		String selectionArgs[] = { userId };
		Cursor cursor = database.query(SubjectBooksSchema.tableName,
				new String[] { SubjectBooksSchema.subjectJson },
				selectionQuery, selectionArgs, null, null, null);
		ArrayList<String> bookIds = new ArrayList<>();
		ArrayList<String> bookIdsInContent = new ArrayList<>();
		// A user can have one subject row per subject, so all rows are read and their ids
		// concatenated; rows with empty JSON are skipped.
		if (cursor != null && cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				String json = cursor.getString(cursor
						.getColumnIndex(SubjectBooksSchema.subjectJson));
				if(json.length() > 0) {
					bookIds.addAll(parseBookIds(json));
				}
			}
			cursor.close();
		}
		if(bookIds.size() > 0) {
			String contentSelectionQuery = BookContentSchema.bookContentId + "=?";
			String[] contentColumns = {BookContentSchema.bookContentId};
			// Runs one query per id; only whether a row exists matters, so just the key column is
			// fetched.
			for(int i=0 ; i<bookIds.size() ; i++) {
				// A book counts as stored when its "<id>_css" row exists: for id "b7" the key
				// looked up is "b7_css".
				String[] contentArgs = {bookIds.get(i)+"_css"};
				Cursor contentCursor = database.query(BookContentSchema.tableName, contentColumns, contentSelectionQuery, contentArgs, null, null, null);
				if(contentCursor != null && contentCursor.getCount() > 0) {
					bookIdsInContent.add(bookIds.get(i));
				}
				if(contentCursor != null) {
					contentCursor.close();
				}
			}
		}
		// The connection is released before the file scan, which needs no database.
		AppDatabase.getInstance(mContext).closeDatabase();
		String downloadDir = PreferenceHelper.getInstance(mContext).getDownloadPath("");
		// An empty download path skips the folder scan entirely.
		if(downloadDir.length() > 0) {
			String dirUrl = downloadDir+"/"+userId;
			File file = new File(dirUrl);
			// listFiles gives null when the folder is missing or not a directory, which leaves
			// only the ids found in the database.
			File[] files = file.listFiles();
			if(files != null && files.length > 0) {
				for(File f : files) {
					String name = f.getName();
					// Strips the four-character ".spk" extension, so "b9.spk" adds "b9"; any other
					// name is added as it is. The list is not deduplicated, so an id with both a
					// content row and a file appears twice.
					if(name.endsWith(".spk")) {
						name = name.substring(0, name.length() - 4);
					}
					bookIdsInContent.add(name);
				}
			}
		}
		return bookIdsInContent;
	}
	
	/**
	 * Expects {"data":[{"galridex:resource":{"id":...}}]}; a malformed entry stops parsing, but ids
	 * read before it are still returned.
	 */
	private static ArrayList<String> parseBookIds(String json) {
		ArrayList<String> bookIds = new ArrayList<>();
		try {
			JSONObject jsonObject = new JSONObject(json);
			// A missing "data" array throws here, before any id is read, so the result is empty.
			JSONArray jsonArray = jsonObject.getJSONArray("data");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject object = jsonArray.getJSONObject(i);
				JSONObject bookObject = object.getJSONObject("galridex:resource");
				String resourceId = bookObject.getString("id");
				bookIds.add(resourceId);
			}
		} catch (JSONException je) {
			je.printStackTrace();
		}
		return bookIds;
	}
	/**
	 * Returns the JSON for one subject of this user, or "". The pair is not unique in the table,
	 * so if several rows match, only the first the query returns is read.
	 */
	public static String getSubjectJson(String userId, Context mContext, String subjectName) {
		SQLiteDatabase sqLiteDatabase = AppDatabase.getInstance(mContext).openDatabase();
		String subJson = "";
		String query = "user_id=? AND subject_name=?";
		String selectionArgs[] = { userId, subjectName };
		Cursor cursor = sqLiteDatabase.query(SubjectBooksSchema.tableName,
				new String[] { SubjectBooksSchema.subjectJson }, query,
				selectionArgs, null, null, null);
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			subJson = cursor.getString(cursor.getColumnIndex(SubjectBooksSchema.subjectJson));
			cursor.close();
		}
		AppDatabase.getInstance(mContext).closeDatabase();
		return subJson;
	}
	
	/**
	 * Looks up the table of contents stored under the book id plus "_toc", e.g. "b7_toc"; returns
	 * "" when absent.
	 */
	public static String getBookTocJson(String bookId, Context mContext) {
		SQLiteDatabase sqLiteDatabase = AppDatabase.getInstance(mContext).openDatabase();
		String myCourseJson = "";
		String query = BookContentSchema.bookContentId + "=?";
		String selectionArgs[] = { bookId+"_toc" };
		Cursor cursor = sqLiteDatabase.query(BookContentSchema.tableName,
				new String[] { BookContentSchema.bookContentJson }, query,
				selectionArgs, null, null, null);
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			myCourseJson = cursor.getString(cursor
					.getColumnIndex(BookContentSchema.bookContentJson));
			cursor.close();
		}
		AppDatabase.getInstance(mContext).closeDatabase();
		return myCourseJson;
	}
	
	/**
	 * Stores this user's package-courses JSON by updating the existing row and, if none was
	 * changed, inserting one. Returns the updated row count (1) when a row existed, the new row id
	 * after an insert, or -1 when the insert fails or an exception is caught.
	 */
	public static long saveMyPackageCoursesJson(String userId,
			Context mContext, String myCourseJson) {
		SQLiteDatabase database = AppDatabase.getInstance(mContext).openDatabase();
		String selectionQuery = MyPackageCoursesSchema.userId + "=?";
		String selectionArgs[] = { userId };
		ContentValues values = new ContentValues();
		values.put(MyPackageCoursesSchema.myCoursesJson, myCourseJson);
		long id = -1;
		try {
			database.beginTransaction();
			id = database.update(MyPackageCoursesSchema.tableName, values,
					selectionQuery, selectionArgs);
			// user_id goes into the values only for the insert, where it becomes the primary key
			// of the new row.
			if (id == 0) {
				values.put(MyPackageCoursesSchema.userId, userId);
				id = database.insert(MyPackageCoursesSchema.tableName, null,
						values);
			}
			// Reached only without an exception; otherwise endTransaction rolls the update or
			// insert back.
			database.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs on every path, so the transaction ends and the counted open is released.
			database.endTransaction();
			AppDatabase.getInstance(mContext).closeDatabase();
		}
		return id;
	}
	
	/**
	 * Same update-then-insert for the courses table, with the same return values.
	 */
	public static long saveMyCoursesJson(String userId, Context mContext,
			String myCourseJson) {
		SQLiteDatabase database = AppDatabase.getInstance(mContext).openDatabase();
		String selectionQuery = MyCoursesSchema.userId + "=?";
		String selectionArgs[] = { userId };
		ContentValues values = new ContentValues();
		values.put(MyCoursesSchema.myCoursesJson, myCourseJson);
		long id = -1;
		try {
			database.beginTransaction();
			id = database.update(MyCoursesSchema.tableName, values,
					selectionQuery, selectionArgs);
			if (id == 0) {
				values.put(MyCoursesSchema.userId, userId);
				id = database.insert(MyCoursesSchema.tableName, null, values);
			}
			database.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			database.endTransaction();
			AppDatabase.getInstance(mContext).closeDatabase();
		}
		return id;
	}
	
	/**
	 * Same update-then-insert for the library-books table, with the same return values.
	 */
	public static long saveLibraryBooksJson(String userId, Context mContext,
			String libBookJson) {
		SQLiteDatabase database = AppDatabase.getInstance(mContext).openDatabase();
		String selectionQuery = LibraryBooksSchema.userId + "=?";
		String selectionArgs[] = { userId };
		ContentValues values = new ContentValues();
		values.put(LibraryBooksSchema.libraryBookJson, libBookJson);
		long id = -1;
		try {
			database.beginTransaction();
			id = database.update(LibraryBooksSchema.tableName, values,
					selectionQuery, selectionArgs);
			if (id == 0) {
				values.put(LibraryBooksSchema.userId, userId);
				id = database.insert(LibraryBooksSchema.tableName, null, values);
			}
			database.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			database.endTransaction();
			AppDatabase.getInstance(mContext).closeDatabase();
		}
		return id;
	}
	
	/**
	 * Deletes the content row whose key equals bookId exactly, so callers pass the full key,
	 * including any suffix such as "_toc".
	 */
	public static boolean deleteBookContent(String bookId, Context mContext) {
		SQLiteDatabase database = AppDatabase.getInstance(mContext).openDatabase();
		boolean isDeleted = false;
		try {
			database.beginTransaction();
			String selectionQuery = "book_content_id = ?";
			String[] selectionArgs = { bookId };
			String tableName = BookContentSchema.tableName;
			database.delete(tableName, selectionQuery, selectionArgs);
			database.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			database.endTransaction();
			AppDatabase.getInstance(mContext).closeDatabase();
		}
		return isDeleted;
	}
	
	/**
	 * Appends a notification; each call adds a new row even for identical JSON, and returns its
	 * _id or -1 on failure.
	 */
	public static long saveNotification(Context mContext, String jsonString) {
		SQLiteDatabase db = AppDatabase.getInstance(mContext).openDatabase();
		ContentValues values = new ContentValues();
		values.put(NotificationsSchema.dataJson, jsonString);
		long id = -1;
		try {
			db.beginTransaction();
			id = db.insert(NotificationsSchema.tableName, null, values);
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
			AppDatabase.getInstance(mContext).closeDatabase();
		}
		return id;
	}
	
	public static ArrayList<String> getNotifications(Context mContext, int offset) {
		SQLiteDatabase db = AppDatabase.getInstance(mContext).openDatabase();
		// LIMIT and OFFSET ride in the orderBy string: rows come newest first by _id, twelve per
		// page, so offset 0 gives the latest 12 and offset 12 the next 12.
		Cursor cursor = db.query(NotificationsSchema.tableName, new String[]{NotificationsSchema.dataJson}, null, null, null, null, "_id DESC LIMIT 12 OFFSET "+offset)	;
		ArrayList<String> dataJsonList = new ArrayList<>();
		if(cursor != null && cursor.getCount() > 0) {
			while(cursor.moveToNext()) {
				String json = cursor.getString(cursor.getColumnIndex(NotificationsSchema.dataJson));
				// Empty strings are dropped, so a page can hold fewer than twelve entries even
				// when more rows remain.
				if(json.length() > 0) {
					dataJsonList.add(json);
				}
			}
			cursor.close();
		}
		return dataJsonList;
	}
	
	public static void clearNotifications(Context mContext) {
		SQLiteDatabase db = AppDatabase.getInstance(mContext).openDatabase();
		// The where clause "1" is always true, so every notification row is removed.
		db.delete(NotificationsSchema.tableName, "1", null);
	}

	/**
	 * Sets "progress" on the first course whose "_id" equals resourceId in the courses JSON, then
	 * saves the whole document back. The read and the save each take and release the connection
	 * separately.
	 */
	public static void updateProgress(Context context, String userId, String resourceId, int progressPercentage) throws JSONException {
		String json = getMyCoursesJson(userId,context);
		// With no stored row, the empty string fails to parse and JSONException reaches the
		// caller; nothing is saved.
		JSONObject jsonObject = new JSONObject(json);
		// The course list sits at data.data; any other shape throws JSONException before any
		// write.
		JSONArray jsonArray = jsonObject.getJSONObject("data").getJSONArray("data");
		for(int i = 0; i<jsonArray.length();i++){
			JSONObject object = jsonArray.getJSONObject(i);
			if(object.getString("_id").equals(resourceId)){
				object.put("progress",progressPercentage);
				break;
			}
		}
		// Runs even when no course matched, rewriting the document unchanged.
		saveMyCoursesJson(userId, context, jsonObject.toString());
	}

	/** The books downloaded or cached for this user (see getSubjectBookIds). */
	public static ArrayList<String> getDownloadedIds(String userId, Context context) {
		return getSubjectBookIds(userId, context);
	}

	/** The cached content stored under this id, or "". */
	public static String readFile(String contentId, Context context) {
		SQLiteDatabase database = AppDatabase.getInstance(context).openDatabase();
		String json = "";
		Cursor cursor = database.query(BookContentSchema.tableName,
				new String[] { BookContentSchema.bookContentJson },
				BookContentSchema.bookContentId + "=?", new String[] { contentId }, null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				json = cursor.getString(cursor.getColumnIndex(BookContentSchema.bookContentJson));
			}
			cursor.close();
		}
		AppDatabase.getInstance(context).closeDatabase();
		// getString can give null for a SQL NULL, and that case also becomes "".
		return json != null ? json : "";
	}

	/**
	 * contentId is the full row key, suffix included.
	 */
	public static void deleteFile(String contentId, Context context) {
		deleteBookContent(contentId, context);
	}

	/** Empties every cache table (the user signed out). */
	public static void clearAll(Context context) {
		SQLiteDatabase database = AppDatabase.getInstance(context).openDatabase();
		// Rows are deleted but the tables stay, so the schema needs no recreation afterwards.
		String[] tables = { MyCoursesSchema.tableName, MyPackageCoursesSchema.tableName, LibraryBooksSchema.tableName,
				LibraryAssessmentsSchema.tableName, SubjectBooksSchema.tableName, BookContentSchema.tableName,
				NotificationsSchema.tableName };
		for (String table : tables) {
			database.delete(table, null, null);
		}
		AppDatabase.getInstance(context).closeDatabase();
	}

}
