// Stand-in for DanmakuFlameMaster (master.flame.danmaku; not served by Maven), under the obfuscated names the app's files use:
// b_2 is DanmakuView: a view that plays comments, each scrolling right to left (or fixed at the top for
// type 5) from its time on the view's own clock, in rows limited by the context's maximum lines.
package master.flame.danmaku.c.a;

import android.content.Context;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import master.flame.danmaku.a.f;
import master.flame.danmaku.b.b.d_2;
import master.flame.danmaku.b.b.s.c_2;
import master.flame.danmaku.b.b.s.e_2;

/**
 * This stub draws in onDraw on the UI thread, unlike the library's DanmakuView, which renders on a
 * drawing thread of its own.
 */
public class b_2 extends View implements f {
    private static final long DURATION = 3800;

    private final List<d_2> mDanmakus = new ArrayList<>();
    private final Map<d_2, StaticLayout> mLayouts = new HashMap<>();
    private final TextPaint mPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
    private master.flame.danmaku.a.c_2.d_2 mCallback;
    private a_2 mClickListener;
    private c_2 mContext;
    private boolean mPrepared;
    private boolean mStarted;
    private boolean mPaused;
    private boolean mShowFps;
    private boolean mDrawingCache;
    private long mBase;
    private long mPausedAt;
    private final master.flame.danmaku.b.b.f mTimer = new master.flame.danmaku.b.b.f();

    public b_2(Context context) {
        super(context);
    }

    public b_2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public b_2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setCallback(master.flame.danmaku.a.c_2.d_2 callback) {
        mCallback = callback;
    }

    @Override
    public void setOnDanmakuClickListener(a_2 listener) {
        mClickListener = listener;
    }

    /**
     * The parser runs on the calling thread, and the prepared callback is posted only after it
     * finishes. The library's view does this preparing off the calling thread.
     */
    @Override
    public void a(final master.flame.danmaku.b.c.a_2 parser, c_2 context) {
        mContext = context == null ? c_2.g() : context;
        if (parser != null) {
            parser.setConfig(mContext);
            e_2 parsed = parser.b();
            mDanmakus.addAll(parsed.list());
        }
        post(() -> {
            mPrepared = true;
            if (mCallback != null) {
                mCallback.b();
            }
        });
    }

    /**
     * The flag is stored, but nothing is drawn for it, unlike the library, which shows a frame
     * rate on the view.
     */
    @Override
    public void a(boolean show) {
        mShowFps = show;
    }

    /**
     * The flag is only stored. This stub keeps no bitmap cache, while the library draws comments
     * from cached bitmaps when this is on.
     */
    @Override
    public void b(boolean enable) {
        mDrawingCache = enable;
    }

    @Override
    public void a(d_2 danmaku) {
        if (danmaku != null) {
            mDanmakus.add(danmaku);
            invalidate();
        }
    }

    @Override
    public long getCurrentTime() {
        if (!mStarted) {
            return 0;
        }
        return (mPaused ? mPausedAt : SystemClock.uptimeMillis()) - mBase;
    }

    @Override
    public void start() {
        mBase = SystemClock.uptimeMillis();
        mStarted = true;
        mPaused = false;
        postInvalidateOnAnimation();
    }

    @Override
    public void pause() {
        if (mStarted && !mPaused) {
            mPaused = true;
            mPausedAt = SystemClock.uptimeMillis();
        }
    }

    @Override
    public void b() {
        if (mPaused) {
            mBase += SystemClock.uptimeMillis() - mPausedAt;
            mPaused = false;
            postInvalidateOnAnimation();
        }
    }

    @Override
    public void release() {
        mStarted = false;
        mPrepared = false;
        mDanmakus.clear();
        mLayouts.clear();
    }

    @Override
    public boolean c() {
        return mPaused;
    }

    @Override
    public boolean d() {
        return mPrepared;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!mStarted || mContext == null) {
            return;
        }
        long now = getCurrentTime();
        mTimer.update(now);
        if (mCallback != null) {
            mCallback.a(mTimer);
        }
        long duration = (long) (DURATION * mContext.getScrollSpeedFactor());
        int maxLines = mContext.getMaximumLines(1);
        // Rows restart from 0 in every frame and are handed out in turn with no overlap check. The
        // library instead seeks a free place for each new comment.
        int nextLine = 0;
        boolean anyLeft = false;
        for (d_2 danmaku : new ArrayList<>(mDanmakus)) {
            long age = now - danmaku.getTime();
            if (age < 0) {
                anyLeft = true;
                continue;
            }
            if (age > duration) {
                continue;
            }
            anyLeft = true;
            StaticLayout layout = layoutOf(danmaku);
            if (danmaku.line < 0) {
                danmaku.line = maxLines > 0 ? nextLine++ % maxLines : nextLine++;
                if (mContext.getCacheStufferProxy() != null) {
                    mContext.getCacheStufferProxy().a(danmaku, false);
                }
                if (mCallback != null) {
                    mCallback.a(danmaku);
                }
            }
            float rowHeight = layout.getHeight() + danmaku.n * 2;
            float x = danmaku.type == 5 ? (getWidth() - danmaku.width) / 2
                    : getWidth() - (getWidth() + danmaku.width) * age / (float) duration;
            float y = danmaku.line * rowHeight + danmaku.n;
            canvas.save();
            canvas.translate(x, y);
            layout.draw(canvas);
            canvas.restore();
        }
        if (!mPaused) {
            if (anyLeft) {
                postInvalidateOnAnimation();
            } else if (mCallback != null) {
                mCallback.a();
            }
        }
    }

    private StaticLayout layoutOf(d_2 danmaku) {
        StaticLayout layout = mLayouts.get(danmaku);
        if (layout == null) {
            TextPaint paint = new TextPaint(mPaint);
            paint.setTextSize(danmaku.l * mContext.getScaleTextSize());
            paint.setColor(danmaku.g);
            if (danmaku.j != 0) {
                paint.setShadowLayer(2f, 0, 0, danmaku.j);
            }
            CharSequence text = danmaku.c == null ? "" : danmaku.c;
            int width = (int) Math.ceil(Layout.getDesiredWidth(text, paint)) + 1;
            layout = StaticLayout.Builder.obtain(text, 0, text.length(), paint, width).build();
            danmaku.width = width;
            mLayouts.put(danmaku, layout);
        }
        return layout;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mClickListener == null) {
            return super.onTouchEvent(event);
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            e_2 hit = new e_2();
            long now = getCurrentTime();
            long duration = mContext == null ? DURATION : (long) (DURATION * mContext.getScrollSpeedFactor());
            for (d_2 danmaku : mDanmakus) {
                StaticLayout layout = mLayouts.get(danmaku);
                long age = now - danmaku.getTime();
                if (layout == null || danmaku.line < 0 || age < 0 || age > duration) {
                    continue;
                }
                float rowHeight = layout.getHeight() + danmaku.n * 2;
                float x = danmaku.type == 5 ? (getWidth() - danmaku.width) / 2
                        : getWidth() - (getWidth() + danmaku.width) * age / (float) duration;
                float y = danmaku.line * rowHeight + danmaku.n;
                if (event.getX() >= x && event.getX() <= x + danmaku.width && event.getY() >= y && event.getY() <= y + rowHeight) {
                    hit.add(danmaku);
                }
            }
            boolean handled = hit.isEmpty() ? mClickListener.a(this) : mClickListener.a(hit);
            return handled || super.onTouchEvent(event);
        }
        return true;
    }
}
