/*
 * Binds call records to list rows. Each row shows the contact's display name and avatar, looked up
 * by uid, along with the call time, an optional duration and an icon for direction and result. Two
 * buttons hand the row's record to CallRecordListener, one for calling and one for chatting. The
 * record list is held by reference, and setRecords replaces it without calling
 * notifyDataSetChanged.
 */
package com.youth.weibang.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.api2.ContactSync;
import com.youth.weibang.def.CallRecordDef;
import com.youth.weibang.event.ImageDisplayHelper;
import com.youth.weibang.ui.CallRecordsActivity;
import com.youth.weibang.util.TimeUtils;

import java.util.List;

public class CallRecordAdapter extends BaseAdapter {

    private LayoutInflater inflater = null;
    /**
     * May be null, in which case the call and chat buttons do nothing.
     */
    private CallRecordListener listener = null;
    private List<CallRecordDef> records = null;

    public interface CallRecordListener {
        void onCallClick(CallRecordDef record);
        void onChatClick(CallRecordDef record);
    }

    static class CallRecordViewHolder {
        public ImageView avatar = null;
        public ImageView makeCallIcon;
        public ImageView makeChatIcon;
        public TextView username = null;
        public TextView callTime = null;
        public TextView duration = null;
        public ImageView callStatusIcon = null;
        public TextView dayLabel = null;
    }

    public void setRecords(List<CallRecordDef> records) {
        this.records = records;
    }

    public CallRecordAdapter(CallRecordsActivity activity, String user, List<CallRecordDef> records, CallRecordListener listener) {
        this.inflater = activity.getLayoutInflater();
        this.listener = listener;
        this.records = records;
    }

    /**
     * A null list counts as empty.
     */
    public int getCount() {
        return (records == null) ? 0 : records.size();
    }

    public Object getItem(int position) {
        // Returns null for a null or empty list; otherwise an out-of-range position throws from
        // List.get.
        return (records == null || records.size() <= 0) ? null : records.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        View row = convertView;
        CallRecordViewHolder holder;
        if (row == null) {
            row = inflater.inflate(R.layout.call_record_listitem, null);
            holder = new CallRecordViewHolder();
            holder.username = (TextView) row.findViewById(R.id.call_record_listitem_username);
            holder.avatar = (ImageView) row.findViewById(R.id.call_record_listitem_avatar);
            holder.callStatusIcon = (ImageView) row.findViewById(R.id.call_status_icon);
            holder.callTime = (TextView) row.findViewById(R.id.call_in_time);
            holder.duration = (TextView) row.findViewById(R.id.call_duration);
            holder.dayLabel = (TextView) row.findViewById(R.id.call_record_listitem_day);
            holder.makeCallIcon = (ImageView) row.findViewById(R.id.call_record_make_call_iv);
            holder.makeChatIcon = (ImageView) row.findViewById(R.id.call_record_make_chat_iv);

            row.setTag(holder);
        } else {
            holder = (CallRecordViewHolder) row.getTag();
        }

        // getView only runs for positions below getCount, so records is non-null here.
        final CallRecordDef record = records.get(position);

        String name = ContactSync.getDisplayNameByUid(record.getUid());
        holder.username.setText(name);

        // Phone calls get a suffix after the name; for every other call type the plain name stays.
        if (record.getCallType() == CallRecordDef.CallType.CALL_PHONE.ordinal()) {
            holder.username.setText(name + " - 手机电话");
        } else {
            holder.username.setText(name);
        }

        ImageDisplayHelper.displayByModeAlt(1, ContactSync.getAvatarThumbnail(record.getUid()), holder.avatar);

        StringBuilder sb = new StringBuilder();

        // TimeUtils formats the record's call-in time, either as a time or as a month and day.
        String strTime = TimeUtils.formatTimeOrMonthDay(record.getCallInTime());
        sb.append(strTime);

        holder.callTime.setText(sb.toString());

        // The day label is hidden on every row.
        holder.dayLabel.setVisibility(View.GONE);

        // Listeners are reattached on every bind, so a recycled row acts on the record it
        // currently shows.
        holder.makeCallIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCallClick(record);
                }
            }
        });

        holder.makeChatIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onChatClick(record);
                }
            }
        });

        //处理通话记录
        CallRecordDef.CallResultType resultType = CallRecordDef.CallResultType.getType(record.getCallResultType());

        ImageView icon;
        int resource;

        // Direction and type are compared against enum ordinals because the record stores them as
        // ints. A duration shows only for CALL_WB calls longer than zero. For example, an incoming
        // CALL_WB call of length d shows "呼入" followed by formatDuration(d), while a phone call
        // never shows a duration.
        if (record.getCallInOrOut() == CallRecordDef.CallInOrOut.CALL_IN.ordinal()) { //呼入的记录处理
            if (record.getCallDuration() > 0 && record.getCallType() == CallRecordDef.CallType.CALL_WB.ordinal()) {
                holder.duration.setVisibility(View.VISIBLE);
                holder.duration.setText("呼入" + TimeUtils.formatDuration(record.getCallDuration()));
            } else {
                holder.duration.setVisibility(View.GONE);
            }

            // Only CALL_SUCCEED uses the plain incoming icon; every other result type uses the
            // fail icon.
            switch (resultType) {
                case CALL_SUCCEED:
                    icon = holder.callStatusIcon;
                    resource = R.drawable.call_in;
                    break;
                default:
                    icon = holder.callStatusIcon;
                    resource = R.drawable.call_in_fail;
                    break;
            }
        } else if (record.getCallInOrOut() == CallRecordDef.CallInOrOut.CALL_OUT.ordinal()) { //呼出的记录处理
            if (record.getCallDuration() > 0 && record.getCallType() == CallRecordDef.CallType.CALL_WB.ordinal()) {
                holder.duration.setVisibility(View.VISIBLE);
                holder.duration.setText("呼出" + TimeUtils.formatDuration(record.getCallDuration()));
            } else {
                holder.duration.setVisibility(View.GONE);
            }
            switch (resultType) {
                case CALL_SUCCEED:
                    icon = holder.callStatusIcon;
                    resource = R.drawable.call_out;
                    break;
                default:
                    icon = holder.callStatusIcon;
                    resource = R.drawable.call_out_fail;
                    break;
            }
        } else {
            // When the direction is neither in nor out, the row returns without setting the status
            // icon, so a recycled row keeps the icon it showed before.
            return row;
        }
        // Applied once, after either branch has picked the resource.
        icon.setImageResource(resource);

        return row;
    }
}
