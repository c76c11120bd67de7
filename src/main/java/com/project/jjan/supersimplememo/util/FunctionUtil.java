/*
 * Static UI helpers shared across screens. They cover debug logging under Const.TAG, a restyled
 * short toast, and non-cancelable progress dialogs. They also cover soft keyboard toggling,
 * RecyclerView layout setup, dialog window sizing, and size queries for the screen and for app
 * widgets. The class keeps no state, none of the methods call one another, and each acts only on
 * the objects passed in.
 */
package com.project.jjan.supersimplememo.util;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.project.jjan.supersimplememo.Const;
import com.project.jjan.supersimplememo.R;
import com.project.jjan.supersimplememo.view.ListDecoration;

import java.util.Date;

public class FunctionUtil {

    /**
     * debug용 로그를 출력하는 함수.
     */
    public static void Log(String log) {
        // Method and type names live in separate namespaces, so Log.d here still resolves to
        // android.util.Log rather than this method.
        Log.d(Const.TAG, log);
    }

    /**
     * Makes the toast's own view transparent and moves the styling onto its message TextView: the
     * toast background drawable, white text, normal weight and centred. This expects the toast to
     * carry a default view that contains android.R.id.message.
     */
    public static void showToast(Context context, String text) {
        Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);

        toast.getView().setBackgroundColor(Color.TRANSPARENT); //toast 배경을 투명하게 함.

        TextView tv = toast.getView().findViewById(android.R.id.message);
        tv.setBackgroundResource(R.drawable.shape_toast_background);
        tv.setTextColor(Color.WHITE);
        tv.setTypeface(null, Typeface.NORMAL);
        tv.setGravity(Gravity.CENTER);
        toast.show();
    }

    /**
     * Builds but does not show a spinner dialog titled with the app name; back and outside touches
     * cannot close it, so the caller must dismiss it.
     */
    public static ProgressDialog getProgressDialogSpinner(Context context, String message) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setTitle(R.string.app_name);
        dialog.setMessage(message);

        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        return dialog;
    }

    /**
     * Same setup as the spinner variant but with a horizontal bar, whose progress the caller
     * updates.
     */
    public static ProgressDialog getProgressDialogHorizontal(Context context, String message) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setTitle(R.string.app_name);
        dialog.setMessage(message);

        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        return dialog;
    }

    public static ProgressDialog getProgressDialogHorizontal(Context context, String message, String btnText
            ,DialogInterface.OnClickListener onClickListener) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setTitle(R.string.app_name);
        dialog.setMessage(message);
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        // The negative button gives the user a way to close this otherwise non-cancelable dialog,
        // and the click is passed to the supplied listener.
        dialog.setButton(ProgressDialog.BUTTON_NEGATIVE, btnText, onClickListener);

        return dialog;
    }

    public static void showSoftKeyboard(Context context, EditText et) {
        // Both keyboard helpers do nothing when the input method service is unavailable.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (imm != null)
            imm.showSoftInput(et, 0);
    }

    public static void hideSoftKeyboard(Context context, EditText et) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
        // Hiding uses the EditText's window token, so it acts on the window that currently holds
        // that view.
        if (imm != null)
            imm.hideSoftInputFromWindow(et.getWindowToken(), 0);
    }

    /**
     * RecyclerView의 Item 요소가 세로로 움직이게 될 경우 사용하는 Layout.
     */
    public static void setRecyclerViewCommonSetting(Context context, RecyclerView recyclerView, boolean isDecoration) {
        // A fixed size tells RecyclerView that adapter changes do not resize the view itself,
        // letting it skip full relayouts.
        recyclerView.setHasFixedSize(true);
        //Vertical Setting
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(linearLayoutManager);

        // Each call adds another ListDecoration, so calling this twice on the same RecyclerView
        // stacks two decorations.
        if (isDecoration) recyclerView.addItemDecoration(new ListDecoration(context));
    }

    public static void setRecyclerViewGridSetting(Context context, RecyclerView recyclerView, int column) {
        recyclerView.setHasFixedSize(true);
        // column is the span count; for example, 2 lays items out two per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, column);
        recyclerView.setLayoutManager(gridLayoutManager);
    }

    public static void setRecyclerViewStaggeredGridSetting(RecyclerView recyclerView, int column) {
        //item 에 따라 RecyclerView 크기가 달라질 수 있으므로 false로 설정.
        recyclerView.setHasFixedSize(false);

        // The vertical staggered grid fills each column independently, so items of uneven height
        // do not leave row gaps.
        StaggeredGridLayoutManager gridLayoutManager = new StaggeredGridLayoutManager(column, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(gridLayoutManager);
    }

    public static void setDialogCommonSetting(Dialog dialog, boolean backgroundCancelable, boolean isMatchWidth, boolean isMatchHeight, int gravity) {
        // A transparent window background lets the dialog layout's own shape show instead of the
        // default frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCanceledOnTouchOutside(backgroundCancelable); //background Cancelable
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        // MATCH_PARENT stretches the window along that axis and WRAP_CONTENT sizes it to the
        // content; gravity then places it, for example Gravity.BOTTOM.
        layoutParams.width = (isMatchWidth) ? WindowManager.LayoutParams.MATCH_PARENT : WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = (isMatchHeight) ? WindowManager.LayoutParams.MATCH_PARENT : WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = gravity;
        // The modified attributes are written back, because editing the returned object alone does
        // not apply the changes.
        dialog.getWindow().setAttributes(layoutParams);
    }

    public static Point getDeviceSize(Context context) {
        // The context is cast to Activity, so callers must pass an Activity; the size filled into
        // the Point is in pixels.
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
        Point point = new Point();

        display.getSize(point);

        return point;
    }

    /**
     * Define Today.
     *
     * @return Date
     */
    public static Date getToday() {
        return new Date(System.currentTimeMillis());
    }


    /**
     * Widget의 사이즈 정보를 읽어서 width, height를 Point로 return 한다.
     */
    public static Point getWidgetSize(DisplayMetrics metrics, AppWidgetManager appWidgetManager , int widgetId) {
        // The widget's options bundle holds its current minimum width and height in dp, as
        // reported by the launcher.
        Bundle options = appWidgetManager.getAppWidgetOptions(widgetId);

        int minWidth = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH);
        int minHeight = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT);

        // A missing or non-positive value on either axis resets both axes to 72 by 72 dp.
        if (minWidth <= 0 || minHeight <= 0) {
            minWidth = 72;
            minHeight = 72;
        }

        // Size Conversion dp to pixel dependence on type of device
        int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, minWidth, metrics);
        // applyDimension multiplies dp by the display density and the cast truncates; for example,
        // 72 dp at density 2.75 gives 198 px.
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, minHeight, metrics);

        return new Point(width, height);
    }
}
