/*
 * Writes two memos, starts the app through its manifest launcher entry, and prints each visible
 * row as content, date and widget state. The printed heading shows the activity's title and class.
 */
package com.project.jjan.supersimplememo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start under Robolectric (README): stores two memos, launches the manifest's launcher
 * activity as the launcher does, and prints the memo list it shows. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        // The rows must exist before the activity is built, because the list reads the database
        // only in onCreate.
        TestMemos.insert("사과 사기", 0);
        TestMemos.insert("우유\n빵", 0);

        Context context = RuntimeEnvironment.getApplication();
        // The activity class is looked up from the manifest rather than named, so this follows
        // whatever the launcher entry points to.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() runs create, start and resume, so the RecyclerView has children to read.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

        System.out.println("== " + activity.getTitle() + " (" + launcher.getSimpleName() + ")");
        RecyclerView rvMemo = activity.findViewById(R.id.rvMemo);
        // getChildCount counts only rows that were laid out, not every adapter item.
        for (int i = 0; i < rvMemo.getChildCount(); i++) {
            TextView content = rvMemo.getChildAt(i).findViewById(R.id.tvMemoContent);
            TextView indate = rvMemo.getChildAt(i).findViewById(R.id.tvIndate);
            CheckBox widget = rvMemo.getChildAt(i).findViewById(R.id.chkWidget);
            // Newlines are flattened so "우유\n빵" prints on one line as "우유 빵".
            System.out.println(content.getText().toString().replace('\n', ' ') + " | " + indate.getText()
                    + " | 위젯 " + (widget.isChecked() ? "[v]" : "[ ]"));
        }
    }
}
