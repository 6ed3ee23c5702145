/*
 * Backs a two-level ExpandableListView picker in which each child row is itself a one-group
 * ExpandableListView driven by a ChildItemAdapter. Groups arrive through setGroups. Their expanded
 * flags, and the children's expanded and selected flags, are the shared state read whenever views
 * are rebuilt. A "group,child" string given to the constructor marks a preselected child, and the
 * same string is passed to every nested adapter. The caller's child and group click listeners are
 * attached to each nested list, and a top-level row titled 无 gets a separate empty-click listener.
 */
package com.youth.weibang.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.util.ScreenUtil;
import com.youth.weibang.util.StringUtil;
import com.youth.weibang.widget.WidgetFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * <br/>功能描述 : 分组选择适配器，每个子项是一个可展开的子列表。
 */
public class GroupedChildAdapter extends BaseExpandableListAdapter {
    private Context context;
    /**
     * Raw "group,child" string. It is kept as given and handed to each ChildItemAdapter built in
     * getChildView.
     */
    private String selectedPosition;
    private List<GroupEntry> groups = new ArrayList<GroupEntry>();
    /**
     * Parsed indices of the preselected child, where -1 means none. getChildView resets
     * selectedGroup to -1 once the preselection has been applied.
     */
    private int selectedGroup = -1;
    private int selectedChild = -1;
    private ExpandableListView.OnChildClickListener childClickListener;
    private ExpandableListView.OnGroupClickListener groupClickListener;
    private View.OnClickListener emptyClickListener;
    public GroupedChildAdapter(Context context, ExpandableListView.OnChildClickListener childClickListener, ExpandableListView.OnGroupClickListener groupClickListener, String selectedPosition) {
        this.context = context;
        this.childClickListener = childClickListener;
        this.groupClickListener = groupClickListener;
        this.selectedPosition = selectedPosition;
        // A non-blank value needs at least two comma-separated integers, e.g. "2,0" gives group 2
        // and child 0. Otherwise the split index or parseInt throws.
        if(!StringUtil.isBlank(this.selectedPosition)){
            String[] position = selectedPosition.split(",");
            this.selectedGroup = Integer.parseInt(position[0]);
            this.selectedChild = Integer.parseInt(position[1]);
        }
    }

    /**
     * Changes only the flags: every group is collapsed and selection is cleared through all nested
     * children. No notify call is made here.
     */
    public void collapseAll(){
        if(this.groups != null && this.groups.size() > 0){
            for(int i = 0;i<this.groups.size();i++){
                this.groups.get(i).expanded = false;
                clearChildSelection(this.groups.get(i).children);
            }
        }
    }

    /**
     * position must index an existing group. Only the flag is set, and no view is refreshed.
     */
    public void setGroupExpanded(int position, boolean isExpanded){
        if(this.groups != null){
            this.groups.get(position).expanded = isExpanded;
        }
    }

    public void setEmptyClickListener(View.OnClickListener clickListener){
        this.emptyClickListener = clickListener;
    }

    /**
     * Stores the caller's list by reference and does not notify.
     */
    public void setGroups(List<GroupEntry> groups){
        this.groups = groups;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return this.groups.get(groupPosition).children.get(childPosition);
    }

    /**
     * Recurses depth-first through children's children and stops at null or empty lists. It clears
     * selected but leaves each child's expanded flag as it was.
     */
    public void clearChildSelection(List<ChildItemAdapter.ChildItem> children){
        if(children != null && children.size() >0) {
            for (int i = 0; i < children.size(); i++) {
                children.get(i).selected = false;
                clearChildSelection(children.get(i).children);
            }
        }
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // convertView is ignored, so every call builds a new nested list and a new adapter.
        final ExpandableListView listView = WidgetFactory.createExpandableListView(this.context);
        final ChildItemAdapter adapter = new ChildItemAdapter(this.context, 0, groupPosition, childPosition, this.selectedPosition);
        // The nested adapter gets a list holding only this child, so its single group is index 0,
        // which expandGroup(0) and collapseGroup(0) below rely on.
        List<ChildItemAdapter.ChildItem> children = adapter.getItems();
        final ChildItemAdapter.ChildItem item = (ChildItemAdapter.ChildItem)getChild(groupPosition, childPosition);
        children.add(item);
        adapter.setItems(children);

        listView.setAdapter(adapter);
        listView.setOnChildClickListener(this.childClickListener);
        listView.setOnGroupClickListener(this.groupClickListener);
        listView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                // Expanded height = number of grandchildren × (rowHeight·density + 2) +
                // groupHeight·density. With example values of 3 children, rowHeight 40,
                // groupHeight 48 and density 2: 3 × (80 + 2) + 96 = 342 px.
                AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, item.children.size()* ((int)(WidgetFactory.rowHeight * ScreenUtil.getDensity(context)) + 2) + (int)(WidgetFactory.groupHeight * ScreenUtil.getDensity(context)));
                listView.setLayoutParams(params);
                // Writes the state back onto the item so a rebuilt row reopens the same way.
                item.expanded = true;
            }
        });

        listView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int groupPosition) {
                // Collapsed height is just the header row, groupHeight scaled by density.
                AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (int)(WidgetFactory.groupHeight * ScreenUtil.getDensity(context)));
                listView.setLayoutParams(params);
                item.expanded = false;
            }
        });

        // The preselected child opens its nested group on the first build; any item left
        // expanded opens it on each rebuild.
        if(this.selectedGroup == groupPosition && this.selectedChild == childPosition){
            item.expanded = true;
            this.selectedGroup = -1;
        }
        // expandGroup and collapseGroup fire the listeners attached above, which set the nested
        // list's height to match.
        if(item.expanded){
            listView.expandGroup(0);
        }else{
            listView.collapseGroup(0);
        }

        return listView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return this.groups.get(groupPosition).children.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this.groups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return this.groups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A new TextView is created on each call. Expanded groups are tinted with the main colour.
        TextView textView = WidgetFactory.createTopLevelTextView(this.context);
        GroupEntry group = (GroupEntry) getGroup(groupPosition);
        if (group != null) {
            if(group.expanded){
                textView.setTextColor(this.context.getResources().getColorStateList(R.color.wb5_main_color));
            }
            // title may be any object and is shown through toString.
            textView.setText(group.title.toString());
        }
        textView.setPadding(WidgetFactory.indent, 0, 0, 0);
        textView.setTextSize(18);
        // The empty-click listener is attached only to a row whose title text is exactly 无.
        if(TextUtils.equals(group.title.toString(), "无")){
            textView.setOnClickListener(this.emptyClickListener);
        }
        return textView;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * <br/>功能描述 : 组项目对象。
     */
    public static class GroupEntry {
        /**
         * title is displayed through toString. payload is not read by this adapter. expanded
         * controls the title colour. children holds the ChildItem rows returned by getChild.
         */
        public Object title;
        public Object payload;
        public boolean expanded = false;
        public List<ChildItemAdapter.ChildItem> children = new ArrayList<ChildItemAdapter.ChildItem>();
    }
}
