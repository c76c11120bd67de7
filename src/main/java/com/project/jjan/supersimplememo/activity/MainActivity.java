/*
 * Lists all stored memos, narrows the list as the search text changes, opens EditActivity for a
 * new or chosen memo, and deletes a memo once the user confirms. onCreate opens one writable
 * database, and every query and delete here goes through it until onDestroy closes it. selectDb
 * loads every row into mListMemo, which the adapter shows; the adapter also keeps a separate
 * backup list that it searches. When EditActivity returns, or after a delete, that backup is
 * reloaded from the database so a later search cannot bring back stale or deleted memos.
 */
package com.project.jjan.supersimplememo.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.project.jjan.supersimplememo.Const;
import com.project.jjan.supersimplememo.R;
import com.project.jjan.supersimplememo.adapter.MemoAdapter;
import com.project.jjan.supersimplememo.data.Memo;
import com.project.jjan.supersimplememo.dialog.CustomAlertDialog;
import com.project.jjan.supersimplememo.function.MyFunction;
import com.project.jjan.supersimplememo.sqlite.DBHelper;
import com.project.jjan.supersimplememo.util.FunctionUtil;
import com.project.jjan.supersimplememo.util.PayUtil;

import java.util.ArrayList;

/**
 * The memo list: search, new memo, edit, delete and ad removal.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Opened in onCreate and closed in onDestroy, so it must not be used after the activity is
     * destroyed.
     */
    private SQLiteDatabase mSQLiteDB;
    private PayUtil mPayUtil;

    private EditText mEtSearch;

    private MemoAdapter mAdapterMemo;
    // Shared with the adapter, which refills it when filtering.
    private ArrayList<Memo> mListMemo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Must come before selectDb, which reads through this field.
        mSQLiteDB = new DBHelper(this).getWritableDatabase();
        mPayUtil = new PayUtil(this);

        // The adapter gets this same list object, so deleteDb's remove(position) changes exactly
        // what is on screen.
        mListMemo = selectDb();
        mAdapterMemo = new MemoAdapter(this, mListMemo);

        RecyclerView rvMemo = findViewById(R.id.rvMemo);
        FunctionUtil.setRecyclerViewCommonSetting(this, rvMemo, true);
        rvMemo.setAdapter(mAdapterMemo);

        mEtSearch = findViewById(R.id.etSearch);
        mEtSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Runs on every change, including clearing the box; an empty query shows every
                // memo again.
                mAdapterMemo.getFilters(s.toString());
            }
        });
    }

    @Override
    protected void onDestroy() {

        mSQLiteDB.close();
        super.onDestroy();
    }

    /**
     * Reads every memo with the same columns and conversions as MemoSelectDialog.selectDb.
     */
    private ArrayList<Memo> selectDb() {

        // DATE(INDATE, 'localtime') gives only the local calendar day in YYYY-MM-DD form. ORDER BY
        // MEMO_ID keeps rows in creation order, so position 0 is the oldest memo.
        String sql = "SELECT MEMO_ID"
                + "     , MEMO_CONTENT"
                + "     , WIDGET_ID"
                + "     , DATE( INDATE, 'localtime' ) AS INDATE"
                + "     , FONT_COLOR"
                + "     , FONT_SIZE"
                + "     , BG_COLOR"
                + "     , FONT_OUTLINE_COLOR"
                + "     , FONT_OUTLINE_WIDTH"
                + "  FROM MEMO"
                + " ORDER BY MEMO_ID";
        // The getters below read columns by index in SELECT order, so inserting a column in the
        // middle shifts every later index.
        Cursor cursor = mSQLiteDB.rawQuery(sql, null);

        ArrayList<Memo> listMemo = new ArrayList<>();
        // An empty table gives an empty list, not null.
        while (cursor.moveToNext()) {

            Memo data = new Memo();

            // bgBorder, horizontal and style are not read here and keep their defaults, null or 0.
            data.setMemoIdx(cursor.getInt(0));
            data.setMemoContent(cursor.getString(1));
            data.setWidgetId(cursor.getInt(2));
            data.setIndate(cursor.getString(3));
            data.setFontColor(cursor.getString(4));
            data.setFontSize(cursor.getInt(5));
            data.setBgColor(cursor.getString(6));
            data.setOutlineColor(cursor.getString(7));
            data.setOutlineWidth(cursor.getInt(8));

            listMemo.add(data);
        }
        cursor.close();

        return listMemo;
    }

    /**
     * The memo travels as the Serializable extra "memo", and Const.ACTIVITY_EDIT lets
     * onActivityResult recognise this editor's return.
     */
    public void runEditActivity(Memo data) {

        Intent intent = new Intent(this, EditActivity.class);
        intent.putExtra("memo", data);

        startActivityForResult(intent, Const.ACTIVITY_EDIT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // resultCode is not checked, so closing the editor without saving also reloads; the rows
        // are unchanged, so the list simply stays the same.
        if (requestCode == Const.ACTIVITY_EDIT) {

            // A new or changed memo joins the search source, and the current search is applied
            // again to show it.
            mAdapterMemo.setListMemoBackup(selectDb());
            mAdapterMemo.getFilters(mEtSearch.getText().toString());
        }
    }

    /**
     * memoIdx is the database key and position is the index in mListMemo; both must refer to the
     * same memo. Nothing is deleted unless the positive button is pressed.
     */
    public void deleteDb(final int memoIdx, final int position) {

        final CustomAlertDialog dialog = new CustomAlertDialog(this, "메모를 삭제하시겠습니까?");

        dialog.setNegativeButton(true, "취소", null);
        dialog.setPositiveButton("삭제", new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                mSQLiteDB.execSQL("DELETE FROM MEMO WHERE MEMO_ID = ?", new Object[]{memoIdx});

                // Only the visible list is changed by position. The backup is then reloaded, so
                // clearing or changing the search afterwards does not show the deleted memo again.
                mListMemo.remove(position);
                mAdapterMemo.notifyItemRemoved(position);
                mAdapterMemo.setListMemoBackup(selectDb());

                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Called through the layout's onClick attributes. The lint suppression covers switching on
     * R.id values, which lint treats as not constant.
     */
    @SuppressLint("NonConstantResourceId")
    public void onClick(View v) {

        // Wired from the layout's onClick attributes.
        switch (v.getId()) {

            case R.id.btnAdd:

                runEditActivity(MyFunction.getEmptyMemoData());
                break;

            case R.id.btnAdRemove:

                mPayUtil.doBillingFlowAdRemove();
                break;
        }
    }
}
