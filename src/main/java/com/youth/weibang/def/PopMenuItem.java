package com.youth.weibang.def;

import java.io.Serializable;

/**
 * One entry of a pop-up menu: an optional icon (an icon-font string resource, 0 for none), the
 * title, whether a red dot marks it, and what a tap does.
 */
public class PopMenuItem implements Serializable {

    private static final long serialVersionUID = 1L;

    /** What a tap on the entry does. */
    public interface PopMenuCallback {
        void onItemClick();
    }

    private int iconText = 0;
    private String itemTitle = "";
    private boolean showRedDot = false;
    private transient PopMenuCallback itemCallback;

    public PopMenuItem() {
    }

    public static PopMenuItem newItem(String title, PopMenuCallback callback) {
        return newItem(0, title, callback);
    }

    /** An entry whose title carries a red dot when showRedDot is true. */
    public static PopMenuItem newItem(String title, boolean showRedDot, PopMenuCallback callback) {
        PopMenuItem item = newItem(0, title, callback);
        item.setShowRedDot(showRedDot);
        return item;
    }

    /** An entry with an icon: iconText is the icon's string resource id. */
    public static PopMenuItem newItem(int iconText, String title, PopMenuCallback callback) {
        PopMenuItem item = new PopMenuItem();
        item.setIconText(iconText);
        item.setItemTitle(title);
        item.setItemCallback(callback);
        return item;
    }

    public int getIconText() {
        return iconText;
    }

    public void setIconText(int iconText) {
        this.iconText = iconText;
    }

    public String getItemTitle() {
        return itemTitle;
    }

    public void setItemTitle(String itemTitle) {
        this.itemTitle = itemTitle;
    }

    public boolean isShowRedDot() {
        return showRedDot;
    }

    public void setShowRedDot(boolean showRedDot) {
        this.showRedDot = showRedDot;
    }

    public PopMenuCallback getItemCallback() {
        return itemCallback;
    }

    public void setItemCallback(PopMenuCallback itemCallback) {
        this.itemCallback = itemCallback;
    }
}
