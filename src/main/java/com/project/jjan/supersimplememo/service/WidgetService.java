/*
 * Handles a start request on Android O and newer by reading a widget ID from the intent's data
 * URI, loading the memo row bound to that widget through DBHelper, and opening EditActivity with
 * it as the "memo" extra. Before launching the activity, the service enters the foreground with a
 * notification from MyFunction. Afterwards it stops itself, so each start runs once and ends. On
 * older versions only the superclass call runs.
 */
package com.project.jjan.supersimplememo.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.project.jjan.supersimplememo.activity.EditActivity;
import com.project.jjan.supersimplememo.data.Memo;
import com.project.jjan.supersimplememo.function.MyFunction;
import com.project.jjan.supersimplememo.sqlite.DBHelper;

import java.util.List;

public class WidgetService extends Service {
    @Override
    public void onCreate() {
        super.onCreate();
    }

    @SuppressLint("NewApi")
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Below O the whole block is skipped, so no foreground notification is posted and no
        // activity is launched.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Memo memo = null;
            // Without a data URI the memo stays null, and EditActivity receives a null "memo"
            // extra.
            if (intent.getData() != null) {
                // For example, a path ending in /42 yields widget ID 42; a last segment that is
                // not a number makes Integer.parseInt throw NumberFormatException.
                List<String> params = intent.getData().getPathSegments();
                // 마지막 path segment 가 위젯 ID
                int widgetId = Integer.parseInt(params.get(params.size() - 1));
                memo = selectMemo(this, widgetId);
            }

            // Goes foreground with notification ID 3 before starting the activity; stopSelf right
            // after the launch request then ends the service.
            startForeground(3, MyFunction.getNotification(this, null));
            runEditActivity(this, memo);

            stopSelf(); //It will be executed onDestroy()
        }

        // The superclass value decides restart behaviour on every API level, including those where
        // the block above was skipped.
        return super.onStartCommand(intent, flags, startId);
    }

    private void runEditActivity(Context context, Memo memo) {
        // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from a service
        // context rather than from an activity.
        Intent intent = new Intent(context, EditActivity.class);
        intent.putExtra("memo", memo);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private Memo selectMemo(Context context, int widgetId) {
        // Starting from MyFunction's empty memo means a widget with no matching row still yields a
        // non-null Memo with default fields.
        Memo memo = MyFunction.getEmptyMemoData();

        // The column order here fixes the cursor indexes 0 to 6 read below, so changing one
        // requires changing the other.
        String sql = "SELECT MEMO_ID "
                + "    , MEMO_CONTENT "
                + "    , FONT_COLOR "
                + "    , FONT_SIZE "
                + "    , BG_COLOR "
                + "    , FONT_OUTLINE_COLOR "
                + "    , FONT_OUTLINE_WIDTH "
                + " FROM MEMO WHERE WIDGET_ID = " + widgetId;


        DBHelper dbHelper = new DBHelper(context);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = db.rawQuery(sql, null);
        // If several rows share the widget ID, each pass overwrites the same Memo, so the last row
        // read wins.
        while (cursor.moveToNext()) {
            memo.setMemoIdx(cursor.getInt(0));
            memo.setMemoContent(cursor.getString(1));
            memo.setFontColor(cursor.getString(2));
            memo.setFontSize(cursor.getInt(3));
            memo.setBgColor(cursor.getString(4));
            memo.setOutlineColor(cursor.getString(5));
            memo.setOutlineWidth(cursor.getInt(6));
            memo.setWidgetId(widgetId);
        }
        cursor.close();
        db.close();
        return memo;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
