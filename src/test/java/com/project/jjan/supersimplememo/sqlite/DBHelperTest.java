/*
 * Builds a version-1 memo database by hand, then has DBHelper open it so the upgrade runs. Reading
 * the old row back through the app's own code checks that it kept its data and received defaults
 * for the later columns.
 */
package com.project.jjan.supersimplememo.sqlite;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import com.project.jjan.supersimplememo.data.Memo;
import com.project.jjan.supersimplememo.function.MyFunction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DBHelperTest {

    private final Application context = RuntimeEnvironment.getApplication();

    @Test
    public void upgradeFromVersion1AddsTheLaterColumnsAndKeepsTheMemos() {
        // The test relies on this being the file DBHelper opens.
        try (SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("memo.db"), null)) {
            db.execSQL("CREATE TABLE MEMO (MEMO_ID INTEGER PRIMARY KEY AUTOINCREMENT, MEMO_CONTENT TEXT,"
                    + " WIDGET_ID INTEGER DEFAULT 0, INDATE DATETIME DEFAULT CURRENT_TIMESTAMP)");
            db.execSQL("INSERT INTO MEMO (MEMO_CONTENT, WIDGET_ID) VALUES (?, ?)", new Object[]{"옛 메모", 3});
            // Version 1 makes DBHelper take its upgrade path when it opens the file.
            db.setVersion(1);
        }

        // Opening once runs the upgrade; the connection is closed straight away.
        new DBHelper(context).getWritableDatabase().close();
        // 1 is the only MEMO_ID in this database.
        Memo memo = MyFunction.getMemoDataFromIdx(context, 1);

        assertEquals("옛 메모", memo.getMemoContent());
        assertEquals(3, memo.getWidgetId());
        // These are the values an upgrade gives old rows for the columns added after version 1.
        assertEquals("#FFFFFFFF", memo.getFontColor());
        assertEquals(20, memo.getFontSize());
        assertEquals("#00FFFFFF", memo.getBgColor());
        assertEquals("#00FFFFFF", memo.getOutlineColor());
        assertEquals(0, memo.getOutlineWidth());
    }
}
