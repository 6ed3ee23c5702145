/*
 * Lets the user pick the notification sound from the app's raw resources. initData reads the saved
 * resource id from AppPrefs under "ring_res_id" (R.raw.yj_ring when nothing is saved) and lists
 * every field of R.raw by reflection. Tapping a row only changes selectedResId and redraws the
 * list; the title-bar confirm button writes that id back to AppPrefs and closes the screen, so
 * leaving by back keeps the old choice.
 */
package com.youth.weibang.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.event.AppPrefs;
import com.youth.weibang.library.print.PrintCheck;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class RingSetActivity extends BaseActivity {

    private static final String TAG = RingSetActivity.class.getSimpleName();

    /**
     * Filled by initData before initView hands the same list to the adapter.
     */
    private List<RingItem> ringItems;

    private ListView listView;

    /**
     * Resource id of the highlighted sound, changed by row clicks and saved only by the confirm
     * button.
     */
    private int selectedResId = 0;

    /**
     * Every public field of R.raw becomes a row, so every raw resource is listed, not only sounds.
     * The fields are static, so the object passed to getInt is not used. On IllegalAccessException
     * the screen closes.
     */
    private void loadRingResources() {
        Field[] ringIds = R.raw.class.getFields();
        try {
            for (int i = 0; i < ringIds.length; i++) {
                RingItem item = new RingItem();

                item.setResId(ringIds[i].getInt(R.raw.class));
                item.setName(ringIds[i].getName());

                ringItems.add(item);
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            finish();
        }
    }

    private void initData() {
        ringItems = new ArrayList<>();

        // Falls back to R.raw.yj_ring when no choice has been saved.
        selectedResId = AppPrefs.getInt(this, "ring_res_id", AppPrefs.userPrefsName, R.raw.yj_ring);

        loadRingResources();
    }

    private void initView() {

        showHeaderBackBtn(true);
        setHeaderText("设置提示音");
        setsecondImageView(R.string.wb_title_ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppPrefs.setInt(RingSetActivity.this, "ring_res_id", AppPrefs.userPrefsName, selectedResId);
                finish();
            }
        });

        listView = (ListView) findViewById(R.id.list_view);

        // The adapter keeps a reference to the same list, not its own copy.
        RingsAdapter ringsAdapter = new RingsAdapter(ringItems);
        listView.setAdapter(ringsAdapter);

    }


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

    // ═══════════════════════════════════════ Inner Class ════════════════════════════════════════
    private class RingsAdapter extends BaseAdapter {

        private List<RingItem> items;

        public RingsAdapter(List<RingItem> ringItems) {
            items = ringItems;
        }

        @Override
        public int getCount() {
            return items != null ? items.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return (items != null && items.size() > 0) ? items.get(position) : new Integer(0);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            RingHolder holder;
            // A new row is inflated only when no recycled view is passed in; its child views are
            // kept in a RingHolder stored as the tag.
            if (convertView == null) {
                holder = new RingHolder();

                getLayoutInflater();
                convertView = LayoutInflater.from(RingSetActivity.this).inflate(R.layout.ring_list_item, null);
                holder.checkBox = (PrintCheck) convertView.findViewById(R.id.ring_list_item_cb);
                holder.textView = (TextView) convertView.findViewById(R.id.ring_list_item_tv);

                convertView.setTag(holder);
            } else {
                holder = (RingHolder) convertView.getTag();
            }

            // A recycled row keeps its old check state, so it is reset and then set again by
            // comparing the row's resId with selectedResId.
            holder.checkBox.setChecked(false);
            final RingItem item = (RingItem) getItem(position);

            holder.textView.setText(item.getName());

            if (item.getResId() == selectedResId) {
                holder.checkBox.setChecked(true);
            } else {
                holder.checkBox.setChecked(false);
            }

            // A new listener is set on every bind so it refers to this row's item;
            // notifyDataSetChanged redraws the rows, leaving only the new choice checked.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedResId = item.getResId();
                    notifyDataSetChanged();
                }
            });

            return convertView;
        }
    }

    private class RingHolder {
        PrintCheck checkBox;
        TextView textView;
    }

    /**
     * name is the R.raw field name, shown as the row text; resId is that field's value.
     */
    private class RingItem {
        String name;
        int resId;

        public int getResId() {
            return resId;
        }

        public void setResId(int resId) {
            this.resId = resId;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }
}
