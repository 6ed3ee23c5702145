/*
 * Holds one node of a city tree for a selectable, expandable list. Each node has a string id, its
 * own title, parentTitle and superTitle strings, checked and expanded flags, and a list of child
 * nodes of the same type. Nesting nodes through that list builds the tree, and callers walk it by
 * reading getChilds level by level.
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

public class CityNodeDef implements Serializable {

    @Transient
    private static final long serialVersionUID = 1L;

    /**
     * Both flags start false, so a new node shows as unchecked and collapsed until a setter
     * changes it.
     */
    private boolean checked = false;
    /**
     * Unlike the string fields, this starts null rather than empty, so code walking the tree must
     * check for null before iterating.
     */
    private List<CityNodeDef> childs;
    private boolean expanded = false;
    private String id = "";
    private String parentTitle = "";
    private String superTitle = "";
    private String title = "";

    public CityNodeDef() {
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public List<CityNodeDef> getChilds() {
        return childs;
    }

    /**
     * Stores the given list itself, not a copy, so later changes to that list also change this
     * node's children.
     */
    public void setChilds(List<CityNodeDef> childs) {
        this.childs = childs;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getParentTitle() {
        return parentTitle;
    }

    public void setParentTitle(String parentTitle) {
        this.parentTitle = parentTitle;
    }

    public String getSuperTitle() {
        return superTitle;
    }

    public void setSuperTitle(String superTitle) {
        this.superTitle = superTitle;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
