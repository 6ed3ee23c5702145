/*
 * Fills one page of the emoji grid. Each position below the list size shows an emoji decoded from
 * its asset path, and one extra final cell shows the delete key. Taps go to an OnEmojiResListener
 * that is read at tap time, so a listener swapped in through setListener also reaches cells
 * already on screen. EmojiPagerAdapter builds one of these per page and passes its own listener
 * down.
 */
package com.youth.weibang.zqplayer.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.youth.weibang.R;
import com.youth.weibang.zqplayer.model.EmojiItem;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * One page of the player's emoji panel: the page's emojis, then a delete key in the last cell.
 */
public class EmojiAdapter extends BaseAdapter {

    private Context context;
    private List<EmojiItem> emojis;
    private OnEmojiResListener listener;
    private int cellSize;

    public EmojiAdapter(Context context, List<EmojiItem> emojis, OnEmojiResListener listener) {
        this.context = context;
        this.emojis = emojis;
        this.listener = listener;
        // Cell height is 36 dp converted to pixels and truncated. At density 2.0 that is 72 px,
        // and getView then pads each side by 72 / 6 = 12 px.
        this.cellSize = (int) (36 * context.getResources().getDisplayMetrics().density);
    }

    public void setListener(OnEmojiResListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // The extra one is the delete key, so a null or empty page still has one cell.
        return (emojis == null ? 0 : emojis.size()) + 1;
    }

    @Override
    public Object getItem(int position) {
        // Null for the delete key, which has no EmojiItem behind it.
        return isDeleteKey(position) ? null : emojis.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private boolean isDeleteKey(int position) {
        // The delete key is always at the last position, count minus one.
        return position == getCount() - 1;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled ImageView is reused. Size, scale, padding and click listener are set again on
        // every bind, so nothing carries over from its previous position.
        ImageView imageView = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
        imageView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, cellSize));
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        int padding = cellSize / 6;
        imageView.setPadding(padding, padding, padding, padding);

        if (isDeleteKey(position)) {
            imageView.setImageResource(R.drawable.emoji_del_btn_bg_2s);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onDelete();
                    }
                }
            });
            return imageView;
        }

        final EmojiItem item = emojis.get(position);
        // Decodes the asset again on each bind. A null result clears the cell's image.
        imageView.setImageBitmap(loadAsset(item.path));
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onEmojiClick(item);
                }
            }
        });
        return imageView;
    }

    private Bitmap loadAsset(String path) {
        if (path == null) {
            return null;
        }
        // Returns null for a null path or an asset that fails to open. The finally block closes
        // any stream that did open.
        InputStream is = null;
        try {
            is = context.getAssets().open(path);
            return BitmapFactory.decodeStream(is);
        } catch (IOException e) {
            return null;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    public interface OnEmojiResListener {
        void onDelete();

        void onEmojiClick(EmojiItem emojiItem);
    }
}
