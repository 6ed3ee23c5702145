/*
 * Renders card-style chat messages whose layout depends on a show type parsed from the message's
 * card JSON. Each instance serves one view type: 28 uses the right bubble layout and 27 or any
 * other the left, and the type also chooses the colors of the source row. bindCardHolder parses
 * the card and resets every holder view to a baseline in resetCardView. It then hands off to
 * initTextCardView, initLinkCardView or initImgCardView, each ending in bindFromInfo. Clicks on
 * the title, content or a link inside a text-link title go to onCardClicked. That method opens the
 * large image or reports a card click to the activity when it implements
 * ClickableAdapter.ChatItemListener.
 */
package com.youth.weibang.chat;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.adapter.ClickableAdapter;
import com.youth.weibang.feed.holder.SessionItemHolder;
import com.youth.weibang.feed.holder.SessionStandardCardHolder;
import com.youth.weibang.chat.msg.BaseChatMessage;
import com.youth.weibang.chat.msg.ChatMessage;
import com.youth.weibang.def.SchemeCardDef;
import com.youth.weibang.util.DensityUtil;
import com.youth.weibang.util.ImageLoader;
import com.youth.weibang.util.SkinUtil;
import com.youth.weibang.widget.LinkifyHelper;

import java.util.List;

import timber.log.Timber;

/**
 * 卡片消息Adapter
 */
public class SchemeCardAdapter extends BaseMessageBinder {

    private Activity activity;
    /**
     * Besides the layout, this also drives getTextColorRes and getBgColorRes, which treat only 27
     * specially.
     */
    private int viewType;
    private LayoutInflater inflater;

    public SchemeCardAdapter(Activity activity, int viewType) {
        super(activity, viewType);
        this.activity = activity;
        this.viewType = viewType;
        this.inflater = activity.getLayoutInflater();
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        RecyclerView.ViewHolder holder;
        switch (viewType) {

            case 28:
                holder = new SessionStandardCardHolder(activity, inflater.inflate(R.layout.session_item_common_right, parent, false));
                break;

            case 27:
                holder = new SessionStandardCardHolder(activity, inflater.inflate(R.layout.session_item_common_left, parent, false));
                break;

            default:
                holder = new SessionStandardCardHolder(activity, inflater.inflate(R.layout.session_item_common_left, parent, false));
                break;
        }

        return holder;
    }

    @Override
    protected void onBindViewHolder(@NonNull List<BaseChatMessage> dataSet, int position, @NonNull RecyclerView.ViewHolder holder) {
        ChatMessage message = toChatMessage(dataSet, position);
        Timber.i("notifyItemViewChanged >>> msgId = %s, msgType = %s", message.getMsgId(), message.getMsgType());
        initProgressOrErrorView((SessionItemHolder) holder, message, "notify");
        bindCardHolder((SessionStandardCardHolder) holder, message);
    }

    @Override
    protected void onBindViewHolder(@NonNull List<BaseChatMessage> dataSet, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
        ChatMessage message = toChatMessage(dataSet, position);
        bindMessage((SessionItemHolder) holder, message);
        // Hidden content returns after the common parts, so the card views are not rebound.
        if (message.isContentHidden()) return;
        bindCardHolder((SessionStandardCardHolder) holder, message);
    }

    @Override
    protected boolean onItemClickIntercept(RecyclerView.ViewHolder holder, View view, ChatMessage message) {
        // The title id is included because text-link cards make the title itself the clickable
        // part.
        switch (view.getId()) {

            case R.id.session_item_content_view:
            case R.id.session_scarditem_title_tv:
                onCardClicked(view, message);
                break;

            default:
                break;
        }

        return false;
    }

    @Override
    protected boolean isForViewType(@NonNull Object item, int position) {
        return matchesViewType((List) item, position);
    }

    protected boolean matchesViewType(@NonNull List<BaseChatMessage> dataSet, int position) {
        return viewType == getMessageViewType(toChatMessage(dataSet, position));
    }

