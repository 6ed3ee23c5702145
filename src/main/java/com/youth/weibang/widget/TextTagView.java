/*
 * Shows a single rounded text tag from an inflated layout. It switches the tag between three looks
 * by replacing the TextView's background drawable and text colour. Construction inflates the
 * layout and applies an outline in the theme colour. setTagText and setCompactText then set the
 * text and size, and may switch to the filled selected look or to the gray outline. The filled
 * look uses the colour read once at init and kept in tagColor, while the outline look reads its
 * colour from the theme on each call.
 */
package com.youth.weibang.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.util.DensityUtil;
import com.youth.weibang.util.SkinUtil;
import com.youth.weibang.util.ThemeHelper;

public class TextTagView extends LinearLayout {
    private TextView tagView;
    private Context context;
    /**
     * Fill and stroke colour for setSelectedStyle, parsed once in init from the current main skin
     * colour, so later skin changes do not reach already-built tags.
     */
    private int tagColor = 0;
    public TextTagView(Context context) {
        this(context, null);
    }

    public TextTagView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextTagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // Attaching to this view means findViewById on the next line searches the inflated
        // children.
        LayoutInflater.from(context).inflate(R.layout.text_tag_view, this, true);
        this.tagView = (TextView) findViewById(R.id.text_tag_tv);
        tagColor = Color.parseColor(SkinUtil.getCurrentMainColorHex(context));
        setGradientDrawable(context);

    }

    public void setDarkGrayStyle() {

        int color = getResources().getColor(R.color.dark_gray_text_color);
        GradientDrawable drawable = new GradientDrawable();
        // Radius is in pixels; 50 rounds the ends fully for any tag up to 100 px high.
        drawable.setCornerRadius(50);
        drawable.setStroke(1, color);
        drawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        tagView.setBackgroundDrawable(drawable);
        tagView.setTextColor(color);
    }

    /**
     * Sets 14sp text, a 4dp margin on all sides, and 8dp horizontal by 4dp vertical padding. When
     * not selected, the current look stays as it is: the theme outline from init, or gray if
     * setDarkGrayStyle ran earlier.
     */
    public void setTagText(String text, boolean isSelected) {
        tagView.setText(text);
        tagView.setTextSize(14);
        int marginSize = DensityUtil.dp2px(4F, this.context);
        // The cast expects the TextView's parent in the inflated layout to be a LinearLayout.
        LayoutParams lp = (LayoutParams) tagView.getLayoutParams();//LinearLayout.LayoutParams
        lp.setMargins(marginSize, marginSize,marginSize, marginSize);
        tagView.setLayoutParams(lp);

        int letsPadding = DensityUtil.dp2px(8F, this.context);
        int topPadding = DensityUtil.dp2px(4F, this.context);
        tagView.setPadding(letsPadding, topPadding, letsPadding, topPadding);
        if (isSelected){
            setSelectedStyle();
        }
    }

    public void setSelectedStyle() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(50);
        drawable.setStroke(2, tagColor);
        drawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        drawable.setColor(tagColor);
        tagView.setBackgroundDrawable(drawable);
        tagView.setTextColor(Color.WHITE);
    }

    /**
     * Uses 10sp text and no margin or padding change. When isSelected is true it does not apply
     * the filled look; the current background is kept.
     */
    public void setCompactText(String text, boolean isSelected) {
        tagView.setText(text);
        tagView.setTextSize(10);
        if (!isSelected){
            setDarkGrayStyle();
        }
    }

    /**
     * Outline-only look with no fill: a 1 px stroke and text, both in the colour mapped from the
     * current theme style.
     */
    public void setGradientDrawable(Context context) {

        String colorHex = SkinUtil.getSkinColorHex(ThemeHelper.getThemeStyle(context));
        int colorThemeTemp = Color.parseColor(colorHex);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(50);
        drawable.setStroke(1, colorThemeTemp);
        drawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        tagView.setBackgroundDrawable(drawable);
        tagView.setTextColor(Color.parseColor(colorHex));
    }
}
