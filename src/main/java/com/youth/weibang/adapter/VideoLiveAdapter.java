/*
 * Renders live-video comments in a ListView, with a mode fixed at construction deciding what each
 * row shows. getView recycles rows through VideoLiveViewHolder. bindItem builds the comment text
 * as HTML with badges, names and optional verify text, sets the praise icon from the ids given to
 * setPraisedIds and applies the mode's visibility rules. getView then shows a picture thumbnail
 * for picture comments. Praise taps play a floating animation and, unless already praised, call
 * OnCommentActionListener.onItemClick. Long presses call onItemLongClick with the mode.
 */
package com.youth.weibang.adapter;

import android.app.Activity;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.weibang.R;
import com.youth.weibang.api2.PomeloMessageHub.MessageType;
import com.youth.weibang.api2.SyncManager;
import com.youth.weibang.def.ImgPreviewDef;
import com.youth.weibang.def.NoticeCommentsDef;
import com.youth.weibang.def.VideoLiveCommentDef;
import com.youth.weibang.event.EmojiSpanner;
import com.youth.weibang.library.print.PrintButton;
import com.youth.weibang.ui.GifPreviewActivity;
import com.youth.weibang.ui.ImagePreviewSampleActivity;
import com.youth.weibang.util.DensityUtil;
import com.youth.weibang.util.ImageLoader;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.widget.LinkifyHelper;

import java.util.List;

public class VideoLiveAdapter extends BaseAdapter {

    private List<VideoLiveCommentDef> comments;
    private Activity activity;
    private EmojiSpanner textHelper;
    private LinkifyHelper viewHelper;
    private OnCommentActionListener listener = null;

    /**
     * Fixed per adapter: 0 shows the praise icon without a count, 1 shows the praise count, 2
     * hides the praise and rose icons and adds verify text to the user's own comments, and 3 shows
     * only badge and content.
     */
    private int mode = 0;
    private int itemWidth = 0;
    private int itemHeight = 0;

    /**
     * Comment ids the user has praised; null means none. Each bind rereads it to set the comment's
     * praised flag.
     */
    private List<String> selectedIds;

    public VideoLiveAdapter(Activity activity, List<VideoLiveCommentDef> comments, int mode) {

        this.comments = comments;
        this.activity = activity;
        this.mode = mode;

        this.textHelper = EmojiSpanner.getInstance(activity);
        this.viewHelper = LinkifyHelper.create(activity);

        itemWidth = DensityUtil.dpToPx(200.0F, activity);
        // Keeps a 16:9 thumbnail box; multiplying first keeps it within 1 px, so 200dp at 3x
        // gives 600*9/16 = 337.
        itemHeight = itemWidth * 9 / 16;
    }

    public interface OnCommentActionListener {
        void onItemClick(VideoLiveCommentDef def);
        void onItemLongClick(VideoLiveCommentDef def, int mode);
    }

    /**
     * A comment whose uid matches this one is treated as the user's own, which changes its name
     * colour, fallback name and verify text.
     */
    private String getCurrentUid() {
        return SyncManager.getCurrentUid();
    }

    /**
     * Escapes user text so that Html.fromHtml shows it literally; String.valueOf turns a null
     * value into the text "null".
     */
    private static String htmlText(String value) {
        return TextUtils.htmlEncode(String.valueOf(value));
    }

    /**
     * Produces HTML of badge, coloured name with a colon, then verify text for own comments, then
     * the content. Own comments use green and fall back to "我". Others use teal when named, and
     * green with "未知" when the name is empty.
     */
    private String buildCommentHtml(VideoLiveCommentDef def){
        StringBuilder commentTextBuilders = new StringBuilder();
        if(TextUtils.equals(getCurrentUid(), def.getUid())){
            commentTextBuilders.append(getBadge(def));
            if(!TextUtils.isEmpty(def.getName())){
                commentTextBuilders.append("<font color=\"#22ac38\">").append(htmlText(def.getName()));
            }
            else{
                commentTextBuilders.append("<font color=\"#22ac38\">").append("我");
            }
            commentTextBuilders.append(": ").append("</font>");
            commentTextBuilders.append(getVerifyText(def));
        }
        else{
            if(!TextUtils.isEmpty(def.getName())){
                commentTextBuilders.append(getBadge(def));
                commentTextBuilders.append("<font color=\"#00AD9E\">").append(htmlText(def.getName()));
            }
            else {
                commentTextBuilders.append(getBadge(def));
                commentTextBuilders.append("<font color=\"#22ac38\">").append("未知");
            }
            commentTextBuilders.append(": ").append("</font>");
        }

        // Picture comments show their description as content; every other type shows its text.
        if(def.getType() == MessageType.MSG_ORG_NOTICE_COMMENT_PIC.getCode()){
            commentTextBuilders.append(htmlText(def.getDesc()));
        }
        else{
            commentTextBuilders.append(htmlText(def.getText()));
        }

        return commentTextBuilders.toString();
    }

