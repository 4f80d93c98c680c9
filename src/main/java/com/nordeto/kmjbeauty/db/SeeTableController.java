/*
 * Runs SQL for the SEE table, which maps a YOUTUBE_ID to a YOUTUBE_ING value, through one open
 * SQLiteDatabase. The context constructor gets the shared DatabaseHelper, opens the database in
 * the requested mode and calls createSeeTable. delete and selectAll run against the BJ table
 * instead, using its user name, title, channel id and url columns. Write methods catch exceptions
 * and return false or -1. Query methods throw SQLException to the caller, and SeeTable catches it.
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

public class SeeTableController {
    private SQLiteDatabase db = null;
    private DatabaseHelper dbHelper = null;

    /**
     * writeAndRead goes unchanged to the helper's open. If getInstance returns null, db stays
     * null.
     */
    public SeeTableController(Context context, String writeAndRead) {
        dbHelper = DatabaseHelper.getInstance(context);
        if (dbHelper != null) {
            db = dbHelper.open(writeAndRead);
            dbHelper.createSeeTable(db);
        }
    }

    /**
     * Leaves dbHelper null, so close() is only usable on controllers made from a context.
     */
    public SeeTableController(SQLiteDatabase db) {
        this.db = db;
    }

    public void execSQL(String SQL) {
        db.execSQL(SQL);
    }

    /*********************************************************************
     * insert 추가 SQL
     **********************************************************************/
    public boolean insert(String[] args) {
        // args must be {id, ing}. "insert or ignore" skips a row that violates a table constraint
        // and still returns true, so an existing id keeps its old value unless update is used.
        boolean result = true;
        try {
            db.beginTransaction();
            try {
                String strSQL = "insert or ignore into SEE (YOUTUBE_ID, YOUTUBE_ING) values (?, ?);";
                db.execSQL(strSQL, args);
                // Without this call, endTransaction in the finally block rolls the insert back.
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
     * update 갱신 SQL
     **********************************************************************/
    public boolean update(String[] args) {
        // args are {id, ing} like insert, but the statement binds the value first. {"abc", "42"}
        // becomes YOUTUBE_ING = "42" where YOUTUBE_ID = "abc". An unknown id changes no rows and
        // still returns true.
        boolean result = true;
        try {
            db.beginTransaction();
            try {
                String strSQL = "update SEE set YOUTUBE_ING = ? where YOUTUBE_ID = ?;";
                db.execSQL(strSQL, new Object[]{args[1], args[0]});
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
        // Removes BJ rows by BJ_FORUSERNAME; args holds one user name. Returns true whether or not
        // any row matched.
        boolean result = true;
        try {
            String strSQL = "delete from BJ where BJ_FORUSERNAME = ?;";
            db.execSQL(strSQL, args);
        } catch (Exception e) {
            result = false;
            e.printStackTrace();
        }
        return result;
    }

    /*********************************************************************
     * delete 삭제 SQL
     **********************************************************************/
    public boolean remove(String[] args) {
        // Deletes the SEE row for the given id; true even when no row matched.
        boolean result = true;
        try {
            String strSQL = "delete from SEE where YOUTUBE_ID = ?;";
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
        // True when the SEE table has at least one row for the id; the cursor is closed on both
        // outcomes.
        boolean result = false;

        String strSQL = "select * from SEE where YOUTUBE_ID = ?;";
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
    public ArrayList<AfreecaData> selectAll() throws SQLException {
        // Returns null, not an empty list, when the BJ table has no rows.
        ArrayList<AfreecaData> afreecaDatalist = null;
        AfreecaData afreecaData = null;

        String strSQL = "select * from BJ;";
        Cursor c = db.rawQuery(strSQL, null);
        if (c != null && c.getCount() > 0) {
            c.moveToFirst();
            afreecaDatalist = new ArrayList<AfreecaData>();

            do {
                afreecaData = new AfreecaData();
                afreecaData.setTitle(c.getString(c.getColumnIndex("BJ_TITLE")));
                afreecaData
                        .setForUserName(c.getString(c.getColumnIndex("BJ_FORUSERNAME")));
                afreecaData.setChannelId(c.getString(c.getColumnIndex("BJ_CHANNELID")));
                afreecaData.setUrl(c.getString(c.getColumnIndex("BJ_URL")));
                afreecaDatalist.add(afreecaData);
            } while (c.moveToNext());
            c.close();
        } else {
            Log.i("DB", "Cursor is Null");
            if (c != null) {
                c.close();
            }
        }
        return afreecaDatalist;
    }

    /*********************************************************************
     * 해당 데이터가 가져오기
     **********************************************************************/
    public String select(String[] args) throws SQLException {
        // Walks every matching row and keeps the YOUTUBE_ING of the last one, so duplicate ids
        // give the last value. No match gives null.
        String see = null;

        String strSQL = "select * from SEE where YOUTUBE_ID = ?;";
        Cursor c = db.rawQuery(strSQL, args);
        if (c != null && c.getCount() > 0) {
            c.moveToFirst();
            do {
                see = c.getString(c.getColumnIndex("YOUTUBE_ING"));
            } while (c.moveToNext());
            c.close();
        } else {
            Log.i("DB", "Cursor is Null");
            if (c != null) {
                c.close();
            }
        }
        return see;
    }

    /*********************************************************************
     * 전체 데이터 삭제
     **********************************************************************/
    public int deleteAll() {
        // executeUpdateDelete returns the number of SEE rows removed; -1 remains if compiling or
        // executing throws.
        int rowcount = -1;
        try {
            String strSQL = "delete from SEE;";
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
        // Reads all SEE rows just to take getCount; 0 for an empty table.
        int count = 0;

        String strSQL = "select * from SEE;";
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
