/*
 * Shows a three-level city tree. Each top-level row is a CityNodeDef, and each of its children is
 * drawn as a nested one-group ExpandableListView backed by its own CitySelectAdapter, which lists
 * that child's children. Nested adapters are given the same node objects, so checked and expanded
 * flags are shared between this adapter and every nested one. A click in a nested list clears all
 * flags recursively, checks the clicked node, stores it in selectedCity, refreshes this adapter
 * and notifies the CityItemClickListener. Nested lists are rebuilt on each getChildView, so each
 * one's expansion is kept on its node and restored on rebuild. Its height is set by hand from its
 * child count.
 */
package com.youth.weibang.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.youth.weibang.def.CityNodeDef;
import com.youth.weibang.util.ScreenUtil;
import com.youth.weibang.util.SkinUtil;
import com.youth.weibang.widget.WidgetFactory;

import java.util.List;

public class CityTreeAdapter extends BaseExpandableListAdapter {

    private Activity activity;
    private List<CityNodeDef> groups = null;
    /**
     * The node last chosen. It is null until a selection and cleared by clearSelection;
     * getSelectedCity replaces null with a blank node.
     */
    private CityNodeDef selectedCity = null;
    private CityItemClickListener itemClickListener = null;

    public CityTreeAdapter(Activity activity) {
        super();
        this.activity = activity;
    }

    /**
     * 计算孩子节点的高度
     */
    private int scaleChildHeight(int size) {
        // The extra row is the nested list's own group header. For example, 3 children give 4 ×
        // (groupHeight × density) px, and size 0 gives the one-row collapsed height.
        size += 1;
        int height = (int) (WidgetFactory.groupHeight * ScreenUtil.getDensity(activity));
        return size * height;
    }

    private void clearSelection() {
        selectedCity = null;
        // Walks every depth, so checks in all nested lists are cleared together.
        resetCheckState(groups);
    }

    //递归方式，重置所有节点的选择状态
    private void resetCheckState(List<CityNodeDef> nodes) {
        if (nodes != null && nodes.size() > 0) {
            for (CityNodeDef node : nodes) {
                node.setChecked(false);
                // Also collapses every node. A click handler must re-mark a node as expanded
                // afterwards if its list should stay open.
                node.setExpanded(false);
                resetCheckState(node.getChilds());
            }
        }
    }

    public CityNodeDef getSelectedCity() {
        // Never returns null. With no selection it stores a new blank CityNodeDef and returns that
        // same object until a selection or clearSelection replaces it.
        if (selectedCity == null) {
            selectedCity = new CityNodeDef();
        }
        return selectedCity;
    }


