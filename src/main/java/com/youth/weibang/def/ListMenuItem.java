package com.youth.weibang.def;

import android.text.TextUtils;
import android.view.View.OnClickListener;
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

@Table(name = "list_menu_item_list")
public class ListMenuItem implements Serializable {

    @Transient
    private static final long serialVersionUID = 1L;

    private int id = 0;
    private int btnColor = 0;
    private boolean btnShow = false;
    private int btnSring = 0;
    private String itemCallback = "";
    private String itemTitle = "";
    private OnClickListener listener;
    private int titleColor = 0;

    public ListMenuItem() {
    }

    public ListMenuItem(String arg0, ListMenuItemCallback arg1) {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getBtnColor() {
        return btnColor;
    }

    public void setBtnColor(int btnColor) {
        this.btnColor = btnColor;
    }

    public boolean getBtnShow() {
        return btnShow;
    }

    public boolean isBtnShow() {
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

    public OnClickListener getListener() {
        return listener;
    }

    public void setListener(OnClickListener listener) {
        this.listener = listener;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    public interface ListMenuItemCallback {
        void onItemClick();
    }

}
