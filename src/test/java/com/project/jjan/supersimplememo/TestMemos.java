/*
 * Each helper opens the app's own database through DBHelper and closes it with try-with-resources.
 * Tests can then set up or check rows without depending on any activity's open connection.
 */
package com.project.jjan.supersimplememo;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.project.jjan.supersimplememo.sqlite.DBHelper;

import org.robolectric.RuntimeEnvironment;

/**
 * Stores and reads MEMO rows for the tests, through the app's own DBHelper.
 */
public class TestMemos {

    public static int insert(String content, int widgetId) {
        try (SQLiteDatabase db = new DBHelper(RuntimeEnvironment.getApplication()).getWritableDatabase()) {
            db.execSQL("INSERT INTO MEMO (MEMO_CONTENT, WIDGET_ID) VALUES (?, ?)", new Object[]{content, widgetId});
            // The new row's key is read back as the largest MEMO_ID, which holds as long as keys
            // only grow.
            try (Cursor cursor = db.rawQuery("SELECT MAX(MEMO_ID) FROM MEMO", null)) {
                cursor.moveToFirst();
                return cursor.getInt(0);
            }
        }
    }

    public static void set(int memoIdx, String column, Object value) {
        try (SQLiteDatabase db = new DBHelper(RuntimeEnvironment.getApplication()).getWritableDatabase()) {
            // A column name cannot be a bound parameter, so it is pasted into the SQL; only the
            // value and the key are bound.
            db.execSQL("UPDATE MEMO SET " + column + " = ? WHERE MEMO_ID = ?", new Object[]{value, memoIdx});
        }
    }

    /** One column of one row, or null when there is no such row. */
    public static String column(int memoIdx, String column) {
        try (SQLiteDatabase db = new DBHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
             Cursor cursor = db.rawQuery("SELECT " + column + " FROM MEMO WHERE MEMO_ID = ?",
                     new String[]{String.valueOf(memoIdx)})) {
            // getString also returns numeric columns as text, so FONT_SIZE 30 comes back as "30".
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }
}
