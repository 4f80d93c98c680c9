/*
 * Wraps an SQLite handle for reading and writing the FAVORITES table, whose rows hold a YouTube
 * id, name, title and url. The context constructor gets the shared DatabaseHelper, opens the
 * database in the requested mode and calls createFavoritesTable before any statement runs. The
 * other constructor takes an already open database and leaves dbHelper null. Write methods catch
 * every exception and report failure as false or -1. The query methods let SQLException reach the
 * caller.
 */
package com.nordeto.kmjbeauty.db;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.nordeto.kmjbeauty.data.DBData;

import java.util.ArrayList;

public class FavoritesTableController {
    /**
     * Set by either constructor; stays null if DatabaseHelper.getInstance returns null.
     */
    private SQLiteDatabase db = null;
    /**
     * Only the context constructor fills this, and close() goes through it.
     */
    private DatabaseHelper dbHelper = null;

    /**
     * writeAndRead is passed straight to the helper's open, so it chooses the access mode for the
     * whole lifetime of this controller.
     */
    public FavoritesTableController(Context context, String writeAndRead) {
        dbHelper = DatabaseHelper.getInstance(context);
        if (dbHelper != null) {
            db = dbHelper.open(writeAndRead);
            dbHelper.createFavoritesTable(db);
        }
    }

    /**
     * dbHelper stays null here, so close() needs a controller built from a context; the caller
     * keeps ownership of the given database.
     */
    public FavoritesTableController(SQLiteDatabase db) {
        this.db = db;
    }

    public void execSQL(String SQL) {
        db.execSQL(SQL);
    }

    /*********************************************************************
     * insert 추가 SQL
     **********************************************************************/
    public boolean insert(String[] args) {
        // args must be in column order: id, name, title, url. With "insert or ignore", a row that
        // breaks a table constraint is skipped and the method still returns true.
        boolean result = true;
        try {
            // If execSQL throws, setTransactionSuccessful is skipped and endTransaction in the
            // finally block rolls back. The outer catch then turns the exception into false.
            db.beginTransaction();
            try {
                String strSQL = "insert or ignore into FAVORITES (YOUTUBE_ID, YOUTUBE_NAME, YOUTUBE_TITLE, YOUTUBE_URL) values (?, ?, ?, ?);";
                db.execSQL(strSQL, args);
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        } catch (Exception e) {
            result = false;
            e.printStackTrace();
        }
        return result;
    }

    /*********************************************************************
     * delete 삭제 SQL
     **********************************************************************/
    public boolean delete(String[] args) {
        // args holds a single id. Returns true even when no row matched, so it cannot tell whether
        // anything was removed.
        boolean result = true;
        try {
            String strSQL = "delete from FAVORITES where YOUTUBE_ID=?;";
            db.execSQL(strSQL, args);
        } catch (Exception e) {
            result = false;
            e.printStackTrace();
        }
        return result;
    }

    public void close() {
        dbHelper.close();
    }

    /*********************************************************************
     * 해당 데이터가 있는지 갯수 체크
     **********************************************************************/
    public boolean isExistData(String[] args) throws SQLException {
        // True when at least one row has the given YOUTUBE_ID. The cursor is always closed before
        // returning, whatever the result.
        boolean result = false;

        String strSQL = "select * from FAVORITES where YOUTUBE_ID = ?;";
        Cursor c = db.rawQuery(strSQL, args);
        if (c != null && c.getCount() > 0) {
            result = true;
        }
        if (c != null) {
            c.close();
        }
        return result;
    }

    /*********************************************************************
     * 전체 데이터 가져오기
     **********************************************************************/
    public ArrayList<DBData> selectAll() throws SQLException {
        // Returns null rather than an empty list when the table has no rows, so callers must check
        // for null.
        ArrayList<DBData> arrayListFavorites = null;
        DBData favorites = null;

        String strSQL = "select * from FAVORITES;";
        Cursor c = db.rawQuery(strSQL, null);
        if (c != null && c.getCount() > 0) {
            c.moveToFirst();
            arrayListFavorites = new ArrayList<DBData>();

            do {
                favorites = new DBData();
                // Columns are looked up by name on each row, so the result follows the column
                // names, not their order in the table.
                favorites.setId(c.getString(c.getColumnIndex("YOUTUBE_ID")));
                favorites.setName(c.getString(c.getColumnIndex("YOUTUBE_NAME")));
                favorites.setTitle(c.getString(c.getColumnIndex("YOUTUBE_TITLE")));
                favorites.setUrl(c.getString(c.getColumnIndex("YOUTUBE_URL")));
                arrayListFavorites.add(favorites);
            } while (c.moveToNext());
            c.close();
        } else {
            Log.i("DB", "Cursor is Null");
            if (c != null) {
                c.close();
            }
        }
        return arrayListFavorites;
    }

    /*********************************************************************
     * 전체 데이터 삭제
     **********************************************************************/
    public int deleteAll() {
        // executeUpdateDelete reports the rows removed: 3 stored favorites give 3, an empty table
        // gives 0, and -1 means the statement failed.
        int rowcount = -1;
        try {
            String strSQL = "delete from FAVORITES;";
            SQLiteStatement statement = db.compileStatement(strSQL);
            rowcount = statement.executeUpdateDelete();
            statement.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rowcount;
    }

    /*********************************************************************
     * 전체 데이터 count
     **********************************************************************/
    public int count() throws SQLException {
        // Loads every row with select * and returns the cursor's row count, so the cost grows with
        // the table size. An empty table gives 0.
        int count = 0;

        String strSQL = "select * from FAVORITES;";
        Cursor c = db.rawQuery(strSQL, null);

        if (c != null && c.getCount() > 0) {
            count = c.getCount();
            c.close();
        } else {
            Log.i("DB", "Cursor is Null");
            if (c != null) {
                c.close();
            }
        }
        return count;
    }
}
