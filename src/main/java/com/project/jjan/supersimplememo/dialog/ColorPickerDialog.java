/*
 * Bottom-anchored dialog offering colours as radio buttons spread over five groups; the first
 * selection in any group ends the dialog. The selected button's label text is used as-is as the
 * colour string, except the transparent label, which is mapped to #00000000 (zero alpha in ARGB).
 * mColor starts as the colour passed in and comes back unchanged when the user backs out or
 * cancels. Callers therefore read isCancelled and getColorString after dismissal.
 */
package com.project.jjan.supersimplememo.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.project.jjan.supersimplememo.R;

public class ColorPickerDialog extends Dialog implements View.OnClickListener
                                                       , RadioGroup.OnCheckedChangeListener {
    /**
     * Set by back or Cancel and reset by a selection; meant to be read after dismissal.
     */
    private boolean mIsCancelled = false;

    private RadioGroup mRgColor1;
    private RadioGroup mRgColor2;
    private RadioGroup mRgColor3;
    private RadioGroup mRgColor4;
    private RadioGroup mRgColor5;

    /**
     * Starting colour, replaced only when a button is selected.
     */
    private String mColor;

    public ColorPickerDialog(Context context, String color) {
        super(context);
        mColor = color;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initialize();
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
        // Outside touches do not close the dialog, so it ends only through back, Cancel or a
        // selection.
        setCanceledOnTouchOutside(false);

        // 레이아웃
        setContentView(R.layout.dialog_colorpicker);

        // The window is sized to its content and pinned to the bottom edge of the screen.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(params);

        // 뷰 바인딩
        mRgColor1 = findViewById(R.id.rgColor1);
        mRgColor2 = findViewById(R.id.rgColor2);
        mRgColor3 = findViewById(R.id.rgColor3);
        mRgColor4 = findViewById(R.id.rgColor4);
        mRgColor5 = findViewById(R.id.rgColor5);

        // 리스너 등록
        mRgColor1.setOnCheckedChangeListener(this);
        mRgColor2.setOnCheckedChangeListener(this);
        mRgColor3.setOnCheckedChangeListener(this);
        mRgColor4.setOnCheckedChangeListener(this);
        mRgColor5.setOnCheckedChangeListener(this);

        findViewById(R.id.btnCancel).setOnClickListener(this);
    }

    // 선택한 색 문자열 반환
    private String getSelectColorString(RadioGroup rg) {
        // 선택된 색 버튼 객체
        RadioButton rBtn = findViewById(rg.getCheckedRadioButtonId());
        // 선택된 색 값
        String selectColor = rBtn.getText().toString();

        // 반환하는 값 : 문자열
        return (selectColor.equals("투명")) ? "#00000000" : selectColor;
    }

    /** public 함수 */

    // 사용자의 취소 여부 반환
    public boolean isCancelled() {
        return mIsCancelled;
    }

    // 색상 값 반환
    public String getColorString() {
        return mColor;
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

    // 색상 선택 이벤트 처리
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Fires only when a group's checked button changes, so tapping an already checked button
        // does nothing. The choice is stored before dismiss so the caller finds it after the
        // dialog closes.
        mIsCancelled = false;
        mColor = getSelectColorString(group);
        dismiss();
    }
}
