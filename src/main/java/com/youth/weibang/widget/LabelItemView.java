/*
 * Builds a rounded label chip entirely in code: a horizontal row holding the name, praise count
 * and check mark, with a round delete mark pinned to the view's top-right corner. setShape paints
 * the chip in mMainColor, either as an outline with coloured text or filled with white text. The
 * static factories set the colour and text style for each screen. The selectable chips all update
 * the static tagCount through mSelectClick, so the count of selected chips spans every chip built
 * that way. Edit mode only shows or hides the delete mark; checking fills the chip and shows the
 * check mark.
 */
package com.youth.weibang.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.def.LabelsDef;
import com.youth.weibang.util.SkinUtil;

/**
 * A label (tag) chip: its name, an optional praise count, a delete mark shown in edit mode and a
 * checked or selected state. The static create methods build the chip styles the screens use.
 */
public class LabelItemView extends RelativeLayout {

    /** The add-tags dialogs: how many chips are selected, and how many may be. */
    public static int tagCount = 0;
    /**
     * Static like tagCount, so one limit applies to every chip; with the default of 10,
     * mSelectClick refuses an eleventh selection.
     */
    public static int tagMaxCount = 10;

    /** Chip colours by position for the indexed style (nine, then the first again). */
    private static final int[] INDEX_COLORS = {0xFFF56C6C, 0xFFF5A623, 0xFF4A90E2, 0xFF7ED321,
            0xFF9013FE, 0xFF50E3C2, 0xFFBD10E0, 0xFFFF7F50, 0xFF1ABC9C};

    private TextView mNameText;
    private TextView mPraiseText;
    private TextView mDelButton;
    private TextView mCheckedMark;
    private String mName = "";
    private String mLabelId;
    private boolean mChecked = false;
    private boolean mSelected = false;
    private boolean mEditable = false;
    /**
     * The colour setShape uses for outline, fill and text; the factories replace it after
     * construction.
     */
    private int mMainColor;

    public LabelItemView(Context context) {
        this(context, (AttributeSet) null);
    }

    public LabelItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private int dp(float value) {
        // The cast truncates: 10 dp at density 1.5 is 15 px, and 0.5 dp at density 1 becomes 0.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private void init(Context context) {
        mMainColor = ContextCompat.getColor(context, R.color.light_text_color);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.HORIZONTAL);
        content.setGravity(Gravity.CENTER_VERTICAL);
        content.setPadding(dp(10), dp(5), dp(10), dp(5));
        mNameText = new TextView(context);
        mNameText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mNameText.setSingleLine(true);
        content.addView(mNameText);
        mPraiseText = new TextView(context);
        mPraiseText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        mPraiseText.setPadding(dp(4), 0, 0, 0);
        mPraiseText.setVisibility(GONE);
        content.addView(mPraiseText);
        mCheckedMark = new TextView(context);
        mCheckedMark.setText("✓");
        mCheckedMark.setPadding(dp(4), 0, 0, 0);
        mCheckedMark.setVisibility(GONE);
        content.addView(mCheckedMark);
        LayoutParams contentLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The chip sits inside these margins, while the delete mark is aligned to the top-right of
        // this whole view, so the mark overlaps the chip's corner.
        contentLp.setMargins(dp(4), dp(6), dp(4), dp(2));
        addView(content, contentLp);

