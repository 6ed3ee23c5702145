/*
 * Binds a list of GraphicLiveDef entries to rows of a vertical timeline. getView inflates or
 * recycles a row, then picks a binder by message type: text entries show formatted text, picture
 * entries show a 16:9 image with an optional caption, and time-line entries show only a timestamp.
 * After binding, it adjusts row decorations: on row 0 with the header hidden, it hides the start
 * lines and adds a start label, and on the last row it shows the end line. Text rows, and picture
 * rows whose image loads or fails, size the row's line to the main view's height by posting a
 * runnable. Long-clicks and image taps go to an optional ItemEventListener.
 */
package com.youth.weibang.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.api2.PomeloMessageHub;
import com.youth.weibang.def.GraphicLiveDef;
import com.youth.weibang.event.EmojiSpanner;
import com.youth.weibang.event.ImageDisplayHelper;
import com.youth.weibang.library.print.PrintView;
import com.youth.weibang.util.DensityUtil;
import com.youth.weibang.util.ScreenUtil;
import com.youth.weibang.util.SkinUtil;
import com.youth.weibang.util.TimeUtils;
import com.youth.weibang.widget.LinkifyHelper;

import java.util.Calendar;
import java.util.List;

import timber.log.Timber;

public class PTLiveAdapter extends BaseAdapter{


    private Context context;
    /**
     * Held by reference, not copied, so getCount, getItem and getView always read the caller's
     * current list.
     */
    private List<GraphicLiveDef> items;

    /**
     * The start of the current year in milliseconds, computed once in the constructor.
     * isAfterBaseTime compares creation times against it.
     */
    private long baseTime;

    private EmojiSpanner textFormatter;

    private LinkifyHelper fontHelper;

    /**
     * Optional. Every callback checks it for null, so taps and long-presses do nothing until
     * setListener supplies one.
     */
    private ItemEventListener listener;

    private boolean showHeader = true;

    public PTLiveAdapter(Context context, List<GraphicLiveDef> items, boolean showHeader) {
        this.context = context;
        this.items = items;


        Calendar calendar = Calendar.getInstance();

        calendar.setTimeInMillis(System.currentTimeMillis());

        // start of the current year
        calendar.set(calendar.get(Calendar.YEAR), 0, 1, 0,0,0);

        baseTime = calendar.getTimeInMillis();

        Timber.i("time = %s", TimeUtils.formatDate(baseTime, "yyyy-MM-dd HH:mm"));

        textFormatter = EmojiSpanner.getInstance(context);

        // The cast requires the context to be an Activity; any other Context throws
        // ClassCastException here.
        fontHelper = LinkifyHelper.create((Activity)context);
    }


    /**
     * Sets the content through EmojiSpanner's large-emoji builder, then linkifies the view.
     * getView sets LinkMovementMethod so the resulting links respond to taps.
     */
    private void setFormattedText(TextView textView, String content) {
        textView.setText(textFormatter.buildLargeEmojiText(content));
        fontHelper.linkify(textView);
    }

    /**
     * 设置图片数据
     */
    private void bindPicItem(ItemViewHolder vh, final GraphicLiveDef entity) {

        // Each binder sets all three visibilities because a recycled holder may last have shown a
        // different message type.
        vh.mainView.setVisibility(View.VISIBLE);

        vh.timeView.setVisibility(View.GONE);

        vh.image.setVisibility(View.VISIBLE);

        // The width is the screen width minus 52 dp. With a 1080 px screen and 52 dp at 156 px,
        // the width is 924 and the height is 924 * 9 / 16 = 519, since integer division drops the
        // .75.
        int width = ScreenUtil.getScreenWidth(context) - DensityUtil.dipToPx(52.0F, context);

        // 16:9 image area
        int height = width * 9 / 16;

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) vh.image.getLayoutParams();

        layoutParams.height = height;

        layoutParams.width = width;

        vh.image.setLayoutParams(layoutParams);


