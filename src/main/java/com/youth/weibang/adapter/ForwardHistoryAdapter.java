/*
 * Renders forward-history entries as rows that each show an avatar, a display name and a checkbox.
 * setData replaces the entries and setSelectedList replaces the chosen users; both trigger a
 * redraw. getView builds a new row each time. It checks the box by matching the entry against the
 * chosen users, and it passes checkbox taps to a ClickableAdapter.ItemClickListener.
 */
package com.youth.weibang.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.weibang.R;
import com.youth.weibang.def.ForwardHistoryDef;
import com.youth.weibang.def.SessionListDef1;
import com.youth.weibang.def.SimpleUserInfoDef;
import com.youth.weibang.library.print.PrintCheck;
import com.youth.weibang.util.ImageLoader;

import java.util.List;

import timber.log.Timber;

/**
 * Lists recent forward targets with a checkbox each; checked state comes from setSelectedList
 * rather than from the rows themselves.
 */
public class ForwardHistoryAdapter extends BaseAdapter {

    private Context context = null;
    /**
     * Passed only to the organisation avatar loader.
     */
    private int style = 0;

    private List<ForwardHistoryDef> forwards;
    private List<SimpleUserInfoDef> checkedUsers;

    private ClickableAdapter.ItemClickListener<ForwardHistoryDef> listener;

    public ForwardHistoryAdapter(Context context, int style, List<ForwardHistoryDef> forwards) {
        this.context = context;
        this.forwards = forwards;
        this.style = style;
    }

    /**
     * The loader is chosen by comparing getForwardType with SessionType ordinals; person rows and
     * any unmatched type use the user avatar, and action rows ignore the stored URL.
     */
    private void bindAvatar(SimpleDraweeView imageView, ForwardHistoryDef forward) {
        if (forward.getForwardType() == SessionListDef1.SessionType.SESSION_PERSON.ordinal()) {
            ImageLoader.showUserAvatar(context, imageView, forward.getAvatarThumbnailImgUrl(), true);
            Timber.i("showAvatar >>> user name = %s, url = %s", forward.getDisplayName(), forward.getAvatarThumbnailImgUrl());
        } else if (forward.getForwardType() == SessionListDef1.SessionType.SESSION_ORG.ordinal()) {
            ImageLoader.showOrgAvatar(context, imageView, forward.getAvatarThumbnailImgUrl(), forward.getDisplayName(), style);
        } else if (forward.getForwardType() == SessionListDef1.SessionType.SESSION_GROUP.ordinal()) {
            ImageLoader.showGroupAvatar(context, imageView, forward.getAvatarThumbnailImgUrl());
        } else if (forward.getForwardType() == SessionListDef1.SessionType.SESSION_ACTION.ordinal()) {
            ImageLoader.showActionAvatar(context, imageView, "");
        } else {
            ImageLoader.showUserAvatar(context, imageView, forward.getAvatarThumbnailImgUrl(), true);
        }
    }

    /**
     * A chosen user matches only when all three fields agree: uid with forward id, group id with
     * forward parent id, and session type. For example, the same uid under a different group stays
     * unchecked. TextUtils.equals treats two nulls as equal, and a null or empty chosen list gives
     * false.
     */
    private boolean isUserChecked(String uid, String groupId, int sessionType) {
        boolean checked = false;
        if (this.checkedUsers != null && this.checkedUsers.size() > 0) {
            for (SimpleUserInfoDef info : this.checkedUsers) {
                if (TextUtils.equals(info.getUid(), uid) && TextUtils.equals(info.getGroupId(), groupId) && info.getSessionType() == sessionType) {
                    checked = true;
                    break;
                }
            }
        }
        return checked;
    }

    public void setOnItemClickListener(ClickableAdapter.ItemClickListener<ForwardHistoryDef> listener) {
        this.listener = listener;
    }

    public void setData(List<ForwardHistoryDef> forwards) {
        // Stored by reference; later edits to the list show only after the next redraw.
        this.forwards = forwards;
        this.notifyDataSetChanged();
    }

    /**
     * 设置选择的用户
     */
    public void setSelectedList(List<SimpleUserInfoDef> users) {
        // Stored by reference; clicks do not change it, so the box state shown is whatever this
        // list holds at the last redraw.
        this.checkedUsers = users;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return forwards != null ? forwards.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null when no list is set; getView then skips binding.
        return forwards != null ? forwards.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call, and convertView is not used, so no avatar or check
        // state carries over between positions.
        View view = LayoutInflater.from(context).inflate(R.layout.select_org_member_foraction, null);
        ViewHolder holder = new ViewHolder();
        holder.avatarView = (SimpleDraweeView) view.findViewById(R.id.org_listview_avatar);
        holder.titleView = (TextView) view.findViewById(R.id.org_listview_item_tv);
        holder.checkBox = (PrintCheck) view.findViewById(R.id.org_listview_item_cb);

        view.setTag(holder);

        final ForwardHistoryDef forward = (ForwardHistoryDef) getItem(position);
        if (forward != null) {
            bindAvatar(holder.avatarView, forward);
            holder.titleView.setText(forward.getDisplayName());
            // The box state is recomputed from the chosen list on each bind rather than kept in
            // the view.
            holder.checkBox.setChecked(isUserChecked(forward.getForwardId(), forward.getForwardPId(), forward.getForwardType()));
        }

        // Only the checkbox reports clicks; the listener decides whether the item is selected and
        // should then call setSelectedList to redraw.
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ForwardHistoryAdapter.this.listener != null) {
                    ForwardHistoryAdapter.this.listener.onItemClick(forward);
                }
            }
        });
        return view;
    }

    static class ViewHolder {
        SimpleDraweeView avatarView;
        TextView titleView;
        PrintCheck checkBox;
    }
}
