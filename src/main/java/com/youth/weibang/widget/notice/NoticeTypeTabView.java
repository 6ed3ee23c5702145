/*
 * Shows two radio tabs for choosing a notice's content type, 1 for text and 2 for pictures, and
 * reports each choice to a listener. Clicks and setCurrentType both write currentType and call
 * onTypeChanged. setScoreData and setVoteData relabel the tabs for scoring or voting, then select
 * the type stored in the notice parameters.
 */
package com.youth.weibang.widget.notice;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.youth.weibang.R;
import com.youth.weibang.def.NoticeParamDef;

/**
 * 投票or评分  类型面板view
 */

public class NoticeTypeTabView extends LinearLayout{

    private Context context;

    /**
     * Starts at 1 to match the text tab that initViews checks, so getCurrentType is right before
     * any click.
     */
    private int currentType = 1;
    private TypeCheckListener checkListener = null;

    public interface TypeCheckListener{
        void onTypeChanged(int type);
    }

    private RadioButton textTypeRadio;
    private RadioButton picTypeRadio;

    public NoticeTypeTabView(Context context) {
        this(context, null);
    }

    public NoticeTypeTabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All constructors end here, so the layout is inflated and the click listeners attached
     * however the view is created.
     */
    public NoticeTypeTabView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initViews();
    }

    private void initViews() {
        // Inflates with attachToRoot true, so the two radios become children of this layout and
        // the findViewById calls below can reach them.
        LayoutInflater.from(context).inflate(R.layout.notice_type_tab_part, NoticeTypeTabView.this, true);
        textTypeRadio = (RadioButton) findViewById(R.id.notice_type_tab_text);
        picTypeRadio = (RadioButton) findViewById(R.id.notice_type_tab_pic);

        textTypeRadio.setChecked(true);
        picTypeRadio.setChecked(false);

        textTypeRadio.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                currentType = 1;
                if (checkListener != null) {
                    checkListener.onTypeChanged(currentType);
                }
            }
        });

        picTypeRadio.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                currentType = 2;
                if (checkListener != null) {
                    checkListener.onTypeChanged(currentType);
                }
            }
        });
    }

    /**
     * 绑定评分公告
     * @param param
     */
    public void setScoreData(NoticeParamDef param) {
        setTabTexts("文本评分", "图片评分");
        // Falls back to type 1 when the parameters or their score definition are null; through
        // setCurrentType this also fires the listener if one is already set.
        setCurrentType(param != null && param.getScoreDef() != null ? param.getScoreDef().getScoreType() : 1);
    }

    public void setTabTexts(String textTypeText, String picTypeText){
        textTypeRadio.setText(textTypeText);
        picTypeRadio.setText(picTypeText);
    }

    /**
     * 绑定投票公告
     * @param param
     */
    public void setVoteData(NoticeParamDef param) {
        setTabTexts("文本投票", "图片投票");
        setCurrentType(param != null && param.getVoteDef() != null ? param.getVoteDef().getVoteType() : 1);
    }

    public int getCurrentType() {
        return currentType;
    }

    public void setCheckListener(TypeCheckListener checkListener) {
        this.checkListener = checkListener;
    }

    /**
     * Only 1 and 2 move the check marks; any other value is still stored and still sent to the
     * listener, while the radios keep their last state.
     */
    public void setCurrentType(int currentType) {
        this.currentType = currentType;
        if (1 == currentType) {
            textTypeRadio.setChecked(true);
            picTypeRadio.setChecked(false);
        } else if (2 == currentType) {
            textTypeRadio.setChecked(false);
            picTypeRadio.setChecked(true);
        }
        if (checkListener != null) {
            checkListener.onTypeChanged(currentType);
        }
    }
}
