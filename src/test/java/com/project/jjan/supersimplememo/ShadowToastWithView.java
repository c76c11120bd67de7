package com.project.jjan.supersimplememo;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/**
 * The host's part: on a device at targetSdk 28 Toast.makeText gives a toast whose view holds the
 * TextView android.R.id.message, which the app styles; Robolectric's toast has no view.
 */
@Implements(Toast.class)
public class ShadowToastWithView extends ShadowToast {

    @Implementation
    protected static Toast makeText(Context context, CharSequence text, int duration) {
        // Built through ShadowToast's own makeText. After that, the view the app looks for is
        // attached.
        Toast toast = ShadowToast.makeText(context, text, duration);
        TextView message = new TextView(context);
        // The app finds the message by this id. The text is duplicated here so styling code reads
        // the same words.
        message.setId(android.R.id.message);
        message.setText(text);
        FrameLayout view = new FrameLayout(context);
        view.addView(message);
        toast.setView(view);
        return toast;
    }
}
