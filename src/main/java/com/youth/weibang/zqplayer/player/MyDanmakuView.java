/*
 * A scrolling-comment view that configures itself on construction and then accepts comments to
 * overlay on the video. initDanmaku builds the shared configuration object, parses the bundled
 * comments1 raw resource, and hands both to the view, which starts playback from one of its
 * callbacks. The three add methods create items from that configuration and fill them with plain
 * text, text plus a gift icon, or text with emoji images, then queue them on this view.
 * releaseDanmaku drops the view reference, after which adding, pausing and resuming do nothing.
 */
package com.youth.weibang.zqplayer.player;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.youth.weibang.R;
import com.youth.weibang.zqplayer.model.DanmakuItem;
import com.youth.weibang.zqplayer.parser.DanmakuParser;
import com.youth.weibang.zqplayer.emoji.DimenUtil;
import com.youth.weibang.zqplayer.emoji.EmojiManager;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Timer;

import master.flame.danmaku.a.f;
import master.flame.danmaku.b.b.d_2;
import master.flame.danmaku.b.b.m;
import master.flame.danmaku.b.b.s.c_2;
import master.flame.danmaku.b.b.s.e_2;
import master.flame.danmaku.b.b.s.j;

public class MyDanmakuView extends master.flame.danmaku.c.a.b_2 implements View.OnClickListener {

    Activity activity;
    /**
     * Always this view itself, set in initDanmaku. It is kept as a field so releaseDanmaku can
     * null it and stop later calls.
     */
    public f danmakuView;
    private c_2 danmakuContext;
    private master.flame.danmaku.b.c.a_2 parser;
    private Timer timer = new Timer();

    /**
     * Passed into the line-limit map in initDanmaku and exposed through getLines.
     */
    private Integer lines = 4;

    private master.flame.danmaku.b.b.s.b_2.a_2 drawCallback = new master.flame.danmaku.b.b.s.b_2.a_2() {
        @Override
        public void a(d_2 danmakuItem) {
        }

        @Override
        public void a(d_2 danmakuItem, boolean isSelect) {
            if (danmakuItem.c instanceof Spanned) {
            }
        }
    };


    /**
     * Both constructors need an Activity context, because it is cast directly and later used for
     * resources and sp conversion.
     */
    public MyDanmakuView(Context context) {
        super(context);
        activity = (Activity) context;
        initDanmaku();
    }

