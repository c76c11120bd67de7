/*
 * Draws a divider drawable across a RecyclerView's padded width beneath each visible item except
 * the last. The drawable is loaded once in the constructor, and each draw pass moves it with
 * setBounds before drawing it.
 */
package com.project.jjan.supersimplememo.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.project.jjan.supersimplememo.R;

public class ListDecoration extends RecyclerView.ItemDecoration {

    private Drawable divider;

    public ListDecoration(Context context){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Context.getDrawable exists from API 21, so older versions fall back to the Resources
            // call.
            divider = context.getDrawable(R.drawable.shape_line_divider);
        } else {
            divider = context.getResources().getDrawable(R.drawable.shape_line_divider);
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);

        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();

        int childCount = parent.getChildCount();

        for( int i = 0; i<childCount; i++){
            // Skipping the last visible child leaves no divider under the bottom item: 3 children
            // get dividers under children 0 and 1, and 0 or 1 child gets none.
            if( i != childCount-1 ){
                View child = parent.getChildAt(i);

                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

                // The divider starts below the child's bottom margin and is as tall as the
                // drawable's intrinsic height.
                int top = child.getBottom() + params.bottomMargin;
                int bottom = top + divider.getIntrinsicHeight();

                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }
        }
    }
}
