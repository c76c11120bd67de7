/*
 * Draws OutlineTextView into a 300 by 100 bitmap and looks for exact pixel colours. A blue pixel
 * can only come from the outline pass and a red one from the normal text fill. Setting the width
 * back to 0 must remove the blue.
 */
package com.project.jjan.supersimplememo.view;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Native graphics mode is needed so drawing produces real pixels to inspect.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class OutlineTextViewTest {

    @Test
    public void drawsTheOutlineUnderTheFillOnlyWhenItHasAWidth() {
        OutlineTextView view = new OutlineTextView(RuntimeEnvironment.getApplication(), null);
        view.setText("MEMO");
        view.setTextSize(40);
        view.setTextColor(Color.RED);
        view.setStrokeColor(Color.BLUE);

        view.setStrokeWidth(6);
        Bitmap outlined = draw(view);
        // Blue appears only when the outline is drawn, and red shows that the fill still draws on
        // top.
        assertTrue(holds(outlined, Color.BLUE));
        assertTrue(holds(outlined, Color.RED));

        view.setStrokeWidth(0);
        Bitmap plain = draw(view);
        // A width of 0 skips the outline pass entirely.
        assertFalse(holds(plain, Color.BLUE));
        assertTrue(holds(plain, Color.RED));
    }

    private static Bitmap draw(View view) {
        // Exact measure and layout give the view a text layout, without which onDraw skips the
        // outline.
        view.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 300, 100);
        Bitmap bitmap = Bitmap.createBitmap(300, 100, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Pixels are compared by exact ARGB value, so only fully covered pixels count; anti-aliased
     * edges do not.
     */
    private static boolean holds(Bitmap bitmap, int colour) {
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                if (bitmap.getPixel(x, y) == colour) return true;
            }
        }
        return false;
    }
}
