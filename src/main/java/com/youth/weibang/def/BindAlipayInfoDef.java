/*
 * Holds binding information for an org id: whether a binding exists, whether the entry is shown
 * and can be operated, the bound account's nickname and avatar url, and separate texts for a first
 * bind, a rebind and an unbind. It is a plain serializable object with getters and setters, no
 * table annotation and no database or JSON helpers, so callers fill every field through the
 * setters.
 */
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

public class BindAlipayInfoDef implements Serializable {

    @Transient
    private static final long serialVersionUID = 1L;

    /**
     * Defaults to 0; nothing in this class ever sets it apart from setId.
     */
    private int id = 0;
    private String avatarUrl = "";
    /**
     * The three flags bind, display and operate start false and are set independently; nothing
     * here ties one to another.
     */
    private boolean bind = false;
    private boolean display = false;
    /**
     * Three separate prompt texts, firstBindText, reBindText and unBindText, each defaulting to
     * the empty string; this class does not choose between them.
     */
    private String firstBindText = "";
    private String nickName = "";
    private boolean operate = false;
    private String orgId = "";
    private String reBindText = "";
    private String unBindText = "";

    public BindAlipayInfoDef() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    /**
     * Boolean fields use an is prefix for the getter and set for the setter, so bind is read
     * through isBind.
     */
    public boolean isBind() {
        return bind;
    }

    public void setBind(boolean bind) {
        this.bind = bind;
    }

    public boolean isDisplay() {
        return display;
    }

    public void setDisplay(boolean display) {
        this.display = display;
    }

    public String getFirstBindText() {
        return firstBindText;
    }

    public void setFirstBindText(String firstBindText) {
        this.firstBindText = firstBindText;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public boolean isOperate() {
        return operate;
    }

    public void setOperate(boolean operate) {
        this.operate = operate;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getReBindText() {
        return reBindText;
    }

    public void setReBindText(String reBindText) {
        this.reBindText = reBindText;
    }

    public String getUnBindText() {
        return unBindText;
    }

    public void setUnBindText(String unBindText) {
        this.unBindText = unBindText;
    }

}
