/*
 * Draws the scanner overlay from the framing rectangle that CameraManager supplies, and draws
 * nothing when there is no manager or no rectangle. Each draw paints the dimmed surround, the
 * eight corner bars and the scan line, moves the line down, and asks for the next draw 20 ms
 * later, so the animation keeps itself going. When the text is shown, the draw also records where
 * it landed, and onTouchEvent uses that box to report taps to the listener.
 */
package com.youth.weibang.library.zxing.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.youth.weibang.library.zxing.camera.CameraManager;

/**
 * Laid over the camera preview: darkens all but the framing square, marks its corners, sweeps a
 * scan line through it, and may show a "my QR code" text under it that can be tapped.
 */
public final class ViewfinderView extends View {

    private static final long ANIMATION_DELAY = 20L;

    public interface TextClickListener {
        void onClick();
    }

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private CameraManager mCameraManager;
    private boolean mShowMyCodeText = false;
    private TextClickListener mTextClickListener;
    /**
     * The value -1 lies above any frame, so the first draw starts the line at the frame's top.
     */
    private int mScanLineTop = -1;
    /**
     * Holds the screen box of the drawn text. onDraw fills it and onTouchEvent reads it, and it
     * stays empty until the text has been drawn once.
     */
    private final Rect mTextBounds = new Rect();
    private final String mMyCodeText = "我的二维码";

    public ViewfinderView(Context context) {
        this(context, null);
    }

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        // Converting 15 sp to pixels makes the text follow the user's font scale.
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, getResources().getDisplayMetrics()));
    }

    public void setCameraManager(CameraManager cameraManager) {
        mCameraManager = cameraManager;
    }

    public void setShowMyCodeText(boolean show) {
        mShowMyCodeText = show;
        invalidate();
    }

    public void setTextClickListener(TextClickListener listener) {
        mTextClickListener = listener;
    }

    /**
     * This only requests a redraw, since onDraw schedules every later frame itself.
     */
    public void drawViewfinder() {
        invalidate();
    }

    private Rect frame() {
        return mCameraManager == null ? null : mCameraManager.getFramingRect();
    }

    @Override
    public void onDraw(Canvas canvas) {
        Rect frame = frame();
        if (frame == null) {
            return;
        }
        int width = getWidth();
        int height = getHeight();
        mPaint.setColor(0x60000000);
        // The four strips cover everything outside the frame: above, left, right and below. The +1
        // on frame.bottom and frame.right leaves that last row and column undimmed, treating the
        // frame's edges as inclusive.
        canvas.drawRect(0, 0, width, frame.top, mPaint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom + 1, mPaint);
        canvas.drawRect(frame.right + 1, frame.top, width, frame.bottom + 1, mPaint);
        canvas.drawRect(0, frame.bottom + 1, width, height, mPaint);

        // Corner bars scale with the frame: a frame 400 px wide gives bars 33 px long and max(4,
        // 6) = 6 px thick, and the thickness never falls below 4.
        int corner = frame.width() / 12;
        int thick = Math.max(4, corner / 5);
        mPaint.setColor(0xFF1AAD19);
        canvas.drawRect(frame.left, frame.top, frame.left + corner, frame.top + thick, mPaint);
        canvas.drawRect(frame.left, frame.top, frame.left + thick, frame.top + corner, mPaint);
        canvas.drawRect(frame.right - corner, frame.top, frame.right, frame.top + thick, mPaint);
        canvas.drawRect(frame.right - thick, frame.top, frame.right, frame.top + corner, mPaint);
        canvas.drawRect(frame.left, frame.bottom - thick, frame.left + corner, frame.bottom, mPaint);
        canvas.drawRect(frame.left, frame.bottom - corner, frame.left + thick, frame.bottom, mPaint);
        canvas.drawRect(frame.right - corner, frame.bottom - thick, frame.right, frame.bottom, mPaint);
        canvas.drawRect(frame.right - thick, frame.bottom - corner, frame.right, frame.bottom, mPaint);

        // When the line is outside the frame or has reached bottom minus thickness, it restarts at
        // the top; otherwise it moves down 6 px per draw. With top 100, bottom 500 and thickness
        // 6, it is drawn at 100, 106, and so on up to 496, then back at 100.
        if (mScanLineTop < frame.top || mScanLineTop >= frame.bottom - thick) {
            mScanLineTop = frame.top;
        } else {
            mScanLineTop += 6;
        }
        // The line is 3 px tall, inset by the corner thickness, and drawn in the corner colour
        // still set on mPaint.
        canvas.drawRect(frame.left + thick, mScanLineTop, frame.right - thick, mScanLineTop + 3, mPaint);

        if (mShowMyCodeText) {
            // The baseline sits two text heights below the frame, centred across the view.
            float y = frame.bottom + mTextPaint.getTextSize() * 2;
            canvas.drawText(mMyCodeText, width / 2f, y, mTextPaint);
            mTextPaint.getTextBounds(mMyCodeText, 0, mMyCodeText.length(), mTextBounds);
            // Text bounds come relative to a baseline at x = 0, so the offset moves them to where
            // the centred text was actually drawn.
            mTextBounds.offset((int) (width / 2f - mTextBounds.width() / 2f), (int) y);
        }
        // Requests the next draw in 20 ms, limited to the frame's rectangle.
        postInvalidateDelayed(ANIMATION_DELAY, frame.left, frame.top, frame.right, frame.bottom);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mShowMyCodeText && mTextClickListener != null && event.getAction() == MotionEvent.ACTION_UP) {
            Rect hit = new Rect(mTextBounds);
            // Grows the box by 40 px on every side, so a tap near the short text still counts.
            hit.inset(-40, -40);
            if (hit.contains((int) event.getX(), (int) event.getY())) {
                mTextClickListener.onClick();
                return true;
            }
        }
        // While the text is clickable, returning true claims the gesture from ACTION_DOWN, which
        // Android needs before ACTION_UP arrives here; otherwise touches pass through.
        return mShowMyCodeText && mTextClickListener != null;
    }
}
