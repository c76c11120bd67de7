package com.project.jjan.supersimplememo.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView that draws its text with an outline: the stroke first, then the fill on top, as
 * MyFunction.drawTextBitmap draws the widget, so the preview matches the widget. Width 0 draws no
 * outline.
 */
public class OutlineTextView extends TextView {

    private int mStrokeColor;
    private int mStrokeWidth;

    public OutlineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStrokeColor(int color) {
        mStrokeColor = color;
        // Redraws so the new colour shows without any other change to the view.
        invalidate();
    }

    public void setStrokeWidth(int width) {
        mStrokeWidth = width;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        TextPaint paint = getPaint();

        // getLayout() is null until the view has been laid out. Until then only the fill pass
        // runs.
        if (mStrokeWidth > 0 && getLayout() != null) {
            // This is TextView's own paint, so these settings carry over into super.onDraw unless
            // they are reset.
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(mStrokeWidth);
            paint.setColor(mStrokeColor);

            // The same offsets TextView uses for its own text, so both passes line up.
            canvas.save();
            canvas.translate(getTotalPaddingLeft(), getTotalPaddingTop());
            getLayout().draw(canvas);
            canvas.restore();
        }

        // TextView sets the fill colour itself; only the style has to be put back.
        paint.setStyle(Paint.Style.FILL);
        super.onDraw(canvas);
    }
}
