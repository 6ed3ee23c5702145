/*
 * Feeds an expandable list from ChildItem objects: each entry of items is a group row and its
 * children are the child rows. Each view is a new TextView from WidgetFactory, second-level for
 * groups and third-level for children, given the main colour when highlighted. A group is
 * highlighted when expanded or selected; a child when selected or when its position path equals
 * the selectedPosition string. setChildSelected and setGroupExpanded change these flags and call
 * notifyDataSetChanged to redraw.
 */
package com.youth.weibang.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.widget.WidgetFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * <br/>功能描述 : 二级子列表适配器。GroupedChildAdapter 为每个子项建一个只有一组的可展开列表：
 * 组是该子项（第二级），组下的孩子是它的 children（第三级）。
 */
public class ChildItemAdapter extends BaseExpandableListAdapter {

    private Context context;
    private int level;
    /**
     * This adapter's own place in the outer list, used only as the first two parts of the path in
     * getChildView; not the method parameters of the same name.
     */
    private int groupPosition;
    private int childPosition;
    /** "group,child,grandchild" of the preselected item, or empty. */
    private String selectedPosition;
    private List<ChildItem> items = new ArrayList<ChildItem>();

    public ChildItemAdapter(Context context, int level, int groupPosition, int childPosition, String selectedPosition) {
        this.context = context;
        this.level = level;
        this.groupPosition = groupPosition;
        this.childPosition = childPosition;
        this.selectedPosition = selectedPosition;
    }

    public List<ChildItem> getItems() {
        return items;
    }

    public void setItems(List<ChildItem> items) {
        // A null list becomes an empty one so the counts return 0; the given list is kept by
        // reference, so later changes show on the next notify.
        this.items = items == null ? new ArrayList<ChildItem>() : items;
        notifyDataSetChanged();
    }

    /**
     * Marks the one child selected (the others of the group unselected) and keeps the group open.
     */
    public void setChildSelected(int groupPosition, int childPosition, boolean expanded) {
        // An invalid groupPosition makes List.get throw. A childPosition outside the children
        // clears them all, e.g. 5 with three children leaves none selected.
        ChildItem group = items.get(groupPosition);
        group.expanded = expanded;
        for (int i = 0; i < group.children.size(); i++) {
            group.children.get(i).selected = (i == childPosition);
        }
        notifyDataSetChanged();
    }

    public void setGroupExpanded(int groupPosition, boolean expanded) {
        items.get(groupPosition).expanded = expanded;
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return items.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return items.get(groupPosition).children.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return items.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return items.get(groupPosition).children.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A fresh view per call, ignoring convertView, means an unhighlighted row keeps the
        // factory's default colour with no reset.
        TextView textView = WidgetFactory.createSecondLevelTextView(context);
        ChildItem item = items.get(groupPosition);
        textView.setText(item.name == null ? "" : item.name.toString());
        if (item.expanded || item.selected) {
            textView.setTextColor(context.getResources().getColorStateList(R.color.wb5_main_color));
        }
        return textView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        TextView textView = WidgetFactory.createThirdLevelTextView(context);
        ChildItem child = items.get(groupPosition).children.get(childPosition);
        textView.setText(child.name == null ? "" : child.name.toString());
        // A child is shown selected when flagged, or when it is the preselected position.
        String path = this.groupPosition + "," + this.childPosition + "," + childPosition;
        if (child.selected || TextUtils.equals(path, selectedPosition)) {
            textView.setTextColor(context.getResources().getColorStateList(R.color.wb5_main_color));
        }
        return textView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * <br/>功能描述 : 子项目对象，可再含下一级子项目。
     */
    public static class ChildItem {
        public Object id;
        /**
         * Shown through toString, with null shown as empty text.
         */
        public Object name;
        public String path;
        /**
         * In this adapter, selected and expanded only decide the highlight colour.
         */
        public boolean selected = false;
        public boolean expanded = false;
        public List<ChildItem> children = new ArrayList<ChildItem>();
    }
}
