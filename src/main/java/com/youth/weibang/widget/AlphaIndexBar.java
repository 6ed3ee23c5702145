/*
 * A vertical letter index drawn as a custom view. The letters come from a string-array resource,
 * each letter gets an equal horizontal band of the view's height, and the selected letter is drawn
 * larger, bold and blue. A touch or drag maps the finger's y to a band, shows that letter in a
 * centered popup and, once setListView has attached a list whose adapter is a SectionIndexer,
 * scrolls the list to that section's first row. Lifting or cancelling the touch hides the popup.
 * The callback from getSectionInterface lets other code highlight a letter by its text without any
 * touch.
 */
package com.youth.weibang.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.ui.StringCallback;

import timber.log.Timber;

/**
 * 右侧的sectionBar 的定义
 */
public class AlphaIndexBar extends View {

    /**
     * A letter's position in this array is used directly as the section number passed to
     * getPositionForSection, so the resource order has to match the adapter's section order.
     */
    private String[] indexLetters;

    private SectionIndexer indexer;
    private ListView listView;
    private TextView promptView;
    private PopupWindow popupWindow;

    private Paint paint;

    private int sectionCount;
    /**
     * Pixel height of one letter band, set in onMeasure and 0 until the first measure pass.
     */
    private int itemHeight;
    /**
     * Written by touch handling and by the string callback, and read by onDraw to pick the
     * highlighted letter.
     */
    private int selectedIndex;
    private int measuredWidth;
    private int measuredHeight;

    public StringCallback sectionInterface;

    public AlphaIndexBar(Context context) {
        this(context, null);
    }

    public AlphaIndexBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AlphaIndexBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, 0);
        indexLetters = getResources().getStringArray(R.array.alpha_index);
        sectionCount = indexLetters.length;
        paint = new Paint();
        sectionInterface = createSectionListener();
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with no parent, so the popup's WRAP_CONTENT size decides how large the prompt
        // is.
        promptView = (TextView) inflater.inflate(R.layout.view_alpha_index_tv, null);
    }

    private int getSectionForY(float y) {
        // Index 0 is never matched by the loop; y in the first band or above the bar falls through
        // to 0, and y below the last band gives the last index. A band includes its top boundary.
        // With itemHeight 20, y=45 gives 2 and y=40 gives 2.
        for (int i = 1; i < sectionCount; i++) {
            if (y >= (itemHeight) * i && y < (itemHeight) * (i + 1)) {
                return i;
            }
        }
        return y < itemHeight ? 0 : sectionCount - 1;
    }

    private void ensurePopup() {
        // Created lazily on the first DOWN or MOVE and then reused; the transparent background
        // drawable leaves only the prompt view visible.
        if (popupWindow == null) {
            popupWindow = new PopupWindow(promptView, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            ColorDrawable colorDrawable = new ColorDrawable(Color.TRANSPARENT);
            popupWindow.setBackgroundDrawable(colorDrawable);
        }
    }

    private void dismissPopup() {
        popupWindow.dismiss();
    }

    private StringCallback createSectionListener() {
        return new StringCallback() {
            @Override
            public void onResult(String resultText) {
                // The loop has no break, so with repeated letters the last match wins; text that
                // matches no letter leaves the selection unchanged and triggers no redraw.
                for (int i = 0; i < indexLetters.length; i++) {
                    if (indexLetters[i].equals(resultText)) {
                        selectedIndex = i;
                        invalidate();
                    }
                }
            }
        };
    }

    private void showPopup() {
        ensurePopup();
        // Runs on every DOWN and MOVE and places the prompt at the window's center, offset by -1
        // px on each axis.
        popupWindow.showAtLocation(AlphaIndexBar.this, Gravity.CENTER, -1, -1);
    }

    private void setPromptText(int index) {
        promptView.setText(indexLetters[index]);
    }

    public StringCallback getSectionInterface() {
        return sectionInterface;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Text sizes are converted from sp to pixels on each draw: 12sp for ordinary letters and
        // 14sp for the selected one.
        int selectSp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                getResources().getDisplayMetrics());
        int largeTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
                getResources().getDisplayMetrics());
        // 实现居中显示
        for (int i = 0; i < indexLetters.length; i++) {
            paint.setAntiAlias(true);// 抗锯齿
            // 进行画图操作，绘制布局
            if (i == selectedIndex) {
                paint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                paint.setColor(Color.parseColor("#007aff"));
                paint.setTextSize(largeTextSize);
            } else {
                paint.setColor(Color.GRAY);
                paint.setTextSize(selectSp);
            }
            // The x value centers each letter in the view's width. The baseline is the bottom of
            // band i, so with itemHeight 20 letter 2 sits at y=60, inside the band [40, 60) that
            // getSectionForY maps back to index 2.
            canvas.drawText(indexLetters[i], measuredWidth / 2 - paint.measureText(indexLetters[i]) / 2, itemHeight
                    * (i + 1), paint);
            // The bold typeface is set only for the selected letter, so resetting the paint keeps
            // it from spilling onto the letters drawn after it.
            paint.reset();// 重置画笔
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measuredHeight = getMeasuredHeight();
        measuredWidth = getMeasuredWidth();
        // Integer division: a height of 550 with 27 letters gives 20, and the 10 leftover pixels
        // at the bottom map to the last letter in getSectionForY.
        itemHeight = (measuredHeight / indexLetters.length);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Stays -1 when no indexer is attached.
        int position = -1;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                selectedIndex = getSectionForY(event.getY());
                setPromptText(selectedIndex);
                showPopup();
                if (indexer == null) {
                    Timber.i("onTouchEvent >>> mIndexer == null");
                } else {
                    Timber.i("onTouchEvent >>> mIndexer == %s", indexer);
                    position = indexer.getPositionForSection(selectedIndex);
                    Timber.i("onTouchEvent >>> position == %s", position);
                    // On DOWN, a position of -1 leaves the list where it is.
                    if (position != -1) {
                        listView.setSelectionFromTop(position, 0);
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                selectedIndex = getSectionForY(event.getY());
                setPromptText(selectedIndex);
                showPopup();
                if (indexer != null) {
                    position = indexer.getPositionForSection(selectedIndex);
                    listView.setSelectionFromTop(position, 0);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // UP and CANCEL return before invalidate, so the last selected letter stays
                // highlighted after the finger lifts.
                dismissPopup();
                return true;
            case MotionEvent.ACTION_UP:
                dismissPopup();
                return true;
            default:
                return true;
        }
        invalidate(); // 按下或移动时进行重新绘制
        // Returning true on DOWN is what makes Android keep sending this view the MOVE and UP
        // events of the same gesture.
        return true; // 能够处理触摸事件
    }

    public void setListView(ListView lv) {
        ListAdapter adapter = lv.getAdapter();
        // The adapter is read only at this moment, so it must already be set on the list. If it is
        // not a SectionIndexer, both fields stay as they were, and touches then only move the
        // highlight and the popup.
        if (adapter instanceof SectionIndexer) {
            indexer = ((SectionIndexer) adapter);
            listView = lv;
        }
    }
}
