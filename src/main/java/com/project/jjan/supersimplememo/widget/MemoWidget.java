/*
 * Home-screen widget provider that draws each widget through MyFunction.getRemoteViews at the
 * widget's size and keeps the MEMO table's WIDGET_ID column in step with the widgets. Widgets are
 * redrawn on update, when first enabled and when their size options change. Deleting a widget
 * clears its id from memo rows, and a custom action loads the memo bound to that widget and opens
 * EditActivity with it. Broadcasts reach onUpdate and the other callbacks through super.onReceive,
 * so onReceive only adds handling for specific actions.
 */
package com.project.jjan.supersimplememo.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Point;
import android.os.Bundle;
import android.util.TypedValue;
import android.widget.RemoteViews;

import com.project.jjan.supersimplememo.Const;
import com.project.jjan.supersimplememo.activity.EditActivity;
import com.project.jjan.supersimplememo.data.Memo;
import com.project.jjan.supersimplememo.function.MyFunction;
import com.project.jjan.supersimplememo.sqlite.DBHelper;
import com.project.jjan.supersimplememo.util.FunctionUtil;

public class MemoWidget extends AppWidgetProvider {

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        // Each id passed in is rebuilt and pushed to the manager in one pass.
        refreshWidgets(context, appWidgetManager, appWidgetIds);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);

        Bundle args = intent.getExtras();
        String intentAction = intent.getAction();

        if( AppWidgetManager.ACTION_APPWIDGET_ENABLED.equals(intentAction)){
            AppWidgetManager widgetManager = AppWidgetManager.getInstance(context);
            // On enable, the ids are not read from the intent; every id currently bound to this
            // provider class is requested from the manager instead.
            int[] ids = widgetManager.getAppWidgetIds(new ComponentName(context, getClass()));
            refreshWidgets(context, widgetManager, ids);
        }
        else if( AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(intentAction)){
            //onUpdate 가 호출됨
        }
        else if( AppWidgetManager.ACTION_APPWIDGET_DELETED.equals(intentAction)){
            // A missing extra yields INVALID_APPWIDGET_ID, which is 0, so the UPDATE then rewrites
            // rows already at 0 and changes nothing.
            int widgetId = args.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);

            updateDbMemo(context, widgetId);
        }
        else if( AppWidgetManager.ACTION_APPWIDGET_DISABLED.equals(intentAction)){
            //last widget deleted
        }
        else if( Const.ACTION_CALL_ACTIVITY.equals(intentAction)){
            int widgetId = args.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
            // A broadcast receiver's context is not an activity, so starting an activity from it
            // needs FLAG_ACTIVITY_NEW_TASK.
            Intent editIntent = new Intent(context, EditActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // When no row matches, the empty memo's defaults are passed rather than null.
            Memo memo = selectMemo(context, widgetId);
            editIntent.putExtra("memo", memo);

            context.startActivity(editIntent);
        }
    }


    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);

        int widgetSizeMinWidth = newOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH);
        int widgetSizeMinHeight = newOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT);

        // Option sizes arrive in dp and are converted to pixels with the screen density, e.g. 110
        // dp at density 2.0 becomes 220.
        widgetSizeMinWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widgetSizeMinWidth, context.getResources().getDisplayMetrics());
        widgetSizeMinHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widgetSizeMinHeight, context.getResources().getDisplayMetrics());

        RemoteViews views = MyFunction.getRemoteViews(context, appWidgetId, widgetSizeMinWidth, widgetSizeMinHeight);
        appWidgetManager.updateAppWidget(appWidgetId, views);
    }

    private void refreshWidgets( Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds ){
        for( int id : appWidgetIds ){
            // The x and y of the returned point go in as width and height, the same argument order
            // as in onAppWidgetOptionsChanged.
            Point widgetSize = FunctionUtil.getWidgetSize( context.getResources().getDisplayMetrics(), appWidgetManager, id);
            RemoteViews views = MyFunction.getRemoteViews(context, id, widgetSize.x, widgetSize.y);
            appWidgetManager.updateAppWidget(id, views);
        }
    }

    private void updateDbMemo(Context context, int deletedWidgetId){

        // A WIDGET_ID of 0 marks a memo as not placed on any widget, and every row holding the
        // deleted id is reset in one statement.
        String sql = "UPDATE MEMO "+
                "  SET WIDGET_ID = 0 WHERE WIDGET_ID = "+deletedWidgetId;

        DBHelper helper = new DBHelper(context);
        // The database is opened for each call and closed right after the statement runs.
        SQLiteDatabase db = helper.getWritableDatabase();

        db.execSQL(sql);
        db.close();
    }


    private Memo selectMemo(Context context, int widgetId){
        String sql = "SELECT MEMO_ID"+
                "     , MEMO_CONTENT"+
                "     , FONT_COLOR"+
                "     , FONT_SIZE"+
                "     , BG_COLOR"+
                "     , FONT_OUTLINE_COLOR"+
                "     , FONT_OUTLINE_WIDTH"+
                "  FROM MEMO WHERE WIDGET_ID = "+widgetId;
        DBHelper dbHelper = new DBHelper(context);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = db.rawQuery(sql, null);
        Memo memo = MyFunction.getEmptyMemoData();
        // Each matching row overwrites the same memo, so if several rows share this widget id, the
        // last one read wins; indices 0 to 6 follow the SELECT column order.
        while( cursor.moveToNext() ){
            memo.setMemoIdx(cursor.getInt(0));
            memo.setMemoContent(cursor.getString(1));
            memo.setFontColor(cursor.getString(2));
            memo.setFontSize(cursor.getInt(3));
            memo.setBgColor(cursor.getString(4));
            memo.setOutlineColor(cursor.getString(5));
            memo.setOutlineWidth(cursor.getInt(6));

            // The widget id is set only when a row was found.
            memo.setWidgetId(widgetId);
        }

        cursor.close();
        db.close();

        return memo;
    }
}
