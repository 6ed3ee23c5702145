/*
 * Lists shared media items as cards with a type-prefixed coloured title, a short date and an
 * optional top picture, and keeps a single selection. Items only accumulate, through appendMedia.
 * The selection is held as one id in selectedId rather than per row: each bind checks the row
 * whose id matches. A tap on the card or its check box runs toggleSelection, which updates
 * selectedId, notifies the listener and redraws all rows. getSelectedMedia maps the id back to an
 * item, and applyCardBackground draws the selected or normal card look.
 */
package com.youth.weibang.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.weibang.swaggerclient.model.ShareMediaInfo;
import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.weibang.R;
import com.youth.weibang.library.print.PrintCheck;
import com.youth.weibang.util.ActivityLauncher;
import com.youth.weibang.util.DensityUtil;
import com.youth.weibang.util.ImageLoader;
import com.youth.weibang.util.ScreenUtil;
import com.youth.weibang.util.SkinUtil;
import com.youth.weibang.util.TimeUtils;
import com.youth.weibang.widget.ShapeUtils;

import java.util.ArrayList;
import java.util.List;

public class OrgShareMediaListAdapter extends BaseAdapter {

    private Activity activity;

    private OnSelectionChangedListener listener = null;

    /**
     * Starts empty in the constructor and only grows through appendMedia.
     */
    private List<ShareMediaInfo> mediaList = null;
    private int itemWidth = 0;
    private int itemHeight = 0;
    /**
     * Id of the selected item, or empty for none. Its initial value comes from the constructor.
     */
    private String selectedId = "";

    public interface OnSelectionChangedListener {
        void onSelectionChanged();
    }

    public OrgShareMediaListAdapter(Activity activity, String mediaType, String selectedId) {
        this.activity = activity;
        mediaList = new ArrayList<>();
        this.selectedId = selectedId;
        // Card image width is the screen width less 30dp on each side. At 1080px and density 2
        // that is 1080 - 120 = 960px, giving a height of 540px.
        this.itemWidth = ScreenUtil.getScreenWidth(this.activity) - DensityUtil.dpToPx(30 * 2, this.activity);
        // 16:9 height, multiplied before the integer division; a 1020px width gives 573px.
        this.itemHeight = itemWidth * 9 / 16;
        // Loads the current skin before any row asks SkinUtil for its main colour.
        SkinUtil.loadSkin(SkinUtil.getSkinName(this.activity));
        DensityUtil.dpToPx(22.0f, this.activity);
    }

    public void setOnSelectionChangedListener(OnSelectionChangedListener listener) {
        this.listener = listener;
    }

