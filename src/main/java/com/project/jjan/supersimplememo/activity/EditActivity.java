/*
 * Lets the user edit a memo's text and its widget styling (font colour and size, background
 * colour, outline colour and width) with a live preview, then saves it to the MEMO table and
 * redraws the attached home-screen widget. The memo arrives as a serialized "memo" extra. When
 * that extra is absent, a selection dialog supplies the memo, and the widget id from the launching
 * intent is attached to it. initialize() must run only once mMemoData is set, because it opens the
 * database and seeds every control from the memo. On save, values are read back from the on-screen
 * labels, and the memo is inserted when its index is 0 or updated otherwise.
 */
package com.project.jjan.supersimplememo.activity;

import android.annotation.SuppressLint;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RemoteViews;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.project.jjan.supersimplememo.R;
import com.project.jjan.supersimplememo.data.Memo;
import com.project.jjan.supersimplememo.dialog.ColorPickerDialog;
import com.project.jjan.supersimplememo.dialog.MemoSelectDialog;
import com.project.jjan.supersimplememo.function.MyFunction;
import com.project.jjan.supersimplememo.sqlite.DBHelper;
import com.project.jjan.supersimplememo.util.FunctionUtil;
import com.project.jjan.supersimplememo.util.PreferenceUtil;
import com.project.jjan.supersimplememo.view.OutlineTextView;

public class EditActivity extends AppCompatActivity {

    private Context mContext;
    /**
     * Opened by initialize() and closed in onDestroy; it stays null until a memo is chosen.
     */
    private SQLiteDatabase mSQLiteDB;

    /**
     * Each colour label holds the hex string that is both displayed and later saved; the size and
     * width labels hold the number from their seek bars, which Save parses back.
     */
    private TextView mTvFontColor, mTvFontSize, mTvBgColor, mTvFontOutlineColor, mTvFontOutlineWidth;
    private OutlineTextView mTvWidgetPreview;

    private EditText mEtMemoContent;
    private SeekBar mSeekFontSize, mSeekFontOutlineWidth;

    /**
     * Its memo index decides insert versus update, and its widget id decides whether a widget is
     * redrawn on save.
     */
    private Memo mMemoData;


    /**
     * Stores the activity as its own context so helpers and listeners can use mContext; it is
     * first used once onCreate runs.
     */
    public EditActivity() {

        mContext = this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit);

        // Ads load only when the ad-removal preference is not set; otherwise the ad view is set to
        // GONE so it takes no layout space.
        if (!PreferenceUtil.isAdRemove(mContext)) {

            initAdmob();
        } else {

            hideAdmob();
        }

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();

        // getSerializable returns null when no memo was passed, which selects the picker path
        // below.
        mMemoData = (Memo) bundle.getSerializable("memo");

        if (mMemoData == null) {

            // Read before the dialog opens and made final so the dismiss listener can attach it to
            // the chosen memo; it defaults to INVALID_APPWIDGET_ID when absent.
            final int appWidgetId = bundle.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID,
                    AppWidgetManager.INVALID_APPWIDGET_ID);

            MemoSelectDialog memoSelectDialog = new MemoSelectDialog(this);

            memoSelectDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dialog) {

                    MemoSelectDialog memoSelectDialog = (MemoSelectDialog) dialog;

                    // A cancelled picker leaves nothing to edit, so the activity closes without
                    // calling initialize(), which leaves mSQLiteDB null.
                    if (memoSelectDialog.isCancelled()) {

                        finish();

                        return;
                    }

                    mMemoData = memoSelectDialog.getMemoData();
                    // The chosen memo's widget id is replaced with the one this activity was
                    // launched for, so Save redraws that widget.
                    mMemoData.setWidgetId(appWidgetId);

                    initialize();
                }
            });

            memoSelectDialog.show();
        } else {

            initialize();
        }
    }

    @Override
    protected void onDestroy() {

        // The picker may have been cancelled, in which case the database was never opened.
        if (mSQLiteDB != null) mSQLiteDB.close();
        super.onDestroy();
    }

    private void initAdmob() {

        MobileAds.initialize(mContext, new OnInitializationCompleteListener() {

            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });

        AdView adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    private void hideAdmob() {

        AdView adView = findViewById(R.id.adView);

        adView.setVisibility(View.GONE);
    }

    private void initialize() {

        // Opened here rather than in onCreate because this is the first point where a memo is
        // known; insertMemo and updateMemo depend on it.
        mSQLiteDB = new DBHelper(this).getWritableDatabase();

        mTvFontColor = findViewById(R.id.tvFontColor);
        // Color.parseColor throws IllegalArgumentException if the stored string is not a colour
        // format it recognises.
        mTvFontColor.setText(mMemoData.getFontColor());
        mTvFontColor.setBackgroundColor(Color.parseColor(mMemoData.getFontColor()));

        // No text is set here; the seek bar listener fills this label when setProgress runs below.
        mTvFontSize = findViewById(R.id.tvFontSize);

        mTvBgColor = findViewById(R.id.tvBgColor);
        mTvBgColor.setText(mMemoData.getBgColor());
        mTvBgColor.setBackgroundColor(Color.parseColor(mMemoData.getBgColor()));

        mTvWidgetPreview = findViewById(R.id.tvWidgetPreview);
        mTvWidgetPreview.setBackgroundColor(Color.parseColor(mMemoData.getBgColor()));
        mTvWidgetPreview.setTextColor(Color.parseColor(mMemoData.getFontColor()));
        mTvWidgetPreview.setTextSize(mMemoData.getFontSize());
        mTvWidgetPreview.setStrokeColor(Color.parseColor(mMemoData.getOutlineColor()));
        mTvWidgetPreview.setStrokeWidth(mMemoData.getOutlineWidth());
        mTvWidgetPreview.setText(mMemoData.getMemoContent());

        mTvFontOutlineColor = findViewById(R.id.tvFontOutlineColor);
        mTvFontOutlineColor.setText(mMemoData.getOutlineColor());
        mTvFontOutlineColor.setBackgroundColor(Color.parseColor(mMemoData.getOutlineColor()));

        mTvFontOutlineWidth = findViewById(R.id.tvFontOutlineWidth);

        mEtMemoContent = findViewById(R.id.etMemoContent);
        // Registered before setText, so the initial content also reaches the preview through
        // afterTextChanged.
        mEtMemoContent.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                mTvWidgetPreview.setText(s.toString());
            }
        });
        mEtMemoContent.setText(mMemoData.getMemoContent());

        mSeekFontSize = findViewById(R.id.seekFontSize);
        mSeekFontSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // Clears focus from the memo field on every change, including the setProgress call
                // made during setup.
                mEtMemoContent.clearFocus();

                // The label never shows less than 1: progress 0 shows "1", so Save stores 1, while
                // progress 14 shows and stores 14.
                if (progress < 1) {

                    mTvFontSize.setText("1");
                } else {

                    mTvFontSize.setText(String.valueOf(progress));
                }

                mTvWidgetPreview.setTextSize(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Setting progress fires onProgressChanged, which fills the size label and the preview; if
        // the stored size equals the bar's current progress, no callback fires and the label keeps
        // its layout text.
        mSeekFontSize.setProgress(mMemoData.getFontSize());

        mSeekFontOutlineWidth = findViewById(R.id.seekFontOutlineWidth);
        mSeekFontOutlineWidth.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                mEtMemoContent.clearFocus();

                // Unlike font size, a width of 0 is shown and saved as 0.
                mTvFontOutlineWidth.setText(String.valueOf(progress));
                mTvWidgetPreview.setStrokeWidth(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Fires the listener above to fill the width label and the preview stroke.
        mSeekFontOutlineWidth.setProgress(mMemoData.getOutlineWidth());
    }

    private void insertMemo(Memo memoData) {

        // Numeric columns are concatenated as int literals. The four ? placeholders take the array
        // below in order: content, font colour, background colour, outline colour.
        String strSql = "INSERT INTO MEMO "
                + "       ("
                + "           MEMO_CONTENT "
                + "         , FONT_COLOR "
                + "         , FONT_SIZE "
                + "         , BG_COLOR "
                + "         , WIDGET_ID "
                + "         , FONT_OUTLINE_COLOR "
                + "         , FONT_OUTLINE_WIDTH "
                + "       )"
                + "VALUES "
                + "       ("
                + "           ? "
                + "         , ? "
                + "         , " + memoData.getFontSize() + " "
                + "         , ? "
                + "         , " + memoData.getWidgetId() + " "
                + "         , ? "
                + "         , " + memoData.getOutlineWidth() + " "
                + "       )";

        // text values are bound so quotes in the memo cannot break the statement
        mSQLiteDB.execSQL(strSql, new Object[]{
                memoData.getMemoContent(), memoData.getFontColor(), memoData.getBgColor(), memoData.getOutlineColor()});
    }

    private void updateMemo(Memo memoData) {

        // The five placeholders bind content, font colour, background colour, widget id (as a
        // string) and outline colour, in that order. The row is chosen by memo index, so an index
        // that matches no row changes nothing.
        String strSql = "UPDATE MEMO "
                + "  SET MEMO_CONTENT = ? "
                + "    , FONT_COLOR = ? "
                + "    , FONT_SIZE = " + memoData.getFontSize() + " "
                + "    , BG_COLOR = ? "
                + "    , WIDGET_ID = ? "
                + "    , FONT_OUTLINE_COLOR = ? "
                + "    , FONT_OUTLINE_WIDTH = " + memoData.getOutlineWidth() + " "
                + "WHERE MEMO_ID = " + memoData.getMemoIdx();

        // text values are bound so quotes in the memo cannot break the statement
        mSQLiteDB.execSQL(strSql, new Object[]{
                memoData.getMemoContent(), memoData.getFontColor(), memoData.getBgColor(),
                String.valueOf(memoData.getWidgetId()), memoData.getOutlineColor()});
    }

    /**
     * Opens a picker preset to the label's current colour. Only a dismiss that is not a cancel
     * copies the picked hex into the target label and applies it to the matching preview property.
     */
    private void showColorPickerDialog(final View targetView, String selectedColor) {

        ColorPickerDialog colorPickerDialog = new ColorPickerDialog(this, selectedColor);

        colorPickerDialog.setTitle("색상 선택");

        colorPickerDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {

                ColorPickerDialog colorPickerDialog = (ColorPickerDialog) dialog;

                if (colorPickerDialog.isCancelled()) {

                    return;
                }

                String selectedColor = colorPickerDialog.getColorString();
                TextView targetTextView = (TextView) targetView;

                targetTextView.setText(selectedColor);
                targetTextView.setBackgroundColor(Color.parseColor(selectedColor));

                // The view id picks which preview property changes; the label itself has already
                // been updated above for every target.
                if (targetView.getId() == R.id.tvFontColor) {

                    mTvWidgetPreview.setTextColor(Color.parseColor(selectedColor));
                } else if (targetView.getId() == R.id.tvBgColor) {

                    mTvWidgetPreview.setBackgroundColor(Color.parseColor(selectedColor));
                } else if (targetView.getId() == R.id.tvFontOutlineColor) {

                    mTvWidgetPreview.setStrokeColor(Color.parseColor(selectedColor));
                }
            }
        });

        colorPickerDialog.show();
    }

    /**
     * Dispatches on the clicked view's id; ids not listed fall through with no effect.
     */
    @SuppressLint("NonConstantResourceId")
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.btnClose:

                finish();
                break;

            case R.id.btnSave:

                // Values come from the on-screen labels, which the listeners and the colour picker
                // keep current. parseInt throws NumberFormatException if a number label is not
                // numeric.
                String memoContent = mEtMemoContent.getText().toString();
                String fontColor = mTvFontColor.getText().toString();
                int fontSize = Integer.parseInt(mTvFontSize.getText().toString());
                String bgColor = mTvBgColor.getText().toString();
                int widgetId = mMemoData.getWidgetId();
                String outlineColor = mTvFontOutlineColor.getText().toString();
                int outlineWidth = Integer.parseInt(mTvFontOutlineWidth.getText().toString());

                mMemoData.setMemoContent(memoContent);
                mMemoData.setFontColor(fontColor);
                mMemoData.setFontSize(fontSize);
                mMemoData.setBgColor(bgColor);
                mMemoData.setWidgetId(widgetId);
                mMemoData.setOutlineColor(outlineColor);
                mMemoData.setOutlineWidth(outlineWidth);

                // Index 0 marks a memo with no row yet: index 0 is inserted, while index 5 updates
                // the row whose MEMO_ID is 5.
                if (mMemoData.getMemoIdx() == 0) {

                    insertMemo(mMemoData);
                } else {

                    updateMemo(mMemoData);
                }

                Intent intent = new Intent();


                // 0 equals AppWidgetManager.INVALID_APPWIDGET_ID, so only a memo tied to a widget
                // redraws it. The widget is rebuilt at its current size, and its id is returned to
                // the caller as "appWidgetId".
                if (widgetId != 0) {

                    AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);

                    Point size = FunctionUtil.getWidgetSize(getResources().getDisplayMetrics(), appWidgetManager, widgetId);

                    RemoteViews remoteViews = MyFunction.getRemoteViews(this, widgetId, size.x, size.y);

                    appWidgetManager.updateAppWidget(widgetId, remoteViews);

                    intent.putExtra("appWidgetId", widgetId);
                }

                // RESULT_OK is returned whether or not the intent carries a widget id.
                setResult(RESULT_OK, intent);

                finish();

                // finish() only schedules the close, so the toast still shows.
                MyFunction.showToast(this, "메모가 저장되었습니다");
                break;

            case R.id.tvBgColor:

                // Each colour label opens the picker seeded with the hex it currently shows.
                showColorPickerDialog(v, mTvBgColor.getText().toString());
                break;

            case R.id.tvFontColor:

                showColorPickerDialog(v, mTvFontColor.getText().toString());
                break;

            case R.id.tvFontOutlineColor:

                showColorPickerDialog(v, mTvFontOutlineColor.getText().toString());
                break;
        }
    }
}