    /**
     * 获取URL链接
     */
    private String getCardUrl(SchemeCardDef item) {
        // Returns an empty string when the card, its action or its URL detail is null, so callers
        // test it with TextUtils.isEmpty.
        return (item != null && item.getActionDef() != null && item.getActionDef().getUrlDetail() != null)
                ? item.getActionDef().getUrlDetail().getUrl()
                : "";
    }

    /**
     * 设置View的Margins
     */
    private void setViewMargins(View v, int l, int t, int r, int b) {
        // Margins go straight into LayoutParams, so they are pixels; the parent must be a
        // LinearLayout for the cast.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) v.getLayoutParams();
        lp.setMargins(l, t, r, b);
        v.setLayoutParams(lp);
    }

    /**
     * 卡片点击事件
     */
    private void onCardClicked(View view, ChatMessage message) {
        // The view may be null when called from a link inside the title text.
        if (message == null) return;

        Timber.i("onCardClicked >>> getCardMsgJson = %s", message.getCardMsgJson());

        SchemeCardDef cardDef = SchemeCardDef.parseJson(message.getCardMsgJson());

        if (cardDef == null) return;

        // Only IMG_ONLY and TEXT_IMG open the image, and only when the original image URL is
        // non-empty. The URL is written into the message before the callback so the listener sees
        // it. IMG_LINK falls to the card-click branch instead.
        if (SchemeCardDef.ShowType.IMG_ONLY.ordinal() == cardDef.getShowType()
                || SchemeCardDef.ShowType.TEXT_IMG.ordinal() == cardDef.getShowType()) {

            //判断大图是否可以点击，可以，则执行
            if (!TextUtils.isEmpty(cardDef.getImgoUrl())) {
                message.setImageUrl(cardDef.getImgoUrl());
                if (activity instanceof ClickableAdapter.ChatItemListener) {
                    ((ClickableAdapter.ChatItemListener) activity).onImageClicked(message, view);
                }
            }

        } else {

            // Every other show type, including link types and a card whose show type is
            // unrecognised, reports a card click.
            if (activity instanceof ClickableAdapter.ChatItemListener) {
                ((ClickableAdapter.ChatItemListener) activity).onCardClick(message, view);
            }
        }
    }

    /**
     * 设置TextView的maxLine和ellipsize
     */
    private void setMaxLinesWithEllipsis(TextView textView, int linesCount) {
        // A positive count sets end ellipsis and that many lines. Zero or a negative count means
        // no limit: 2 gives two lines with an ellipsis, while 0 becomes Integer.MAX_VALUE. The
        // ellipsize mode is not cleared in the unlimited case.
        if (textView != null && linesCount > 0) {
            textView.setEllipsize(TextUtils.TruncateAt.END);

        } else {
            linesCount = Integer.MAX_VALUE;
        }
        textView.setMaxLines(linesCount);
    }