        // A null or empty caption hides the text view. Otherwise the entity's color string is
        // applied, falling back to middle_text_color when that string is empty.
        if (TextUtils.isEmpty(entity.getText())) {
            vh.text.setVisibility(View.GONE);

        } else {

            vh.text.setVisibility(View.VISIBLE);

            setFormattedText(vh.text, entity.getText());

            if (TextUtils.isEmpty(entity.getTextColor())) {
                vh.text.setTextColor(context.getResources().getColor(R.color.middle_text_color));
            } else {
                vh.text.setTextColor(SkinUtil.getColorFromString(entity.getTextColor()));
            }
        }


        // Without a URL, a placeholder drawable is shown and no ImageLoadListener is attached, so
        // this path never resizes the line.
        if (TextUtils.isEmpty(entity.getOriginUrl())) {

            vh.image.setImageResource(R.drawable.pictrue2_bg);

        } else {
            ImageDisplayHelper.displayDefault(entity.getOriginUrl(), vh.image,
                    new ImageLoadListener(vh));

        }

        // The tap reports the origin URL as it stands, which is empty when the placeholder is
        // showing.
        vh.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onImageClick(entity.getOriginUrl());
                }
            }
        });

    }

    /**
     * True when createtime is at or after baseTime. A creation time equal to baseTime gives dt 0
     * and counts as after.
     */
    private boolean isAfterBaseTime(long createtime) {

        long dt = createtime - baseTime;

        if (dt >= 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 设置文本数据
     */
    private void bindTextItem(ItemViewHolder vh, final GraphicLiveDef entity) {

        vh.mainView.setVisibility(View.VISIBLE);

        vh.timeView.setVisibility(View.GONE);

        vh.image.setVisibility(View.GONE);


        vh.text.setVisibility(View.VISIBLE);
        setFormattedText(vh.text, entity.getText());
        vh.text.setTextColor(context.getResources().getColor(R.color.middle_text_color));


        // Posting defers the height read to a later UI-thread turn, after the text just set has
        // had a chance to be laid out. The line then takes that height.
        vh.mainView.post(new Runnable() {
            @Override
            public void run() {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) vh.line.getLayoutParams();

                Timber.i("MainView.getHeight()-->%s", vh.mainView.getHeight());
                layoutParams.height = vh.mainView.getHeight();
                vh.line.setLayoutParams(layoutParams);
            }
        });

    }

    /**
     * Time-line rows hide the main content and show only the top line and the formatted creation
     * time.
     */
    private void bindTimeItem(ItemViewHolder holder, final GraphicLiveDef entity) {

        holder.mainView.setVisibility(View.GONE);

        holder.timeView.setVisibility(View.VISIBLE);

        holder.timeTopLine.setVisibility(View.VISIBLE);

        if (isAfterBaseTime(entity.getCreateTime())) {

            holder.timeText.setText(TimeUtils.formatShortDateTime(entity.getCreateTime()));
        } else {
            holder.timeText.setText(TimeUtils.formatShortDateTime(entity.getCreateTime()));
        }

    }

    public void setListener(ItemEventListener listener) {
        this.listener = listener;
    }

    /**
     * When false, getView turns row 0 into a start marker: its start lines are hidden and its
     * timestamp carries a start label.
     */
    public void setHeaderShown(boolean b) {
        showHeader = b;
    }

    @Override
    public int getCount() {

        // A null or empty list reports zero rows, so the list has no positions to request from
        // getItem or getView.
        if (items == null || items.size() <= 0) {
            return 0;
        }

        return items.size();
    }

    @Override
    public Object getItem(int position) {

        if (items == null || items.size() <= 0) {
            return null;
        }

        return items.get(position);
    }

    @Override
    public long getItemId(int position) {

        if (items == null || items.size() <= 0) {
            return 0;
        }

        // Row ids are plain positions, so they shift when entries are inserted or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ItemViewHolder vh = null;
        View view = convertView;

        // A new row inflates pt_live_list_item and caches its child views in a holder stored as
        // the view's tag. A recycled row reuses that holder.
        if (convertView == null) {

            vh = new ItemViewHolder();

            view = LayoutInflater.from(context).inflate(R.layout.pt_live_list_item, null);

            vh.image = (ImageView) view.findViewById(R.id.pt_live_item_imageview);

            vh.text = (TextView) view.findViewById(R.id.pt_live_item_textview);

            PrintView dot = (PrintView) view.findViewById(R.id.pt_live_item_time_dot);

            vh.endLine = view.findViewById(R.id.pt_live_item_end_view);

            vh.timeText = (TextView) view.findViewById(R.id.pt_live_item_time_tv);

            vh.timeView = view.findViewById(R.id.pt_live_item_time_view);

            vh.mainView = view.findViewById(R.id.pt_live_item_main_view);

            vh.startLine = view.findViewById(R.id.pt_live_item_start_line);

            vh.endTimeText = (TextView) view.findViewById(R.id.pt_live_item_end_timetv);

            vh.line = view.findViewById(R.id.pt_live_item_line);

            vh.timeTopLine = view.findViewById(R.id.pt_live_item_time_top_line);

            view.setTag(vh);

        } else {
            vh = (ItemViewHolder) view.getTag();
        }

        // Assumes the position is within items. getItem returns null only for an empty list, which
        // getCount already rules out.
        final GraphicLiveDef item = (GraphicLiveDef) getItem(position);

        // Dispatches on the message-type code. A code matching none of the three binds nothing,
        // and the recycled row keeps whatever it showed before.
        if (item.getMsgType() == PomeloMessageHub.MessageType.MSG_NOTICE_TEXT_SHORTHAND.getCode()) {
            bindTextItem(vh, item);
        } else if (item.getMsgType() == PomeloMessageHub.MessageType.MSG_NOTICE_PIC_SHORTHAND.getCode()) {
            bindPicItem(vh, item);
        } else if (item.getMsgType() == PomeloMessageHub.MessageType.MSG_SHORTHAND_TIME_LINE.getCode()) {
            bindTimeItem(vh, item);
        }

        // Set on every bind so the links added by setFormattedText respond to taps.
        vh.text.setMovementMethod(LinkMovementMethod.getInstance());

        // This runs after the binder. On row 0 with the header hidden, it overrides the binder's
        // time-view visibility and rewrites the timestamp with a start label. In every other case
        // it restores the start line, which a recycled row may have hidden.
        if (position == 0 && !showHeader) {


            vh.startLine.setVisibility(View.GONE);

            vh.timeTopLine.setVisibility(View.GONE);

            vh.timeView.setVisibility(View.VISIBLE);

            if (isAfterBaseTime(item.getCreateTime())) {
                vh.timeText.setText(TimeUtils.formatShortDateTime(item.getCreateTime()) + " 图文开始");
            } else {
                vh.timeText.setText(TimeUtils.formatShortDateTime(item.getCreateTime()) + " 图文开始");
            }

        } else {

            vh.startLine.setVisibility(View.VISIBLE);

        }

        // Only the last row shows the end line, with its time text cleared. Every other row hides
        // it again in case the view was recycled from a last row.
        if (position == items.size() - 1) {


            vh.endLine.setVisibility(View.VISIBLE);

            vh.endTimeText.setText("");

        } else {
            vh.endLine.setVisibility(View.GONE);
        }

        // All three long-press handlers report the same item and return true, which consumes the
        // event so no click follows. They are rebuilt on every bind, so a recycled row reports its
        // current item.
        vh.mainView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {

                if (listener != null) {
                    listener.onItemLongClick(item);
                }

                return true;
            }
        });

        vh.image.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {

                if (listener != null) {
                    listener.onItemLongClick(item);
                }

                return true;
            }
        });

        vh.text.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {

                if (listener != null) {
                    listener.onItemLongClick(item);
                }

                return true;
            }
        });



        return view;
    }

    /**
     * Callbacks set through setListener: a long-press on any part of a row, and a tap on a
     * picture, which passes its origin URL.
     */
    public interface ItemEventListener{
        void onItemLongClick(GraphicLiveDef item);
        void onImageClick(String url);
    }

    /**
     * Caches a row's child views so recycled rows skip findViewById. ImageLoadListener and the
     * height runnables reach mainView and line through it.
     */
    class ItemViewHolder {
        View mainView;
        ImageView image;
        TextView text;
        View timeView;
        View endLine;
        TextView timeText;
        View startLine;
        TextView endTimeText;
        View line;
        View timeTopLine;

        private ItemViewHolder() {}
    }

}
