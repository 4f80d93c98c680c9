/*
 * Runs SQL for the BJ table on an SQLiteDatabase taken from the shared DatabaseHelper. The context
 * constructor opens the database for reading or writing and makes sure BJ exists, so the methods
 * work without other setup; close then closes that database through the helper. Query methods
 * return null or 0 for an empty table and let SQLException through. insert, delete and deleteAll
 * catch every exception and report it in their return value.
 */
package com.nordeto.kmjbeauty.db;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.nordeto.kmjbeauty.data.AfreecaData;

import java.util.ArrayList;

public class BJTableController {

    private SQLiteDatabase db = null;
    private DatabaseHelper dbHelper = null;

    public BJTableController(Context context, String writeAndRead) {
        dbHelper = DatabaseHelper.getInstance(context);
        if (dbHelper != null) {
            db = dbHelper.open(writeAndRead);
            dbHelper.createBJTable(db);
        }
    }

    /**
     * Wraps an already open database; dbHelper stays null here, so close must not be called on
     * such an instance.
     */
    public BJTableController(SQLiteDatabase db) {
        this.db = db;
    }

    public void execSQL(String SQL) {
        db.execSQL(SQL);
    }

    public boolean insert(String[] args) {
        boolean returnValue = true;
        try {
            db.beginTransaction();
            try {
                // OR IGNORE skips a row that breaks a constraint, such as a null in a NOT NULL
                // column, without raising, and the method still returns true.
                String SQL = "insert or ignore into BJ" + " (BJ_TITLE, BJ_FORUSERNAME, BJ_CHANNELID, BJ_URL) values (?, ?, ?, ?);";
                db.execSQL(SQL, args);
                // endTransaction commits only if this line was reached; an exception from execSQL
                // leaves it unset, so the row is rolled back.
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        } catch (Exception e) {
            e.printStackTrace();
            returnValue = false;
        }
        return returnValue;
    }

    public boolean delete(String[] args) {
        boolean returnValue = true;
        try {
            String SQL = "delete from BJ where BJ_FORUSERNAME = ?;";
            // execSQL reports no row count, so true means the statement ran, not that any row
            // matched.
            db.execSQL(SQL, args);
        } catch (Exception e) {
            e.printStackTrace();
            returnValue = false;
        }
        return returnValue;
    }

    public void close() {
        dbHelper.close();
    }

    public boolean isExistData(String[] args) throws SQLException {
        String SQL = "select * from BJ where BJ_FORUSERNAME = ?;";
        Cursor c = db.rawQuery(SQL, args);
        // Any number of matching rows, duplicates included, counts as present.
        boolean returnValue = (c != null && c.getCount() > 0);
        if (c != null) {
            c.close();
        }
        return returnValue;
    }

    public ArrayList<AfreecaData> selectAll() throws SQLException {
        ArrayList<AfreecaData> items = null;
        String SQL = "select * from BJ;";

        Cursor c = db.rawQuery(SQL, null);
        // An empty result gives null, not an empty list. getCount is checked first because the
        // do-while reads one row before it tests moveToNext.
        if (c != null && c.getCount() > 0) {
            c.moveToFirst();
            items = new ArrayList<>();
            do {
                AfreecaData item = new AfreecaData();
                item.setTitle(c.getString(c.getColumnIndex("BJ_TITLE")));
                item.setForUserName(c.getString(c.getColumnIndex("BJ_FORUSERNAME")));
                item.setChannelId(c.getString(c.getColumnIndex("BJ_CHANNELID")));
                item.setUrl(c.getString(c.getColumnIndex("BJ_URL")));
                items.add(item);
            } while (c.moveToNext());
            c.close();
        } else {
            Log.i("DB", "Cursor is Null");
            if (c != null) {
                c.close();
            }
        }

        return items;
    }

    public ArrayList<AfreecaData> select(String[] args) throws SQLException {
        ArrayList<AfreecaData> items = null;
        // The search text is bound, not spliced into the SQL, and is wrapped in % on both sides;
        // SQLite's LIKE ignores case only for ASCII letters.
        String SQL = "select * from BJ where BJ_TITLE LIKE '%' || ? || '%';";

        Cursor c = db.rawQuery(SQL, args);
        if (c != null && c.getCount() > 0) {
            c.moveToFirst();
            items = new ArrayList<>();
            do {
                AfreecaData item = new AfreecaData();
                item.setTitle(c.getString(c.getColumnIndex("BJ_TITLE")));
                item.setForUserName(c.getString(c.getColumnIndex("BJ_FORUSERNAME")));
                item.setChannelId(c.getString(c.getColumnIndex("BJ_CHANNELID")));
                item.setUrl(c.getString(c.getColumnIndex("BJ_URL")));
                items.add(item);
            } while (c.moveToNext());
            c.close();
        } else {
            Log.i("DB", "Cursor is Null");
            if (c != null) {
                c.close();
            }
        }

        return items;
    }

    public int deleteAll() {
        int returnValue = -1;
        try {
            String SQL = "delete from BJ;";
            SQLiteStatement statement = db.compileStatement(SQL);
            // executeUpdateDelete returns the number of rows removed, for example 3 for a
            // three-row table; -1 remains only when an exception was caught.
            returnValue = statement.executeUpdateDelete();
            statement.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return returnValue;
    }
    public int count() throws SQLException {
        String SQL = "select * from BJ;";
        int count = 0;

        // Counts by loading the whole table into a cursor; an empty table or a null cursor gives
        // 0.
        Cursor c = db.rawQuery(SQL, null);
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
