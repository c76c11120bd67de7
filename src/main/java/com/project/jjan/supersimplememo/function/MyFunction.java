/*
 * Static helpers for a memo app widget. They load a memo row from the SQLite MEMO table by memo id
 * or by widget id, and supply default values when no memo is bound. They also build the
 * foreground-service notification and render the widget. getRemoteViews looks up the widget's
 * memo, falls back to getEmptyMemoData when the index comes back 0, and wires a click
 * PendingIntent. It then draws the text into a bitmap through getTextHeight and drawTextBitmap.
 * getPreviewRemoteViews instead puts the memo into the layout's text view. Each database helper
 * opens and closes its own connection, so calls share no state.
 */
package com.project.jjan.supersimplememo.function;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;

import com.project.jjan.supersimplememo.Const;
import com.project.jjan.supersimplememo.R;
import com.project.jjan.supersimplememo.activity.EditActivity;
import com.project.jjan.supersimplememo.data.Memo;
import com.project.jjan.supersimplememo.service.WidgetService;
import com.project.jjan.supersimplememo.sqlite.DBHelper;

/**
 * All members are static and the class holds no fields, so it is used without an instance.
 */
public class MyFunction {

    /**
     * Writes a debug-level entry under Const.TAG so all app logs can be filtered by one tag.
     */
    public static void Log( String logStr ){
        Log.d( Const.TAG, logStr);
    }

    public static void showToast( Context context, String toastStr ){
        // The styling below reaches into the toast's own view and restyles its message TextView
        // (android.R.id.message) before showing it.
        Toast toast = Toast.makeText(context, toastStr, Toast.LENGTH_SHORT );
        // 배경을 완전 투명으로 하고
        toast.getView().setBackgroundColor( Color.TRANSPARENT );
        // 토스트의 메시지 텍스트뷰를 가져온다.
        TextView text = (TextView)toast.getView().findViewById( android.R.id.message );
        // default 배경을 넣어주고.
        text.setBackgroundResource( R.drawable.selector_toast_background );
        // 글씨 색상 넣어주고...
        text.setTextColor( Color.WHITE );
        // 글씨 스타일은 기본(NORMAL)으로.
        text.setTypeface( null, Typeface.NORMAL );
        text.setGravity( Gravity.CENTER);
        toast.show();
    }

    /**
     * Reads the memo whose MEMO_ID equals memoIdx, with INDATE turned into a local date string by
     * SQLite's DATE(..., 'localtime'). If no row matches, the freshly built Memo is returned as
     * constructed, never null.
     */
    public static Memo getMemoDataFromIdx( Context context, int memoIdx ){
        Memo memoData = new Memo();

        DBHelper dbHelper = new DBHelper( context );
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String sql = "SELECT MEMO_ID     , MEMO_CONTENT     , WIDGET_ID     , DATE( INDATE, 'localtime' ) AS INDATE" +
                "     , FONT_COLOR     , FONT_SIZE     , BG_COLOR     , FONT_OUTLINE_COLOR     , FONT_OUTLINE_WIDTH  " +
                "FROM MEMO WHERE MEMO_ID = " + memoIdx;
        Cursor cursor = db.rawQuery( sql, null);

        // Column indexes follow the SELECT order; if several rows matched, each would overwrite
        // the previous one, so the last row wins.
        while( cursor.moveToNext() ){
            memoData.setMemoIdx( cursor.getInt( 0 ) );
            memoData.setMemoContent( cursor.getString( 1 ) );
            memoData.setWidgetId( cursor.getInt( 2 ) );
            memoData.setIndate( cursor.getString( 3 ) );
            memoData.setFontColor( cursor.getString( 4 ) );
            memoData.setFontSize( cursor.getInt( 5 ) );
            memoData.setBgColor( cursor.getString( 6 ) );
            memoData.setOutlineColor( cursor.getString( 7 ) );
            memoData.setOutlineWidth( cursor.getInt( 8 ) );
        }

        // Cursor and database are closed before returning, so the returned Memo holds plain values
        // and keeps no open handle.
        cursor.close();
        db.close();

        return memoData;
    }

