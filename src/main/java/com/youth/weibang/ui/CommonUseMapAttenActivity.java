/*
 * initData must run before initView, because the adapter and the empty-state toggle both read
 * mapAttenList. The list is loaded once from the local shortcut history. A tap first raises the
 * stored hit count for the map-attention category and then opens that user's map through
 * ActivityLauncher.
 */
package com.youth.weibang.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.weibang.R;
import com.youth.weibang.def.ShortcutHistoryDef;
import com.youth.weibang.util.ActivityLauncher;
import com.youth.weibang.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * 足迹圈常用列表: every map-attention shortcut of the common-use panel (which shows only the first
 * five). A row opens that user's 足迹圈 the way the panel does.
 */
public class CommonUseMapAttenActivity extends BaseActivity {

    private static final String TAG = CommonUseMapAttenActivity.class.getSimpleName();

    private ListView listView;
    private TextView alertTextView;

    /**
     * Never null after initData, which replaces a null query result with an empty list.
     */
    private List<ShortcutHistoryDef> mapAttenList;

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_view_activity_layout);

        initData();
        initView();
    }

    private void initData() {
        mapAttenList = ShortcutHistoryDef.getDbShortcutHistoryDefs(ShortcutHistoryDef.ShortcutType.MAP_ATTEN.ordinal(), 0);
        if (mapAttenList == null) {
            mapAttenList = new ArrayList<>();
        }
        Timber.i("initData >>> map atten count = %s", mapAttenList.size());
    }

    private void initView() {
        setHeaderText("足迹圈");
        showHeaderBackBtn(true);

        listView = (ListView) findViewById(R.id.list_view);
        alertTextView = (TextView) findViewById(R.id.alert_textview);

        listView.setAdapter(new ListAdapter(this, mapAttenList));

        // Exactly one of the list and the "暂无内容" text is visible.
        if (mapAttenList.size() > 0) {
            alertTextView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        } else {
            alertTextView.setText("暂无内容");
            alertTextView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }
    }

    /**
     * 分类热度加一
     */
    private void recordClassifyHit(int shortcutType) {
        // The count is read and written with the same arguments, so both calls address one
        // counter. A stored count of 4 is saved as 5, and a missing row starts at 1.
        ShortcutHistoryDef def = ShortcutHistoryDef.getDbShortcutHistoryDef("", shortcutType);
        int hotTimes = 1;
        if (null != def) {
            hotTimes = def.getHotTimes() + 1;
        }
        ShortcutHistoryDef newClassifyDef = ShortcutHistoryDef.newClassifyDef(shortcutType, hotTimes);
        ShortcutHistoryDef.saveSafelyByWhere(newClassifyDef, "", shortcutType);
    }

    /**
     * Shares the activity's list instance, so getCount and getView follow whatever mapAttenList
     * holds.
     */
    private class ListAdapter extends BaseAdapter {

        private Context context;
        private List<ShortcutHistoryDef> items;

        ListAdapter(Context context, List<ShortcutHistoryDef> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the row id, because the items carry no numeric id of their
            // own.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder vh;
            // Inflates and looks up the child views only for a new row. A recycled row reuses the
            // holder stored in its tag.
            if (convertView == null) {
                vh = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.common_use_map_atten_item, parent, false);
                vh.avatarView = (SimpleDraweeView) convertView.findViewById(R.id.common_use_map_atten_item_avatar);
                vh.nameView = (TextView) convertView.findViewById(R.id.common_use_map_atten_item_name);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }

            final ShortcutHistoryDef def = items.get(position);
            vh.nameView.setText(def.getDisplayUserName());
            ImageLoader.displayImage(context, vh.avatarView, def.getThumbUrl(), true);

            // The listener is set again on every bind, so a recycled row opens the item it now
            // shows and not the one it was created for.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The hit is recorded before the map opens, whatever happens in that screen.
                    recordClassifyHit(ShortcutHistoryDef.ShortcutType.CLASSIFY_MAP_ATTEN.ordinal());
                    ActivityLauncher.startMapAttention(CommonUseMapAttenActivity.this, def.getShortcutId());
                }
            });
            return convertView;
        }

        class ViewHolder {
            SimpleDraweeView avatarView;
            TextView nameView;
        }
    }
}
