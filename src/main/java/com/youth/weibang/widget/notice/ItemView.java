/*
 * Builds a vertical two-line item in code: a title row with a delete mark, and a URL line below
 * it, both single-line and ellipsized at the end. The lines are plain TextViews, so editing
 * happens elsewhere. A tap passes the line's current value to the callback, and the new value
 * comes back through setTitle or setUrl, which keep mTitle and mUrl in step with what is shown.
 * getItemValues reads those two fields.
 */
package com.youth.weibang.widget.notice;

import android.content.ContentValues;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One editable item of two lines, a title and a URL (or description); tapping a line asks the
 * callback for its new value, and the delete mark asks it to remove the item.
 */
public class ItemView extends LinearLayout {

    public interface ItemCallback {
        void onDelete(ItemView item);

        void onTitleClick(String title);

        void onUrlClick(String url);
    }

    private TextView mTitleView;
    private TextView mUrlView;
    private TextView mDeleteView;
    /**
     * The setters turn null into "", so getItemValues never puts a null.
     */
    private String mTitle = "";
    private String mUrl = "";
    private ItemCallback mCallback;

    public ItemView(Context context) {
        this(context, null);
    }

    public ItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        int pad = dp(10);
        setPadding(pad, pad / 2, pad, pad / 2);

        LinearLayout titleRow = new LinearLayout(context);
        titleRow.setGravity(Gravity.CENTER_VERTICAL);
        mTitleView = newLine(context);
        mTitleView.setHint("请输入标题");
        // Zero width with weight 1 lets the title take all the space the delete mark does not use.
        titleRow.addView(mTitleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        mDeleteView = new TextView(context);
        mDeleteView.setText("删除");
        mDeleteView.setTextColor(0xFFF56C6C);
        mDeleteView.setPadding(pad, pad, 0, pad);
        titleRow.addView(mDeleteView);
        addView(titleRow);

        mUrlView = newLine(context);
        mUrlView.setHint("请输入链接");
        addView(mUrlView);

        // Each tap sends the stored value rather than the view's text; both are kept equal by the
        // setters.
        mTitleView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback != null) {
                    mCallback.onTitleClick(mTitle);
                }
            }
        });
        mUrlView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback != null) {
                    mCallback.onUrlClick(mUrl);
                }
            }
        });
        mDeleteView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback != null) {
                    mCallback.onDelete(ItemView.this);
                }
            }
        });
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * One style shared by both lines. The 10dp top and bottom padding makes each line's tap area
     * taller than its text.
     */
    private TextView newLine(Context context) {
        TextView tv = new TextView(context);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tv.setTextColor(0xFF333333);
        tv.setHintTextColor(0xFFAAAAAA);
        tv.setSingleLine(true);
        tv.setEllipsize(TextUtils.TruncateAt.END);
        tv.setPadding(0, dp(10), 0, dp(10));
        return tv;
    }

    public void setCallback(ItemCallback callback) {
        mCallback = callback;
    }

    public void setTitle(String title) {
        mTitle = title == null ? "" : title;
        mTitleView.setText(mTitle);
    }

    public String getTitle() {
        return mTitle;
    }

    public void setUrl(String url) {
        mUrl = url == null ? "" : url;
        mUrlView.setText(mUrl);
    }

    /** @param colorRes the hint colour resource, 0 keeps the default */
    public void setTitleHint(String hint, int colorRes) {
        mTitleView.setHint(hint);
        // Android never uses 0 as a resource id, so 0 means "keep the current hint colour". A
        // non-zero value is resolved to a colour through the view's context.
        if (colorRes != 0) {
            mTitleView.setHintTextColor(ContextCompat.getColor(getContext(), colorRes));
        }
    }

    /** @param colorRes the hint colour resource, 0 keeps the default */
    public void setUrlHint(String hint, int colorRes) {
        mUrlView.setHint(hint);
        if (colorRes != 0) {
            mUrlView.setHintTextColor(ContextCompat.getColor(getContext(), colorRes));
        }
    }

    /** The item's values under "title" and "url". */
    public ContentValues getItemValues() {
        ContentValues values = new ContentValues();
        values.put("title", mTitle);
        values.put("url", mUrl);
        return values;
    }
}
