package com.project.jjan.supersimplememo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.project.jjan.supersimplememo.R;
import com.project.jjan.supersimplememo.TestMemos;
import com.project.jjan.supersimplememo.view.ListDecoration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void listShowsEveryMemoWithDateAndWidgetState() {
        TestMemos.insert("사과 사기", 0);
        TestMemos.insert("우유", 7);

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView rvMemo = activity.findViewById(R.id.rvMemo);

        assertEquals(2, rvMemo.getChildCount());
        assertRow(rvMemo.getChildAt(0), "사과 사기", false);
        assertRow(rvMemo.getChildAt(1), "우유", true);
        assertTrue(rvMemo.getItemDecorationAt(0) instanceof ListDecoration);
    }

    private static void assertRow(View row, String content, boolean widget) {
        assertEquals(content, ((TextView) row.findViewById(R.id.tvMemoContent)).getText().toString());
        assertTrue(((TextView) row.findViewById(R.id.tvIndate)).getText().toString().matches("\\d{4}-\\d{2}-\\d{2}"));
        assertEquals(widget, ((CheckBox) row.findViewById(R.id.chkWidget)).isChecked());
    }
}