    /**
     * Inflates a new picture view on each bind and swaps it in with removeAllViews, so a recycled
     * row never holds more than one picture view. Tapping the thumbnail opens the original media.
     */
    private void showPicContent(LinearLayout container, final VideoLiveCommentDef comment) {

        container.setVisibility(View.VISIBLE);

        View vv = LayoutInflater.from(this.activity).inflate(R.layout.notice_pic_bean, null);
        vv.setPadding(0, 0, 0, 0);

        TextView title = (TextView) vv.findViewById(R.id.notice_item_title_tv);
        TextView desc = (TextView) vv.findViewById(R.id.notice_item_desc_tv);
        SimpleDraweeView iv = (SimpleDraweeView) vv.findViewById(R.id.notice_item_content_iv);

        // Forces the thumbnail to the 16:9 box computed in the constructor, aligned left.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) iv.getLayoutParams();
        lp.width = itemWidth;
        lp.height = itemHeight;
        lp.gravity = Gravity.LEFT;
        iv.setLayoutParams(lp);

        title.setVisibility(View.GONE);
        desc.setVisibility(View.GONE);

        ImageLoader.displayWithScaleType(activity, iv, comment.getThumbUrl(), ScalingUtils.ScaleType.FIT_START);

        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMedia(comment.getOriginUrl());
            }
        });

        container.removeAllViews();
        container.addView(vv);
    }

    private void styleText(TextView textView, String commentText){
        // Ignores commentText and linkifies whatever text the view already holds, so it must run
        // after the text is set.
        viewHelper.linkify(textView);
    }

    private void bindItem(VideoLiveViewHolder holder, final VideoLiveCommentDef def){
        //组装内容显示
        if(3 != mode && def.isFlower()){
            // Flower comments outside mode 3 use the HTML font colours plus top tags; mode 3 rows
            // drop the name; the rest use coloured spans.
            holder.contentText.setText(textHelper.addTopTags(Html.fromHtml(buildCommentHtml(def))));
        }
        else {
            // Mode 3 shows only the badge and the escaped content, with no name or verify text.
            if(3 == mode){
                StringBuilder commentTextBuilders = new StringBuilder();
                commentTextBuilders.append(getBadge(def));
                if(def.getType() == MessageType.MSG_ORG_NOTICE_COMMENT_PIC.getCode()){
                    commentTextBuilders.append(htmlText(def.getDesc()));
                }
                else{
                    commentTextBuilders.append(htmlText(def.getText()));
                }
                holder.contentText.setText(textHelper.addTopTags(Html.fromHtml(commentTextBuilders.toString())));
            }
            else{
                holder.contentText.setText(buildCommentSpanned(def));
            }

        }

        // Runs after every branch above has set the text, so links are added to the final content.
        styleText(holder.contentText, holder.contentText.getText().toString());
        //点赞显示
        def.setMyPraise(isIdSelected(def.getCommentId()));
        // The praised flag has just been recomputed from selectedIds, overwriting any previous
        // value on the comment. Praised comments get a red filled thumb, others a grey outline.
        if(def.isMyPraise()){
            holder.praiseIcon.setIconText(R.string.wb_icon_thumbs_up);
            holder.praiseIcon.setIconColor(R.color.red);
        }
        else{
            holder.praiseIcon.setIconText(R.string.wb_icon_thumbs_up_n);
            holder.praiseIcon.setIconColor(R.color.gray);
        }

        // Because mode never changes, each recycled row gets the same visibility choices.
        if(2 == mode){
            holder.praiseIcon.setVisibility(View.GONE);
            holder.roseIcon.setVisibility(View.GONE);
        }
        else if(1 == mode){
            // Concatenating with an empty string turns the int count into text.
            holder.praiseCount.setText("" + def.getEuCount());
            holder.praiseIcon.setClickable(true);
        }
        else if(3 == mode){
            holder.praiseCount.setText("");
            holder.praiseIcon.setVisibility(View.GONE);
            holder.roseIcon.setVisibility(View.GONE);
        }
        else if(0 == mode){
            holder.praiseCount.setText("");
            holder.praiseIcon.setVisibility(View.VISIBLE);
        }

        //点赞动画播放
        holder.praiseIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The animation runs on every tap; whether the listener is called is decided
                // inside playPraiseAnimation.
                playPraiseAnimation(holder.praiseIcon, holder.plusText, def);
            }
        });
    }

    /**
     * Marks the icon as praised at once, floats the plus text up with translate_up and hides it
     * when the animation ends. A comment already praised only shows a toast saying it was praised
     * before; otherwise onItemClick reports it.
     */
    private void playPraiseAnimation(PrintButton praiseIcon, final TextView effectTextView, VideoLiveCommentDef def){
        //设置icon为赞
        praiseIcon.setIconText(R.string.wb_icon_thumbs_up);
        praiseIcon.setIconColor(R.color.red);

        final Animation mAnimation = AnimationUtils.loadAnimation(this.activity, R.anim.translate_up);
        mAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                effectTextView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        //特效字体
        effectTextView.setVisibility(View.VISIBLE);
        // Clearing first restarts the effect when the user taps again while the previous animation
        // is still running.
        effectTextView.clearAnimation();
        effectTextView.setAnimation(mAnimation);
        effectTextView.startAnimation(mAnimation);
        //回调
        if(def.isMyPraise()){
            ToastUtils.showText(this.activity, "您已赞过该评论");
        }
        else if(listener != null){
            listener.onItemClick(def);
        }
    }

    //点赞是否选中过
    private boolean isIdSelected(String id){
        // Linear scan of selectedIds; TextUtils.equals treats two nulls as equal, and a null list
        // means not praised.
        if(selectedIds != null){
            for(String ss : selectedIds){
                if(TextUtils.equals(id, ss)){
                    return true;
                }
            }
        }
        return false;
    }

    //生成带有效果的字体
    private CharSequence buildCommentSpanned(VideoLiveCommentDef def){

        // Builds the same badge, name and content text as buildCommentHtml but without font tags,
        // leaving colour to addCommentSpans. Own comments pass green and others teal, with #626262
        // as the second colour in both cases.
        Spanned commentText;
        if(TextUtils.equals(getCurrentUid(), def.getUid())){
            StringBuilder sb = new StringBuilder();

            if(!TextUtils.isEmpty(def.getName())){
                sb.append(getBadge(def));
                sb.append(htmlText(def.getName()));
            }
            else{
                sb.append(getBadge(def));
                sb.append("我");
            }

            // Verify text is added only for the user's own comments, and is non-empty only in mode
            // 2.
            sb.append(": ").append(getVerifyText(def));

            if(def.getType() == MessageType.MSG_ORG_NOTICE_COMMENT_PIC.getCode()){
                sb.append(htmlText(def.getDesc()));
            }
            else{
                sb.append(htmlText(def.getText()));
            }

            commentText = Html.fromHtml(sb.toString());

            return textHelper.addCommentSpans(commentText, "#22ac38", "#626262");
        }
        else{
            StringBuilder sb = new StringBuilder();

            if(!TextUtils.isEmpty(def.getName())){
                sb.append(getBadge(def));
                sb.append(htmlText(def.getName()));
            }
            else {
                sb.append(getBadge(def));
                sb.append("未知");
            }

            sb.append(": ");

            if(def.getType() == MessageType.MSG_ORG_NOTICE_COMMENT_PIC.getCode()){
                sb.append(htmlText(def.getDesc()));
            }
            else{
                sb.append(htmlText(def.getText()));
            }

            commentText = Html.fromHtml(sb.toString());

            return textHelper.addCommentSpans(commentText, "#00AD9E", "#626262");
        }
    }

    //查看评论的媒体文件
    private void openMedia(String originUrl){
        // GIF URLs open the animated preview; any other URL opens the single-image preview.
        if(originUrl.endsWith(".gif")) {
            ImgPreviewDef previewData = ImgPreviewDef.newInsDef(0, "", 0, "", originUrl);
            GifPreviewActivity.start(activity, previewData);
            return;
        }
        ImagePreviewSampleActivity.launchSingle(activity, originUrl);
    }

    private String getBadge(VideoLiveCommentDef def) {
        // Essence and top together give "精顶", otherwise one of the two marks or nothing; the
        // result is inserted into the HTML without escaping.
        if(def.isEssence() && def.isTop()) {
            return "精顶";
        } else if (def.isEssence()){
            return "精";
        } else if (def.isTop()) {
            return "顶";
        }
        return "";
    }

    private String getVerifyText(VideoLiveCommentDef def) {
        // In mode 2 a refused comment or one still needing verification shows its status
        // description; every other case adds nothing.
        if(mode == 2) {
            if(def.getVerifyStatus() == NoticeCommentsDef.VerifyType.VERIFY_REFUSE.ordinal()) {
                return def.getVerifyStatusDes();
            } else if(def.isNeedVerify()) {
                return def.getVerifyStatusDes();
            }
        }
        return "";
    }

    public void setOnCommentActionListener(OnCommentActionListener listener) {
        this.listener = listener;
    }

    /**
     * Keeps the given list reference; rows pick it up only on their next bind, since no refresh is
     * triggered here.
     */
    public void setPraisedIds(List<String> selectedIds) {
        this.selectedIds = selectedIds;
    }

    @Override
    public int getCount() {
        return this.comments != null ? this.comments.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // With a null or empty list this returns a new empty comment instead of failing. With a
        // non-empty list, List.get decides what happens for any position.
        return (this.comments != null && this.comments.size() > 0) ? this.comments.get(position) : new VideoLiveCommentDef();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Standard holder pattern: a new row is inflated and its views looked up once, then the holder
     * is stored as the view's tag for later reuse.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VideoLiveViewHolder holder;
        View view = null;
        if (convertView == null) {
            holder = new VideoLiveViewHolder();
            // Inflating with a null root means the root's XML layout attributes are not applied.
            view = LayoutInflater.from(this.activity).inflate(R.layout.video_live_list_item, null);
            holder.contentLayout = view.findViewById(R.id.video_live_item_content_layout);
            holder.praiseIcon = (PrintButton) view.findViewById(R.id.video_live_item_zan_icon);
            holder.praiseCount = (TextView) view.findViewById(R.id.video_live_item_zan_count_tv);
            holder.plusText = (TextView) view.findViewById(R.id.video_live_item_plus_tv);
            holder.roseIcon = (ImageView) view.findViewById(R.id.video_live_item_rose_iv);
            holder.contentText = (TextView) view.findViewById(R.id.video_live_item_textview);
            holder.container = (LinearLayout) view.findViewById(R.id.video_live_item_content_container);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (VideoLiveViewHolder) view.getTag();
        }

        final VideoLiveCommentDef def = (VideoLiveCommentDef)getItem(position);

        //公共内容显示
        bindItem(holder, def);

        // Text comments hide the picture container and picture comments fill it. Other types leave
        // the container as the previous bind on this row left it.
        MessageType type = MessageType.fromCode(def.getType());
        switch (type) {
            case MSG_ORG_NOTICE_COMMENT_TEXT:
                //文字消息
                holder.container.setVisibility(View.GONE);
                break;

            case MSG_ORG_NOTICE_COMMENT_PIC:
                //图片消息
                showPicContent(holder.container, def);
                break;

            default:
                break;

        }

        //长按操作
        holder.contentLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                if(listener != null){
                    listener.onItemLongClick(def, mode);
                }

                // Returning true consumes the long press, so no click is delivered after it.
                return true;
            }
        });

        return view;
    }

    /**
     * Row views cached per recycled view; praiseIcon, plusText and contentText are also used by
     * bindItem and the praise animation.
     */
    private class VideoLiveViewHolder{

        PrintButton praiseIcon;
        TextView praiseCount;
        ImageView roseIcon;
        TextView plusText;
        TextView contentText;
        View contentLayout;
        LinearLayout container;

    }

}