    /**
     * 设置到TextView
     */
    private void setTextToTextView(final TextView view, final String textStr, final ChatMessage message) {
        Timber.i("setTextToTextView ---> textStr = %s", textStr);
        try {
            // The text is colored from the skin, link color is set, rich text is built from the
            // markup by chatManager, and links are made clickable. Any exception is printed and
            // binding continues.
            view.setTextColor(SkinUtil.getMainColorStateList(getDefaultDescText()));
            view.setLinkTextColor(activity.getResources().getColor(R.color.link_text_color));
            view.setText(chatManager.buildRichText(textStr));
            linkHelper.linkify(view, true, new LinkifyHelper.LinkClickListener() {
                @Override
                public void onLinkClick() {
                    // The link click has no view to pass, so onCardClicked receives null for it.
                    onCardClicked(null, message);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 重置卡片ViewHolder样式
     */
    private void resetCardView(SessionStandardCardHolder holder) {
        // Holders are reused across show types, so every variable part is returned to a baseline
        // first. Title, big image and content layout are hidden, line limits are removed, widths
        // go back to MATCH_PARENT and the title loses its max width.
        Timber.i("resetCardView >>> ");
        setViewVisibility(holder.titleView, View.GONE);
        setViewVisibility(holder.contentImageView, View.GONE);
        setViewVisibility(holder.contentLayout, View.GONE);

        setMaxLinesWithEllipsis(holder.titleView, 0);
        setMaxLinesWithEllipsis(holder.contentTextView, 0);
        setMaxLinesWithEllipsis(holder.fromTextView, 0);
        setViewWidth(holder.titleView, ViewGroup.LayoutParams.MATCH_PARENT);
        setViewWidth(holder.fromContentLayout, ViewGroup.LayoutParams.MATCH_PARENT);
        setViewWidth(holder.contentLayout, ViewGroup.LayoutParams.MATCH_PARENT);
        holder.titleView.setMaxWidth(Integer.MAX_VALUE);
    }

    /**
     * 绑定信息来源
     */
    private void bindFromInfo(SessionStandardCardHolder holder, SchemeCardDef def) {
        // The source text line limit is cleared here and set to one again only for link types
        // below.
        setMaxLinesWithEllipsis(holder.fromTextView, 0);
        // The divider and source row are hidden only when both the source text and the icon are
        // empty.
        if (TextUtils.isEmpty(def.getFromText()) && TextUtils.isEmpty(def.getFromIcon())) {
            setViewVisibility(holder.lineView, View.GONE);
            setViewVisibility(holder.fromContentLayout, View.GONE);
        } else {
            setViewVisibility(holder.lineView, View.VISIBLE);
            setViewVisibility(holder.fromContentLayout, View.VISIBLE);
            // Text and divider colors depend on the bubble side through getTextColorRes and
            // getBgColorRes.
            holder.fromTextView.setTextColor(activity.getResources().getColor(getTextColorRes()));
            holder.lineView.setBackgroundColor(activity.getResources().getColor(getBgColorRes()));
            if (!TextUtils.isEmpty(def.getFromIcon())) {
                holder.fromIconView.setVisibility(View.VISIBLE);

                ImageLoader.loadThumbnail(activity, holder.fromIconView, def.getFromIcon());

            } else {
                holder.fromIconView.setVisibility(View.GONE);
            }

            String from = def.getFromText();
            // The arrow starts hidden on each bind and is shown only for the four link show types,
            // which also cap the source text at one line.
            holder.arrowView.setVisibility(View.GONE);
            //带链接的卡片显示箭头
            if (SchemeCardDef.ShowType.TEXT_DESC_IMG_LINK.ordinal() == def.getShowType()
                    || SchemeCardDef.ShowType.TEXT_IMG_LINK.ordinal() == def.getShowType()
                    || SchemeCardDef.ShowType.IMG_LINK.ordinal() == def.getShowType()
                    || SchemeCardDef.ShowType.TEXT_LINK.ordinal() == def.getShowType()) {

                holder.arrowView.setVisibility(View.VISIBLE);
                holder.arrowView.setIconColor(getTextColorRes());
                setMaxLinesWithEllipsis(holder.fromTextView, 1);
            }

            holder.fromTextView.setText(from);
        }
    }

    /**
     * 初始化带大图的卡片样式
     */
    private void initImgCardView(SessionStandardCardHolder holder, SchemeCardDef def, ChatMessage message) {
        Timber.i("initImgCardView >>> showType = %s", def.getShowType());

        setViewVisibility(holder.contentImageView, View.VISIBLE);
        setViewMargins(holder.contentImageView, 0, 0, 0, 6);
        // In image cards the title wraps its text up to 180 dp instead of filling the row.
        setViewWidth(holder.titleView, ViewGroup.LayoutParams.WRAP_CONTENT);
        holder.titleView.setMaxWidth(DensityUtil.dip2px(180f, activity));

        // Images are loaded at a width of 120 dp converted to pixels.
        final int imgWidth = DensityUtil.dip2px(120f, activity);

        //只显示大图
        if (SchemeCardDef.ShowType.IMG_ONLY.ordinal() == def.getShowType()
                || SchemeCardDef.ShowType.IMG_LINK.ordinal() == def.getShowType()) {

            // Image-only types drop the 6 px bottom margin set above, since no title follows the
            // image.
            setViewMargins(holder.contentImageView, 0, 0, 0, 0);

            ImageLoader.loadImageWithWidth(activity, holder.contentImageView, def.getImgmUrl(), imgWidth);
            //显示大图加标题
        } else if (SchemeCardDef.ShowType.TEXT_IMG.ordinal() == def.getShowType()) {

            String title = def.getTitle();

            // TEXT_IMG falls back to the summary. The title view, hidden by resetCardView, is
            // shown only when the resulting text is non-empty.
            if (TextUtils.isEmpty(title)) {
                title = def.getSimpleContent();
            }

            if (!TextUtils.isEmpty(title)) {
                setViewVisibility(holder.titleView, View.VISIBLE);
            }
            setTextWithDefaultColor(holder.titleView, title);

            ImageLoader.loadImageWithWidth(activity, holder.contentImageView, def.getImgmUrl(), imgWidth);
        }

        bindFromInfo(holder, def);
    }

    /**
     * 设置View宽度
     */
    private void setViewWidth(View v, int width) {
        // Height is always forced to WRAP_CONTENT along with the new width; the parent must be a
        // LinearLayout.
        LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) v.getLayoutParams();
        p.width = width;
        p.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        v.setLayoutParams(p);
    }

    /**
     * 初始化带链接的卡片样式
     */
    private void initLinkCardView(SessionStandardCardHolder holder, SchemeCardDef def, ChatMessage message) {
        setViewVisibility(holder.contentLayout, View.VISIBLE);
        setViewVisibility(holder.contentTextView, View.VISIBLE);

        // Link cards cap both the title and the content text at two lines with an ellipsis.
        setMaxLinesWithEllipsis(holder.titleView, 2);
        setMaxLinesWithEllipsis(holder.contentTextView, 2);

        setViewWidth(holder.fromContentLayout, ViewGroup.LayoutParams.MATCH_PARENT);

        Timber.i("initLinkCardView >>> showType = %s", def.getShowType());

        //显示文字和右侧小图
        if (SchemeCardDef.ShowType.TEXT_IMG_LINK.ordinal() == def.getShowType()) {
            // TEXT_IMG_LINK puts the title, or the summary when the title is empty, into the
            // content text and leaves the title view hidden from the reset.
            String title = def.getTitle();
            if (TextUtils.isEmpty(title)) {
                title = def.getSimpleContent();
            }
            setTextWithDefaultColor(holder.contentTextView, title);
            ImageLoader.loadThumbnail(activity, holder.smallImageView, def.getImgbUrl());
            //显示标题、摘要和右侧小图
        } else if (SchemeCardDef.ShowType.TEXT_DESC_IMG_LINK.ordinal() == def.getShowType()) {

            // TEXT_DESC_IMG_LINK shows the title and summary separately, each next to the small
            // image.
            setViewVisibility(holder.titleView, View.VISIBLE);
            setTextWithDefaultColor(holder.titleView, def.getTitle());
            setDescTextAndColor(holder.contentTextView, null, def.getSimpleContent(), getDefaultTextColor());
            ImageLoader.loadThumbnail(activity, holder.smallImageView, def.getImgbUrl());
        } else {

            // bindCardHolder calls this method only for the two link types, so it does not reach
            // this branch.
            Timber.i("initLinkCardView >>> no thing");

        }

        bindFromInfo(holder, def);
    }

    /**
     * 初始化纯文本卡片样式
     */
    private void initTextCardView(SessionStandardCardHolder holder, SchemeCardDef def, ChatMessage message) {
        Timber.i("initTextCardView >>> showType = %s", def.getShowType());

        setViewVisibility(holder.titleView, View.VISIBLE);
        setMaxLinesWithEllipsis(holder.titleView, 0);
        setViewWidth(holder.titleView, ViewGroup.LayoutParams.WRAP_CONTENT);

        // Falls back to the summary when the title is empty. If both are null, the text is
        // treated as short below.
        String title = def.getTitle();
        if (TextUtils.isEmpty(title)) {
            title = def.getSimpleContent();
        }

        // A text under 10 characters narrows the source row to 120 dp, and longer text lets it
        // fill the row. For example, "Hello" has 5 characters and gets 120 dp, as does an empty or
        // null text.
        setViewWidth(holder.fromContentLayout, (TextUtils.isEmpty(title) || title.length() < 10) ? DensityUtil.dip2px(120f, activity) : ViewGroup.LayoutParams.MATCH_PARENT);

        //只显示文字
        if (SchemeCardDef.ShowType.TEXT_ONLY.ordinal() == def.getShowType()) {

            setTextWithDefaultColor(holder.titleView, title);

        } else if (SchemeCardDef.ShowType.TEXT_LINK.ordinal() == def.getShowType()) {
            // With both a URL and a title, the title is wrapped as "[#" + title + "::" + url +
            // "#]" and passed to setTextToTextView to become rich text. For example, title News
            // with URL u becomes [#News::u#]. Otherwise the plain title is set.
            setMaxLinesWithEllipsis(holder.titleView, 2);
            String cardUrl = getCardUrl(def);
            if (TextUtils.isEmpty(cardUrl) || TextUtils.isEmpty(title)) {
                setTextWithDefaultColor(holder.titleView, title);
            } else {
                String content = "[#" + title + "::" + cardUrl + "#]";
                setTextToTextView(holder.titleView, content, message);
            }

        }

        bindFromInfo(holder, def);
    }

    /**
     * 绑定卡片ViewHolder
     */
    private void bindCardHolder(SessionStandardCardHolder holder, ChatMessage message) {

        SchemeCardDef cardDef = SchemeCardDef.parseJson(message.getCardMsgJson());
        // A card that fails to parse is replaced by a default SchemeCardDef, so the reset and
        // branch logic still run.
        if (cardDef == null) {
            cardDef = new SchemeCardDef();
        }

        resetCardView(holder);

        //根据不同的类型，显示不同的卡片样式
        if (SchemeCardDef.ShowType.TEXT_ONLY.ordinal() == cardDef.getShowType()
                || SchemeCardDef.ShowType.TEXT_LINK.ordinal() == cardDef.getShowType()) {

            initTextCardView(holder, cardDef, message);

        } else if (SchemeCardDef.ShowType.TEXT_DESC_IMG_LINK.ordinal() == cardDef.getShowType()
                || SchemeCardDef.ShowType.TEXT_IMG_LINK.ordinal() == cardDef.getShowType()) {

            initLinkCardView(holder, cardDef, message);

        } else if (SchemeCardDef.ShowType.IMG_ONLY.ordinal() == cardDef.getShowType()
                || SchemeCardDef.ShowType.IMG_LINK.ordinal() == cardDef.getShowType()
                || SchemeCardDef.ShowType.TEXT_IMG.ordinal() == cardDef.getShowType()) {

            initImgCardView(holder, cardDef, message);

        } else {
            // An unmatched show type keeps the reset baseline, with the title, big image and
            // content layout hidden.
            Timber.i("initCardView >>> showType is not find");
        }

        // Listeners are attached after the show-type branch, so every show type gets them,
        // including unmatched ones.
        setClickListeners(holder, holder.titleView, message);
        setClickListeners(holder, holder.contentView, message);

    }

    private int getTextColorRes() {
        // The left-side type 27 uses the time color and a light divider, and all other types use
        // dark gray text and a half-transparent white divider.
        return viewType == 27 ? R.color.session_item_time_color : R.color.dark_gray_text_color;
    }

    private int getBgColorRes() {
        return viewType == 27 ? R.color.light_text_color : R.color.white_half_transparent;
    }
}