    public void selectGroup(int groupPosition, boolean checked) {
        // Records the group as selectedCity even when checked is false.
        clearSelection();
        if (groups != null && groups.size() > 0) {
            groups.get(groupPosition).setChecked(checked);
            selectedCity = groups.get(groupPosition);
        }
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(CityItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setGroups(List<CityNodeDef> groups) {
        // The list is stored as given, not copied.
        this.groups = groups;
        notifyDataSetChanged();
    }


    public Object getChild(int groupPosition, int childPosition) {

        if (groups != null && groups.size() > 0 && groups.get(groupPosition).getChilds() != null && groups.get(groupPosition).getChilds().size() > 0) {
            return groups.get(groupPosition).getChilds().get(childPosition);
        } else {
            return new CityNodeDef();
        }
    }

    // 返回子元素的ID
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    // 返回分组内的子元素可见视图
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View view, ViewGroup parent) {

        // The passed-in view is ignored. A new nested list and adapter are built each time, so
        // listeners always close over the current childNode.
        final ExpandableListView elv = WidgetFactory.createExpandableListView(activity);

        final CitySelectAdapter adapter = new CitySelectAdapter(activity);

        final CityNodeDef childNode = (CityNodeDef) getChild(groupPosition, childPosition);

        // The nested adapter holds exactly one group, this child node, which is why group index 0
        // is used below.
        adapter.addGroup(childNode);

        elv.setAdapter(adapter);
        elv.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

            @Override
            public void onGroupExpand(int groupPosition) {
                // Sizes the nested list to its header plus all of childNode's children.
                AbsListView.LayoutParams param = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, scaleChildHeight(childNode.getChilds().size()));
                elv.setLayoutParams(param);

                // Storing expansion on the node lets the rebuilt view restore it after
                // notifyDataSetChanged.
                childNode.setExpanded(true);
            }
        });
        elv.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {

            @Override
            public void onGroupCollapse(int groupPosition) {

                AbsListView.LayoutParams param = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, scaleChildHeight(0));
                elv.setLayoutParams(param);

                childNode.setExpanded(false);

            }
        });
        elv.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Clears every shared flag, then checks the clicked node through the nested
                // adapter. notifyDataSetChanged then rebuilds all nested lists, so no other row
                // keeps the checked color.
                clearSelection();
                adapter.selectGroup(groupPosition, true);
                selectedCity = (CityNodeDef) adapter.getGroup(groupPosition);
                notifyDataSetChanged();
                if (itemClickListener != null) {
                    itemClickListener.onItemClick();
                }
                // Returning false lets ExpandableListView also run its default expand or collapse
                // for the clicked group.
                return false;
            }
        });
        elv.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                clearSelection();
                adapter.selectChild(groupPosition, childPosition);
                // clearSelection just collapsed every node, so this keeps the list holding the
                // clicked city open after the refresh.
                childNode.setExpanded(true);
                selectedCity = (CityNodeDef) adapter.getChild(groupPosition, childPosition);
                notifyDataSetChanged();
                if (itemClickListener != null) {
                    itemClickListener.onItemClick();
                }
                return false;
            }
        });

        // Restores the nested list's stored state; expanding at index 0 fires onGroupExpand, which
        // also resizes the list.
        if (childNode.isExpanded()) {
            elv.expandGroup(0);
        } else {
            elv.collapseGroup(0);
        }


        return elv;
    }

    // 获取指定分组中的子元素个数
    public int getChildrenCount(int groupPosition) {

        if (groups != null && groups.size() > 0) {
            return groups.get(groupPosition).getChilds().size();
        } else {
            return 0;
        }
    }

    // 返回分组
    public Object getGroup(int groupPosition) {
        if (groups != null) {
            return groups.get(groupPosition);
        } else {
            return new CityNodeDef();
        }
    }

    // 获取分组的个数
    public int getGroupCount() {
        if (groups != null) {
            return groups.size();
        } else {
            return 0;
        }
    }

    // 返回分组的ID
    public long getGroupId(int groupPosition) {

        return groupPosition;
    }

    public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup parent) {

        // Top-level rows use the top-level style and WidgetFactory.indent, less indented than the
        // nested levels.
        TextView mBtn = WidgetFactory.createTopLevelTextView(activity);

        mBtn.setPadding(WidgetFactory.indent, 0, 0, 0);
        mBtn.setTextSize(18);

        CityNodeDef group = (CityNodeDef) getGroup(groupPosition);
        mBtn.setText(group.getTitle());

        if (group.isChecked()) {

            int skinId = SkinUtil.getCurrentSkinId(activity);
            int textColor = SkinUtil.getMainColorIdForSkin(skinId);

            mBtn.setTextColor(activity.getResources().getColor(textColor));
        }

        return mBtn;
    }

    // 分组和子元素是否持有稳定的ID, 就是说底层数据的改变会不会影响到它们。
    public boolean hasStableIds() {

        // IDs are positions, matching getGroupId and getChildId.
        return true;
    }

    //指定位置上的子元素是否可选。
    public boolean isChildSelectable(int groupPosition, int childPosition) {

        return true;
    }

    /**
     * 点击事件监听
     */
    public interface CityItemClickListener {

        /**
         * 点击事件
         */
        void onItemClick();

    }
}