    public MyDanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        activity = (Activity) context;
        initDanmaku();
    }


    /**
     * 创建带图文混排的 Span
     */
    private SpannableStringBuilder createIconText(Drawable drawable, String title) {
        // 因为是插入图文，所以在文字后加2个空格，留给图片位置
        title = title + "  ";
        SpannableStringBuilder ssb = new SpannableStringBuilder(title);
        // For title "Rose" the text becomes "Rose  ", and the image covers indices 4 to 6, drawn
        // in place of the two spaces.
        ssb.setSpan(new ImageSpan(drawable), title.length() - 2, title.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return ssb;
    }

    //-----------------danmaku----------------------
    private master.flame.danmaku.b.c.a_2 createParser(InputStream stream) {

        // With no stream, returns a parser whose only override builds a fresh e_2 instead of
        // reading a stream.
        if (stream == null) {
            return new master.flame.danmaku.b.c.a_2() {

                @Override
                protected e_2 c() {
                    return new e_2();
                }
            };
        }

        // A load failure is only logged. The parser is still built from whatever the loader holds,
        // so a bad resource does not stop setup.
        master.flame.danmaku.b.a.a_2 loader = master.flame.danmaku.b.a.c.c_2.a(master.flame.danmaku.b.a.c.c_2.a);
        try {
            loader.a(stream);
        } catch (master.flame.danmaku.b.a.b_2 e) {
            e.printStackTrace();
        }
        master.flame.danmaku.b.c.a_2 parser = new DanmakuParser();
        parser.a(loader.a());
        return parser;

    }

    private void initDanmaku() {
        danmakuView = this;
        // 设置最大显示行数
        HashMap<Integer, Integer> maxLinesPair = new HashMap<>();
        maxLinesPair.put(1, lines);

        // 设置是否禁止重叠
        HashMap<Integer, Boolean> overlappingEnablePair = new HashMap<>();
        overlappingEnablePair.put(1, true);
        overlappingEnablePair.put(5, true);

        // Settings are applied to the object from c_2.g() before the a(parser, context) call below
        // hands it to the view, so new settings belong ahead of that call.
        danmakuContext = c_2.g();
        danmakuContext.a(2, 3f);
        danmakuContext.d(false);
        danmakuContext.b(false);
        danmakuContext.c(false);
        danmakuContext.a(false);
        danmakuContext.b(1.2f);
        danmakuContext.a(0.8f);
        danmakuContext.a(new j(), drawCallback);
        danmakuContext.b(maxLinesPair);
        danmakuContext.a(overlappingEnablePair);

        if (danmakuView != null) {

            parser = createParser(activity.getResources().openRawResource(R.raw.comments1));
            danmakuView.setCallback(new master.flame.danmaku.a.c_2.d_2() {
                @Override
                public void a() {

                }

                @Override
                public void a(master.flame.danmaku.b.b.f timer) {

                }

                @Override
                public void a(d_2 danmaku) {

                }

                // The only callback with a body: it logs and starts playback by calling start().
                @Override
                public void b() {
                    Log.d("DFM", "MainActivity inline callback's method prepared");
                    danmakuView.start();
                }

            });
            danmakuView.setOnDanmakuClickListener(new f.a_2() {
                @Override
                public boolean a(m danmakus) {
                    Log.d("DFM", "onDanmakuClick: danmakus size:" + danmakus.size());
                    d_2 latest = danmakus.a();
                    if (null != latest) {
                        Log.d("DFM", "onDanmakuClick: text of latest danmaku:" + latest.c);
                        return true;
                    }
                    return false;
                }

                @Override
                public boolean a(f view) {
                    return false;
                }
            });
            danmakuView.a(parser, danmakuContext);
            danmakuView.a(false);
            danmakuView.b(true);
        }

    }

    /**
     * 向danmaku数据结构添加文字属性
     */
    public void addTextDanmaku(c_2 context, DanmakuItem danmakuItem, boolean showAtOnce) {
        // Adds danmakuItem.count copies, so zero or a negative count adds nothing. If the item
        // factory returns null or the view was released, the loop stops early and keeps the copies
        // already added.
        for (int i = 0; i < danmakuItem.count; i++) {
            d_2 danmaku = context.q.a(1, context);
            if (danmaku == null || danmakuView == null) {
                return;
            }
            danmaku.c = danmakuItem.text;
            danmaku.B = danmakuItem.id;
            danmaku.n = 5;
            danmaku.o = 0;
            danmaku.z = showAtOnce;
            // Each copy's time value is the view's current time plus 1000 per copy. With count 3
            // at 5000, the values are 5000, 6000 and 7000.
            danmaku.c(danmakuView.getCurrentTime() + i * 1000);
            // Text size is given in sp and converted to pixels with the activity's display
            // metrics.
            danmaku.l = DimenUtil.spToPx(activity, danmakuItem.textSize);
            // Color must be a string Color.parseColor accepts. Otherwise it throws, and the
            // remaining copies are not added.
            danmaku.g = Color.parseColor(danmakuItem.color + "");
            danmaku.j = 0;
            danmakuView.a(danmaku);
        }
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * 向danmaku数据结构添加图文属性
     */
    public void addGiftDanmaku(c_2 context, DanmakuItem danmakuItem, boolean showAtOnce) {
        for (int i = 0; i < danmakuItem.count; i++) {
            d_2 danmaku = context.q.a(1, context);
            if (danmaku == null || danmakuView == null) {
                return;
            }
            // The gift icon is loaded fresh for each copy and bounded to 50 by 50 pixels, the size
            // the ImageSpan draws it at.
            Drawable drawable = this.getResources().getDrawable(R.drawable.gift_flower);
            drawable.setBounds(0, 0, 50, 50);
            // The item text gets two trailing spaces that the icon covers, built by
            // createIconText.
            danmaku.c = createIconText(drawable, danmakuItem.text);
            danmaku.a("");
            danmaku.n = 5;
            danmaku.o = 0;
            danmaku.z = showAtOnce;
            danmaku.B = danmakuItem.id;
            danmaku.c(danmakuView.getCurrentTime() + i * 1000);
            danmaku.l = DimenUtil.spToPx(activity, danmakuItem.textSize);
            danmaku.g = Color.parseColor(danmakuItem.color + "");
            danmaku.j = 0;
            danmakuView.a(danmaku);
        }
    }

    /**
     * 向danmaku数据结构添加表情属性
     */
    public void addEmojiDanmaku(c_2 context, DanmakuItem danmakuItem, boolean showAtOnce) {
        for (int i = 0; i < danmakuItem.count; i++) {
            d_2 danmaku = context.q.a(1, context);
            if (danmaku == null || danmakuView == null) {
                return;
            }
            // Makes sure the emoji list is loaded before replaceWithEmoji reads it. If no earlier
            // call did, this also fixes EmojiManager's context to this activity.
            EmojiManager.getInstance(activity);
            // Known emoji codes in the text are overlaid with their bitmaps. The rest stays plain
            // text.
            SpannableString content = EmojiManager.replaceWithEmoji(danmakuItem.text);
            danmaku.B = danmakuItem.id;
            danmaku.c = content;
            danmaku.n = 5;
            danmaku.o = 0;
            danmaku.z = showAtOnce;
            danmaku.c(danmakuView.getCurrentTime() + i * 1000);
            danmaku.l = DimenUtil.spToPx(activity, danmakuItem.textSize);
            danmaku.g = Color.parseColor(danmakuItem.color + "");
            danmaku.j = 0;
            danmakuView.a(danmaku);
        }
    }

    public c_2 getDanmakuContext() {
        return danmakuContext;
    }

    public Integer getLines() {
        return lines;
    }

    public master.flame.danmaku.b.c.a_2 getParser() {
        return parser;
    }

    /**
     * Cancels the timer and releases the view once. Later calls find danmakuView null and only
     * cancel the timer again.
     */
    public void releaseDanmaku() {
        timer.cancel();
        if (null != danmakuView) {
            danmakuView.release();
            danmakuView = null;
        }
    }

    /**
     * Pauses only when d() reports true, and always returns the configuration, even after release.
     */
    public c_2 pauseDanmaku() {

        if (danmakuView != null && danmakuView.d()) {
            danmakuView.pause();
        }

        return danmakuContext;
    }

    public void resumeDanmaku(){
        // Resumes through b() only when both d() and c() report true. After release this does
        // nothing.
        if (null != danmakuView && danmakuView.d() && danmakuView.c()) {
            danmakuView.b();
        }
    }
}
