/*
 * Stand-in for Google Mobile Ads (not served by any registry reached here): only the members the
 * app calls, with no ad network behind them.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

/**
 * A plain view that a layout holds where the ad goes; loading an ad fills it with a grey block.
 */
public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest adRequest) {
        setBackgroundColor(Color.LTGRAY);
    }
}
