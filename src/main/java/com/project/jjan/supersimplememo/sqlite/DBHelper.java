/*
 * Opens and versions the SQLite file "memo.db", which holds a single MEMO table. A fresh install
 * gets the complete table from onCreate. An existing database is brought forward by onUpgrade one
 * version at a time, adding the columns that each version introduced. Both paths must end with the
 * same columns, so a new column has to be added in both places and VERSION raised.
 */
package com.project.jjan.supersimplememo.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {

    private static String DBNAME = "memo.db";
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade with the stored and new versions on the
     * next open.
     */
    private static int VERSION = 3;

    public DBHelper(Context context) {
        super(context, DBNAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Creates the current schema directly, including the columns that onUpgrade adds step by
        // step, because SQLiteOpenHelper does not call onUpgrade after onCreate.
        String sql = "CREATE TABLE MEMO ("
                + "     MEMO_ID               INTEGER     PRIMARY KEY AUTOINCREMENT  "
                + " , MEMO_CONTENT          TEXT  "
                + " , WIDGET_ID             INTEGER     DEFAULT 0  "
                + " , INDATE                DATETIME    DEFAULT CURRENT_TIMESTAMP  "
                //version 2
                + " , FONT_COLOR            TEXT        DEFAULT '#FFFFFFFF'  "
                + " , FONT_SIZE             INT         DEFAULT 20  "
                + " , FONT_OUTLINE_COLOR    TEXT        DEFAULT '#00FFFFFF'  "
                + " , FONT_OUTLINE_WIDTH    INT         DEFAULT 0  "
                + " , BG_COLOR              TEXT        DEFAULT '#00FFFFFF'  "
                + " , BG_BORDER             TEXT        DEFAULT '#00FFFFFF'  "
                + " , TEXT_HORIZONTAL       INT         DEFAULT 1  "
                + " , TEXT_VERTICAL         INT         DEFAULT 16  "
                + " , TEXT_STYLE            TEXT        DEFAULT 'BOLD'"
                + ")";
        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        int version = oldVersion;
        // Steps from oldVersion + 1 up to newVersion inclusive. For example, 1 to 3 applies the
        // version-2 block and then the version-3 block, while 2 to 3 applies only the version-3
        // block.
        while (++version <= newVersion) {
            if (version == 2) {
                // SQLite 는 한 번에 하나의 컬럼만 추가할 수 있음
                String[] columns = {
                        "FONT_COLOR           TEXT        DEFAULT '#FFFFFFFF'",
                        "FONT_SIZE            INT         DEFAULT 20",
                        "BG_COLOR             TEXT        DEFAULT '#00FFFFFF'",
                        "BG_BORDER            TEXT        DEFAULT '#00FFFFFF'",
                        "TEXT_HORIZONTAL      INT         DEFAULT 1",
                        "TEXT_VERTICAL        INT         DEFAULT 16",
                        "TEXT_STYLE           TEXT        DEFAULT 'BOLD'"
                };
                for (String column : columns) {
                    // Existing rows receive each added column's DEFAULT value, so old memos get
                    // the same styling defaults as new ones.
                    db.execSQL("ALTER TABLE MEMO ADD COLUMN " + column);
                }
            } else if (version == 3) {
                // The outline columns arrive at version 3; onCreate declares them in the same
                // table so fresh and upgraded schemas match.
                String sql = "ALTER TABLE MEMO ADD COLUMN FONT_OUTLINE_COLOR    TEXT        DEFAULT '#00FFFFFF'";
                db.execSQL(sql);
                sql = "ALTER TABLE MEMO ADD COLUMN FONT_OUTLINE_WIDTH    INT         DEFAULT 0";
                db.execSQL(sql);
            }
        }
    }
}
