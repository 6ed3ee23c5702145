/*
 * Shows a tag label in one of two layouts chosen at construction. BIG has a background box, like
 * and dislike counters, a delete icon and a check mark; SMALL has only the text. The static
 * factories build a label of one size and set its background, text and counter visibility, and
 * callers then add a delete listener, an id or a checked state through the setters. Views other
 * than the text are looked up only for BIG, so on a SMALL label they stay null and the delete,
 * check and counter methods need a BIG label.
 */
package com.youth.weibang.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.def.LabelsDef;

public class LabelView extends RelativeLayout {
    private TextView labelText;
    private TextView zanText;
    private TextView caiText;

    private ImageView delButton; //类型1：大标签的删除按钮
    private RelativeLayout bgLayout; //类型1：大标签的背景
    private ImageView checkedButton;//类型1：大标签， 是否选中
    private String labelId; //类型1：大标签， 这个标签的id
    private boolean checked = false; //类型1：大标签， 是否选中
    private String name;
    private View.OnClickListener delListener = null;

    public static enum LabelViewType {
        BIG, SMALL
    }

    /**
     * Any type other than BIG or SMALL, including null, inflates nothing and leaves every view
     * field null.
     */
    public LabelView(Context context, LabelViewType type) {
        super(context);

        if (type == LabelViewType.BIG) {
            initBigLayout(context);
        } else if (type == LabelViewType.SMALL) {
            initSmallLayout(context);
        }
    }

    public static LabelView createBigLabel(Context context, LabelsDef.LabelType labelType, String name) {

        LabelView label = new LabelView(context, LabelViewType.BIG);
        // Only these seven label types get the gray background; any other type keeps the
        // background from lable_layout.
        if (labelType == LabelsDef.LabelType.HOBBY || labelType == LabelsDef.LabelType.GOODAT
                || labelType == LabelsDef.LabelType.TUTOR_SUPPLY || labelType == LabelsDef.LabelType.NEED
                || labelType == LabelsDef.LabelType.TUTOR_DEMAND || labelType == LabelsDef.LabelType.YOUTH_QUIZ
                || labelType == LabelsDef.LabelType.YOUTH_ANS) {
            label.bgLayout.setBackgroundResource(R.drawable.tag_gray_shpae);
        }
        // Both counters are hidden with INVISIBLE, so they still take up their space.
        label.caiText.setVisibility(View.INVISIBLE);
        label.zanText.setVisibility(View.INVISIBLE);
        // The name goes both to the shown text and to the name field that getName returns.
        label.setLableName(name);
        label.setName(name);

        return label;
    }

    public static LabelView createBigLabelWithPraise(Context context, LabelsDef.LabelType labelType, String name, int goodPraiseCount, int badPraiseCount) {
        LabelView label = new LabelView(context, LabelViewType.BIG);
        label.caiText.setVisibility(View.INVISIBLE);
        label.bgLayout.setBackgroundResource(R.drawable.tag_gray_shpae);
        label.setLableName(name);
        label.setName(name);
        // The like counter shows only for a nonzero count, as "赞:N": a count of 3 shows 赞:3, and 0
        // keeps it hidden.
        if (goodPraiseCount == 0) {
            label.zanText.setVisibility(View.INVISIBLE);
        } else {
            label.zanText.setVisibility(View.VISIBLE);
            label.setGoodText(goodPraiseCount);
        }
        return label;
    }

    public static LabelView createBigLabelSimple(Context context, String name) {
        LabelView label = new LabelView(context, LabelViewType.BIG);
        // The background is gray for every label here, with no type check.
        label.bgLayout.setBackgroundResource(R.drawable.tag_gray_shpae);
        label.caiText.setVisibility(View.INVISIBLE);
        label.zanText.setVisibility(View.INVISIBLE);
        label.setLableName(name);
        label.setName(name);

        return label;
    }

    public static LabelView createBigLabelSimpleWithPraise(Context context, String name, int goodPraiseCount, int badPraiseCount) {
        LabelView label = new LabelView(context, LabelViewType.BIG);
        label.bgLayout.setBackgroundResource(R.drawable.tag_gray_shpae);
        label.caiText.setVisibility(View.INVISIBLE);
        label.zanText.setVisibility(View.INVISIBLE);
        label.setLableName(name);
        label.setName(name);
        label.setName(name);
        // The counter was hidden just above, so only a nonzero count makes it visible again, with
        // the text "赞:N".
        if (goodPraiseCount == 0) {
            label.zanText.setVisibility(View.INVISIBLE);
        } else {
            label.zanText.setVisibility(View.VISIBLE);
            label.setGoodText(goodPraiseCount);
        }
        return label;
    }

