package com.youth.weibang.def;

import android.text.TextUtils;
import com.youth.weibang.event.DbHelper;
import com.youth.weibang.util.JsonUtils;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import net.tsz.afinal.annotation.sqlite.Table;
import net.tsz.afinal.annotation.sqlite.Transient;
import net.tsz.afinal.db.sqlite.DbModel;
import org.json.JSONArray;
import org.json.JSONObject;
import timber.log.Timber;

@Table(name = "pop_menu_item_list")
public class PopMenuItem implements Serializable {

    @Transient
    private static final long serialVersionUID = 1L;

    private int id = 0;
    private int iconText = 0;
    private String itemCallback = "";
    private String itemTitle = "";
    private boolean showRedDot = false;
    private String str = "";
    private PopMenuCallback callback;

    public PopMenuItem() {
    }

    public static PopMenuItem newItem(String arg0, PopMenuCallback arg1) {
        PopMenuItem def = new PopMenuItem();
        return def;
    }

    public static PopMenuItem newItem(String arg0, boolean arg1, PopMenuCallback arg2) {
        PopMenuItem def = new PopMenuItem();
        return def;
    }

    public static PopMenuItem newItem(int arg0, String arg1, PopMenuCallback arg2) {
        PopMenuItem def = new PopMenuItem();
        return def;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getIconText() {
        return iconText;
    }

    public void setIconText(int iconText) {
        this.iconText = iconText;
    }

    public String getItemCallback() {
        return itemCallback;
    }

    public void setItemCallback(String itemCallback) {
        this.itemCallback = itemCallback;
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

    public String getStr() {
        return str;
    }

    public void setStr(String str) {
        this.str = str;
    }

    public PopMenuCallback getCallback() {
        return callback;
    }

    public void setCallback(PopMenuCallback callback) {
        this.callback = callback;
    }

    public interface PopMenuCallback {
        void onItemClick();
    }

}
