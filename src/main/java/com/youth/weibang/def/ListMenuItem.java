package com.youth.weibang.def;

import android.view.View.OnClickListener;

import java.io.Serializable;

/**
 * One row of a list menu dialog: its title and what a tap on the row does, and optionally an
 * action button at the row's end (shown when btnShow, with an icon-font string resource and a
 * colour) with its own click listener. Colours are resource ids, 0 for the default.
 */
public class ListMenuItem implements Serializable {

    private static final long serialVersionUID = 1L;

    /** What a tap on the row does. */
    public interface ListMenuItemCallback {
        void onItemClick();
    }

    private String itemTitle = "";
    private int titleColor = 0;
    private boolean btnShow = false;
    private int btnSring = 0;
    private int btnColor = 0;
    private transient ListMenuItemCallback itemCallback;
    private transient OnClickListener listener;

    public ListMenuItem() {
    }

    public ListMenuItem(String itemTitle, ListMenuItemCallback itemCallback) {
        this.itemTitle = itemTitle;
        this.itemCallback = itemCallback;
    }

    public String getItemTitle() {
        return itemTitle;
    }

    public void setItemTitle(String itemTitle) {
        this.itemTitle = itemTitle;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    public boolean getBtnShow() {
        return btnShow;
    }

    public void setBtnShow(boolean btnShow) {
        this.btnShow = btnShow;
    }

    public int getBtnSring() {
        return btnSring;
    }

    public void setBtnSring(int btnSring) {
        this.btnSring = btnSring;
    }

    public int getBtnColor() {
        return btnColor;
    }

    public void setBtnColor(int btnColor) {
        this.btnColor = btnColor;
    }

    public ListMenuItemCallback getItemCallback() {
        return itemCallback;
    }

    public void setItemCallback(ListMenuItemCallback itemCallback) {
        this.itemCallback = itemCallback;
    }

    public OnClickListener getListener() {
        return listener;
    }

    public void setListener(OnClickListener listener) {
        this.listener = listener;
    }
}