    /**
     * Same query keyed on WIDGET_ID; getRemoteViews checks the returned memo index for 0 to decide
     * whether any memo is bound to the widget.
     */
    public static Memo getMemoData( Context context, int appWidgetId ){
        Memo memoData = new Memo();

        DBHelper dbHelper = new DBHelper( context );
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String sql = "SELECT MEMO_ID     , MEMO_CONTENT     , WIDGET_ID     , DATE( INDATE, 'localtime' ) AS INDATE" +
                "     , FONT_COLOR     , FONT_SIZE     , BG_COLOR     , FONT_OUTLINE_COLOR     , FONT_OUTLINE_WIDTH  " +
                "FROM MEMO WHERE WIDGET_ID = " + appWidgetId;
        Cursor cursor = db.rawQuery( sql, null);

        while( cursor.moveToNext() ){
            memoData.setMemoIdx( cursor.getInt( 0 ) );
            memoData.setMemoContent( cursor.getString( 1 ) );
            memoData.setWidgetId( cursor.getInt( 2 ) );
            memoData.setIndate( cursor.getString( 3 ) );
            memoData.setFontColor( cursor.getString( 4 ) );
            memoData.setFontSize( cursor.getInt( 5 ) );
            memoData.setBgColor( cursor.getString( 6 ) );
            memoData.setOutlineColor( cursor.getString( 7 ) );
            memoData.setOutlineWidth( cursor.getInt( 8 ) );
        }

        cursor.close();
        db.close();

        return memoData;
    }

    /**
     * Defaults for a widget with no memo: black 20sp text on white, and an outline colour with
     * zero alpha and width 0, so drawTextBitmap skips the stroke pass.
     */
    public static Memo getEmptyMemoData(){
        Memo memoData = new Memo();
        memoData.setMemoIdx( 0 );
        memoData.setMemoContent( "" );
        memoData.setWidgetId( 0 );
        memoData.setIndate( "" );
        memoData.setFontColor( "#000000" );
        memoData.setFontSize( 20 );
        memoData.setBgColor( "#ffffff" );
        memoData.setBgBorder( "#ffffff" );
        memoData.setHorizontal( 1 );
        memoData.setHorizontal( 16 );
        memoData.setStyle( "" );
        memoData.setOutlineColor( "#00ffffff" );
        memoData.setOutlineWidth( 0 );
        return memoData;
    }

    // 포그라운드 서비스로 앱위젯을 업데이트하면서 노티피케이션을 받기위한 노티피케이션데이터를 구해온다.
    public static Notification getNotification( Context context, Memo memo){
        // On Android 8.0 and later the channel is registered on every call; creating a channel
        // whose id already exists does not add a second one. The notification shows the memo text,
        // or an empty string when memo is null.
        NotificationManager notificationManager = (NotificationManager)context.getSystemService( Context.NOTIFICATION_SERVICE );

        Notification.Builder notificationBuilder;

        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ) {

            // 8.0 이상에서는 채널을 등록하고 해당 채널ID로 빌더를 만들어야 함.
            NotificationChannel notificationChannel = new NotificationChannel("memo", "memo_channel", NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.setLightColor(Color.BLUE);
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            notificationManager.createNotificationChannel(notificationChannel);

            notificationBuilder = new Notification.Builder(context, notificationChannel.getId());
        } else {
            notificationBuilder = new Notification.Builder(context);
        }

        // 알림창 아이콘이미지
        notificationBuilder.setSmallIcon(R.mipmap.ic_launcher);
        // 알림음 없음
        notificationBuilder.setSound(null);
        // 진동 없음
        notificationBuilder.setVibrate(null);
        // 알림 클릭시 즉시 알림배너 없애기
        notificationBuilder.setAutoCancel(true);
        // 알림창 제목
        notificationBuilder.setContentTitle("초간단메모");
        // 알림창 메시지
        notificationBuilder.setContentText(memo == null ? "" : memo.getMemoContent());

        // Tapping the notification opens EditActivity with the memo under the key "memo"; putExtra
        // only accepts it because Memo is Serializable or Parcelable.
        Intent resultIntent = new Intent( context, EditActivity.class );
        resultIntent.putExtra( "memo",  memo );

        // Request code 1 keeps this apart from the memo notification's PendingIntent (code 0), and
        // FLAG_UPDATE_CURRENT gives it this call's memo.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(context, 1, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT );
        notificationBuilder.setContentIntent(resultPendingIntent);

        return notificationBuilder.build();

    }

