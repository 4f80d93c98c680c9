/*
 * Keeps a single SQLiteOpenHelper for youtubeFavorite.db and creates its three tables: BJ,
 * FAVORITES and SEE. getInstance builds the helper on its first call, using the Context given at
 * that time. open stores the database it hands out in the db field, and close closes whatever open
 * stored last, so open must come before close.
 */
package com.nordeto.kmjbeauty.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DatabaseHelper extends SQLiteOpenHelper {

	/**
	 * 데이터베이스 관련 클래스
	 */
	public static final String TAG = "DatabaseHelper";
	public static String DATABASE_NAME = "youtubeFavorite.db";
	public static int DATABASE_VERSION = 1;

	private static DatabaseHelper instance;
	private SQLiteDatabase db;

	public DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * Double-checked locking: the unlocked test skips synchronization once instance is set, and
	 * the locked test stops two threads from each creating a helper.
	 */
	public static DatabaseHelper getInstance(Context context) {
		if (instance == null) {
			synchronized (DatabaseHelper.class) {
				if (instance == null) {
					instance = new DatabaseHelper(context);
					Log.i(TAG, "getInstance");
				}
			}
		}
		return instance;
	}

	public void onOpen(SQLiteDatabase db) {
		super.onOpen(db);

	}

	/**
	 * SQLiteOpenHelper calls this only when the database file is first created, on the first
	 * getWritableDatabase or getReadableDatabase.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		Log.i(TAG, "onCreate");
		createBJTable(db);
		createFavoritesTable(db);
		createSeeTable(db);
	}

	/**
	 * Only logs, so raising DATABASE_VERSION alters no tables and existing files keep their
	 * schema.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		println("Upgrading database from version " + oldVersion + " to "
				+ newVersion + ".");
	}

	public SQLiteDatabase open(String writeAndRead) {
		// Only the exact string "write" gives a writable database. Any other value, "read"
		// included, goes to getReadableDatabase, which normally returns a writable database too.
		if (writeAndRead.equals("write")) {
			db = instance.getWritableDatabase();

		} else {
			db = instance.getReadableDatabase();
		}

		if (db == null) {
			Log.i(TAG, "db is null");
		}
		return db;
	}

	public void close() {
		db.close();
	}

	public void createBJTable(SQLiteDatabase db) {
		// IF NOT EXISTS lets BJTableController call this every time it is built, without error
		// once the table exists.
		String CREATE_SQL = "create table if not exists BJ" + "(_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, " + "BJ_TITLE TEXT NOT NULL, " + "BJ_FORUSERNAME TEXT NOT NULL, " + "BJ_CHANNELID TEXT NOT NULL, " + "BJ_URL TEXT NOT NULL " + ")";

		try {
			db.execSQL(CREATE_SQL);
		} catch (Exception ex) {
			Log.e(TAG, "Exception in CreateBJTable CREATE_SQL", ex);
		}
	}

	public void createFavoritesTable(SQLiteDatabase db) {
		String CREATE_SQL = "create table if not exists FAVORITES" + "(_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, " + "YOUTUBE_ID TEXT NOT NULL, " + "YOUTUBE_NAME TEXT NOT NULL, " + "YOUTUBE_TITLE TEXT NOT NULL, " + "YOUTUBE_URL TEXT NOT NULL " + ")";

		try {
			db.execSQL(CREATE_SQL);
		} catch (Exception ex) {
			Log.e(TAG, "Exception in CreateFavoritesTable CREATE_SQL", ex);
		}
	}

	public void createSeeTable(SQLiteDatabase db) {
		String CREATE_SQL = "create table if not exists SEE" + "(_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, " + "YOUTUBE_ID TEXT NOT NULL, " + "YOUTUBE_ING TEXT NOT NULL " + ")";

		try {
			db.execSQL(CREATE_SQL);
		} catch (Exception ex) {
			Log.e(TAG, "Exception in CreateSeeTable CREATE_SQL", ex);
		}
	}

	/**
	 * Drops only FAVORITES. Only onCreate or createFavoritesTable (run by every
	 * FavoritesTableController) creates it again.
	 */
	public void dropFavoritesTable(SQLiteDatabase db) {
		String DROP_SQL = "drop table if exists FAVORITES";

		try {
			db.execSQL(DROP_SQL);
		} catch (Exception ex) {
			Log.e(TAG, "Exception in DropDatabase DROP_SQL", ex);
		}
	}

	private void println(String msg) {
		Log.d(TAG, msg);
	}
}
