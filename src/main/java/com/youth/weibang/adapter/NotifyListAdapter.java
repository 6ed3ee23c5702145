/*
 * Binds NotificationMsgListDef entries into rows with a title, a description and a formatted time.
 * The verify button shows only for entries flagged for validation. Row taps and verify taps both
 * pass the bound entry to the NotifyItemListener given at construction. setNotifyList swaps the
 * list without refreshing the view.
 */
package com.youth.weibang.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.def.NotificationMsgListDef;
import com.youth.weibang.util.TimeUtils;

import java.util.List;

/**
 * The notification list: title, description and time of each notification. A notification still
 * waiting for validation shows a verify button.
 */
public class NotifyListAdapter extends BaseAdapter {

    private Activity activity;
    /**
     * May be null; getCount then reports 0, so no row is bound.
     */
    private List<NotificationMsgListDef> notifyList;
    private NotifyItemListener listener;

    public NotifyListAdapter(Activity activity, List<NotificationMsgListDef> notifyList, NotifyItemListener listener) {
        this.activity = activity;
        this.notifyList = notifyList;
        this.listener = listener;
    }

    public void setNotifyList(List<NotificationMsgListDef> notifyList) {
        // No refresh happens here; the caller must call notifyDataSetChanged for the new list to
        // show.
        this.notifyList = notifyList;
    }

    @Override
    public int getCount() {
        return notifyList == null ? 0 : notifyList.size();
    }

    @Override
    public Object getItem(int position) {
        return notifyList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.notify_list_item, parent, false);
            holder = new ViewHolder();
            holder.titleView = (TextView) convertView.findViewById(R.id.notify_list_item_title_tv);
            holder.descView = (TextView) convertView.findViewById(R.id.notify_list_item_desc_tv);
            holder.timeView = (TextView) convertView.findViewById(R.id.notify_list_item_time_tv);
            holder.verifyButton = (Button) convertView.findViewById(R.id.notify_list_item_verify_btn);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final NotificationMsgListDef def = notifyList.get(position);
        holder.titleView.setText(def.getNotifyTitle());
        // The verify description wins when present. A null or empty one falls back to the plain
        // description: for example, an empty verify text and a describe of "joined" shows
        // "joined".
        holder.descView.setText(TextUtils.isEmpty(def.getVerifyDesc()) ? def.getDescribe() : def.getVerifyDesc());
        holder.timeView.setText(TimeUtils.formatSmart(def.getNofityTime()));

        // Set on every bind because recycled rows keep the last entry's visibility; GONE frees the
        // button's space.
        holder.verifyButton.setVisibility(def.isValidation() ? View.VISIBLE : View.GONE);
        // Both listeners are replaced on each bind and capture def, so a recycled row reports the
        // entry it shows now; with a null listener, taps do nothing.
        holder.verifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onVerifyClick(def);
                }
            }
        });
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(def);
                }
            }
        });
        return convertView;
    }

    /**
     * Receives the bound entry for a verify tap or a row tap.
     */
    public interface NotifyItemListener {
        void onVerifyClick(NotificationMsgListDef def);

        void onItemClick(NotificationMsgListDef def);
    }

    static class ViewHolder {
        TextView titleView;
        TextView descView;
        TextView timeView;
        Button verifyButton;
    }
}