    private void initBigLayout(Context context) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        layoutInflater.inflate(R.layout.lable_layout, this, true);
        this.labelText = (TextView) findViewById(R.id.lable_textview);
        this.zanText = (TextView) findViewById(R.id.lable_zan);
        this.caiText = (TextView) findViewById(R.id.lable_cai);
        delButton = (ImageView) findViewById(R.id.lable_del_btn);
        bgLayout = (RelativeLayout) findViewById(R.id.lable_bg_layout);
        // The delete icon starts INVISIBLE and keeps its space, while the check mark starts GONE
        // and takes none.
        checkedButton = (ImageView) findViewById(R.id.lable_checked_btn);
        this.hideDelButton();
        checkedButton.setVisibility(View.GONE);
    }

    public static LabelView createSmallLabel(Context context, LabelsDef.LabelType labelType, String name) {

        LabelView label = new LabelView(context, LabelViewType.SMALL);
        if (labelType == LabelsDef.LabelType.HOBBY || labelType == LabelsDef.LabelType.GOODAT
                || labelType == LabelsDef.LabelType.TUTOR_SUPPLY || labelType == LabelsDef.LabelType.NEED
                || labelType == LabelsDef.LabelType.TUTOR_DEMAND || labelType == LabelsDef.LabelType.YOUTH_QUIZ
                || labelType == LabelsDef.LabelType.YOUTH_ANS) {
            // A small label has no separate background box, so the gray background goes on the
            // LabelView itself. The name field is not set here, so getName returns null for small
            // labels.
            label.setBackgroundResource(R.drawable.tag_gray_shpae);
        }
        label.setLableName(name);

        return label;
    }

    public static LabelView createSmallLabelSimple(Context context, String name) {

        LabelView label = new LabelView(context, LabelViewType.SMALL);

        // Every label from this factory gets the red background.
        label.setBackgroundResource(R.drawable.lable_red_bg);
        label.setLableName(name);

        return label;
    }

    private void initSmallLayout(Context context) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        layoutInflater.inflate(R.layout.lable_small_layout, this, true);
        // Only the text view is looked up; every other view field stays null for this layout.
        this.labelText = (TextView) findViewById(R.id.lable_small_textview);
    }


    private void setBadText(int num) {
        caiText.setText("踩:" + num);
    }

    private void setGoodText(int num) {
        zanText.setText("赞:" + num);
    }

    private void setLableName(String name) {
        labelText.setText(name);
    }

    /**
     * INVISIBLE keeps the icon's space, so showing and hiding it does not shift the text.
     */
    public void hideDelButton() {
        delButton.setVisibility(View.INVISIBLE);
    }

    /**
     * Both checked getters return the same flag. It starts false and only setBigLabelChecked
     * changes it.
     */
    public boolean isChecked() {
        return checked;
    }

    public boolean isBigLabelChecked() {
        return checked;
    }

    public void showDelButton() {
        delButton.setVisibility(View.VISIBLE);
    }

    public String getName() {
        return name;
    }

    /**
     * Stays null until setmLabelId is called; none of the factories set it.
     */
    public String getmLabelId() {
        return labelId;
    }


    public void setOncheckInterface(LableViewGroup.OnLabelCheckListener listener) {

    }



    /**
     * Keeps the flag and the check mark in step: true shows the mark, and false removes it with
     * GONE.
     */
    public void setBigLabelChecked(boolean checked) {

        this.checked = checked;

        if (checked) {
            checkedButton.setVisibility(View.VISIBLE);
        } else {
            checkedButton.setVisibility(View.GONE);
        }
    }

    /**
     * The listener is kept in a field and also set on the delete icon, so a click on the icon
     * calls it with the icon as the view.
     */
    public void setBigLabelDelListener(OnClickListener delListener) {
        this.delListener = delListener;
        delButton.setOnClickListener(delListener);
    }


    public void setName(String name) {
        this.name = name;
    }


    public void setmLabelId(String mLabelId) {
        this.labelId = mLabelId;
    }
}
