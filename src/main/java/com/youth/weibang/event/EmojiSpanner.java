/*
 * Turns plain text that contains emoji codes, link markup and @mention markup into spannable text
 * for display. A single shared instance is built from the first context passed in. It loads the
 * emoji definitions and compiles one alternation pattern of all emoji names. Each builder method
 * uses that pattern to find codes and turn them into drawables by resource name. A builder copies
 * its input into a SpannableStringBuilder and lays ImageSpans over emoji at a size it chooses.
 * Some builders then replace [#text::url#] markup with clickable text, and cover [@name@] markup
 * with a badge drawable or a bitmap of a rendered TextView. The matcher field is instance state
 * written by buildLargeEmojiText and removeSpecialChars.
 */
package com.youth.weibang.event;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.def.EmojiDef;
import com.youth.weibang.library.print.IconDrawable;
import com.youth.weibang.util.DensityUtil;
import com.youth.weibang.util.ResourceUtil;
import com.youth.weibang.util.SkinUtil;
import com.youth.weibang.widget.CenteredImageSpan;
import com.youth.weibang.widget.TextBadgeDrawable;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import timber.log.Timber;

public class EmojiSpanner {

    /**
     * Alternation of every emoji name quoted literally, e.g. names "[a]" and "[b]" give
     * (\Q[a]\E|\Q[b]\E), so regex characters inside names match as plain text.
     */
    private Pattern emojiPattern;
    private Context context;
    public static EmojiSpanner instance;
    /**
     * Last matcher over RegexPatterns.emojiPattern; it is written by removeSpecialChars and
     * buildLargeEmojiText.
     */
    private Matcher matcher;
    /**
     * Loaded once in the constructor; both the pattern and the name-to-resource lookup read it.
     */
    private List<EmojiDef> emojiDefs = null;

    private EmojiSpanner(Context context) {
        this.context = context;
        emojiDefs = EmojiUtils.loadEmojis(context);
        emojiPattern = buildEmojiPattern();
    }

    /**
     * The context given on the first call is kept for the instance's lifetime; contexts passed on
     * later calls are ignored once the instance exists.
     */
    public static EmojiSpanner getInstance(Context context) {
        if (instance == null) {
            synchronized (EmojiSpanner.class) {
                instance = new EmojiSpanner(context);
            }
         }
        return instance;
    }

    /**
     * Builds a glyph from the bundled icon font at the 20-size dimension. Its bounds run from
     * paddingTop down to the 20dp edge, so a nonzero paddingTop pushes the drawn area down.
     */
    private IconDrawable createIconDrawable(int iconRes, int iconColorId, int paddingTop){
        final IconDrawable.IconDrawableBuilder builder = new IconDrawable.IconDrawableBuilder(context);
        builder.setColor(iconColorId);
        builder.setSize(R.dimen.text_size_20);
        builder.setFontPath("fonts/wb_icons_font.ttf");
        builder.setIcon(iconRes);
        IconDrawable drawable = builder.build();
        int iconSize = DensityUtil.dpToPx(20, context);
        drawable.setBounds(0, paddingTop, iconSize, iconSize);
        return drawable;
    }


    private Pattern buildEmojiPattern() {
        // The capacity is only a starting size; the builder grows as names are appended.
        StringBuilder patternString = new StringBuilder(emojiDefs.size() * 3);
        patternString.append('(');
        for (EmojiDef em: emojiDefs) {
            patternString.append(Pattern.quote(em.getName()));
            patternString.append('|');
        }
        // Swaps the trailing '|' left by the loop for the closing parenthesis.
        patternString.replace(patternString.length() - 1, patternString.length(), ")");
        return Pattern.compile(patternString.toString());
    }


    /**
     * Maps an emoji name to a resource-name string and then to a drawable id. It returns null when
     * that id is not positive, and callers then leave the code as plain text.
     */
    private Drawable getEmojiDrawable (String emoji){
        int drawableId = ResourceUtil.getDrawableIdByName(context, getEmojiResId(emoji));

        if (drawableId > 0) {
            return context.getResources().getDrawable(drawableId);
        }
        else {
            return null;
        }
    }

