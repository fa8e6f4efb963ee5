/*
 * Keeps magazine items in one SQLite table of a database of its own, created on first open.
 * onUpgrade does nothing while the version stays 1. Reads reuse db.DBManager.rows, so each row
 * comes back as strings in column order.
 */
package rssReader;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.List;

/**
 * The magazine's store. Rows are {id, title, dsc, date, pic, editor, read}, read "false" until
 * setRead.
 */
public class DBManager extends SQLiteOpenHelper {

	public DBManager(Context context) {
		super(context, "magazine.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE rss (id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, dsc TEXT, date TEXT,"
				+ " pic TEXT, editor TEXT, read TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public List<String[]> selectAll() {
		return db.DBManager.rows(getReadableDatabase().query("rss", null, null, null, null, null, "id"));
	}

	public void insert(String title, String dsc, String date, String pic, String editor) {
		ContentValues cv = new ContentValues();
		cv.put("title", title);
		cv.put("dsc", dsc);
		cv.put("date", date);
		cv.put("pic", pic);
		cv.put("editor", editor);
		// Every new row starts unread; the flag is stored as the text false or true, not as a
		// number.
		cv.put("read", "false");
		getWritableDatabase().insert("rss", null, cv);
	}

	/**
	 * Ids are passed as strings, as they are read back from selectAll rows.
	 */
	public void deleteRecord(String id) {
		getWritableDatabase().delete("rss", "id=?", new String[] { id });
	}

	public void setRead(String id) {
		ContentValues cv = new ContentValues();
		cv.put("read", "true");
		getWritableDatabase().update("rss", cv, "id=?", new String[] { id });
	}
}
