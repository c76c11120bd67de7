/*
 * Holds app-wide constants: a log tag, two intent action strings, and two integer codes named for
 * the main and edit activities.
 */
package com.project.jjan.supersimplememo;

public class Const {

    public static final String TAG = "JJAN_DEBUG";

    public static final String ACTION_SUCCESS_PINNED_WIDGET = "com.project.jjan.supersimpledday.receive.SUCCESS_PINNED_WIDGET";
    public static final String ACTION_CALL_ACTIVITY = "jjan.project.com.widget.ACTION_CALL_ACTIVITY";

    public static final int ACTIVITY_MAIN = 1000;
    public static final int ACTIVITY_EDIT = 1001;

}
