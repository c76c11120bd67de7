/*
 * Bottom dialog that lets the user pick a memo with no widget yet, or a blank new memo. onCreate
 * first builds the window and binds an empty list to MemoSelectAdapter. selectDb then fills that
 * list from the MEMO table, with a placeholder row first. A tap on a row comes back through
 * setMemoData, which stores the memo and closes the dialog, while back and Cancel close it with
 * mIsCancelled set. After dismissal callers read isCancelled and getMemoData, which stays null if
 * nothing was picked.
 */
package com.project.jjan.supersimplememo.dialog;

import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.project.jjan.supersimplememo.R;
import com.project.jjan.supersimplememo.adapter.MemoSelectAdapter;
import com.project.jjan.supersimplememo.data.Memo;
import com.project.jjan.supersimplememo.function.MyFunction;
import com.project.jjan.supersimplememo.sqlite.DBHelper;

import java.util.ArrayList;

public class MemoSelectDialog extends Dialog implements View.OnClickListener {
    private boolean mIsCancelled = false;

    /**
     * Opened in initialize and closed at the end of selectDb, so it serves only that one query.
     */
    private SQLiteDatabase mSQLiteDB;

    private MemoSelectAdapter mAdapterMemo;
    private RecyclerView mRvMemo;

    /**
     * Shared with the adapter and filled in place so the adapter sees the rows.
     */
    private ArrayList<Memo> mListMemos;

    /**
     * Null until a row is tapped.
     */
    private Memo mMemoData;

    public MemoSelectDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initialize must come first: it opens the database and creates the list and adapter that
        // selectDb fills.
        initialize();
        selectDb();
    }

    @Override
    public void onBackPressed() {
        mIsCancelled = true;
        dismiss();
    }

    // 초기화
    private void initialize() {
        // Bottom Dialog 설정 (타이틀 없음, 투명 배경, 바깥 터치 무시)
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCanceledOnTouchOutside(false);

        // 레이아웃
        setContentView(R.layout.dialog_memoselect);

        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(params);

        // DB
        mSQLiteDB = new DBHelper(getContext()).getWritableDatabase();

        // 어댑터
        mListMemos = new ArrayList<>();

        mAdapterMemo = new MemoSelectAdapter(getContext(), this, mListMemos);
        mRvMemo = findViewById(R.id.rvMemo);
        mRvMemo.setHasFixedSize(true);
        mRvMemo.setLayoutManager(new LinearLayoutManager(getContext()));
        mRvMemo.setAdapter(mAdapterMemo);

        // 리스너 등록
        findViewById(R.id.btnCancel).setOnClickListener(this);
    }

    // Db 조회
    private void selectDb() {
        // WIDGET_ID == 0 keeps only memos without a widget. DATE(INDATE, 'localtime') converts
        // INDATE from UTC to local time and keeps only the YYYY-MM-DD date part. The column order
        // must match the cursor indexes 0 to 8 read below.
        String sql = "SELECT MEMO_ID" +
                "     , MEMO_CONTENT" +
                "     , WIDGET_ID" +
                "     , DATE( INDATE, 'localtime' ) AS INDATE" +
                "     , FONT_COLOR" +
                "     , FONT_SIZE" +
                "     , BG_COLOR" +
                "     , FONT_OUTLINE_COLOR" +
                "     , FONT_OUTLINE_WIDTH" +
                "  FROM MEMO" +
                " WHERE WIDGET_ID == 0" +
                " ORDER BY MEMO_ID";
        Cursor cursor = mSQLiteDB.rawQuery(sql, null);

        // 새로작성 샘플
        Memo data = MyFunction.getEmptyMemoData();
        // MemoSelectAdapter checks this exact text and the index 0 to recognise the new-memo row.
        data.setMemoContent("새로작성");

        // Cleared first so the list holds exactly the placeholder at position 0 followed by the
        // query rows; for example, two matching memos give three rows.
        mListMemos.clear();
        mListMemos.add(data);
        while (cursor.moveToNext()) {
            // Memo 객체에 데이터 저장
            data = new Memo();

            // Each index follows the SELECT column order.
            data.setMemoIdx(cursor.getInt(0));
            data.setMemoContent(cursor.getString(1));
            data.setWidgetId(cursor.getInt(2));
            data.setIndate(cursor.getString(3));
            data.setFontColor(cursor.getString(4));
            data.setFontSize(cursor.getInt(5));
            data.setBgColor(cursor.getString(6));
            data.setOutlineColor(cursor.getString(7));
            data.setOutlineWidth(cursor.getInt(8));

            mListMemos.add(data);
        }
        cursor.close();
        // Once closed, selectDb cannot run again unless the database is reopened.
        mSQLiteDB.close();

        // 어댑터 데이터셋 변경 알림
        mAdapterMemo.notifyDataSetChanged();
    }

    /** public 함수 */

    // 사용자의 취소 여부 반환
    public boolean isCancelled() {
        return mIsCancelled;
    }

    // 사용자가 선택한 메모 값 받기
    public Memo getMemoData() {
        return mMemoData;
    }

    // 사용자가 선택한 메모 값 세팅
    public void setMemoData(Memo data) {
        mMemoData = data;

        // Dismissing right after storing the memo lets the caller read it once the dialog is gone;
        // on this path mIsCancelled stays false.
        dismiss();
    }

    /** Listener */

    // 버튼 클릭 이벤트 처리
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnCancel :
                mIsCancelled = true;
                dismiss();
                break;
        }
    }
}
