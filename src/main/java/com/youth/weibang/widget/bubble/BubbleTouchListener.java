package com.youth.weibang.widget.bubble;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.PointF;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.support.v4.view.MotionEventCompat;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.youth.weibang.R;
import com.youth.weibang.util.ScreenUtil;

public class BubbleTouchListener implements View.OnTouchListener, BubbleView.OnDisappearListener {
    private final Context context;
    private BubbleView bubbleView;
    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    private View targetView;
    private int count;
    private Handler handler;

    public BubbleTouchListener(Context context, View targetView, int count) {
        this.context = context;
        this.targetView = targetView;
        this.count = count;
        bubbleView = new BubbleView(context);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        layoutParams = new WindowManager.LayoutParams();
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.format = PixelFormat.TRANSLUCENT;
        handler = new Handler(context.getMainLooper());
    }

    @Override
    public void showPop(PointF point) {
        // Only acts while the bubble is attached to the window, so a second call does nothing.
        if (windowManager != null && bubbleView.getParent() != null) {
            windowManager.removeView(bubbleView);
            final ImageView explode = new ImageView(context);
            explode.setImageResource(R.drawable.anim_bubble_pop);
            final AnimationDrawable anim = (AnimationDrawable) explode.getDrawable();
            final PositionedFrameLayout layout = new PositionedFrameLayout(context);
            // The window sits below the status bar, so the view's vertical offset is subtracted
            // from the touch point.
            layout.setCenter((int) point.x, (int) point.y - ViewUtils.getViewOffset(bubbleView));
            layout.addView(explode, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT));
            windowManager.addView(layout, layoutParams);
            anim.start();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    windowManager.removeView(layout);
                }
            }, 501);
        }
    }

    @Override
    public void hide(boolean rebound) {
        if (windowManager != null && bubbleView.getParent() != null) {
            windowManager.removeView(bubbleView);
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_DOWN) {
            // Keeps a scrolling parent from taking the drag gesture away from the bubble.
            view.getParent().requestDisallowInterceptTouchEvent(true); //通知父控件不要拦截事件
            int[] location = new int[2];
            targetView.getLocationInWindow(location);
            int centerX = location[0] + targetView.getWidth() / 2;
            int centerY = location[1] + targetView.getHeight() / 2;
            //获取状态栏高度
            bubbleView.setStatusBarHeight(ViewUtils.getViewOffset(view));
            // The overlay window excludes the area above the view, matching the offset given to
            // the bubble.
            layoutParams.height = ScreenUtil.getScreenHeight(context) - ViewUtils.getViewOffset(view);
            bubbleView.setNumber(count);
            bubbleView.setPosition(centerX, centerY);
            bubbleView.setOnDisappearListener(this);
            windowManager.addView(bubbleView, layoutParams);
            // The original badge is hidden while its floating copy is dragged.
            targetView.setVisibility(View.INVISIBLE);
        }
        bubbleView.onTouchEvent(event);

        // Consumes every event so the whole gesture reaches the bubble.
        return true;
    }
}
