/*
 * Shows a grid of emoji images from EmojiDef entries, followed by one delete key. It reports a tap
 * either as the emoji's name with its drawable id or as a delete. The constructor copies the
 * caller's list and appends an entry named "del". Both getView and the click handler pick out that
 * entry by name.
 */
package com.youth.weibang.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.youth.weibang.R;
import com.youth.weibang.def.EmojiDef;
import com.youth.weibang.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class EmojiGridAdapter extends BaseAdapter {

    private List<EmojiDef> items = null;

    private Activity activity;

    private OnEmojiSelectListener listener = null;

    public EmojiGridAdapter(Activity activity, List<EmojiDef> items) {
        this.activity = activity;
        // Copies the list, so appending the delete entry never changes the caller's list.
        this.items = new ArrayList<>(items);
        if (null == this.items) {
            this.items = new ArrayList<>();
        }

        // The delete key is always last; with 20 emojis, getCount is 21 and position 20 is the
        // delete key.
        this.items.add(EmojiDef.newDef("del", "del"));
    }

    public void setListener(OnEmojiSelectListener listener) {
        this.listener = listener;
    }


    @Override
    public int getCount() {
        return null != items ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Positions past the end yield an empty EmojiDef rather than throwing.
        return (null != items && position < items.size()) ? items.get(position) : new EmojiDef();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // 用来导入布局
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = activity.getLayoutInflater().inflate(R.layout.grid_view_item_emoji, null);
            holder.imageView = (ImageView) convertView.findViewById(R.id.emoji_gv_item_iv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final EmojiDef emoji = (EmojiDef) getItem(position);

        // Any entry named "del" is treated as the delete key, including one supplied by the
        // caller.
        boolean isDel = TextUtils.equals(emoji.getName(), "del");

        // Regular emojis resolve their drawable by the resource name held in getResId; the delete
        // key uses a fixed drawable.
        holder.imageView.setImageResource(isDel ? R.drawable.emoji_del_btn_bg_2s : ResourceUtil.getDrawableIdByName(activity, emoji.getResId()));


        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Timber.i("onClick >>> ");
                if (listener != null) {
                    if (TextUtils.equals(emoji.getName(), "del")) {
                        listener.onDeleteClick();
                    } else {
                        // The drawable id is looked up again at tap time with the same name-based
                        // lookup used for display.
                        listener.onEmojiClick(emoji.getName(), ResourceUtil.getDrawableIdByName(activity, emoji.getResId()));
                    }

                }
            }
        });

        return convertView;
    }

    public interface OnEmojiSelectListener {

        void onEmojiClick(String emojiName, int drawableId);

        void onDeleteClick();

    }

    static class ViewHolder {
        ImageView imageView;
    }
}
