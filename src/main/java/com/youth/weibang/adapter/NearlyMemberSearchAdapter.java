/*
 * Turns a list of PersonInfoDef entries into nearby-person rows with nickname and avatar. Whether
 * a row shows an add button depends on the tab type fixed at construction and on the person's
 * friend flag. setData swaps the backing list and setOnSearchItemClickListener supplies the
 * receiver of add taps. getView rewires both click handlers on every bind, so a recycled row acts
 * for the person it now shows.
 */
package com.youth.weibang.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.weibang.R;
import com.youth.weibang.def.PersonChatHistoryListDef;
import com.youth.weibang.def.PersonInfoDef;
import com.youth.weibang.util.ActivityLauncher;
import com.youth.weibang.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * One tab of the nearby-people screen (1 all, 2 friends, 3 same org, 4 others). A row opens the
 * person; its add button, shown for people who are not yet friends, reports the uid to the
 * SearchItemClickListener.
 */
public class NearlyMemberSearchAdapter extends BaseAdapter {

    private Context context;
    /**
     * Stays 1 when the one-argument constructor is used; in the shown code only the value 2
     * changes behaviour.
     */
    private int type = 1;
    private List<PersonInfoDef> items = new ArrayList<PersonInfoDef>();
    private ListView listView;
    private SearchItemClickListener onSearchItemClickListener;

    public NearlyMemberSearchAdapter(Context context) {
        this(context, 1);
    }

    public NearlyMemberSearchAdapter(Context context, int type) {
        this.context = context;
        this.type = type;
    }

    public void setData(List<PersonInfoDef> items) {
        // A null list becomes an empty one, so getCount and getItem never see null. The list is
        // kept by reference and no refresh is triggered, so the caller must call
        // notifyDataSetChanged afterwards.
        this.items = items == null ? new ArrayList<PersonInfoDef>() : items;
    }

    public void setListView(ListView listView) {
        this.listView = listView;
    }

    public void setOnSearchItemClickListener(SearchItemClickListener listener) {
        this.onSearchItemClickListener = listener;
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
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.nearlymember_list_item, null);
            holder = new ViewHolder();
            holder.avatarView = (SimpleDraweeView) convertView.findViewById(R.id.nearlymember_item_avatar_iv);
            holder.nameView = (TextView) convertView.findViewById(R.id.nearlymember_item_name_tv);
            holder.addButton = (Button) convertView.findViewById(R.id.nearlymember_item_add_btn);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Captured as final so the listeners set below report this row's person; a recycled row
        // gets new listeners on its next bind.
        final PersonInfoDef person = items.get(position);
        holder.nameView.setText(person.getNickname());
        ImageLoader.loadAvatar(context, holder.avatarView, person.getAvatarThumbnailUrl(), true);

        // Friends (tab 2, or anyone already in the friend list) get no add button.
        boolean canAdd = type != 2 && !person.isExistinFriendList();
        // Visibility is set on every bind because a recycled row may still carry the previous
        // person's state; GONE also removes the button's space.
        holder.addButton.setVisibility(canAdd ? View.VISIBLE : View.GONE);
        holder.addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener registered the tap is dropped silently.
                if (onSearchItemClickListener != null) {
                    onSearchItemClickListener.onClick(person.getUid());
                }
            }
        });
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The context is cast here, so the adapter must be built with an Activity for row
                // taps to work.
                ActivityLauncher.startPersonDetail((Activity) context, person.getUid(),
                        PersonChatHistoryListDef.EnterType.ENTER_FRIEND_MAP, "", "附近的人", "");
            }
        });
        return convertView;
    }

    public interface SearchItemClickListener {
        void onClick(String memberId);
    }

    static class ViewHolder {
        SimpleDraweeView avatarView;
        TextView nameView;
        Button addButton;
    }
}