    // 미리보기화면이나 위젯 갱신시 입력된 텍스트 보여주어야 함.
    // 텍스트는 bitmap 형태로 그려서 보여준다.
    public static RemoteViews getRemoteViews(Context context, int appWidgetId, int appWidgetWidth, int appWidgetHeight ){
        // Renders one widget at the given pixel size from the memo bound to appWidgetId. Width and
        // height must be positive, since Bitmap.createBitmap below rejects zero or negative sizes.
        RemoteViews remoteViews = new RemoteViews( context.getPackageName(), R.layout.widget_memo );
        Memo memo = getMemoData( context, appWidgetId );
        // An unbound widget gets the default blank memo, so the colour and size fields used below
        // have values.
        if( memo.getMemoIdx() == 0 ) memo = getEmptyMemoData();

        PendingIntent launchNewWidgetIntent;
        // On Android 8.0 and later a tap starts WidgetService as a foreground service; on older
        // versions it sends the Const.ACTION_CALL_ACTIVITY broadcast carrying the widget id.
        if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ) {
            Intent intent = new Intent(context, WidgetService.class );
            // Intents that differ only in extras count as the same PendingIntent, so with the
            // shared request code 0 the widget id goes into the data URI to keep each widget's
            // service intent separate.
            intent.setData( Uri.withAppendedPath( Uri.parse("memo://widget/id="), String.valueOf( appWidgetId ) ) );
            launchNewWidgetIntent = PendingIntent.getForegroundService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        }else{
            Intent intent = new Intent( Const.ACTION_CALL_ACTIVITY );
            intent.putExtra( AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId );
            // The widget id as request code gives each widget its own PendingIntent and id extra.
            launchNewWidgetIntent = PendingIntent.getBroadcast(context, appWidgetId, intent, 0);

        }
        remoteViews.setOnClickPendingIntent(R.id.layoutWidget, launchNewWidgetIntent);

        // bgColor -> 초기화
        remoteViews.setInt(R.id.layoutWidget, "setBackgroundColor", Color.parseColor( memo.getBgColor() ) );

        // Text size is set in sp and converted to pixels with the current scaled density, then
        // truncated; for example 20sp at a scale of 2.0 becomes 40px.
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // sp로 설정한 폰트 크기를 픽셀 값으로 다시 계산해준다.
        int fontSize = (int) TypedValue.applyDimension( TypedValue.COMPLEX_UNIT_SP, memo.getFontSize(), metrics );

        // The bitmap covers the whole widget area and is drawn in ARGB_4444, so untouched pixels
        // stay transparent over the background colour.
        Bitmap myBitmap = Bitmap.createBitmap(
                appWidgetWidth, appWidgetHeight, Bitmap.Config.ARGB_4444);
        Canvas myCanvas = new Canvas(myBitmap);

        Paint myPaint = new Paint();
        myPaint.setAntiAlias(true);
        myPaint.setSubpixelText(true);
        // CENTER alignment makes the x passed to drawText the horizontal centre of each line,
        // which is why appWidgetWidth/2 is used.
        myPaint.setTextAlign(  Paint.Align.CENTER );
        myPaint.setTextSize( fontSize );
        String myString = memo.getMemoContent();

