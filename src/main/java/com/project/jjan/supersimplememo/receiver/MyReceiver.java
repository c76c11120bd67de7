/*
 * Handles the broadcast sent after a widget is pinned. It binds the chosen memo to the new widget
 * id in the MEMO table, then redraws that widget at its current size. Any other action is ignored.
 */
package com.project.jjan.supersimplememo.receiver;

import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Point;
import android.os.Bundle;

import com.project.jjan.supersimplememo.Const;
import com.project.jjan.supersimplememo.function.MyFunction;
import com.project.jjan.supersimplememo.sqlite.DBHelper;
import com.project.jjan.supersimplememo.util.FunctionUtil;

public class MyReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        String action = intent.getAction();
        // Intents with no action or an empty action are ignored.
        if( action == null || action.isEmpty() ) return;

        switch( action ){
            case Const.ACTION_SUCCESS_PINNED_WIDGET:
                Bundle extras = intent.getExtras();
                if( extras != null ){
                    // getInt returns 0 if "idx" is missing, and the widget id falls back to -1.
                    int memoIdx = extras.getInt( "idx" );
                    int appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
                    // The database update must run before getRemoteViews, because getRemoteViews
                    // finds the memo by WIDGET_ID.
                    updateMemo( context, memoIdx, appWidgetId );
                    AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
                    // FunctionUtil.getWidgetSize gives the width (x) and height (y) that
                    // getRemoteViews uses to size its bitmap.
                    Point appWidgetSize = FunctionUtil.getWidgetSize( context.getResources().getDisplayMetrics(), appWidgetManager, appWidgetId );
                    appWidgetManager.updateAppWidget( appWidgetId, MyFunction.getRemoteViews( context, appWidgetId, appWidgetSize.x, appWidgetSize.y ) );
                    intent.putExtra( AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId );
                }
                break;
        }

    }

    // 메모 업데이트
    private void updateMemo( Context context, int memoIdx, int appWidgetId ){
        // Points the memo's WIDGET_ID at the new widget, so later lookups by widget id return this
        // memo.
        String updateSql = "update MEMO" +
                "   set WIDGET_ID = " + appWidgetId + " where MEMO_ID = " + memoIdx;

        DBHelper dbHelper = new DBHelper( context );
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.execSQL( updateSql );
        db.close();
    }

}
