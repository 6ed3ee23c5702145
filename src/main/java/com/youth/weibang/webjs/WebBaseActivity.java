/*
 * Base for web-page screens that share one header bar. The bar has a back button that runs the
 * activity's back handling, a close button that calls finishActivity, a title, and a right-hand
 * button that opens a popup menu. Each of the menu's five entries calls one abstract hook, so
 * subclasses supply only the forward, share, copy-link, refresh and open-in-browser actions. A
 * subclass must set a layout containing the header views and call initBaseView before
 * setHeaderText, because the title view is only looked up there.
 */
package com.youth.weibang.webjs;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.def.PopMenuItem;
import com.youth.weibang.library.print.PrintButton;
import com.youth.weibang.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public abstract class WebBaseActivity extends BaseActivity {
    public static final String TAG = WebBaseActivity.class.getSimpleName();
    /**
     * Assigned only in initBaseView, so it stays null until that runs.
     */
    private TextView mHeaderTitleTV;
    private LinearLayout mRightMenuView;

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Looks up the header views by id in the current content view, so it must run after
     * setContentView with a layout that contains them; a missing id gives null and the
     * setVisibility calls below throw. The back, close and menu buttons and the right menu
     * container are all made visible here.
     */
    protected void initBaseView(){
        mHeaderTitleTV = (TextView) findViewById(R.id.header_web_title);
        mRightMenuView = (LinearLayout) findViewById(R.id.header_web_right_iv_layout);

        ImageButton leftIV = (PrintButton) findViewById(R.id.header_web_left_iv);
        leftIV.setVisibility(View.VISIBLE);
        leftIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        ImageButton closeIV = (PrintButton) findViewById(R.id.header_web_close_iv);
        closeIV.setVisibility(View.VISIBLE);
        closeIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });

        mRightMenuView.setVisibility(View.VISIBLE);
        // Final because the click listener below anchors the popup menu to this same button.
        final PrintButton rightIV = (PrintButton) findViewById(R.id.header_web_right_iv);
        rightIV.setVisibility(View.VISIBLE);
        rightIV.setIconText(R.string.wb_title_list);
        rightIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list is rebuilt on every click. The order of the add calls is the order
                // shown in the menu, and each item pairs an icon-text resource and a label with a
                // callback to one abstract hook.
                List<PopMenuItem> popMenuItems = new ArrayList<>();
                popMenuItems.add(PopMenuItem.newItem(R.string.wb_share2, "转发", new PopMenuItem.PopMenuCallback() {
                    @Override
                    public void onItemClick() {
                        onForward();
                    }
                }));
                popMenuItems.add(PopMenuItem.newItem(R.string.wb_share3, "分享", new PopMenuItem.PopMenuCallback() {
                    @Override
                    public void onItemClick() {
                        onShare();
                    }
                }));
                popMenuItems.add(PopMenuItem.newItem(R.string.wb_copy_link, "复制链接", new PopMenuItem.PopMenuCallback() {
                    @Override
                    public void onItemClick() {
                        onCopyLink();
                    }
                }));
                popMenuItems.add(PopMenuItem.newItem(R.string.wb_web_refresh, "刷新", new PopMenuItem.PopMenuCallback() {
                    @Override
                    public void onItemClick() {
                        onRefresh();
                    }
                }));
                popMenuItems.add(PopMenuItem.newItem(R.string.wb_browser, "在浏览器打开", new PopMenuItem.PopMenuCallback() {
                    @Override
                    public void onItemClick() {
                        onOpenSysBrowser();
                    }
                }));
                showPopupMenuView(rightIV, popMenuItems);
            }
        });
    }

    /**
     * Throws if called before initBaseView, since mHeaderTitleTV is still null then.
     */
    @Override
    public void setHeaderText(String title) {
        mHeaderTitleTV.setText(title);
    }

    public abstract void onForward();
    public abstract void onShare();
    public abstract void onCopyLink();
    public abstract void onRefresh();
    public abstract void onOpenSysBrowser();
}