    /**
     * 根据表情名称，获取对应的资源ID
     * @param emojiName 表情名称
     * @return 表情的资源ID
     */
    private String getEmojiResId(String emojiName) {
        // Linear scan in which the first definition with an equal name wins; it returns an empty
        // string when nothing matches.
        Timber.i("getDrawableIdStr >>> emojiName = %s", emojiName);
        if (emojiDefs != null && emojiDefs.size() > 0) {
            for (EmojiDef em : emojiDefs) {
                if (TextUtils.equals(em.getName(), emojiName)) {
                    return em.getResId();
                }
            }
        }
        return "";
    }


    //判断输入文本是否只有表情
    public Boolean isShortEmojiText(CharSequence oldSequence) {
        // True only when the text has at most 20 characters and nothing remains after stripping
        // this class's emoji codes, then RegexPatterns.emojiPattern matches, then surrounding
        // whitespace. Text of 21 characters is false before any matching.
        Boolean res = false;

        int length = oldSequence.length();
        if (length > 20) {//字符个数大于20，直接返回
            return res;
        }
        String removeemoji = removeSpecialChars(removeEmojis(oldSequence)); // 删除 表情

        if (removeemoji.length() == 0) {//只输入了表情
            res = true;
        }
        return res;
    }

    /**
     * Emoji are drawn as dpSize-square images aligned to the line bottom; codes with no drawable
     * stay as text.
     */
    public CharSequence addEmojiSpans(CharSequence oldSequence, float dpSize) {
        SpannableStringBuilder newSequence = new SpannableStringBuilder(oldSequence);
        Matcher matcher = emojiPattern.matcher(oldSequence);

        while (matcher.find()) {
            Drawable res = getEmojiDrawable(matcher.group());
            if (res != null) {
                int w = DensityUtil.dpToPx(dpSize, context);
                res.setBounds(0,0,w,w);
                ImageSpan span = new ImageSpan(res, ImageSpan.ALIGN_BOTTOM);
                newSequence.setSpan(span, matcher.start(), matcher.end(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        return newSequence;
    }

    //为评论添加标签图标、文字颜色、表情和链接
    public CharSequence addCommentSpans(CharSequence oldSequence, String nameColorRGB, String contentColorRGB) {
        // Expects "name:content" text, optionally led by marker characters. For "精顶Tom:hi", the
        // two markers become icons over indices 0 and 1, and iconSize becomes 2. The name color
        // then covers indices 2 to 6, "Tom:", and the content color covers 6 to 8. Both color
        // strings go through Color.parseColor, which throws IllegalArgumentException on an unknown
        // format.
        SpannableStringBuilder newSequence = new SpannableStringBuilder(oldSequence);

        ForegroundColorSpan light = new ForegroundColorSpan(Color.parseColor(nameColorRGB));
        ForegroundColorSpan gray = new ForegroundColorSpan(Color.parseColor(contentColorRGB));
        int iconSize = 0;
        String comment = oldSequence.toString();
        // Each marker character is covered by one icon, so iconSize counts how many leading
        // characters the name color must skip.
        if (comment.startsWith("精顶")) {
            ImageSpan jinghua = new ImageSpan(createIconDrawable(R.string.wb_jinghua,R.color.jinghua_color, DensityUtil.dpToPx(2, context)));
            ImageSpan zhiding = new ImageSpan(createIconDrawable(R.string.wb_zhiding, R.color.zhiding_color, 0));
            newSequence.setSpan(jinghua, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            newSequence.setSpan(zhiding, 1, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            iconSize = 2;
        } else if (comment.startsWith("精") && !comment.startsWith("精顶")) {
            ImageSpan jinghua = new ImageSpan(createIconDrawable(R.string.wb_jinghua,R.color.jinghua_color, DensityUtil.dpToPx(2, context)));
            newSequence.setSpan(jinghua, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            iconSize = 1;
        } else if (comment.startsWith("顶")) {
            ImageSpan zhiding = new ImageSpan(createIconDrawable(R.string.wb_zhiding, R.color.zhiding_color, 0));
            newSequence.setSpan(zhiding, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            iconSize = 1;
        }
        //用户名高亮显示
        newSequence.setSpan(light, iconSize, comment.indexOf(":") + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //内容高亮显示
        int start = comment.contains("【") ? comment.indexOf("】") : comment.indexOf(":");
        newSequence.setSpan(gray, start + 1, comment.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        Matcher matcher = emojiPattern.matcher(oldSequence);
        while (matcher.find()) {
            Drawable res  = getEmojiDrawable(matcher.group());
            if (res != null) {
                int w = DensityUtil.dpToPx(20f, context);
                res.setBounds(0,0,w,w);
                ImageSpan span = new ImageSpan(res, ImageSpan.ALIGN_BOTTOM);
                newSequence.setSpan(span, matcher.start(), matcher.end(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        // Link markup has the form [#text::url#]. For "[#Docs::example.com#]", the text matcher
        // finds "[#Docs::" and cuts two characters from each end to get "Docs". The URL matcher
        // finds "::example.com#]" and gives "example.com" the same way.
        Pattern linkPattern = Pattern.compile("\\[#(.*?)#\\]");
        Pattern linkTextPattern = Pattern.compile("\\[#(.*?)::");
        Pattern linkUrlPattern = Pattern.compile("::(.*?)\\#]");
        Matcher linkMatcher = linkPattern.matcher(newSequence);
        String linkText = "";
        String url = "";
        while (linkMatcher.find()) {
            String linkPatternStr = linkMatcher.group().substring(0, linkMatcher.group().length());

            linkText = "";
            url = "";
            Matcher linkTextMatcher = linkTextPattern.matcher(linkPatternStr);
            while (linkTextMatcher.find()) {
                String linkTextMatchStr = linkTextMatcher.group();
                linkText = linkTextMatchStr.substring(2, linkTextMatchStr.length() - 2);
            }
            Matcher linkUrlMatcher = linkUrlPattern.matcher(linkPatternStr);
            while (linkUrlMatcher.find()) {
                String linkUrlMatchStr = linkUrlMatcher.group();
                url = linkUrlMatchStr.substring(2, linkUrlMatchStr.length() - 2);
            }

            if (!url.startsWith("http")) {
                url = "http://" + url;
            }
            // start() still reports where the markup began, which is now where the link text
            // begins; spans after it shift with the replaced length.
            newSequence = (SpannableStringBuilder) newSequence.replace(linkMatcher.start(), linkMatcher.end(), linkText);
            ClickableSpan clickableSpan = new URLSpan(url);
            // With empty link text, the markup is simply removed and no clickable span is added.
            if (linkText.length() > 0) {
                newSequence.setSpan(clickableSpan, linkMatcher.start(), linkMatcher.start() + linkText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            // The matcher is rebuilt after every replacement because the text changed length.
            // Replaced markup no longer matches, so the search moves on to the next link.
            linkMatcher = linkPattern.matcher(newSequence);
        }

        return newSequence;
    }

    /**
     * 创建一个Icon标志在前面的文本
     *
     * @param text 文本
     */
    public CharSequence createIconText(String text) {
        // A leading "图标" is covered by a 16dp link icon in the theme color. Its top bound of 2
        // moves it slightly down against the baseline. Emoji are then drawn at 16dp on the
        // baseline.
        SpannableStringBuilder sp = new SpannableStringBuilder(text);
        if (text.startsWith("图标")) {
            final IconDrawable.IconDrawableBuilder builder = new IconDrawable.IconDrawableBuilder(context);
            builder.setColor(SkinUtil.getColorStateListByAttr(context, R.attr.theme_color));
            builder.setSize(R.dimen.text_size_16);
            builder.setFontPath("fonts/wb_icons_font.ttf");
            builder.setIcon(R.string.wb_sendmessage_link);
            Drawable drawable = builder.build();
            int iconSize = DensityUtil.dpToPx(16f, context);
            drawable.setBounds(0, 2, iconSize, iconSize);
            sp.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE), 0, "图标".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        Matcher matcher = emojiPattern.matcher(text);
        while (matcher.find()) {
            Drawable res  = getEmojiDrawable(matcher.group());
            if (res != null) {
                int w = DensityUtil.dpToPx(16f, context);
                res.setBounds(0,0,w,w);
                ImageSpan span = new ImageSpan(res, ImageSpan.ALIGN_BASELINE);
                sp.setSpan(span, matcher.start(), matcher.end(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return sp;
    }

    //判断输入文本是否只有表情
    public Boolean isEmojiOnlyText(CharSequence oldSequence) {
        // True when the text has at most 30 characters and is empty after removing this class's
        // emoji codes and trimming. Unlike isShortEmojiText, RegexPatterns.emojiPattern is not
        // applied.
        Boolean res = false;

        int length = oldSequence.length();
        if (length > 30) {//字符个数大于30，直接返回
            return res;
        }
        String removeemoji = removeEmojis(oldSequence); // 删除 表情

        if (removeemoji.length() == 0) {//只输入了表情
            res = true;
        }

        return res;
    }

    /**
     * Emoji are drawn at 20dp, then links are replaced, then mentions are covered. Mentions come
     * after links so their offsets are taken from the text after link replacement.
     */
    public CharSequence buildRichText(CharSequence oldSequence) {
        SpannableStringBuilder newSequence = new SpannableStringBuilder(oldSequence);
        Matcher matcher = emojiPattern.matcher(oldSequence);

        while (matcher.find()) {
            Drawable res  = getEmojiDrawable(matcher.group());
            if (res != null) {
                int w = DensityUtil.dpToPx(20f, context);
                res.setBounds(0,0,w,w);
                ImageSpan span = new ImageSpan(res, ImageSpan.ALIGN_BOTTOM);
                newSequence.setSpan(span, matcher.start(), matcher.end(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        Pattern linkPattern = Pattern.compile("\\[#(.*?)#\\]");
        Pattern linkTextPattern = Pattern.compile("\\[#(.*?)::");
        Pattern linkUrlPattern = Pattern.compile("::(.*?)\\#]");
        Matcher linkMatcher = linkPattern.matcher(newSequence);
        String linkText = "";
        String url = "";
        while (linkMatcher.find()) {
            String linkPatternStr = linkMatcher.group().substring(0, linkMatcher.group().length());

            linkText = "";
            url = "";
            Matcher linkTextMatcher = linkTextPattern.matcher(linkPatternStr);
            while (linkTextMatcher.find()) {
                String linkTextMatchStr = linkTextMatcher.group();
                linkText = linkTextMatchStr.substring(2, linkTextMatchStr.length() - 2);
            }
            Matcher linkUrlMatcher = linkUrlPattern.matcher(linkPatternStr);
            while (linkUrlMatcher.find()) {
                String linkUrlMatchStr = linkUrlMatcher.group();
                url = linkUrlMatchStr.substring(2, linkUrlMatchStr.length() - 2);
            }

            if (!url.startsWith("http")) {
                url = "http://" + url;
            }
            newSequence = (SpannableStringBuilder) newSequence.replace(linkMatcher.start(), linkMatcher.end(), linkText);
            ClickableSpan clickableSpan = new URLSpan(url);
            if (linkText.length() > 0) {
                newSequence.setSpan(clickableSpan, linkMatcher.start(), linkMatcher.start() + linkText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            linkMatcher = linkPattern.matcher(newSequence);
        }

        Pattern atPattern = Pattern.compile("\\[@(.*?)@\\]");

        Matcher atMatcher = atPattern.matcher(newSequence);

        while (atMatcher.find()) {
            // Strips the two-character brackets on each side, so "[@Amy@]" yields "Amy", and the
            // badge reads "@Amy" over all 7 characters.
            String atName = atMatcher.group().substring(2, atMatcher.group().length() - 2);
            TextBadgeDrawable atDrawable = new TextBadgeDrawable("@" + atName, context.getResources().getColor(R.color.at_text_color),
                    0,
                    DensityUtil.dpToPx(16, context),
                    DensityUtil.dpToPx(1, context));

            int width = (int)DensityUtil.dpToPx(18, context);
            int height = (int)DensityUtil.dpToPx(16, context);
            int textSize = atName.length();
            int correction = (int)DensityUtil.dpToPx(2, context);
            ImageSpan span = new ImageSpan(atDrawable, ImageSpan.ALIGN_BOTTOM);
            newSequence.setSpan(span, atMatcher.start(), atMatcher.end(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return newSequence;
    }


    /**
     * Same steps as buildRichText but with 16dp emoji, and each mention is drawn by inflating and
     * rendering a fresh TextView.
     */
    public CharSequence buildRichTextWithAtBitmaps(CharSequence oldSequence) {
        SpannableStringBuilder newSequence = new SpannableStringBuilder(oldSequence);
        Matcher matcher = emojiPattern.matcher(oldSequence);

        while (matcher.find()) {
            Drawable res  = getEmojiDrawable(matcher.group());
            if (res != null) {
                int w = DensityUtil.dpToPx(16f, context);
                res.setBounds(0,0,w,w);
                ImageSpan span = new ImageSpan(res, ImageSpan.ALIGN_BOTTOM);
                newSequence.setSpan(span, matcher.start(), matcher.end(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        Pattern linkPattern = Pattern.compile("\\[#(.*?)#\\]");
        Pattern linkTextPattern = Pattern.compile("\\[#(.*?)::");
        Pattern linkUrlPattern = Pattern.compile("::(.*?)\\#]");
        Matcher linkMatcher = linkPattern.matcher(newSequence);
        String linkText = "";
        String url = "";
        while (linkMatcher.find()) {
            String linkPatternStr = linkMatcher.group().substring(0, linkMatcher.group().length());

            linkText = "";
            url = "";
            Matcher linkTextMatcher = linkTextPattern.matcher(linkPatternStr);
            while (linkTextMatcher.find()) {
                String linkTextMatchStr = linkTextMatcher.group();
                linkText = linkTextMatchStr.substring(2, linkTextMatchStr.length() - 2);
            }
            Matcher linkUrlMatcher = linkUrlPattern.matcher(linkPatternStr);
            while (linkUrlMatcher.find()) {
                String linkUrlMatchStr = linkUrlMatcher.group();
                url = linkUrlMatchStr.substring(2, linkUrlMatchStr.length() - 2);
            }

            if (!url.startsWith("http")) {
                url = "http://" + url;
            }
            newSequence = (SpannableStringBuilder) newSequence.replace(linkMatcher.start(), linkMatcher.end(), linkText);
            ClickableSpan clickableSpan = new URLSpan(url);
            if (linkText.length() > 0) {
                newSequence.setSpan(clickableSpan, linkMatcher.start(), linkMatcher.start() + linkText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            linkMatcher = linkPattern.matcher(newSequence);
        }

        Pattern atPattern = Pattern.compile("\\[@(.*?)@\\]");

        Matcher atMatcher = atPattern.matcher(newSequence);

        while (atMatcher.find()) {
            TextView textview = (TextView)LayoutInflater.from(context).inflate(R.layout.at_text_layout,null);
            textview.setText("@" + atMatcher.group().substring(2, atMatcher.group().length() - 2));
            // An UNSPECIFIED measure lets the view take the natural size of its text; layout must
            // run before the drawing cache holds a bitmap of that size.
            textview.measure(View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED),View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED));
            int h = textview.getMeasuredHeight();
            int w = textview.getMeasuredWidth();
            textview.layout(0,0,w,h);
            textview.buildDrawingCache();
            Bitmap bitmap = textview.getDrawingCache();


            Drawable res = new BitmapDrawable(null, bitmap);
            res.setBounds(0,0,w,h);
            ImageSpan span = new ImageSpan(res, ImageSpan.ALIGN_BOTTOM);
            newSequence.setSpan(span, atMatcher.start(), atMatcher.end(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return newSequence;
    }

    /**
     * Emoji are drawn at 29dp when the whole text is a short emoji-only string, otherwise at 24dp,
     * using a centered image span. Matches of RegexPatterns.emojiPattern are then scaled, and
     * mentions get badge drawables.
     */
    public CharSequence buildLargeEmojiText(CharSequence charSequence) {
        SpannableStringBuilder builder = new SpannableStringBuilder(charSequence);
        Matcher matcher = emojiPattern.matcher(charSequence);

        while (matcher.find()) {
            Drawable res  = getEmojiDrawable(matcher.group());

            if (res != null) {
                int w = 0;
                if (isShortEmojiText(charSequence)) {
                    w = com.youth.weibang.zqplayer.emoji.DensityUtil.dpToPx(context, 29f);//短表情（只有表情）大小方法，居中
                }else {
                    w = DensityUtil.dpToPx(24f, context);
                    isEmojiOnlyText(charSequence).booleanValue();
                }
                res.setBounds(0,0,w,w);
                CenteredImageSpan span = new CenteredImageSpan(res);
                builder.setSpan(span, matcher.start(), matcher.end(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

        }
        // Matches of RegexPatterns.emojiPattern are enlarged 1.3 times in mixed text and 1.5 times
        // when the text is short and emoji-only.
        if (!isShortEmojiText(charSequence)) {//非短表情文本，放大1.3倍
            // Matching runs over the builder, whose characters equal the input because only spans
            // were added.
            this.matcher = RegexPatterns.emojiPattern.matcher(builder);
            while (this.matcher.find()) {
                builder.setSpan(new RelativeSizeSpan(1.3f), this.matcher.start(), this.matcher.end(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        else {

            this.matcher = RegexPatterns.emojiPattern.matcher(builder);
            while (this.matcher.find()) {
                builder.setSpan(new RelativeSizeSpan(1.5f), this.matcher.start(), this.matcher.end(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }


        Pattern atPattern = Pattern.compile("\\[@(.*?)@\\]");
        Matcher atMatcher = atPattern.matcher(builder);

        while (atMatcher.find()) {
            String atName = atMatcher.group().substring(2, atMatcher.group().length() - 2);
            TextBadgeDrawable atDrawable = new TextBadgeDrawable("@" + atName, context.getResources().getColor(R.color.at_text_color), 0,
                    DensityUtil.dpToPx(16, context),
                    DensityUtil.dpToPx(1, context));

            ImageSpan span = new ImageSpan(atDrawable, ImageSpan.ALIGN_BOTTOM);
            builder.setSpan(span, atMatcher.start(), atMatcher.end(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return builder;
    }

    /**
     * Same leading-marker icons as addCommentSpans, without the name and content colors; emoji are
     * drawn first at 16dp on the baseline.
     */
    public CharSequence addTopTags(CharSequence oldSequence) {
        SpannableStringBuilder newSequence = new SpannableStringBuilder(oldSequence);

        Matcher matcher = emojiPattern.matcher(oldSequence);

        while (matcher.find()) {
            Drawable res  = getEmojiDrawable(matcher.group());
            if (res != null) {
                int w = DensityUtil.dpToPx(16f, context);
                res.setBounds(0,0,w,w);
                ImageSpan span = new ImageSpan(res, ImageSpan.ALIGN_BASELINE);
                newSequence.setSpan(span, matcher.start(), matcher.end(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        String comment = oldSequence.toString();
        if (comment.startsWith("精顶")) {
            ImageSpan jinghua = new ImageSpan(createIconDrawable(R.string.wb_jinghua,R.color.jinghua_color, DensityUtil.dpToPx(2, context)));
            ImageSpan zhiding = new ImageSpan(createIconDrawable(R.string.wb_zhiding, R.color.zhiding_color, 0));
            newSequence.setSpan(jinghua, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            newSequence.setSpan(zhiding, 1, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else if (comment.startsWith("精") && !comment.startsWith("精顶")) {
            ImageSpan jinghua = new ImageSpan(createIconDrawable(R.string.wb_jinghua,R.color.jinghua_color, DensityUtil.dpToPx(2, context)));
            newSequence.setSpan(jinghua, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else if (comment.startsWith("顶")) {
            ImageSpan zhiding = new ImageSpan(createIconDrawable(R.string.wb_zhiding, R.color.zhiding_color, 0));
            newSequence.setSpan(zhiding, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return newSequence;
    }

    public CharSequence addAtBitmaps(CharSequence oldSequence) {
        SpannableStringBuilder newSequence = new SpannableStringBuilder(oldSequence);
        Matcher matcher = emojiPattern.matcher(oldSequence);

        while (matcher.find()) {
            Drawable res  = getEmojiDrawable(matcher.group());
            if (res != null) {
                int w = DensityUtil.dpToPx(16f, context);
                res.setBounds(0,0,w,w);
                ImageSpan span = new ImageSpan(res, ImageSpan.ALIGN_BOTTOM);
                newSequence.setSpan(span, matcher.start(), matcher.end(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        Pattern atPattern = Pattern.compile("\\[@(.*?)@\\]");

        Matcher atMatcher = atPattern.matcher(newSequence);

        while (atMatcher.find()) {
            TextView textview = (TextView)LayoutInflater.from(context).inflate(R.layout.at_text_layout,null);
            textview.setText("@" + atMatcher.group().substring(2, atMatcher.group().length() - 2));
            textview.measure(View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED),View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED));
            int h = textview.getMeasuredHeight();
            int w = textview.getMeasuredWidth();
            textview.layout(0,0,w,h);
            textview.buildDrawingCache();
            Bitmap bitmap = textview.getDrawingCache();

            Drawable res = new BitmapDrawable(null, bitmap);
            res.setBounds(0,0,w,h);

            ImageSpan span = new ImageSpan(res, ImageSpan.ALIGN_BOTTOM);
            newSequence.setSpan(span, atMatcher.start(), atMatcher.end(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return newSequence;
    }

    /**
     * 去除特殊字符
     */
    public String removeSpecialChars(CharSequence str) {
        // Removes every RegexPatterns.emojiPattern match and trims the result, leaving the matcher
        // in the shared field.
        matcher = RegexPatterns.emojiPattern.matcher(str);
        return matcher.replaceAll("").trim();
    }

    public String removeEmojis(CharSequence text) {
        // Uses a local matcher over this class's emoji pattern, so the shared matcher field is
        // untouched; " [a] " with "[a]" a known name becomes "".
        Matcher matcher = emojiPattern.matcher(text);
        return matcher.replaceAll("").trim();
    }

    /** The text with its emoji codes shown as emoji. */
    public CharSequence parse(String text) {
        // A null text becomes an empty string, so buildRichText always receives a non-null
        // sequence.
        return buildRichText(text == null ? "" : text);
    }

    public CharSequence parseEmoji(CharSequence text) {
        // Accepts any CharSequence; spans already on a Spanned input are carried into the new
        // builder.
        return buildRichText(text == null ? "" : text);
    }

    public CharSequence parseTitleEmoji(String text) {
        // Same result as parse; title text goes through the same emoji, link and mention passes.
        return buildRichText(text == null ? "" : text);
    }
}