        // Measured on the whole string, newlines included, and reused as the height of every line
        // below.
        int textHeight = getTextHeight( myPaint, myString );

        // 줄바꿈 처리
        if( myString.contains("\n") ){
            // 처리된 메모텍스트를 뿌려주기 위해 viewY 위치값 조정
            String[] viewArr = myString.split( "\n" );
            // The first baseline is raised by half a line height per extra line. For height 200,
            // textHeight 30 and 3 lines: 100 - 15*2 = 70, and the loop puts baselines at 70, 120
            // and 170 (step textHeight + 20). split drops trailing empty strings, so "a\n" counts
            // as one line.
            int viewY = ( appWidgetHeight/2 - ( (textHeight/2) * ( viewArr.length-1 ) ) );

            for( int i = 0; i < viewArr.length; i++ ) {
                drawTextBitmap(myCanvas, myPaint,
                        appWidgetWidth/2, (viewY + (i * (textHeight + 20) ) ),
                        memo.getFontColor(), memo.getOutlineColor(), memo.getOutlineWidth(), viewArr[i] );
            }
        }else{
            // A single line gets its baseline 20px below the vertical centre, since drawText's y
            // is the baseline, not the top of the text.
            drawTextBitmap(myCanvas, myPaint,
                    appWidgetWidth/2, (appWidgetHeight/2 + 20 ),
                    memo.getFontColor(), memo.getOutlineColor(), memo.getOutlineWidth(), myString );
        }

        remoteViews.setImageViewBitmap(R.id.ivMemoContent, myBitmap);

        return remoteViews;
    }

    // Calculate the text's height
    private static int getTextHeight(Paint p, String text) {
        // Height of the tight bounding box of the glyphs drawn, in pixels; an empty string yields
        // 0.
        Rect rect = new Rect();
        p.getTextBounds(text, 0, text.length(), rect);
        return rect.height();
    }

    /**
     * Draws the outline first as a stroke, then the fill on top, so the outline only shows around
     * the glyph edges. An outlineWidth of 0 or less skips the stroke pass. Color.parseColor throws
     * IllegalArgumentException on an unparseable colour string. The shared paint is left in FILL
     * style with the font colour.
     */
    private static void drawTextBitmap(Canvas canvas, Paint paint, int vX, int vY, String fontColor, String outlineColor, int outlineWidth, String myString) {
        if( outlineWidth > 0 ){
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.parseColor( outlineColor ) );
            paint.setStrokeWidth( outlineWidth );
            canvas.drawText(myString, vX, vY, paint);
        }

        // Set the paint for filling in the text
        paint.setStyle(Paint.Style.FILL);
        paint.setColor( Color.parseColor( fontColor ) );
        canvas.drawText(myString, vX, vY, paint);
    }

    // 선택된 메모데이터로 위젯을 업데이트 하기위하여 데이터를 가져온다.
    public static RemoteViews getPreviewRemoteViews(Context context, int memoIdx ){
        // Unlike getRemoteViews, this applies the memo to the tvMemoContent text view directly,
        // without drawing a bitmap or setting a click intent, and it looks the memo up by MEMO_ID.
        RemoteViews remoteViews = new RemoteViews( context.getPackageName(), R.layout.widget_memo );
        Memo memo = getMemoDataFromIdx( context, memoIdx );

        // 메모 텍스트뷰에 폰트색, 크기, 내용, 배경색을 적용한다.
        remoteViews.setTextColor( R.id.tvMemoContent, Color.parseColor( memo.getFontColor() ) );
        remoteViews.setTextViewTextSize(R.id.tvMemoContent, TypedValue.COMPLEX_UNIT_SP, memo.getFontSize() );
        remoteViews.setTextViewText( R.id.tvMemoContent, memo.getMemoContent() );
        remoteViews.setInt(R.id.tvMemoContent, "setBackgroundColor", Color.parseColor( memo.getBgColor() ) );

        return remoteViews;
    }

}
