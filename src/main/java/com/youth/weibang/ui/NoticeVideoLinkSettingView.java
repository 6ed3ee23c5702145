/*
 * Shows a collapsible link-setting section holding a single share-link row. bindShareInfo takes
 * the first ShareMediaInfo from a NoticeParamDef, stores its id and shows its type description and
 * title. Tapping the row passes the stored id to LinkSettingListener.onLinkClick. Tapping the
 * header shows or hides the content and reports the new state through onExpandChanged, while
 * collapse closes it without notifying. Taps are ignored until setCallback installs a listener.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.weibang.swaggerclient.model.ShareMediaInfo;
import com.youth.weibang.R;
import com.youth.weibang.def.NoticeParamDef;
import com.youth.weibang.library.print.PrintButton;
import com.youth.weibang.util.ActivityLauncher;
import com.youth.weibang.util.SkinUtil;

public class NoticeVideoLinkSettingView extends LinearLayout{
    private Activity activity;
    private LinkSettingListener callback = null;

    private View     headerView;
    private PrintButton arrowButton;
    private View     linkContentView;

    private View     ticketLinkView;
    private TextView ticketLinkText;

    /**
     * Starts empty, so a row tap before bindShareInfo or setShareId reports an empty id.
     */
    private String shareId = "";

    public interface LinkSettingListener {
        void onLinkClick(String id);
        /**
         * positionY is this view's getY() cast to int when expanding, and 0 when collapsing.
         */
        void onExpandChanged(boolean expand, int positionY);
    }

    public NoticeVideoLinkSettingView(Activity activity) {
        this(activity, null);
    }

    public NoticeVideoLinkSettingView(Activity activity, AttributeSet attrs) {
        this(activity, attrs, 0);
    }

    public NoticeVideoLinkSettingView(Activity activity, AttributeSet attrs, int defStyleAttr) {
        super(activity, attrs, defStyleAttr);
        this.activity = activity;
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(activity).inflate(R.layout.notice_video_link_setting, this, true);

        headerView = findViewById(R.id.notice_video_link_setting_header);
        arrowButton = (PrintButton) findViewById(R.id.notice_video_link_setting_arrow);
        linkContentView = findViewById(R.id.notice_video_link_setting_view);

        ticketLinkView = findViewById(R.id.notice_setting_ticket_link_view);
        ticketLinkText = (TextView) findViewById(R.id.notice_setting_ticket_link_tv);

        ticketLinkView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callback != null) {
                    callback.onLinkClick(shareId);
                }
            }
        });

        headerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // VISIBLE means expanded, so the tap collapses; any other visibility expands.
                // getY() is this view's position relative to its parent, so the listener receives
                // where the section sits.
                if (linkContentView.getVisibility() == View.VISIBLE) {
                    linkContentView.setVisibility(View.GONE);
                    arrowButton.setIconText(R.string.wb_icon_list_path_packup);
                    if (callback != null) {
                        callback.onExpandChanged(false, 0);
                    }
                } else {
                    linkContentView.setVisibility(View.VISIBLE);
                    arrowButton.setIconText(R.string.wb_icon_list_path_expand);
                    if (callback != null) {
                        callback.onExpandChanged(true, (int)getY());
                    }
                }
            }
        });
    }

    /**
     * 折叠
     */
    public void collapse() {
        linkContentView.setVisibility(View.GONE);
        arrowButton.setIconText(R.string.wb_icon_list_path_packup);
    }

    /**
     * Only the first entry is used. A null paramDef or an empty list leaves shareId and the shown
     * text unchanged, and the cast expects list elements to be ShareMediaInfo.
     */
    public void bindShareInfo(NoticeParamDef paramDef) {
        //设置默认链接中的内容
        if (paramDef != null && paramDef.getShareMediaInfos() != null && paramDef.getShareMediaInfos().size()>0) {
            ShareMediaInfo info = (ShareMediaInfo) paramDef.getShareMediaInfos().get(0);
            shareId = info.getId();
            String title = info.getTitle();
            String desc = info.getTypeDesc();
            setLinkText(desc, title);
        }
    }

    /**
     * With a non-empty desc the row shows "[desc]" in the skin's main color followed by the title
     * in #878787. For example, desc "Ticket" and title "Show" give a colored "[Ticket]" then
     * "Show". A null or empty desc shows the title alone, without styling.
     */
    public void setLinkText(String desc, String title) {
        // 设置显示内容
        if (!TextUtils.isEmpty(desc)) {
            Spanned spanned = ActivityLauncher.getTwoColorHtml("["+desc+"]", SkinUtil.getCurrentMainColorHex(activity), title,"#878787");
            if (ticketLinkText != null) {
                ticketLinkText.setText(spanned);
            }
        } else {
            if (ticketLinkText != null) {
                ticketLinkText.setText(title);
            }
        }
    }

    /**
     * Passing null stops both link and expand notifications.
     */
    public void setCallback(LinkSettingListener callback) {
        this.callback = callback;
    }

    /**
     * Changes the id that onLinkClick will report but leaves the displayed link text as it is.
     */
    public void setShareId(String id) {
        this.shareId = id;
    }
}
