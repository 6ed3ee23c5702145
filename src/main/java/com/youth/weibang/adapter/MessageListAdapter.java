/*
 * Shows messages as RecyclerView rows and reports taps back through MessageItemListener. Each bind
 * looks up the sender in the local user cache. When the sender is missing, the adapter asks the
 * listener to fetch it, and the screen then calls updateUserInfo so the matching rows are bound
 * again with the cached name and avatar. setCheckMode shows or hides every row's box. While it is
 * on, row and box taps report the new checked state with the row's current position instead of
 * opening the message.
 */
package com.youth.weibang.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.weibang.R;
import com.youth.weibang.def.MsgManageDef;
import com.youth.weibang.def.UserInfoDef;
import com.youth.weibang.util.ImageLoader;
import com.youth.weibang.util.TimeUtils;

import java.util.List;

import timber.log.Timber;

/**
 * Rows of the message search / manage list: sender, time and text of each message, with a check
 * box per row in batch (check) mode.
 */
public class MessageListAdapter extends RecyclerView.Adapter<MessageListAdapter.MessageHolder> {

    private Activity activity;
    /** Shared with the screen, which keeps each row's checked flag on the item. */
    private List<MsgManageDef> items;
    private boolean checkMode = false;
    private MessageItemListener itemListener;

    public MessageListAdapter(Activity activity, List<MsgManageDef> items) {
        this.activity = activity;
        this.items = items;
    }

    public void setItemListener(MessageItemListener listener) {
        this.itemListener = listener;
    }

    public void setCheckMode(boolean checkMode) {
        this.checkMode = checkMode;
        notifyDataSetChanged();
    }

    /**
     * Redraws the rows of the user whose info was synced.
     */
    public void updateUserInfo(UserInfoDef userInfo) {
        if (userInfo == null || items == null) {
            return;
        }
        // Every row from that sender is refreshed, since one user can have many messages in the
        // list.
        for (int i = 0; i < items.size(); i++) {
            if (TextUtils.equals(items.get(i).getUid(), userInfo.getUid())) {
                notifyItemChanged(i);
            }
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public MessageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MessageHolder(LayoutInflater.from(activity).inflate(R.layout.message_manage_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final MessageHolder holder, int position) {
        final MsgManageDef item = items.get(position);

        // The sender is read from the cache on every bind, so a refreshed row picks up info stored
        // after its first bind.
        UserInfoDef userInfo = UserInfoDef.getDbUserDef(item.getUid());
        if (userInfo == null || TextUtils.isEmpty(userInfo.getNickname())) {
            // The sender is not cached yet; the screen syncs it and calls updateUserInfo.
            Timber.i("onBindViewHolder >>> unknown uid = %s", item.getUid());
            if (itemListener != null) {
                // The request is made on each bind while the sender stays unknown, so the listener
                // may receive the same uid several times.
                itemListener.onUserInfoRequest(item.getUid());
            }
            // Clearing the name keeps a recycled row from showing the previous sender's name.
            holder.nameView.setText("");
            ImageLoader.loadAvatar(activity, holder.avatarView, "", true);
        } else {
            holder.nameView.setText(userInfo.getNickname());
            ImageLoader.loadAvatar(activity, holder.avatarView, userInfo.getAvatarThumbnailUrl(), true);
        }

        holder.timeView.setText(TimeUtils.formatSmart(item.getTime()));
        // A message without content shows its title instead.
        holder.contentView.setText(TextUtils.isEmpty(item.getContent()) ? item.getTitle() : item.getContent());

        // Any checked-change listener is removed before setChecked, so restoring the bound state
        // does not report a change.
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setVisibility(checkMode ? View.VISIBLE : View.GONE);
        holder.checkBox.setChecked(item.isChecked());
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemListener != null) {
                    // The box has already toggled when the click arrives, so isChecked is the new
                    // state. The position is read at click time because rows may have moved since
                    // binding.
                    itemListener.onItemCheckChanged(holder.getAdapterPosition(), holder.checkBox.isChecked());
                }
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkMode) {
                    // In check mode a row tap toggles its box.
                    holder.checkBox.setChecked(!holder.checkBox.isChecked());
                    if (itemListener != null) {
                        itemListener.onItemCheckChanged(holder.getAdapterPosition(), holder.checkBox.isChecked());
                    }
                } else if (itemListener != null) {
                    // Outside check mode the listener gets the item captured at bind time, not a
                    // position.
                    itemListener.onMessageClick(item);
                }
            }
        });
    }

    public interface MessageItemListener {
        /**
         * isChecked is boxed from the box state in both calls shown, so it is never null here.
         */
        void onItemCheckChanged(int position, Boolean isChecked);

        void onMessageClick(MsgManageDef def);

        void onUserInfoRequest(String uid);
    }

    static class MessageHolder extends RecyclerView.ViewHolder {
        CheckBox checkBox;
        SimpleDraweeView avatarView;
        TextView nameView;
        TextView timeView;
        TextView contentView;

        MessageHolder(View itemView) {
            super(itemView);
            checkBox = (CheckBox) itemView.findViewById(R.id.message_manage_item_cb);
            avatarView = (SimpleDraweeView) itemView.findViewById(R.id.message_manage_item_avatar_iv);
            nameView = (TextView) itemView.findViewById(R.id.message_manage_item_name_tv);
            timeView = (TextView) itemView.findViewById(R.id.message_manage_item_time_tv);
            contentView = (TextView) itemView.findViewById(R.id.message_manage_item_content_tv);
        }
    }
}
