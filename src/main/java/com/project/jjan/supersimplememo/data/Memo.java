/*
 * Holds one memo row as it moves between the list, the editor and the database, using the
 * Serializable extra "memo" between screens. MainActivity.selectDb fills it from a MEMO query.
 * Most fields have a getter and a setter. bgBorder, horizontal and style have only setters, so
 * nothing outside this class can read them.
 */
package com.project.jjan.supersimplememo.data;

import java.io.Serializable;

/**
 * One row of MEMO, passed between screens as the Serializable extra "memo".
 */
public class Memo implements Serializable {

    /**
     * The MEMO_ID key; delete, edit and notification lookups use it to find the row.
     */
    private int memoIdx;
    private String memoContent;
    /**
     * WIDGET_ID; the list's widget checkbox shows checked for 7 and unchecked for 0.
     */
    private int widgetId;
    /**
     * The local day as text in YYYY-MM-DD form, as produced by DATE(INDATE, 'localtime').
     */
    private String indate;
    /**
     * An ARGB hex string such as "#FFFFFFFF", the default an upgraded row receives.
     */
    private String fontColor;
    /**
     * A size in sp; upgraded rows default to 20.
     */
    private int fontSize;
    private String bgColor;
    private String bgBorder;
    private int horizontal;
    private String style;
    /**
     * Like the other colours, a hex string; "#00FFFFFF" is the upgrade default.
     */
    private String outlineColor;
    /**
     * Upgraded rows default to 0, and a width of 0 draws no outline.
     */
    private int outlineWidth;

    public int getMemoIdx() {
        return memoIdx;
    }

    public void setMemoIdx(int memoIdx) {
        this.memoIdx = memoIdx;
    }

    public String getMemoContent() {
        return memoContent;
    }

    public void setMemoContent(String memoContent) {
        this.memoContent = memoContent;
    }

    public int getWidgetId() {
        return widgetId;
    }

    public void setWidgetId(int widgetId) {
        this.widgetId = widgetId;
    }

    public String getIndate() {
        return indate;
    }

    public void setIndate(String indate) {
        this.indate = indate;
    }

    public String getFontColor() {
        return fontColor;
    }

    public void setFontColor(String fontColor) {
        this.fontColor = fontColor;
    }

    public int getFontSize() {
        return fontSize;
    }

    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }

    public String getBgColor() {
        return bgColor;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public void setBgBorder(String bgBorder) {
        this.bgBorder = bgBorder;
    }

    public void setHorizontal(int horizontal) {
        this.horizontal = horizontal;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public String getOutlineColor() {
        return outlineColor;
    }

    public void setOutlineColor(String outlineColor) {
        this.outlineColor = outlineColor;
    }

    public int getOutlineWidth() {
        return outlineWidth;
    }

    public void setOutlineWidth(int outlineWidth) {
        this.outlineWidth = outlineWidth;
    }
}
