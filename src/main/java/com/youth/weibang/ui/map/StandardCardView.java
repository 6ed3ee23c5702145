/*
 * Inflates a standard card layout into a given parent and fills it from a SchemeCardDef, picking
 * one of three layouts by the card's show type. The constructor looks up the views through
 * CardViewHolder and runs initStandardCardView. That method resets the views to a default (title,
 * image and content block hidden, two-line ellipsized text, full-width rows), runs the text, image
 * or link variant, fills the source row and wires the click handlers. Card taps and long presses
 * go to the listener from setActionListener, which is read at click time, so it can be set after
 * construction. Link taps inside text and handleLinkCard send the card's action to QRActionJumper.
 */
package com.youth.weibang.ui.map;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.weibang.R;
import com.youth.weibang.def.ImgPreviewDef;
import com.youth.weibang.def.SchemeCardDef;
import com.youth.weibang.event.EmojiSpanner;
import com.youth.weibang.event.QRActionJumper;
import com.youth.weibang.library.print.PrintView;
import com.youth.weibang.util.DensityUtil;
import com.youth.weibang.util.ImageLoader;
import com.youth.weibang.ui.GifPreviewActivity;
import com.youth.weibang.ui.ImagePreviewSampleActivity;
import com.youth.weibang.widget.LinkifyHelper;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class StandardCardView {

    /**
     * Views of this card; every view lookup is empty when the holder was built with a null root.
     */
    private CardViewHolder cardHolder   = null;
    /**
     * Card being shown; the click handlers read this field when tapped, not when bound.
     */
    private SchemeCardDef  cardDef      = null;
    /**
     * May stay null, in which case card taps and long presses do nothing.
     */
    private CardActionListener listener = null;
    private Activity         activity;
    protected EmojiSpanner   textParser;
    protected LinkifyHelper  linkHelper;

    /**
     * All binding happens here. A null cardDef leaves the inflated layout unfilled. A non-null
     * cardDef needs a non-null root, because the holder only finds views when root is given.
     */
    public StandardCardView(Activity activity, ViewGroup root, SchemeCardDef cardDef) {
        this.activity = activity;

        textParser = EmojiSpanner.getInstance(activity);
        linkHelper = LinkifyHelper.create(activity);

        cardHolder = new CardViewHolder(activity, root);
        this.cardDef = cardDef;

        initStandardCardView();
    }


    /**
     * Plain references to the card's child views, found once at construction.
     */
    public static class CardViewHolder {
        public View            rootView;
        public View            lineView;
        public View            contentLayout;
        public TextView        titleText;
        public TextView        contentText;
        public TextView        fromText;
        public SimpleDraweeView fromIcon;
        public SimpleDraweeView contentImage;
        public SimpleDraweeView contentSmallImage;
        public View            fromLayout;
        public PrintView       arrowView;

        public CardViewHolder(Context context, ViewGroup root) {
            if (root != null) {
                // With a non-null root, View.inflate attaches the layout to root and returns root,
                // so the lookups below search the whole parent and return the first view with each
                // id.
                View view = View.inflate(context, R.layout.session_item_standard_card_bean, root);

                this.rootView = view.findViewById(R.id.session_scarditem_root_view);
                this.lineView = view.findViewById(R.id.session_scarditem_line);

                this.contentLayout = view.findViewById(R.id.session_scarditem_content_view);
                this.titleText = view.findViewById(R.id.session_scarditem_title_tv);
                this.contentText = view.findViewById(R.id.session_scarditem_content_tv);
                this.fromText = view.findViewById(R.id.session_scarditem_from_text_tv);
                this.fromIcon = view.findViewById(R.id.session_scarditem_from_icon_iv);
                this.contentImage = view.findViewById(R.id.session_scarditem_content_iv);
                this.contentSmallImage = view.findViewById(R.id.session_scarditem_content_small_iv);
                this.arrowView = view.findViewById(R.id.session_scarditem_arrow_iv);

                this.fromLayout = view.findViewById(R.id.session_scarditem_from_content_layout);
            }
        }
    }

    /** Sets the maximum line count of the title, content and source texts. */
    public void setTextVisibility(int maxLines) {
        // A zero or negative count removes the limit instead of hiding text (see
        // setEllipsizeLines).
        setEllipsizeLines(cardHolder.titleText, maxLines);
        setEllipsizeLines(cardHolder.contentText, maxLines);
        setEllipsizeLines(cardHolder.fromText, maxLines);
    }

    /**
     * Only IMG_ONLY and TEXT_IMG cards have a previewable full image (getImgoUrl). Other types,
     * such as IMG_LINK, get an empty string, which makes an image tap act as a card tap.
     */
    private String getCardImageUrl(SchemeCardDef cardDef) {
        if (SchemeCardDef.ShowType.IMG_ONLY.ordinal() == cardDef.getShowType() ||
                SchemeCardDef.ShowType.TEXT_IMG.ordinal() == cardDef.getShowType()) {
            return cardDef.getImgoUrl();
        }

        return "";
    }

    /**
     * Walks action, url detail and url, returning an empty string when any step is null; the
     * text-link variant treats that as having no link.
     */
    private String getLinkUrl(SchemeCardDef cardDef) {
        if (cardDef != null && cardDef.getActionDef() != null && cardDef.getActionDef().getUrlDetail() != null) {
            return cardDef.getActionDef().getUrlDetail().getUrl();
        }

        return "";
    }

    /***
     * 标准卡片
     */
    private void initStandardCardView() {
        Timber.i("initStandardCardView >>> ");

        if (cardDef == null) {
            return;
        }

        // The variant methods only make visible the parts they fill, so they depend on this
        // default state.
        resetCardView(cardHolder);

        // Show types are compared by enum ordinal, so getShowType holds an ordinal of
        // SchemeCardDef.ShowType. An unmatched type keeps the reset layout but still gets click
        // handlers.
        if (SchemeCardDef.ShowType.TEXT_ONLY.ordinal() == cardDef.getShowType() ||
                SchemeCardDef.ShowType.TEXT_LINK.ordinal() == cardDef.getShowType()) {
            initTextStandardCardView(cardHolder, cardDef);
        } else if (SchemeCardDef.ShowType.IMG_ONLY.ordinal() == cardDef.getShowType() ||
                SchemeCardDef.ShowType.IMG_LINK.ordinal() == cardDef.getShowType() ||
                SchemeCardDef.ShowType.TEXT_IMG.ordinal() == cardDef.getShowType()) {
            initImgStandardCardView(cardHolder, cardDef);
        } else if (SchemeCardDef.ShowType.TEXT_IMG_LINK.ordinal() == cardDef.getShowType() ||
                SchemeCardDef.ShowType.TEXT_DESC_IMG_LINK.ordinal() == cardDef.getShowType()) {
            initStandardLinkCardView(cardHolder, cardDef);
        } else {
            Timber.i("initStandardCardView >>> showType is not find");
        }

        bindClickListeners(cardHolder);
    }

    private void bindClickListeners(CardViewHolder cardHolder) {
        cardHolder.rootView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Checked per tap, so a listener set after construction still receives it.
                if (listener != null) {
                    listener.onCardClick(cardDef);
                }
            }
        });

        cardHolder.rootView.setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View v) {
                if (listener != null) {
                    listener.onCardLongClick(cardDef);
                }
                // Returning true consumes the long press, so no ordinary click follows it.
                return true;
            }
        });

        cardHolder.contentImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // An image with nothing to preview (an image-link card) takes the tap as the card's.
                if (TextUtils.isEmpty(getCardImageUrl(cardDef))) {
                    cardHolder.rootView.performClick();
                }
                // For an empty url previewImage returns at once, so only the card click above
                // takes effect.
                StandardCardView.previewImage(activity, getCardImageUrl(cardDef));
            }
        });
    }

    /**
     * Chooses the viewer by a case-insensitive ".gif" suffix. For example, "a.GIF" opens
     * GifPreviewActivity, while "a.gif?x=1" or "a.png" opens the image viewer with a one-item list
     * at index 0. An empty url does nothing.
     */
    public static void previewImage(Activity activity, String url) {
        Timber.i("imgPreview >>> url = %s", url);
        if (TextUtils.isEmpty(url)) {
            return;
        }

        if (url.toLowerCase().endsWith(".gif")) {
            GifPreviewActivity.start(activity, ImgPreviewDef.newInsDef(0, "", 0, "", url));
        } else {
            List<String> imgUrls = new ArrayList<>();
            imgUrls.add(url);
            ImagePreviewSampleActivity.launchUrls(activity, imgUrls, 0);
        }
    }

    /**
     * The cast needs the view to sit directly in a LinearLayout; margins are in pixels.
     */
    private void setViewMargins(View view, int l, int t, int r, int b) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
        params.setMargins(l, t, r, b);
        view.setLayoutParams(params);
    }

    /**
     * Sets the width and also forces the height to WRAP_CONTENT.
     */
    private void setViewWidth(View view, int width) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
        params.width = width;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        view.setLayoutParams(params);
    }

    /**
     * Ignores a null view and skips the call when the visibility is already the requested one.
     */
    private void setViewVisibility(View view, int visibility) {
        if (view != null && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }

    private void setEllipsizeLines(TextView tv, int maxLines) {
        // A non-positive count means no line limit. In that case the ellipsize mode is left
        // unchanged, so an END truncation set earlier stays.
        if (tv == null || maxLines <= 0) {
            maxLines = Integer.MAX_VALUE;
        } else {
            tv.setEllipsize(TextUtils.TruncateAt.END);
        }
        tv.setMaxLines(maxLines);
    }

    private void resetCardView(CardViewHolder cardHolder) {
        Timber.i("resetCardView >>> ");
        // Source row and separator are not reset here; bindFromSource sets both in every variant.
        setViewVisibility(cardHolder.titleText, View.GONE);
        setViewVisibility(cardHolder.contentImage, View.GONE);
        setViewVisibility(cardHolder.contentLayout, View.GONE);
        setEllipsizeLines(cardHolder.titleText, 2);
        setEllipsizeLines(cardHolder.contentText, 2);
        setEllipsizeLines(cardHolder.fromText, 2);

        setViewWidth(cardHolder.titleText, LinearLayout.LayoutParams.MATCH_PARENT);
        setViewWidth(cardHolder.fromLayout, LinearLayout.LayoutParams.MATCH_PARENT);
        setViewWidth(cardHolder.contentLayout, LinearLayout.LayoutParams.MATCH_PARENT);

        // Clears any max width so the title can use the full row again.
        cardHolder.titleText.setMaxWidth(Integer.MAX_VALUE);
    }

    /**
     * Title style: 18sp text in the highlight colour; the value argument is not read.
     */
    protected void setLargeText(TextView view, String text, Object value) {
        view.setTextSize(18);
        setTextToTextView(view, text, R.color.hight_text_color, value);
    }

    /**
     * Description style: 14sp text in the dark gray colour.
     */
    protected void setSmallText(TextView view, String text) {
        view.setTextSize(14);
        setTextToTextView(view, text, R.color.dark_gray_text_color, null);
    }

    /**
     * Sets colours, then the emoji-parsed text, then linkifies on top of it. A tap on a linkified
     * span runs this card's action through onStandardCardClicked. Any exception is printed and
     * swallowed, so the view may keep only the steps done before it.
     */
    protected void setTextToTextView(TextView view, String text,int colorRes, Object value) {
        Timber.i("setTextToTextView ---> textStr = %s", text);

        try {
            view.setTextColor(activity.getResources().getColor(colorRes));
            view.setLinkTextColor(activity.getResources().getColor(R.color.link_text_color));
            view.setText(textParser.buildLargeEmojiText(text));
            linkHelper.linkify(view, true, new LinkifyHelper.LinkClickListener() {
                @Override
                public void onLinkClick() {
                    StandardCardView.onStandardCardClicked(cardDef);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void bindFromSource(CardViewHolder cardHolder, SchemeCardDef cardDef) {
        // The source row and its separator line show or hide together. They are hidden only when
        // both the source text and the icon url are empty.
        if (TextUtils.isEmpty(cardDef.getFromText()) && TextUtils.isEmpty(cardDef.getFromIcon())) {
            setViewVisibility(cardHolder.fromLayout, View.GONE);
            setViewVisibility(cardHolder.lineView, View.GONE);
        } else {
            setViewVisibility(cardHolder.fromLayout, View.VISIBLE);
            setViewVisibility(cardHolder.lineView, View.VISIBLE);

            cardHolder.fromText.setTextColor(activity.getResources().getColor(R.color.dark_gray_text_color));
            cardHolder.lineView.setBackgroundColor(activity.getResources().getColor(R.color.light_text_color));

            // The icon is shown only with a url; the row can show text alone.
            if (!TextUtils.isEmpty(cardDef.getFromIcon())) {
                cardHolder.fromIcon.setVisibility(View.VISIBLE);
                ImageLoader.loadImage(activity, cardHolder.fromIcon, cardDef.getFromIcon());
            } else {
                cardHolder.fromIcon.setVisibility(View.GONE);
            }

            String fromText = cardDef.getFromText();
            // The arrow is always hidden in the source row.
            cardHolder.arrowView.setVisibility(View.GONE);
            cardHolder.fromText.setText(fromText);
        }
    }

    /***
     * 标准带图卡片
     */
    private void initImgStandardCardView(CardViewHolder cardHolder, SchemeCardDef cardDef) {
        Timber.i("initImgStandardCardView >>> ");
        setViewVisibility(cardHolder.contentImage, View.VISIBLE);

        // 120dp converted to pixels, used as the load size of the medium image (getImgmUrl).
        int newSize = DensityUtil.dipToPx(120, activity);

        // A 6px bottom gap under the image, kept only for TEXT_IMG; the image-only types reset it
        // to 0 just below.
        setViewMargins(cardHolder.contentImage, 0, 0, 0, 6);

        if (SchemeCardDef.ShowType.IMG_ONLY.ordinal() == cardDef.getShowType() ||
                SchemeCardDef.ShowType.IMG_LINK.ordinal() == cardDef.getShowType()) {
            setViewMargins(cardHolder.contentImage, 0, 0, 0, 0);
            ImageLoader.loadImageWithSize(activity, cardHolder.contentImage, cardDef.getImgmUrl(), newSize);
        } else if (SchemeCardDef.ShowType.TEXT_IMG.ordinal() == cardDef.getShowType()) {
            // 显示标题/图片
            String title = cardDef.getTitle();
            // Falls back to the simple content when there is no title.
            if (TextUtils.isEmpty(title)) {
                title = cardDef.getSimpleContent();
            }

            // The title view stays hidden when both are empty, though setLargeText still runs.
            if (!TextUtils.isEmpty(title)) {
                setViewVisibility(cardHolder.titleText, View.VISIBLE);
            }

            setLargeText(cardHolder.titleText, title, null);
            ImageLoader.loadImageWithSize(activity, cardHolder.contentImage, cardDef.getImgmUrl(), newSize);
        }

        bindFromSource(cardHolder, cardDef);
    }

    /***
     * 标准链接/文本卡片
     */
    private void initTextStandardCardView(CardViewHolder cardHolder, SchemeCardDef cardDef) {
        Timber.i("initTextStandardCardView >>> ");
        setViewVisibility(cardHolder.titleText, View.VISIBLE);
        // The text card's title wraps its text instead of the full width set by the reset.
        setViewWidth(cardHolder.titleText, LinearLayout.LayoutParams.WRAP_CONTENT);

        String title = cardDef.getTitle();
        if (TextUtils.isEmpty(title)) {
            title = cardDef.getSimpleContent();
        }

        if (SchemeCardDef.ShowType.TEXT_ONLY.ordinal() == cardDef.getShowType()) {
            setLargeText(cardHolder.titleText, title, null);
        } else if (SchemeCardDef.ShowType.TEXT_LINK.ordinal() == cardDef.getShowType()) {
            // 显示标题/链接
            String url = getLinkUrl(cardDef);
            if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(title)) {
                // Appends the url between "::" and "#]" only when both url and title are
                // non-empty. A title "News" with url U becomes "News::U#]" before setLargeText.
                // Otherwise the title is shown alone.
                title += "::" + url + "#]";
            }

            setLargeText(cardHolder.titleText, title, null);
        }

        bindFromSource(cardHolder, cardDef);
    }

    /***
     * 标准链接卡片
     */
    private void initStandardLinkCardView(CardViewHolder cardHolder, SchemeCardDef cardDef) {
        Timber.i("initStandardLinkCardView >>> ");
        // The content block holds the text beside the small image (getImgbUrl).
        setViewVisibility(cardHolder.contentLayout, View.VISIBLE);

        if (SchemeCardDef.ShowType.TEXT_IMG_LINK.ordinal() == cardDef.getShowType()) {
            // 显示内容/小图
            String title = cardDef.getTitle();
            if (TextUtils.isEmpty(title)) {
                title = cardDef.getSimpleContent();
            }

            // TEXT_IMG_LINK puts the title, or the simple content, in the content text; the
            // separate title view stays hidden.
            setLargeText(cardHolder.contentText, title, null);
            ImageLoader.loadImage(activity, cardHolder.contentSmallImage, cardDef.getImgbUrl());
        } else if (SchemeCardDef.ShowType.TEXT_DESC_IMG_LINK.ordinal() == cardDef.getShowType()) {
            // 显示内容/描述/小图
            setViewVisibility(cardHolder.titleText, View.VISIBLE);
            setLargeText(cardHolder.titleText, cardDef.getTitle(), null);
            setSmallText(cardHolder.contentText, cardDef.getSimpleContent());
            ImageLoader.loadImage(activity, cardHolder.contentSmallImage, cardDef.getImgbUrl());
        }

        bindFromSource(cardHolder, cardDef);
    }

    public void setActionListener(CardActionListener l) {
        this.listener = l;
    }

    public interface CardActionListener {
        void onCardClick(SchemeCardDef cardDef);
        void onCardLongClick(SchemeCardDef cardDef);
    }

    /**
     * Runs after construction, so it overrides the separator visibility that bindFromSource chose.
     */
    public void setLineVisibility(int visibility) {
        if (cardHolder != null && cardHolder.lineView != null) {
            cardHolder.lineView.setVisibility(visibility);
        }
    }

    /**
     * Ignores a null card; otherwise hands the card's action to QRActionJumper.
     */
    public static void onStandardCardClicked(SchemeCardDef cardDef) {
        Timber.i("onStandardCardClicked >>> ");
        if (cardDef != null) {
            QRActionJumper.jumpFromCurrent(cardDef.getActionDef());
        }
    }

    /**
     * Runs a card's action straight from its JSON. It returns true only when the JSON parses and
     * the type is one of the four link types. Empty JSON, a failed parse and TEXT_ONLY, IMG_ONLY
     * or TEXT_IMG cards return false without acting.
     */
    public static boolean handleLinkCard(String actionJson) {
        if (TextUtils.isEmpty(actionJson)) {
            return false;
        }

        SchemeCardDef cardDef = SchemeCardDef.parseJson(actionJson);


        if (cardDef != null) {
            if (SchemeCardDef.ShowType.TEXT_LINK.ordinal() == cardDef.getShowType() ||
                    SchemeCardDef.ShowType.IMG_LINK.ordinal() == cardDef.getShowType() ||
                    SchemeCardDef.ShowType.TEXT_IMG_LINK.ordinal() == cardDef.getShowType() ||
                    SchemeCardDef.ShowType.TEXT_DESC_IMG_LINK.ordinal() == cardDef.getShowType()
                    ) {
                onStandardCardClicked(cardDef);
                return true;
            }
        }

        return false;
    }

}