    public void appendMedia(List<ShareMediaInfo> newMedia) {
        if (this.mediaList == null) {
            this.mediaList = new ArrayList<>();
        }

        // New items go after the existing ones, so rows already shown keep their positions.
        this.mediaList.addAll(newMedia);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (this.mediaList != null) {
            return this.mediaList.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int i) {
        // A null list or a negative index yields an empty ShareMediaInfo instead of null.
        if (this.mediaList != null && i >= 0) {
            return this.mediaList.get(i);
        }
        return new ShareMediaInfo();
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        ShareMediaViewHolder viewHolder;

        if (view == null) {

            viewHolder = new ShareMediaViewHolder();

            view = LayoutInflater.from(activity).inflate(R.layout.adapter_org_share_media_list_item, null);

            TextView typeTextView = view.findViewById(R.id.share_media_type_text_tv);  // 类型

            viewHolder.titleView = view.findViewById(R.id.share_media_title_tv);  // 标题
            viewHolder.checkBox = view.findViewById(R.id.share_media_cb);        // 选择
            viewHolder.timeView = view.findViewById(R.id.share_media_time_tv);   // 时间
            viewHolder.bgView = view.findViewById(R.id.share_media_bg_view);
            viewHolder.topPicView = view.findViewById(R.id.share_media_top_pic_iv); // top 图片

            // The picture is sized once per inflated row to the 16:9 card size from the
            // constructor. The cast requires the picture's parent to be a LinearLayout.
            LinearLayout.LayoutParams topPicParams = (LinearLayout.LayoutParams) viewHolder.topPicView.getLayoutParams();
            topPicParams.width = itemWidth;
            topPicParams.height = itemHeight;
            viewHolder.topPicView.setLayoutParams(topPicParams);

            view.setTag(viewHolder);

        } else {
            viewHolder = (ShareMediaViewHolder) view.getTag();
        }

        final ShareMediaInfo media = (ShareMediaInfo) this.getItem(i);
        // The type description is wrapped in brackets, so Video becomes [Video]. It is drawn in
        // the skin's main colour ahead of the title in #404040.
        String typeDesc = "[" + media.getTypeDesc() + "]";

        Spanned contentHtmlText = ActivityLauncher.getTwoColorHtml(typeDesc, SkinUtil.getCurrentMainColorHex(activity),
                media.getTitle(), "#404040");

        viewHolder.titleView.setText(contentHtmlText);
        viewHolder.timeView.setText(TimeUtils.formatShortDateTime(media.getCt()));

        // A missing top picture URL hides the image so the card shrinks to text. The else branch
        // restores the image on reused rows.
        if (TextUtils.isEmpty(media.getTopPicUrl())) {
            viewHolder.topPicView.setVisibility(View.GONE);
        }else {
            viewHolder.topPicView.setVisibility(View.VISIBLE);
            ImageLoader.loadImage(activity, viewHolder.topPicView, media.getTopPicUrl(), "pic");
        }

        // An empty selectedId checks no row, even one whose id is also empty.
        if (!TextUtils.isEmpty(selectedId) && TextUtils.equals(media.getId(), selectedId)) {
            viewHolder.checkBox.setChecked(true);
        } else {
            viewHolder.checkBox.setChecked(false);
        }
        // The background follows the check state just set.
        applyCardBackground(viewHolder.bgView, viewHolder.checkBox.isChecked());

        bindClickListeners(view, viewHolder, media);

        return view;
    }

    /**
     * Both the check box and the whole card change the selection. The listeners are rebound on
     * each bind so they refer to this row's media.
     */
    private void bindClickListeners(View view, final ShareMediaViewHolder holder, final ShareMediaInfo media) {
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleSelection(holder, media);
            }
        });

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The card tap flips the box first, because toggleSelection reads the box's
                // checked state as it stands.
                holder.checkBox.setChecked(!holder.checkBox.isChecked());
                toggleSelection(holder, media);
            }
        });
    }

    private void toggleSelection(ShareMediaViewHolder holder, ShareMediaInfo media) {
        // Checked selects this item and replaces any earlier selection; unchecked clears the
        // selection entirely.
        boolean isChecked = holder.checkBox != null && holder.checkBox.isChecked();
        selectedId = isChecked ? media.getId() : "";
        if (listener != null) {
            listener.onSelectionChanged();
        }
        // The redraw unchecks the previously selected row, since getView derives every check state
        // from selectedId.
        notifyDataSetChanged();
    }

    public ShareMediaInfo getSelectedMedia() {
        // A linear search by id. It returns null when nothing is selected or when the id is not in
        // the loaded list.
        if (TextUtils.isEmpty(selectedId)) return null;
        for (ShareMediaInfo m : mediaList) {
            if (TextUtils.equals(selectedId, m.getId())) return m;
        }
        return null;
    }

    static class ShareMediaViewHolder {
        TextView titleView;// 标题
        PrintCheck checkBox;// 选择
        TextView timeView;// 时间
        SimpleDraweeView topPicView; // top 位置图片
        View bgView;   // 背景
    }

    /**
     * A selected card first takes the resource background. On API 16 and above, a rounded drawable
     * built from 4dp, 1dp, the skin's main colour and white then replaces it, while older versions
     * keep the resource. Unselected cards use the selector resource.
     */
    public void applyCardBackground(View cardView, final boolean selected) {

        if (selected) {

            cardView.setBackgroundResource(R.drawable.notice_board_card_bg_c);
            GradientDrawable softColorDrawable = ShapeUtils.createRoundedDrawable(DensityUtil.dpToPx(4.0f, activity),
                    DensityUtil.dpToPx(1.0f, activity), Color.parseColor(SkinUtil.getCurrentMainColorHex(activity)), Color.WHITE);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                cardView.setBackground(softColorDrawable);
            }

        } else {
            cardView.setBackgroundResource(R.drawable.notice_board_card_selector);
        }

    }
}
