/*
 * Robolectric tests that drive the memo home-screen widget from start to finish: pinning it from
 * the main list, picking a memo on the configure screen, drawing on update and resize, tapping,
 * and deleting. Memos are seeded and read back through TestMemos, and widget views come from the
 * shared ShadowAppWidgetManager. Any step that posts work is followed by idle() so the main looper
 * runs it before the asserts. The drawn memo bitmaps are checked pixel by pixel.
 */
package com.project.jjan.supersimplememo.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.project.jjan.supersimplememo.Const;
import com.project.jjan.supersimplememo.R;
import com.project.jjan.supersimplememo.TestMemos;
import com.project.jjan.supersimplememo.activity.EditActivity;
import com.project.jjan.supersimplememo.activity.MainActivity;
import com.project.jjan.supersimplememo.data.Memo;
import com.project.jjan.supersimplememo.service.WidgetService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Native graphics mode makes the widget's bitmaps hold real rendered pixels, which colourRows
 * depends on.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class MemoWidgetTest {

    private final Application context = RuntimeEnvironment.getApplication();
    /**
     * Shadow of the application's widget manager: createWidget hands out widget ids, and
     * getViewFor inflates the views last applied to an id.
     */
    private final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(context));

    @Test
    public void tickingARowPinsAWidgetThatDrawsTheMemo() {
        // A widget id of 0 leaves the memo unlinked; removingAWidgetUnlinksItsMemo expects the
        // column to return to "0".
        int idx = TestMemos.insert("사과", 0);
        // The launcher's part: it accepts the pin and answers with the new widget's id.
        widgets.setRequestPinAppWidgetSupported(true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        RecyclerView rvMemo = main.findViewById(R.id.rvMemo);
        // Ticks the widget box on the first list row; the idle that follows lets the pin request
        // and its callback run.
        rvMemo.getChildAt(0).findViewById(R.id.chkWidget).performClick();
        idle();

        // The column comes back as text; a nonzero id shows the memo was linked to the pinned
        // widget, which is then drawn at the 72 dp default width.
        int widgetId = Integer.parseInt(TestMemos.column(idx, "WIDGET_ID"));
        assertNotEquals(0, widgetId);
        assertEquals(px(72), drawnMemo(widgetId).getWidth());
    }

    @Test
    public void configureScreenStoresThePickedMemoForTheNewWidget() {
        int widgetId = widgets.createWidget(MemoWidget.class, R.layout.widget_memo);
        int idx = TestMemos.insert("사과", 0);
        // This memo is already linked to widget 99, so the picker leaves it out and lists only the
        // fixed first row and the unlinked memo.
        TestMemos.insert("우유", 99);
        Intent configure = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).setPackage(context.getPackageName());
        // Resolves which activity declares the configure action, so the intent targets it
        // explicitly.
        configure.setComponent(context.getPackageManager().resolveActivity(configure, 0).getComponentInfo().getComponentName());
        configure.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);

        EditActivity cancelled = Robolectric.buildActivity(EditActivity.class, configure).setup().get();
        assertEquals(List.of("새로작성", "사과"), pickerRows());
        ShadowDialog.getLatestDialog().findViewById(R.id.btnCancel).performClick();
        idle();
        assertTrue(cancelled.isFinishing());

        EditActivity edit = Robolectric.buildActivity(EditActivity.class, configure).setup().get();
        idle();
        RecyclerView rvMemo = ShadowDialog.getLatestDialog().findViewById(R.id.rvMemo);
        // Row 0 is the fixed first row, so row 1 is the unlinked memo.
        rvMemo.getChildAt(1).performClick();
        idle();
        assertEquals("사과", ((EditText) edit.findViewById(R.id.etMemoContent)).getText().toString());
        edit.findViewById(R.id.btnSave).performClick();

        assertEquals(String.valueOf(widgetId), TestMemos.column(idx, "WIDGET_ID"));
        // The result has to be OK and carry the widget id under EXTRA_APPWIDGET_ID, or the
        // launcher drops the new widget.
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        assertEquals(widgetId, shadowOf(edit).getResultIntent().getIntExtra("appWidgetId", 0));
        assertEquals(px(72), drawnMemo(widgetId).getWidth());
    }

    @Test
    public void updateAndResizeDrawTheLinkedMemoOrTheDefaults() {
        int widgetId = widgets.createWidget(MemoWidget.class, R.layout.widget_memo);
        // No memo yet: the empty defaults, white and with no text.
        assertEquals(Color.WHITE, background(widgetId));
        // No black pixels means no text was drawn.
        assertTrue(colourRows(drawnMemo(widgetId), Color.BLACK).isEmpty());

        // Linked from the start, so the next update draws this memo with its two lines and the
        // colours set below.
        int idx = TestMemos.insert("AB\nCD", widgetId);
        TestMemos.set(idx, "FONT_COLOR", "#FF0000");
        TestMemos.set(idx, "FONT_OUTLINE_COLOR", "#0000FF");
        TestMemos.set(idx, "FONT_OUTLINE_WIDTH", 3);
        TestMemos.set(idx, "BG_COLOR", "#00FF00");
        update(widgetId);

        assertEquals(Color.GREEN, background(widgetId));
        Bitmap memo = drawnMemo(widgetId);
        List<Integer> red = colourRows(memo, Color.RED);
        // Two lines: fill above and below the middle, with the outline around it.
        assertTrue(red.get(0) < memo.getHeight() / 2 && red.get(red.size() - 1) > memo.getHeight() / 2);
        assertFalse(colourRows(memo, Color.BLUE).isEmpty());

        Bundle size = new Bundle();
        size.putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH, 200);
        size.putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT, 100);
        // The memo bitmap is resized to the new minimum size in dp.
        AppWidgetManager.getInstance(context).updateAppWidgetOptions(widgetId, size);
        assertEquals(px(200), drawnMemo(widgetId).getWidth());
        assertEquals(px(100), drawnMemo(widgetId).getHeight());
    }

    @Test
    public void tappingAWidgetOpensItsMemo() {
        int widgetId = widgets.createWidget(MemoWidget.class, R.layout.widget_memo);
        int idx = TestMemos.insert("사과", widgetId);

        // Android 8 and up: the click starts WidgetService, which opens the editor.
        widgets.getViewFor(widgetId).findViewById(R.id.layoutWidget).performClick();
        Intent service = shadowOf(context).getNextStartedService();
        Robolectric.buildService(WidgetService.class, service).create().startCommand(0, 1);
        EditActivity edit = Robolectric.buildActivity(EditActivity.class, openedEditor(idx)).setup().get();
        assertEquals("사과", ((EditText) edit.findViewById(R.id.etMemoContent)).getText().toString());

        // Older Android: the click is a broadcast to the widget, which names the widget tapped.
        int otherId = widgets.createWidget(MemoWidget.class, R.layout.widget_memo);
        int otherIdx = TestMemos.insert("우유", otherId);
        // Lowers SDK_INT only while the update builds the views, so both widgets get the older
        // click wiring; ShadowBuild.reset restores it before the tap.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.N_MR1);
        update(widgetId, otherId);
        ShadowBuild.reset();
        widgets.getViewFor(otherId).findViewById(R.id.layoutWidget).performClick();
        idle();
        // Two widgets exist, so this checks that the broadcast carries the tapped widget's id and
        // opens that widget's memo.
        openedEditor(otherIdx);
    }

    @Test
    public void tappingAWidgetWithNoMemoOpensAnEmptyMemo() {
        int widgetId = widgets.createWidget(MemoWidget.class, R.layout.widget_memo);

        widgets.getViewFor(widgetId).findViewById(R.id.layoutWidget).performClick();
        Robolectric.buildService(WidgetService.class, shadowOf(context).getNextStartedService()).create().startCommand(0, 1);
        // With no linked memo, the editor gets a memo with idx 0 and empty content.
        EditActivity edit = Robolectric.buildActivity(EditActivity.class, openedEditor(0)).setup().get();
        assertEquals("", ((EditText) edit.findViewById(R.id.etMemoContent)).getText().toString());

        // Sends the tap broadcast directly, covering the older click path for a widget with no
        // memo.
        context.sendBroadcast(new Intent(Const.ACTION_CALL_ACTIVITY).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId));
        idle();
        Robolectric.buildActivity(EditActivity.class, openedEditor(0)).setup();
    }

    @Test
    public void removingAWidgetUnlinksItsMemo() {
        int widgetId = widgets.createWidget(MemoWidget.class, R.layout.widget_memo);
        int idx = TestMemos.insert("사과", widgetId);

        // The explicit component delivers the broadcast to the provider itself.
        context.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED)
                .setComponent(new ComponentName(context, MemoWidget.class))
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId));
        idle();

        assertEquals("0", TestMemos.column(idx, "WIDGET_ID"));
    }

    private static void idle() {
        // Advances the clock by one second, so posted tasks delayed by up to a second also run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private void update(int... widgetIds) {
        // The explicit component routes the update to MemoWidget; the delivered ids choose which
        // widgets get redrawn.
        context.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                .setComponent(new ComponentName(context, MemoWidget.class))
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, widgetIds));
        idle();
    }

    private int px(int dp) {
        // Converts dp to px by display density and truncates: at density 2, 72 dp gives 144.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    private Bitmap drawnMemo(int widgetId) {
        ImageView ivMemoContent = widgets.getViewFor(widgetId).findViewById(R.id.ivMemoContent);
        // The memo is drawn as a bitmap into the ImageView, so its drawable is expected to be a
        // BitmapDrawable.
        return ((BitmapDrawable) ivMemoContent.getDrawable()).getBitmap();
    }

    private int background(int widgetId) {
        View layoutWidget = widgets.getViewFor(widgetId).findViewById(R.id.layoutWidget);
        return ((ColorDrawable) layoutWidget.getBackground()).getColor();
    }

    /** The rows of the bitmap that hold a pixel of this colour. */
    private static List<Integer> colourRows(Bitmap bitmap, int colour) {
        List<Integer> rows = new ArrayList<>();
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                if (bitmap.getPixel(x, y) == colour) {
                    rows.add(y);
                    break;
                }
            }
        }
        return rows;
    }

    private List<String> pickerRows() {
        // Idles first so the picker dialog is shown and its list laid out before rows are read.
        idle();
        RecyclerView rvMemo = ShadowDialog.getLatestDialog().findViewById(R.id.rvMemo);
        List<String> rows = new ArrayList<>();
        // Reads only the child views that are attached, i.e. the rows laid out at that moment.
        for (int i = 0; i < rvMemo.getChildCount(); i++) {
            rows.add(((TextView) rvMemo.getChildAt(i).findViewById(R.id.tvMemoContent)).getText().toString());
        }
        return rows;
    }

    private Intent openedEditor(int idx) {
        // Takes the next activity from the started queue, so each call uses up one launch; it
        // checks the target class and the memo idx passed to it.
        Intent opened = shadowOf(context).getNextStartedActivity();
        assertEquals(EditActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(idx, ((Memo) opened.getSerializableExtra("memo")).getMemoIdx());
        return opened;
    }
}
