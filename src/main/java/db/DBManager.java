package db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The news store. Node rows are {id, type, isread, title, desc, link, author, pubDate, content};
 * image rows are {id, link, downloaded, nodeid, name}.
 */
public class DBManager extends SQLiteOpenHelper {
	private static final String NODES = "nodes";
	private static final String IMAGES = "images";

	public DBManager(Context ctx) {
		super(ctx, "education.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE nodes (id INTEGER PRIMARY KEY AUTOINCREMENT, type TEXT, isread TEXT, title TEXT,"
				+ " description TEXT, link TEXT, author TEXT, pubDate TEXT, content TEXT)");
		db.execSQL("CREATE TABLE images (id INTEGER PRIMARY KEY AUTOINCREMENT, link TEXT, downloaded TEXT,"
				+ " nodeid INTEGER, name TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public void insertNodes(String title, String desc, String author, String pubDate, String link, String isread,
			String type, String content) {
		ContentValues cv = new ContentValues();
		cv.put("type", type);
		cv.put("isread", isread);
		cv.put("title", title);
		cv.put("description", desc);
		cv.put("link", link);
		cv.put("author", author);
		cv.put("pubDate", pubDate);
		cv.put("content", content);
		getWritableDatabase().insert(NODES, null, cv);
	}

	/**
	 * @return all nodes, newest first
	 */
	public List<String[]> SelectNode() {
		return select(NODES, null, null, "id DESC");
	}

	/**
	 * @return the nodes of one type, in the order they were stored
	 */
	public List<String[]> SelectNode(String type) {
		return select(NODES, "type=?", new String[] { type }, "id");
	}

	public List<String[]> SelectNode(int id) {
		return select(NODES, "id=?", new String[] { String.valueOf(id) }, null);
	}

	/**
	 * Marks a node read.
	 */
	public void updateNodes(Integer id) {
		update(NODES, "isread", id);
	}

	/**
	 * Deletes the nodes of one type with their images.
	 */
	public void deleteAllNodes(String type) {
		SQLiteDatabase db = getWritableDatabase();
		db.delete(IMAGES, "nodeid IN (SELECT id FROM nodes WHERE type=?)", new String[] { type });
		db.delete(NODES, "type=?", new String[] { type });
	}

	public void insertImage(String link, String downloaded, int nodeid, String name) {
		ContentValues cv = new ContentValues();
		cv.put("link", link);
		cv.put("downloaded", downloaded);
		cv.put("nodeid", nodeid);
		cv.put("name", name);
		getWritableDatabase().insert(IMAGES, null, cv);
	}

	public List<String[]> SelectImage() {
		return select(IMAGES, null, null, "id");
	}

	public List<String[]> SelectImage(int nodeid) {
		return select(IMAGES, "nodeid=?", new String[] { String.valueOf(nodeid) }, "id");
	}

	/**
	 * Marks an image downloaded.
	 */
	public void updateImages(Integer id) {
		update(IMAGES, "downloaded", id);
	}

	private void update(String table, String column, Integer id) {
		ContentValues cv = new ContentValues();
		cv.put(column, "1");
		getWritableDatabase().update(table, cv, "id=?", new String[] { String.valueOf(id) });
	}

	private List<String[]> select(String table, String where, String[] args, String order) {
		return rows(getReadableDatabase().query(table, null, where, args, null, null, order));
	}

	/**
	 * Reads each row of c as the String[] of its columns, and closes c.
	 */
	public static List<String[]> rows(Cursor c) {
		List<String[]> rows = new ArrayList<String[]>();
		while (c.moveToNext()) {
			String[] row = new String[c.getColumnCount()];
			for (int i = 0; i < row.length; i++)
				row[i] = c.getString(i);
			rows.add(row);
		}
		c.close();
		return rows;
	}
}