        mDelButton = new TextView(context);
        mDelButton.setText("×");
        mDelButton.setTextColor(0xFFFFFFFF);
        mDelButton.setGravity(Gravity.CENTER);
        GradientDrawable delBg = new GradientDrawable();
        delBg.setShape(GradientDrawable.OVAL);
        delBg.setColor(0xFFF56C6C);
        mDelButton.setBackground(delBg);
        LayoutParams delLp = new LayoutParams(dp(16), dp(16));
        delLp.addRule(ALIGN_PARENT_RIGHT);
        delLp.addRule(ALIGN_PARENT_TOP);
        mDelButton.setVisibility(GONE);
        addView(mDelButton, delLp);
        // Default style is a grey outline, which the factories then change.
        setShape(mMainColor, false);
    }

    private void setShape(int color, boolean filled) {
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(dp(14));
        bg.setStroke(dp(1), color);
        bg.setColor(filled ? color : 0x00000000);
        ((View) mNameText.getParent()).setBackground(bg);
        // Filled chips get white text on the colour; outline chips get the colour as their text on
        // a transparent fill.
        mNameText.setTextColor(filled ? 0xFFFFFFFF : color);
    }

    private static int themeColor(Context context, int theme) {
        return ContextCompat.getColor(context, SkinUtil.getMainColorIdForSkin(theme));
    }

    private void setName(String name) {
        // Null becomes an empty string, so getName never returns null.
        mName = name == null ? "" : name;
        mNameText.setText(mName);
    }

    private void setPraiseCount(long praiseCount) {
        // A zero or negative count hides the number.
        if (praiseCount > 0) {
            mPraiseText.setText(String.valueOf(praiseCount));
            mPraiseText.setVisibility(VISIBLE);
        } else {
            mPraiseText.setVisibility(GONE);
        }
    }

    /** A plain label in the theme colour. */
    public static LabelItemView create(Context context, LabelsDef.LabelType labelType, String name, int theme) {
        LabelItemView view = new LabelItemView(context);
        view.setName(name);
        // Replaces the default grey with the theme's colour before repainting.
        view.mMainColor = themeColor(context, theme);
        view.setShape(view.mMainColor, false);
        return view;
    }

    /** A label with its praise count. */
    public static LabelItemView create(Context context, LabelsDef.LabelType labelType, String name, long praiseCount, int theme) {
        LabelItemView view = create(context, labelType, name, theme);
        view.setPraiseCount(praiseCount);
        // The praise count takes the same colour as the outline.
        view.mPraiseText.setTextColor(view.mMainColor);
        return view;
    }

    /** A recommended label: grey until it is added. */
    public static LabelItemView createRecommend(Context context, LabelsDef.LabelType labelType, String name, int theme) {
        LabelItemView view = create(context, labelType, name, theme);
        // Overrides the theme colour that create just set, going back to grey.
        view.mMainColor = ContextCompat.getColor(context, R.color.light_text_color);
        view.setShape(view.mMainColor, false);
        return view;
    }

    /** A big checkable label: filled with the theme colour while checked. */
    public static LabelItemView createBigLabel(Context context, LabelsDef.LabelType labelType, String name, int theme) {
        LabelItemView view = create(context, labelType, name, theme);
        // Only the text size differs from create; filling happens later through
        // setBigLabelChecked.
        view.mNameText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        return view;
    }

    /**
     * A label coloured by its position; with delete set it starts selected and a tap toggles it
     * (the add-tags dialogs).
     */
    public static LabelItemView createIndexed(Context context, boolean delete, String name, long praiseCount, int theme, int index) {
        LabelItemView view = new LabelItemView(context);
        view.setName(name);
        view.setPraiseCount(praiseCount);
        // Indexed chips are always filled in their position's colour.
        applyIndexStyle(context, view, index);
        if (delete) {
            // Starts selected and counted in tagCount, which matches the filled look
            // applyIndexStyle gave it.
            view.mSelected = true;
            tagCount++;
            view.setOnClickListener(view.mSelectClick);
        }
        return view;
    }

    /** A label of the add-tags dialog, selected or not; a tap toggles it within tagMaxCount. */
    public static LabelItemView createSelectable(Context context, String name, boolean selected, int theme) {
        LabelItemView view = create(context, null, name, theme);
        view.mSelected = selected;
        if (selected) {
            // Preselected chips count toward tagCount at once, so a dialog built with 10 selected
            // chips blocks any further selection.
            tagCount++;
        }
        view.setShape(view.mMainColor, selected);
        view.setOnClickListener(view.mSelectClick);
        return view;
    }

    /**
     * An instance field, assigned before the constructor body runs, so the factories can attach it
     * to a chip they have just built.
     */
    private final OnClickListener mSelectClick = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Deselecting always works; selecting is refused once tagCount has reached
            // tagMaxCount, for example at 10 of 10.
            if (!mSelected && tagCount >= tagMaxCount) {
                return;
            }
            mSelected = !mSelected;
            // Keeps tagCount in step with the taps: +1 on select, -1 on deselect.
            tagCount += mSelected ? 1 : -1;
            setShape(mMainColor, mSelected);
        }
    };

    public static void applyIndexStyle(Context context, LabelItemView view, int index) {
        // The position wraps over the nine colours: index 10 and index 1 both get the second
        // colour.
        view.mMainColor = INDEX_COLORS[Math.abs(index) % INDEX_COLORS.length];
        view.setShape(view.mMainColor, true);
        // A white count reads on the filled background.
        view.mPraiseText.setTextColor(0xFFFFFFFF);
    }

    public String getName() {
        return mName;
    }

    public String getmLabelId() {
        return mLabelId;
    }

    public void setmLabelId(String labelId) {
        mLabelId = labelId;
    }

    /** @param colorRes a colour resource */
    public void setTextColor(int colorRes) {
        mNameText.setTextColor(ContextCompat.getColor(getContext(), colorRes));
    }

    /** @param colorRes a colour resource for the outline */
    public void setBackgroundShape(int colorRes) {
        int textColor = mNameText.getCurrentTextColor();
        // setShape also recolours the name, so the previous text colour is saved and put back.
        setShape(ContextCompat.getColor(getContext(), colorRes), false);
        mNameText.setTextColor(textColor);
    }

    /** @param colorRes a colour resource for the praise count */
    public void setGoodTextColor(int colorRes) {
        mPraiseText.setTextColor(ContextCompat.getColor(getContext(), colorRes));
    }

    public void setBigLabelDelListener(OnClickListener listener) {
        mDelButton.setOnClickListener(listener);
    }

    public void enterEditMode() {
        // Only shows the delete mark; its click handler comes from setBigLabelDelListener.
        mEditable = true;
        mDelButton.setVisibility(VISIBLE);
    }

    public void exitEditMode() {
        mEditable = false;
        mDelButton.setVisibility(GONE);
    }

    public boolean isEditable() {
        return mEditable;
    }

    public void setEditable(boolean editable) {
        if (editable) {
            enterEditMode();
        } else {
            exitEditMode();
        }
    }

    public void setBigLabelChecked(boolean checked) {
        mChecked = checked;
        mCheckedMark.setVisibility(checked ? VISIBLE : GONE);
        // Checked chips are filled with mMainColor; unchecked ones are drawn as an outline.
        setShape(mMainColor, checked);
    }

    public boolean isBigLabelChecked() {
        return mChecked;
    }

    public boolean isChecked() {
        // Reads the same flag as isBigLabelChecked.
        return mChecked;
    }

    public boolean isLabelSelected() {
        // Set by the selectable factories and by taps through mSelectClick.
        return mSelected;
    }
}
