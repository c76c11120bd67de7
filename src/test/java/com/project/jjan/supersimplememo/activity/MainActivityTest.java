/*
 * Exercises the memo list and the editor end to end under Robolectric, working only through views,
 * dialogs, context menus, notifications and the database. Each test inserts rows before building
 * MainActivity, because the list is read in onCreate. The helpers run the main looper before
 * reading the RecyclerView. openEditor builds EditActivity from the intent MainActivity started,
 * and returnTo passes the editor's result back so onActivityResult reloads the list.
 */
package com.project.jjan.supersimplememo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.internal.view.menu.ContextMenuBuilder;
import com.project.jjan.supersimplememo.R;
import com.project.jjan.supersimplememo.TestMemos;
import com.project.jjan.supersimplememo.data.Memo;
import com.project.jjan.supersimplememo.dialog.ColorPickerDialog;
import com.project.jjan.supersimplememo.service.WidgetService;
import com.project.jjan.supersimplememo.util.PayUtil;
import com.project.jjan.supersimplememo.util.PreferenceUtil;
import com.project.jjan.supersimplememo.view.ListDecoration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void listShowsEveryMemoWithDateAndWidgetState() {
        TestMemos.insert("사과 사기", 0);
        TestMemos.insert("우유", 7);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView rvMemo = main.findViewById(R.id.rvMemo);

        // Rows follow MEMO_ID order, so the first memo inserted is child 0. WIDGET_ID 7 shows
        // checked and 0 shows unchecked.
        assertEquals(2, rvMemo.getChildCount());
        assertRow(rvMemo.getChildAt(0), "사과 사기", false);
        assertRow(rvMemo.getChildAt(1), "우유", true);
        assertTrue(rvMemo.getItemDecorationAt(0) instanceof ListDecoration);
    }

    @Test
    public void searchNarrowsTheListByTextOrInitialConsonants() {
        TestMemos.insert("사과 사기", 0);
        TestMemos.insert("우유", 0);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        EditText etSearch = main.findViewById(R.id.etSearch);

        // "ㅅㄱ" matches the consecutive syllables 사 and 과 (and 사기); "우유" has no ㅅ syllable, so it
        // drops out.
        etSearch.setText("ㅅㄱ");
        assertEquals(Collections.singletonList("사과 사기"), shownMemos(main));

        etSearch.setText("우");
        assertEquals(Collections.singletonList("우유"), shownMemos(main));

        // An empty query brings back every memo.
        etSearch.setText("");
        assertEquals(List.of("사과 사기", "우유"), shownMemos(main));
    }

    @Test
    public void newMemoIsSavedAndShown() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        main.findViewById(R.id.btnAdd).performClick();
        // The editor is built from the intent MainActivity queued; the intent stays queued until
        // returnTo takes it.
        EditActivity edit = openEditor(main);
        ((EditText) edit.findViewById(R.id.etMemoContent)).setText("새 메모");
        edit.findViewById(R.id.btnSave).performClick();
        returnTo(main, edit);

        assertEquals(Collections.singletonList("새 메모"), shownMemos(main));
        // Each test starts with an empty database, so the first inserted memo gets MEMO_ID 1.
        assertEquals("새 메모", TestMemos.column(1, "MEMO_CONTENT"));
    }

    @Test
    public void editChangesThePreviewAndSaveUpdatesTheRow() {
        int idx = TestMemos.insert("사과", 0);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        row(main, 0).performClick();
        EditActivity edit = openEditor(main);
        TextView preview = edit.findViewById(R.id.tvWidgetPreview);
        assertEquals("사과", preview.getText().toString());

        ((EditText) edit.findViewById(R.id.etMemoContent)).setText("바나나");
        assertEquals("바나나", preview.getText().toString());

        // The radio button labelled "#FF0000" is chosen, which is the same colour as Color.RED.
        pickColor(edit, R.id.tvFontColor, "#FF0000");
        assertEquals(Color.RED, preview.getCurrentTextColor());

        // Cancelling the picker keeps the colour the memo had.
        edit.findViewById(R.id.tvBgColor).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnCancel).performClick();
        idle();
        // "#00FFFFFF" is the value the row had before the picker opened, since TestMemos.insert
        // sets only content and widget.
        assertEquals("#00FFFFFF", ((TextView) edit.findViewById(R.id.tvBgColor)).getText().toString());

        pickColor(edit, R.id.tvFontOutlineColor, "#0000FF");

        ((SeekBar) edit.findViewById(R.id.seekFontSize)).setProgress(30);
        // getTextSize is in pixels; dividing by scaledDensity turns it back into sp, so progress
        // 30 means 30sp.
        assertEquals(30f, preview.getTextSize() / edit.getResources().getDisplayMetrics().scaledDensity, 0.01f);
        ((SeekBar) edit.findViewById(R.id.seekFontOutlineWidth)).setProgress(5);

        edit.findViewById(R.id.btnSave).performClick();
        returnTo(main, edit);

        assertEquals(Collections.singletonList("바나나"), shownMemos(main));
        assertEquals("#FF0000", TestMemos.column(idx, "FONT_COLOR"));
        assertEquals("#00FFFFFF", TestMemos.column(idx, "BG_COLOR"));
        assertEquals("#0000FF", TestMemos.column(idx, "FONT_OUTLINE_COLOR"));
        // Numeric columns come back as strings through TestMemos.column.
        assertEquals("30", TestMemos.column(idx, "FONT_SIZE"));
        assertEquals("5", TestMemos.column(idx, "FONT_OUTLINE_WIDTH"));
    }

    @Test
    public void closeDiscardsTheChanges() {
        int idx = TestMemos.insert("사과", 0);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        row(main, 0).performClick();
        EditActivity edit = openEditor(main);
        ((EditText) edit.findViewById(R.id.etMemoContent)).setText("바나나");
        edit.findViewById(R.id.btnClose).performClick();

        // No result is passed back here; the unchanged row alone shows the edit was dropped.
        assertTrue(edit.isFinishing());
        assertEquals("사과", TestMemos.column(idx, "MEMO_CONTENT"));
    }

    @Test
    public void deleteAsksFirstThenRemovesTheMemoEverywhere() {
        int idx = TestMemos.insert("사과", 0);
        TestMemos.insert("우유", 0);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        contextMenu(main, 0, "삭제");
        // The first confirmation is cancelled, so the row must still exist.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnNegative).performClick();
        assertEquals("사과", TestMemos.column(idx, "MEMO_CONTENT"));

        contextMenu(main, 0, "삭제");
        ShadowDialog.getLatestDialog().findViewById(R.id.btnPositive).performClick();

        // TestMemos.column gives null once the row no longer exists.
        assertNull(TestMemos.column(idx, "MEMO_CONTENT"));
        assertEquals(Collections.singletonList("우유"), shownMemos(main));
        // Gone from the search source too.
        ((EditText) main.findViewById(R.id.etSearch)).setText("");
        assertEquals(Collections.singletonList("우유"), shownMemos(main));
    }

    @Test
    public void notificationOpensTheMemoItShows() throws Exception {
        TestMemos.insert("사과", 0);
        int idx = TestMemos.insert("우유", 0);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        contextMenu(main, 0, "알림에 띄워놓기");
        contextMenu(main, 1, "알림에 띄워놓기");
        // A widget tap then puts up WidgetService's own notification, which shows no memo.
        WidgetService service = Robolectric.buildService(WidgetService.class, new Intent()).create().startCommand(0, 1).get();
        // The activity the service starts is removed from the queue, so the next
        // getNextStartedActivity returns the one the notification opens.
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();

        Notification notification = shadowOf(main.getSystemService(NotificationManager.class)).getNotification(0);
        // Notification 0 shows the memo posted last, "우유", not the first one.
        assertEquals("우유", notification.extras.getString(Notification.EXTRA_TEXT));
        // Firing the content intent must open the editor on that memo's MEMO_ID.
        notification.contentIntent.send();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(EditActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(idx, ((Memo) opened.getSerializableExtra("memo")).getMemoIdx());

        shadowOf(service).getLastForegroundNotification().contentIntent.send();
        // The service's own notification opens an activity with no "memo" extra.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getSerializableExtra("memo"));
    }

    @Test
    public void adShowsUntilAdRemovalIsBought() {
        TestMemos.insert("사과", 0);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        // The billing stand-in completes no purchase.
        main.findViewById(R.id.btnAdRemove).performClick();
        // Clicking the button alone records no ad removal.
        assertFalse(PreferenceUtil.isAdRemove(main));
        View adView = openRow(main).findViewById(R.id.adView);
        assertEquals(View.VISIBLE, adView.getVisibility());
        assertNotNull(adView.getBackground());

        // A completed purchase is delivered straight to the listener. A freshly built editor must
        // then hide its ad view.
        new PayUtil(main).onPurchasesUpdated(BillingClient.BillingResponse.OK,
                Collections.singletonList(new Purchase("ad_remove", "token")));
        assertEquals(View.GONE, openRow(main).findViewById(R.id.adView).getVisibility());
    }

    /**
     * Runs main-looper work posted up to one second ahead, such as list updates and dialog
     * dismissals, before a test reads the views.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * position is a child index, which matches the adapter position only while every row fits on
     * screen.
     */
    private static View row(MainActivity main, int position) {
        idle();
        RecyclerView rvMemo = main.findViewById(R.id.rvMemo);
        return rvMemo.getChildAt(position).findViewById(R.id.layoutMemo);
    }

    private static List<String> shownMemos(MainActivity main) {
        idle();
        RecyclerView rvMemo = main.findViewById(R.id.rvMemo);
        List<String> memos = new ArrayList<>();
        for (int i = 0; i < rvMemo.getChildCount(); i++) {
            memos.add(((TextView) rvMemo.getChildAt(i).findViewById(R.id.tvMemoContent)).getText().toString());
        }
        return memos;
    }

    private static void assertRow(View row, String content, boolean widget) {
        assertEquals(content, ((TextView) row.findViewById(R.id.tvMemoContent)).getText().toString());
        // The date must look like YYYY-MM-DD, the form DATE(INDATE, 'localtime') produces.
        assertTrue(((TextView) row.findViewById(R.id.tvIndate)).getText().toString().matches("\\d{4}-\\d{2}-\\d{2}"));
        assertEquals(widget, ((CheckBox) row.findViewById(R.id.chkWidget)).isChecked());
    }

    private static EditActivity openEditor(MainActivity main) {
        // peek leaves the intent queued so returnTo can still take it.
        Intent intent = shadowOf(main).peekNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(EditActivity.class, intent).setup().get();
    }

    private static EditActivity openRow(MainActivity main) {
        row(main, 0).performClick();
        return openEditor(main);
    }

    private static void returnTo(MainActivity main, Activity edit) {
        // This consumes the started intent and calls MainActivity.onActivityResult with its
        // request code and the editor's result code and intent.
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        ShadowActivity shadowEdit = shadowOf(edit);
        shadowOf(main).receiveResult(started.intent, shadowEdit.getResultCode(), shadowEdit.getResultIntent());
    }

    private static void pickColor(EditActivity edit, int labelId, String color) {
        edit.findViewById(labelId).performClick();
        ColorPickerDialog dialog = (ColorPickerDialog) ShadowDialog.getLatestDialog();
        // Searching from the parent of rgColor1 covers every colour group, not just the first one.
        findButton((ViewGroup) dialog.findViewById(R.id.rgColor1).getParent(), color).performClick();
        idle();
        assertEquals(color, ((TextView) edit.findViewById(labelId)).getText().toString());
    }

    /**
     * A depth-first search by label that returns null when no button matches.
     */
    private static RadioButton findButton(ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof RadioButton && ((RadioButton) child).getText().toString().equals(text)) {
                return (RadioButton) child;
            }
            if (child instanceof ViewGroup) {
                RadioButton found = findButton((ViewGroup) child, text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void contextMenu(MainActivity main, int position, String title) {
        // The row fills the menu with its own items, and the item whose title matches is run. An
        // unknown title does nothing.
        ContextMenuBuilder menu = new ContextMenuBuilder(main);
        row(main, position).createContextMenu(menu);
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).getTitle().toString().equals(title)) {
                menu.performItemAction(menu.getItem(i), 0);
            }
        }
    }
}
