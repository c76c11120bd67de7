/*
 * Bottom message dialog with up to two buttons, built entirely in the constructor so the message
 * and buttons can be set before show. The negative button starts hidden, and the default handler
 * for both buttons just dismisses. The setters replace those defaults. The divider is shown only
 * while both buttons are visible.
 */
package com.project.jjan.supersimplememo.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.project.jjan.supersimplememo.R;
import com.project.jjan.supersimplememo.util.FunctionUtil;

public class CustomAlertDialog extends Dialog implements View.OnClickListener {
    private Context mContext;
    private View mViewLine;
    private TextView mTvContent;
    private Button mBtnNegative;
    private Button mBtnPositive;

    public CustomAlertDialog(Context context, String strContent) {
        super(context);
        // initView must run first because initListener and setViewValue use the views it binds.
        initView();
        initListener();
        setViewValue(context, strContent);
    }

    private void initView() {
        // 타이틀 감추기
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Bottom Dialog 공통설정
        setContentView(R.layout.dialog_okcancel);
        FunctionUtil.setDialogCommonSetting(this, true, true, false, Gravity.BOTTOM);

        // 뷰 바인딩
        mViewLine = findViewById(R.id.line);
        mTvContent = findViewById(R.id.tvContent);
        mBtnNegative = findViewById(R.id.btnNegative);
        mBtnPositive = findViewById(R.id.btnPositive);
    }

    private void initListener() {
        // 버튼 리스너
        mBtnNegative.setOnClickListener(this);
        mBtnPositive.setOnClickListener(this);
    }

    private void setViewValue(Context context, String strContent) {
        mContext = context;

        // Divider and negative button start hidden; each button setter re-evaluates the divider.
        mViewLine.setVisibility(View.GONE);
        mTvContent.setText(strContent);
        mBtnNegative.setVisibility(View.GONE);
    }

    /** 기본 public 함수 */

    // 취소 버튼 설정
    public void setNegativeButton(boolean _visible, String _button, View.OnClickListener clickListener) {
        mBtnNegative.setVisibility((_visible) ? View.VISIBLE : View.GONE);
        mBtnNegative.setText(_button);
        // A null listener keeps the default handler, which dismisses. A given listener replaces it
        // and must call dismiss itself if the dialog should close.
        if (clickListener != null) {
            mBtnNegative.setOnClickListener(clickListener);
        }

        // 구분선 처리
        setVisibleViewLine();
    }

    // 확인 버튼 설정
    public void setPositiveButton(String _button, View.OnClickListener clickListener) {
        mBtnPositive.setText(_button);
        // There is no null check here, so the given listener always replaces the default dismiss
        // handler; null leaves the button with no click handling.
        mBtnPositive.setOnClickListener(clickListener);

        // 구분선 처리
        setVisibleViewLine();
    }

    // 구분선 표시 여부
    private void setVisibleViewLine() {
        boolean bNegativeVisible = mBtnNegative.getVisibility() == View.VISIBLE;
        boolean bPositiveVisible = mBtnPositive.getVisibility() == View.VISIBLE;

        // The divider separates the two buttons, so it appears only when both are visible; for
        // example, after setNegativeButton(false, ...) it is hidden.
        mViewLine.setVisibility((bNegativeVisible && bPositiveVisible) ? View.VISIBLE : View.GONE);
    }

    /** 이벤트 처리 */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnNegative :
            case R.id.btnPositive : dismiss(); break;
        }
    }

}
