/*
 * Shows a list of city nodes as a two-level expandable list, with each group a CityNodeDef and its
 * rows that node's children. Groups arrive only through addGroup, which creates the list on first
 * use. Selection allows one node at a time: selectGroup and selectChild first clear the checked
 * flag on every group and child, then set one flag and call notifyDataSetChanged. That refresh
 * makes getGroupView and getChildView rebuild their rows and color the checked node with the
 * current skin's main color.
 */
package com.youth.weibang.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.youth.weibang.def.CityNodeDef;
import com.youth.weibang.util.SkinUtil;
import com.youth.weibang.widget.WidgetFactory;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class CitySelectAdapter extends BaseExpandableListAdapter {

    private Activity activity;
    /**
     * Stays null until the first addGroup; while null, getGroupCount returns 0 and getGroup
     * returns a blank CityNodeDef.
     */
    private List<CityNodeDef> groups = null;

    public CitySelectAdapter(Activity activity) {
        super();
        this.activity = activity;
    }

    /**
     * 清除所有分组和孩子的选中，
     * 也就是说同一时刻只能出现一个选中目标
     */
    private void clearChecks() {
        // A null or empty list is a no-op. Only two levels are cleared, groups and their direct
        // children; deeper nodes keep their flags.
        if (groups != null && groups.size() > 0) {
            for (CityNodeDef group : groups) {
                group.setChecked(false);
                if (group.getChilds() != null && group.getChilds().size() > 0) {
                    for (CityNodeDef child : group.getChilds()) {
                        child.setChecked(false);
                    }
                }
            }
        }

    }

    public void selectChild(int groupPosition, int childPosition) {
        // Clearing first keeps at most one checked node across all groups. Positions are not
        // range-checked, so a bad pair throws from List.get.
        clearChecks();
        CityNodeDef child = groups.get(groupPosition).getChilds().get(childPosition);
        child.setChecked(true);
        notifyDataSetChanged();
    }

    public void selectGroup(int groupPosition, boolean checked) {
        // Because every flag was just cleared, calling this with checked false leaves nothing
        // checked at all.
        clearChecks();
        if (groups != null && groups.size() > 0) {
            groups.get(groupPosition).setChecked(checked);
        }
        notifyDataSetChanged();
    }

    public void addGroup(CityNodeDef group) {
        if (groups == null) {
            groups = new ArrayList<CityNodeDef>();
        }
        groups.add(group);
        // Only logs each child's title; the loop changes nothing.
        for (CityNodeDef child : group.getChilds()) {
            Timber.i("bindingData >>> title = %s, child = %s", group.getTitle(), child.getTitle());
        }
    }

    //获取指定分组的子节点
    public Object getChild(int groupPosition, int childPosition) {
        // Returns a blank CityNodeDef instead of null when there are no groups or the group has no
        // children, so getChildView's cast and getTitle still work.
        if (groups != null && groups.size() > 0 && groups.get(groupPosition).getChilds() != null && groups.get(groupPosition).getChilds().size() > 0) {
            return groups.get(groupPosition).getChilds().get(childPosition);
        } else {
            return new CityNodeDef();
        }
    }


    public long getChildId(int groupPosition, int childPosition) {
        // IDs are plain positions, which hasStableIds reports as stable.
        return childPosition;
    }

    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup parent) {

        // The passed-in view is never reused. Each call builds a new TextView, so the checked
        // color set below never needs resetting on unchecked rows.
        TextView textView = WidgetFactory.createThirdLevelTextView(activity);

        textView.setPadding(128, 0, 0, 0);
        textView.setTextSize(16);

        CityNodeDef child = (CityNodeDef) getChild(groupPosition, childPosition);
        Timber.i("getChildView >>> title = %s", child.getTitle());
        textView.setText(child.getTitle());

        if (child.isChecked()) {
            // Skin id, then that skin's color resource id, then the color resolved from the
            // activity's resources.
            int skinId = SkinUtil.getCurrentSkinId(activity);
            int textColor = SkinUtil.getMainColorIdForSkin(skinId);

            textView.setTextColor(activity.getResources().getColor(textColor));
        }
        return textView;
    }

    // 某个父节点下的孩子的数量
    public int getChildrenCount(int groupPosition) {
        if (groups != null && groups.size() > 0) {
            return groups.get(groupPosition).getChilds().size();
        } else {
            return 0;
        }
    }

    //根据分组Id获取分组的数据
    public Object getGroup(int groupPosition) {
        if (groups != null) {
            return groups.get(groupPosition);
        } else {
            return new CityNodeDef();
        }
    }

    public int getGroupCount() {
        if (groups != null) {
            return groups.size();
        } else {
            return 0;
        }
    }

    public long getGroupId(int groupPosition) {

        return groupPosition;
    }


    public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup parent) {

        TextView mBtn = WidgetFactory.createSecondLevelTextView(activity);

        mBtn.setPadding(84, 0, 0, 0);//设置缩进，这里是确定树形结构隐含的重要关键点
        mBtn.setTextSize(18);

        CityNodeDef group = (CityNodeDef) getGroup(groupPosition);
        Timber.i("getGroupView >>> groupPosition = %s, title = %s", groupPosition, group.getTitle());
        mBtn.setText(group.getTitle());

        if (group.isChecked()) {

            int skinId = SkinUtil.getCurrentSkinId(activity);
            int textColor = SkinUtil.getMainColorIdForSkin(skinId);

            mBtn.setTextColor(activity.getResources().getColor(textColor));
        }

        return mBtn;
    }

    public boolean hasStableIds() {

        return true;
    }

    public boolean isChildSelectable(int groupPosition, int childPosition) {

        return true;
    }

}
