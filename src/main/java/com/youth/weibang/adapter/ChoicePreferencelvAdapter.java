/*
 * Shows hobbies as rows with a checkbox and allows a single choice. Clicking a checkbox calls
 * selectItem, which clears every item and marks the clicked one. It then stores the hobby name in
 * the static currentHobby, puts it in the activity's result intent under "curhobby", and redraws
 * the list. setItems must be called before the list asks for rows, because getCount reads items
 * without a null check.
 */
package com.youth.weibang.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.def.HobbyListDef;
import com.youth.weibang.ui.ChoicePreferenceActivity;

import java.util.ArrayList;

public class ChoicePreferencelvAdapter extends BaseAdapter {
    ArrayList<ChoicePreferenceActivity.SelectableHobby> items;
    Activity activity;
    LayoutInflater inflater;

    /**
     * Index of the selected item, or -1 before any selection; getView also updates it whenever it
     * binds a selected item.
     */
    int selectedPosition = -1;
    /**
     * Static, so the last chosen name is shared by all instances and outlives this adapter.
     */
    public static String currentHobby;

    class HobbyViewHolder {
        TextView label;
        CheckBox checkBox;
    }

    public ChoicePreferencelvAdapter(Activity activity) {
        this.activity = activity;
        inflater = activity.getLayoutInflater();
    }

    /**
     * Clearing every item, not just the previous selection, leaves exactly one selected even if
     * several were flagged. setResult runs on each click, so the activity's result is always the
     * most recent choice, with RESULT_OK.
     */
    public void selectItem(int position) {
        ChoicePreferenceActivity.SelectableHobby item = items.get(position);
        if (selectedPosition != -1) {
            items.get(selectedPosition).setSelected(false);
        }
        for (ChoicePreferenceActivity.SelectableHobby other : items) {
            other.setSelected(false);
        }
        this.selectedPosition = position;
        currentHobby = item.getHobby().getHobbyName();
        Intent intent=new Intent();
        intent.putExtra("curhobby", currentHobby);
        activity.setResult(Activity.RESULT_OK, intent);
        item.setSelected(true);
        notifyDataSetChanged();

    }

    /**
     * Holds the position from bind time, so the click selects the row that was bound to this
     * checkbox.
     */
    class CheckClickListener implements View.OnClickListener {
        int position;
        public CheckClickListener(int position) {
            this.position = position;
        }
        @Override
        public void onClick(View v) {
            selectItem(position);
        }
    }

    public void setItems(ArrayList<ChoicePreferenceActivity.SelectableHobby> items) {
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        HobbyViewHolder holder;
        if (convertView == null) {
            holder = new HobbyViewHolder();

            view = inflater.inflate(R.layout.listview_choicepreference_item, null);
            holder.checkBox = (CheckBox) view.findViewById(R.id.choicepreference_item_cb);

            holder.label = (TextView) view.findViewById(R.id.choicepreference_item_tv);


            view.setTag(holder);
        } else {
            view = convertView;
            holder = (HobbyViewHolder) convertView.getTag();
        }

        ChoicePreferenceActivity.SelectableHobby item = items.get(position);

        final HobbyListDef hobbyListDef = item.getHobby();
        boolean isSelected = item.isSelected();
        holder.checkBox.setChecked(isSelected);

        if (item.isSelected()) {
            selectedPosition = position;
        }

        // Each bind sets a new listener, replacing the one the recycled checkbox carried before.
        holder.checkBox.setOnClickListener(new CheckClickListener(position));

        holder.label.setText(hobbyListDef.getHobbyName());

        return view;
    }
}
