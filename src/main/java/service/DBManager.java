/*
 * Records notification ids in their own SQLite database. insert appends one row per call without
 * checking for an id already stored. selectAll returns every row in insert order as {row id,
 * notification id} strings.
 */
package service;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.List;

/**
 * The ids of the server notifications already shown. Rows are {id, notification id}.
 */
public class DBManager extends SQLiteOpenHelper {

	public DBManager(Context context) {
		super(context, "notifications.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE notifications (id INTEGER PRIMARY KEY AUTOINCREMENT, notificationId TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * Rows come back through db.DBManager.rows, which also closes the cursor.
	 */
	public List<String[]> selectAll() {
		return db.DBManager.rows(getReadableDatabase().query("notifications", null, null, null, null, null, "id"));
	}

	public void insert(String id) {
		ContentValues cv = new ContentValues();
		cv.put("notificationId", id);
		getWritableDatabase().insert("notifications", null, cv);
	}
}
