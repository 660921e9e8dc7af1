/*
 * Keeps saved news articles in a database file separate from the cache database, with its own
 * singleton helper and its own counted connection handled as in AppDatabase. One table holds each
 * article's URL, title, description, date and a news_clean_regex text that getNewsItems reads as
 * cover-image data. Static methods save by URL, list URLs or full items, and delete by URL.
 */
package app.localdb;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.galridex.reader.entities.RSSItem;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsDatabase extends SQLiteOpenHelper {
	/**
	 * Counts opens not yet closed; it is independent of AppDatabase's count because the two
	 * helpers manage separate files.
	 */
	private int openCount = 0;
	private SQLiteDatabase database;
	public static String databaseName = "GalridexNewsDb";
	private static NewsDatabase instance;
	
	public NewsDatabase(Context context) {
		super(context, databaseName, null, 1);
	}
	
	public static synchronized NewsDatabase getInstance(Context context) {
		if (instance == null) {
			instance = new NewsDatabase(context.getApplicationContext());
		}
		return instance;
	}

	public synchronized SQLiteDatabase openDatabase() {
		openCount++;
		if (openCount == 1) {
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
		// news_url is not declared unique; there is one row per URL only because saveNews updates
		// before it inserts.
		db.execSQL("CREATE TABLE GalridexNewsTable (_id INTEGER PRIMARY KEY AUTOINCREMENT, news_url TEXT NOT NULL,news_description TEXT NOT NULL,news_title TEXT NOT NULL,news_clean_regex TEXT NOT NULL,news_date TEXT NOT NULL);");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Drops the table whatever the versions, so saved news is lost on any upgrade.
		String dropTableQuery = "DROP TABLE IF EXISTS GalridexNewsTable";
		db.execSQL(dropTableQuery);
		onCreate(db);
	}
	
	/**
	 * Returns every saved URL in the order the query yields, or an empty list; the other selected
	 * columns are not read.
	 */
	public static ArrayList<String> getNewsUrls(Context context) {
		ArrayList<String> urls = new ArrayList<>();
		SQLiteDatabase database = NewsDatabase.getInstance(context).openDatabase();
		String[] selectionColumns = {"_id", "news_title", "news_date", "news_description", "news_url", "news_clean_regex"};
		Cursor cursor = database.query("GalridexNewsTable", selectionColumns, null, null, null, null, null);
		if(cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			while (cursor.isAfterLast() == false) {
				urls.add(cursor.getString(cursor.getColumnIndex("news_url")));
				cursor.moveToNext();
			}
			cursor.close();
		}
		NewsDatabase.getInstance(context).closeDatabase();
		return urls;
	}
	
	/**
	 * Saves an article by URL, updating its row or inserting one, and returns the row's _id.
	 * Returns -1 when nothing was written or an exception was caught. For a new URL, update
	 * changes 0 rows, insert returns a row id such as 5, and the lookup returns 5.
	 */
	public static int saveNews(Context context, String url, String description, String date, String title, String articleSelector) {
		SQLiteDatabase database = NewsDatabase.getInstance(context).openDatabase();
		String selectionQuery = "news_url=?";
		String selectionArgs[] = { url };
		ContentValues values = new ContentValues();
		values.put("news_description", description);
		values.put("news_date", date);
		values.put("news_title", title);
		values.put("news_clean_regex", articleSelector);
		int id = -1;
		try {
			database.beginTransaction();
			long status = database.update("GalridexNewsTable", values,
					selectionQuery, selectionArgs);
			if (status == 0) {
				values.put("news_url", url);
				status = database.insert("GalridexNewsTable", null, values);
			}
			// update returns a row count and insert a row id (or -1), so the _id is read back by
			// URL. The query sees the uncommitted row because it runs inside the same transaction.
			if(status > 0) {//row updated or inserted
				Cursor cursor = database.query("GalridexNewsTable", new String[]{"_id"}, selectionQuery, selectionArgs, null, null, null);
				if(cursor != null && cursor.getCount() > 0) {
					cursor.moveToFirst();
					id = cursor.getInt(cursor.getColumnIndex("_id"));
				}
				if(cursor != null) {
					cursor.close();
				}
			}
			database.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			database.endTransaction();
			NewsDatabase.getInstance(context).closeDatabase();
		}
		return id;
	}
	
	/**
	 * Builds an RSSItem per row, using news_clean_regex to decide whether the item has a cover
	 * image and where its id and size come from.
	 */
	public static ArrayList<RSSItem> getNewsItems(Context context)	{
		SQLiteDatabase db = NewsDatabase.getInstance(context).openDatabase();
		String[] selectionColumns = {"_id", "news_title", "news_date", "news_description", "news_url", "news_clean_regex"};
		Cursor cursor = db.query("GalridexNewsTable", selectionColumns, null, null, null, null, null);
		ArrayList<RSSItem> items = new ArrayList<>();
		if(cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			while (cursor.isAfterLast() == false) {
				RSSItem item = new RSSItem();
				item.setDescription(cursor.getString(cursor.getColumnIndex("news_description")));
				item.setPubdate(cursor.getString(cursor.getColumnIndex("news_date")));
				item.setTitle(cursor.getString(cursor.getColumnIndex("news_title")));
				item.setLink(cursor.getString(cursor.getColumnIndex("news_url")));
				item.setCleanRegex(cursor.getString(cursor.getColumnIndex("news_clean_regex")));
				// This check comes first, so any value containing the text "true", even a JSON
				// one, takes this branch. The value needs text after a '#': "true#a1" gives id
				// "a1". The size is fixed at 600 high by 400 wide.
				if(cursor.getString(cursor.getColumnIndex("news_clean_regex")).contains("true")) {
					item.setCover(true);
					item.setId(cursor.getString(cursor.getColumnIndex("news_clean_regex")).split("#")[1]);
					item.setImgHeight(600);
					item.setImgWidth(400);
				} else if(cursor.getString(cursor.getColumnIndex("news_clean_regex")).startsWith("{")) {
					item.setCover(true);
					try {
						JSONObject obj = new JSONObject(cursor.getString(cursor.getColumnIndex("news_clean_regex")));
						item.setId(obj.getString("id"));
						item.setImgHeight(obj.getInt("height"));
						item.setImgWidth(obj.getInt("width"));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					// Any other text, including an empty one, means no cover.
					item.setCover(false);
				}
				items.add(item);
				cursor.moveToNext();
			}
			cursor.close();
		}
		NewsDatabase.getInstance(context).closeDatabase();
		return items;
	}
	
	/**
	 * Deletes every row with this URL and returns true if at least one was removed. Returns false
	 * when none matched or an exception was caught.
	 */
	public static boolean deleteNews(String url, Context context) {
		SQLiteDatabase database = NewsDatabase.getInstance(context).openDatabase();
		boolean isDeleted = false;
		try {
			database.beginTransaction();
			String selectionQuery = "news_url = ?";
			String[] selectionArgs = { url };
			String tableName = "GalridexNewsTable";
			int status = database.delete(tableName, selectionQuery, selectionArgs);
			if(status > 0) {
				isDeleted = true;
			}
			database.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			database.endTransaction();
			NewsDatabase.getInstance(context).closeDatabase();
		}
		return isDeleted;
	}
	
}
