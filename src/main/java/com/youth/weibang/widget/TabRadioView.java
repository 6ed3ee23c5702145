/*
 * A tab button that is either a text radio tab (type 0) or an image-only tab (type 1), depending
 * on which factory built it. A row click on a radio tab checks it and reports to the
 * TabCheckListener. The second argument tells whether the tab was already checked. An image tab
 * only reports the click. setChecked changes state only when the tab's type equals the static
 * currentTabType shared by all instances.
 */
package com.youth.weibang.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.library.print.PrintCheck;
import com.youth.weibang.library.print.PrintView;
import com.youth.weibang.util.SkinUtil;

public class TabRadioView extends RelativeLayout {
    private String tabId;
    private PrintCheck radioButton;
    private PrintView imageButton;
    private ImageView remindIcon;
    private TextView countView;
    private TextView textView;
    /**
     * Static, so one value governs setChecked for every TabRadioView.
     */
    public static int currentTabType;

    /**
     * Local selection flag that lets the click handler tell a first check from a repeat click.
     */
    private boolean checked = false;
    private String radioText;
    private Context context;

    /**
     * Hides the radio, count, text and remind views and shows only the image button. With type 1,
     * setChecked applies only while currentTabType is 1, and clicks only notify.
     */
    public static TabRadioView createImageTab(Context context, String tabId) {
        TabRadioView result = new TabRadioView(context);
        result.setTabId(tabId);
        result.getmRadioBtn().setVisibility(View.GONE);
        result.getmCountTV().setVisibility(View.GONE);
        result.getmTextview().setVisibility(View.GONE);
        result.getmRemindIcon().setVisibility(View.GONE);
        result.imageButton.setVisibility(View.VISIBLE);
        result.tabType = 1;
        return result;
    }

    /**
     * tabIconResId and tabCheckedIconResId are the icon-font glyphs (string resources) of the tab
     * unchecked and checked, as FragmentTabs passes them (wb_yj_xxx_n, wb_yj_xxx_p).
     */
    public static TabRadioView createRadioTab(Context context, String tabId, String tabString, int tabIconResId, int tabCheckedIconResId) {
        TabRadioView result = new TabRadioView(context);
        result.setTabId(tabId);
        result.getmRadioBtn().setIconText(tabIconResId);
        result.setRadioText(tabString);
        result.getmTextview().setVisibility(View.VISIBLE);
        result.getmRadioBtn().setIconSize(R.dimen.space_26);
        result.getmRadioBtn().setCheckIcons(tabIconResId, tabCheckedIconResId);

        // Starts unchecked; the checked field also stays false, so the first click counts as a new
        // selection.
        result.getmRadioBtn().setChecked(false);

        result.tabType = 0;
        return result;
    }

    private TabCheckListener tabCheckListener = null;
    private int tabType;

    public TabRadioView(Context context) {
        super(context);
        this.context = context;
        tabType = 0;
        View view = LayoutInflater.from(context).inflate(R.layout.tab_radio_view, this, true);

        radioButton = (PrintCheck) view.findViewById(R.id.tabs_radio_radio);
        countView = (TextView) view.findViewById(R.id.tabs_radio_count_tv);
        remindIcon = (ImageView) view.findViewById(R.id.tabs_radio_remind_icon);
        textView = (TextView) view.findViewById(R.id.tabs_radio_text);
        imageButton = (PrintView) view.findViewById(R.id.tabs_radio_image_btn);


        // With the radio not clickable, touches fall through to the row's listener, which owns all
        // check handling.
        radioButton.setClickable(false);

        countView.setVisibility(View.GONE);
        textView.setVisibility(View.GONE);
        remindIcon.setVisibility(View.GONE);

        view.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // For a radio tab, a repeat click keeps it checked and reports true. A first click
                // sets checked, recolors the text and reports false.
                if (tabType == 0) {
                    radioButton.setChecked(true);
                    if (checked) {
                        if (tabCheckListener != null)
                            tabCheckListener.onTabChecked(
                                    tabId, true);
                        return;
                    }
                    checked = true;
                    updateTextColor();
                    if (tabCheckListener == null) {
                        return;
                    }
                    tabCheckListener.onTabChecked(tabId,
                            false);
                } else {
                    if (tabCheckListener == null) {
                        return;
                    }
                    tabCheckListener.onTabChecked(tabId,
                            false);
                }
            }
        });
    }

    private void updateTextColor() {
        if (checked) {
            // Checked text is recolored only under the Weibang4 skin; with other skins it keeps
            // its current color. Unchecked text always turns grey.
            if (SkinUtil.getCurrentSkinId(context) != R.style.youth_weibang_Skin_Weibang4) {
                return;
            }
            textView.setTextColor(getResources().getColor(R.color.color_7e7e7e));

        } else {
            textView.setTextColor(getResources().getColor(R.color.grey));
        }
    }

    public void hideRemindIcon() {
        if (remindIcon != null) {
            remindIcon.setVisibility(View.GONE);
        }
    }

    public boolean hasRemindIcon() {
        return remindIcon != null && remindIcon.getVisibility() == View.VISIBLE;
    }

    public void showRemindIcon() {
        if (remindIcon != null) {
            remindIcon.setVisibility(View.VISIBLE);
        }
    }

    public String getTabId() {
        return tabId;
    }

    public String getTextString() {
        return radioText;
    }

    public TextView getmCountTV() {
        return countView;
    }

    public PrintCheck getmRadioBtn() {
        return radioButton;
    }

    public ImageView getmRemindIcon() {
        return remindIcon;
    }

    public TextView getmTextview() {
        return textView;
    }


    public void setChecked(boolean checked) {
        // For example, with currentTabType 0 an image tab (type 1) ignores this call entirely, and
        // its radio and color stay as they were.
        if (tabType != currentTabType) {
            return;
        }
        this.checked = checked;
        radioButton.setChecked(checked);
        updateTextColor();
    }

    public void setCount(int num) {
        if(countView != null){
            // The number is written into the count view, but the view is set to GONE, so the count
            // is stored without being shown.
            countView.setText(String.valueOf(num));
            countView.setVisibility(View.GONE);
        }
    }


    public void setOnTabCheckInterface(TabCheckListener inter) {
        tabCheckListener = inter;
    }

    public void setRadioText(String text) {
        this.radioText = text;
        if (textView != null) {
            textView.setText(text);
        }
    }

    public void setTabId(String tabId) {
        this.tabId = tabId;
    }


    public interface TabCheckListener {
        /**
         * notifyLisener is true when the clicked radio tab was already checked, and false for a
         * new selection or any image-tab click.
         */
        void onTabChecked(String tabId, boolean notifyLisener);
    }
}
