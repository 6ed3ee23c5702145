/*
 * Extends the seek bar to draw small rounded markers at given progress values and to react to taps
 * on them. Each marker's progress is scaled to a pixel x across the measured width and drawn over
 * the normal bar, but a marker is hidden while the thumb is closer to it than thumbSpacing.
 * onTouchEvent records where a press starts. A press or release within 12 pixels of a marker is
 * handled here instead of moving the thumb, and a release shows that marker's tip. showPopWindow
 * separately places a tip popup above an anchor view and keeps the latest one for getPopWindow.
 */
package com.youth.weibang.zqplayer.widgets.pseekbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatSeekBar;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.youth.weibang.R;
import com.youth.weibang.zqplayer.model.VideoNodeDef;
import com.youth.weibang.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class HotPointSeekbar extends AppCompatSeekBar implements View.OnClickListener{
    private final static String TAG = HotPointSeekbar.class.getSimpleName();

    private static final int DEFAULT_COLOR = Color.rgb(247, 189, 51);

    /**
     * Tap tolerance in raw pixels on each side of a marker's x.
     */
    private static final float CLICK_ON_HOTPOINT_PLUGIN = 12;

    /**
     * When true, initAttributes logs the resolved marker and thumb sizes.
     */
    public static boolean DEBUG = true;
    protected List<HotPoint> hotPoints = new ArrayList<>();
    private int hotPointColor = DEFAULT_COLOR;
    /**
     * These defaults are raw pixels, and styled values read with getDimension are pixels too.
     */
    private float hotPointWidth = 5;
    private float hotPointHeight = 5;
    private float hotPointRadius = 3;
    private float thumbWidth;
    private Paint hotPointPaint;
    private int hotPointHalfWidth;
    private int hotPointHalfHeight;
    private int thumbHalfWidth;
    /**
     * Half the thumb plus half a marker: markers within this distance of the thumb's x are not
     * drawn, and both tap checks use the same gap.
     */
    private int thumbSpacing;
    /**
     * Set on ACTION_DOWN and compared again on release, so a tap counts only if both press and
     * release are near the same marker.
     */
    private float downX;
    private volatile float touchX;
    private volatile float touchY;
    private int maxValue;
    private PopupWindow popWindow;

    public HotPointSeekbar(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public HotPointSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public HotPointSeekbar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);
    }

    /**
     * Maps progress to a pixel x: with max 1000 and width 500, progress 300 gives 150.
     */
    private int progressToX(int progress) {
        return (int) (progress * 1f / getMax() * getMeasuredWidth());
    }

    /**
     * Only attributes present in the styled set override the defaults. The thumb width comes from
     * the player_seek_thumb drawable's intrinsic size.
     */
    private void initAttributes(Context ctx, AttributeSet attrs) {
        TypedArray ta = ctx.obtainStyledAttributes(attrs, R.styleable.HotPointPreference);
        if (ta.hasValue(R.styleable.HotPointPreference_hotpoint_color)) {
            hotPointColor = ta.getColor(R.styleable.HotPointPreference_hotpoint_color, DEFAULT_COLOR);
        }

        hotPointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        hotPointPaint.setColor(hotPointColor);

        if (ta.hasValue(R.styleable.HotPointPreference_hotpoint_width)) {
            hotPointWidth = ta.getDimension(R.styleable.HotPointPreference_hotpoint_width, 5);
        }

        if (ta.hasValue(R.styleable.HotPointPreference_hotpoint_height)) {
            hotPointHeight = ta.getDimension(R.styleable.HotPointPreference_hotpoint_height, 5);
        }
        if (ta.hasValue(R.styleable.HotPointPreference_hotpoint_radius)) {
            hotPointRadius = ta.getDimension(R.styleable.HotPointPreference_hotpoint_radius, 3);
        }
        ta.recycle();
        Drawable seekbar_thumb = ContextCompat.getDrawable(ctx, R.drawable.player_seek_thumb);
        thumbWidth = seekbar_thumb.getIntrinsicWidth();
        thumbHalfWidth = Math.round(thumbWidth / 2.0f);
        hotPointHalfWidth = Math.round(hotPointWidth / 2f);
        hotPointHalfHeight = Math.round(hotPointHeight / 2f);
        // Example: a 30 px thumb gives a half of 15, a 5 px marker rounds 2.5 up to 3, so the
        // spacing is 18.
        thumbSpacing = thumbHalfWidth + hotPointHalfWidth;
        if (DEBUG) {
            Log.i(TAG, "hotpoint_radius : " + hotPointRadius);
            Log.i(TAG, "hotpoint_width : " + hotPointWidth);
            Log.i(TAG, "hotpoint_width_half : " + hotPointHalfWidth);
            Log.i(TAG, "hotpoint_heigth : " + hotPointHeight);
            Log.i(TAG, "hotpoint_heigth_half : " + hotPointHalfHeight);
            Log.i(TAG, "seekbar_thumb_img_width : " + thumbWidth);
            Log.i(TAG, "seekbar_thumb_img_width_half : " + thumbHalfWidth);
            Log.i(TAG, "thumb2hotpoint_space : " + thumbSpacing);
        }
    }

    private void drawHotPoints(Canvas canvas) {
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // Markers are centered vertically on the bar.
        int y = Math.round(height * 1f / 2.0f);

        for (int i = 0; i < hotPoints.size(); i++) {
            HotPoint hotPoint = hotPoints.get(i);
            int x = progressToX(hotPoint.progress);
            // getThumbProgress returns the thumb's pixel x, so this compares pixels with pixels.
            if (Math.abs(getThumbProgress() - x) > thumbSpacing) {
                RectF rect = new RectF(x - hotPointHalfWidth, y - hotPointHalfHeight, x + hotPointHalfWidth, y + hotPointHalfHeight);
                canvas.drawRoundRect(rect, hotPointRadius, hotPointRadius, hotPointPaint);
            }
        }
    }

    /**
     * Called on ACTION_DOWN, where touchX equals downX; true makes onTouchEvent consume the press
     * so the thumb does not jump. Here the thumb gap is measured from the touch point rather than
     * from the marker.
     */
    private boolean isNearHotPoint(float touchX, float touchY) {

        for (HotPoint hotPoint : hotPoints) {
            int x = progressToX(hotPoint.progress);
            if (Math.abs(touchX - x) < CLICK_ON_HOTPOINT_PLUGIN
                    && Math.abs(downX - x) < CLICK_ON_HOTPOINT_PLUGIN
                    && Math.abs(getThumbProgress() - touchX) > thumbSpacing) {
                Toast.makeText(getContext(), "xxxxxx", Toast.LENGTH_SHORT).show();
                return true;
            }
        }

        return false;
    }

    /**
     * Called on ACTION_UP. The first marker that matches shows its tip and ends the search, and
     * the thumb gap is measured from the marker's x.
     */
    private boolean isNearHotPointWithTip(float touchX, float touchY) {

        for (HotPoint hotPoint : hotPoints) {
            int x = progressToX(hotPoint.progress);
            if (Math.abs(touchX - x) < CLICK_ON_HOTPOINT_PLUGIN
                    && Math.abs(downX - x) < CLICK_ON_HOTPOINT_PLUGIN
                    && Math.abs(getThumbProgress() - x) > thumbSpacing) {
                Toast.makeText(getContext(), hotPoint.tip, Toast.LENGTH_SHORT).show();
                return true;
            }
        }

        return false;
    }


    /**
     * 弹窗
     * @param anchorView 要显示的位置
     * @param nodeDef 弹窗上文字内容
     * @param onClickListener 点击事件
     * @param x x轴坐标
     */
    public PopupWindow showPopWindow(View anchorView, VideoNodeDef nodeDef, final View.OnClickListener onClickListener, int x){
        View contentView = LayoutInflater.from(anchorView.getContext()).inflate(R.layout.popuw_content_top_arrow_layout, null);
        TextView textView = (TextView) contentView.findViewById(R.id.tip_text);
        textView.setText(nodeDef.title);
        // Measuring before showing makes getMeasuredWidth available for centering the popup.
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        popWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A tap on the content closes the popup before forwarding the click to the caller's
        // listener.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
                onClickListener.onClick(v);
            }
        });

        // A background drawable is set so that touches outside the popup can dismiss it.
        popWindow.setBackgroundDrawable(new ColorDrawable());
        popWindow.setOutsideTouchable(true);
        popWindow.setTouchable(true);
        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);
        // With x 200, a 120 px popup and a 600 px anchor, the left edge is 200 - 60 + 300 = 440.
        // The top sits 40 dp above the anchor's top on screen.
        popWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY , x - contentView.getMeasuredWidth()/2 + anchorView.getMeasuredWidth()/2, location[1] - DensityUtil.dp2px(40f, getContext()));
        return popWindow;
    }

    public PopupWindow getPopWindow(){
        return this.popWindow;
    }


    /**
     * Returns the thumb's pixel x using the same scaling as progressToX, with progress 0 returning
     * 0 directly.
     */
    public int getThumbProgress() {
        if (getProgress() == 0) {
            return 0;
        }
        return (int) (getProgress() * 1.0 / getMax() * getMeasuredWidth());
    }


    @Override
    protected void onDraw(Canvas canvas) {
        // Markers are drawn after the standard bar so they appear over the track and thumb.
        super.onDraw(canvas);
        drawHotPoints(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled bar ignores all touches and leaves them to its parents.
        if (!isEnabled()) {
            return false;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                 downX = event.getX();
                 float downY = event.getY();
                 // Consuming the press skips super, so the seek bar does not start tracking from
                 // it.
                 if (isNearHotPoint(downX, downY)) {
                    return true;
                }
                break;

            case MotionEvent.ACTION_MOVE:
                touchX = event.getX();
                // Moves only record the position and then reach the normal drag handling.
                touchY = event.getY();
                break;

            case MotionEvent.ACTION_UP:
                touchX = event.getX();
                touchY = event.getY();
                // A release on a marker returns false without reaching super, so the seek bar's
                // own handling never sees this release.
                if (isNearHotPointWithTip(touchX, touchY)) {
                    return  false;
                }
                break;

        }

        return super.onTouchEvent(event);
    }

    @Override
    public void onClick(View v) {

    }
}
