/*
 * Shows a collapsible panel with three video advertisement rows (marquee, start and corner) and
 * passes taps on each row and on its help icon to an AdSettingListener. The constructor inflates
 * the layout and sets every click listener once. bindAdInfo then fills each row's status label
 * from a NoticeParamDef: "已设置" in the current skin's main color, or "未设置" in color_878787. Taps do
 * nothing until setCallback supplies a listener. Tapping the header shows or hides the content
 * area and swaps the arrow icon, and collapse forces the area closed.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.def.NoticeMarqueeDef;
import com.youth.weibang.def.NoticeParamDef;
import com.youth.weibang.library.print.PrintButton;
import com.youth.weibang.library.print.PrintView;
import com.youth.weibang.util.SkinUtil;
import com.youth.weibang.zqplayer.model.VideoAdDef;

import java.util.List;

import timber.log.Timber;

public class NoticeVideoAdSettingView extends LinearLayout{
    /**
     * Kept for inflating the layout and for looking up the skin's main color each time a row is
     * marked as set.
     */
    private Activity activity;
    /**
     * Stays null until setCallback is called, so every click handler checks it before forwarding.
     */
    private AdSettingListener callback;

    private View headerView;
    private PrintButton advertButton;
    private TextView titleView;

    private View marqueeAdView;
    private View startAdView;
    private View cornerAdView;

    private TextView marqueeAdStateText;
    private TextView startAdStateText;
    private TextView cornerAdStateText;

    private PrintView marqueeAdHelpView;
    private PrintView startAdHelpView;
    private PrintView cornerAdHelpView;
    /**
     * The expandable body of the panel; its visibility is the only record of whether the panel is
     * expanded.
     */
    private View adContentView;

    /**
     * One method for each row tap and one for each help-icon tap; each is called from a view click
     * handler.
     */
    public interface AdSettingListener {
        void onMarqueeAdClick();
        void onStartAdClick();
        void onCornerAdClick();
        void onMarqueeHelpClick();
        void onStartHelpClick();
        void onCornerHelpClick();
    }

    public NoticeVideoAdSettingView(Activity activity) {
        this(activity, null);
    }

    public NoticeVideoAdSettingView(Activity activity, AttributeSet attrs) {
        this(activity, attrs, 0);
    }

    /**
     * initViews runs here, so every view field is assigned before any public method can use it.
     */
    public NoticeVideoAdSettingView(Activity activity, AttributeSet attrs, int defStyleAttr) {
        super(activity, attrs, defStyleAttr);
        this.activity = activity;
        initViews();
    }

    private void initViews(){
        // attachToRoot is true, so the inflated children become children of this view and
        // findViewById on this view finds them.
        LayoutInflater.from(activity).inflate(R.layout.notice_video_ad_setting, this, true);

        headerView = findViewById(R.id.notice_video_advert_setting_header);
        advertButton = (PrintButton) findViewById(R.id.notice_video_setting_advert_ptn);
        titleView = (TextView) findViewById(R.id.notice_video_advert_title_tv);

        marqueeAdView = findViewById(R.id.notice_setting_marguee_advert_lly);
        startAdView = findViewById(R.id.notice_setting_start_advert_lly);
        cornerAdView = findViewById(R.id.notice_setting_corner_advert_lly);

        marqueeAdStateText = (TextView) findViewById(R.id.notice_setting_marguee_advert_tv);
        startAdStateText = (TextView) findViewById(R.id.notice_setting_start_advert_tv);
        cornerAdStateText = (TextView) findViewById(R.id.notice_setting_corner_advert_tv);

        marqueeAdHelpView = (PrintView) findViewById(R.id.notice_setting_marguee_advert_help_pv);
        startAdHelpView = (PrintView) findViewById(R.id.notice_setting_start_advert_help_pv);
        cornerAdHelpView = (PrintView) findViewById(R.id.notice_setting_corner_advert_help_pv);

        adContentView = findViewById(R.id.notice_video_ad_setting_view);

        headerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The expand state comes from visibility alone: GONE counts as collapsed, so the
                // tap shows the body with the expand icon, and any other visibility hides it.
                if (adContentView.getVisibility() == View.GONE) {
                    adContentView.setVisibility(View.VISIBLE);
                    advertButton.setIconText(R.string.wb_icon_list_path_expand);
                } else {
                    adContentView.setVisibility(View.GONE);
                    advertButton.setIconText(R.string.wb_icon_list_path_packup);
                }
            }
        });

        // Row taps are forwarded only once a listener is set; before that they are ignored.
        marqueeAdView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callback != null) {
                    callback.onMarqueeAdClick();
                }
            }
        });

        startAdView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callback != null) {
                    callback.onStartAdClick();
                }
            }
        });

        cornerAdView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callback != null) {
                    callback.onCornerAdClick();
                }
            }
        });

        marqueeAdHelpView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callback != null) {
                    callback.onMarqueeHelpClick();
                }
            }
        });

        startAdHelpView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callback != null) {
                    callback.onStartHelpClick();
                }
            }
        });

        cornerAdHelpView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callback != null) {
                    callback.onCornerHelpClick();
                }
            }
        });
    }

    /**
     * Closes the body and sets the collapsed icon, the same end state as a header tap, but the
     * listener is not told.
     */
    public void collapse() {
        adContentView.setVisibility(View.GONE);
        advertButton.setIconText(R.string.wb_icon_list_path_packup);
    }

    /**
     * A null def leaves every label as it was. The start and corner labels are reset to not set
     * first, so a position missing from getVideoADDefs shows not set, and each VideoAdDef then
     * overrides its own row. For example, a list holding only a BOTTOM entry with a URL leaves
     * start "未设置" and corner "已设置". When two entries share a position, the later one decides.
     */
    public void bindAdInfo(NoticeParamDef def) {
        if (def == null) {
            return;
        }
        setMargueeDescState(def.getAdvertisements());

        startAdStateText.setText("未设置");
        startAdStateText.setTextColor(getResources().getColor(R.color.color_878787));

        cornerAdStateText.setText("未设置");
        cornerAdStateText.setTextColor(getResources().getColor(R.color.color_878787));

        if (def.getVideoADDefs() != null && def.getVideoADDefs().size()>0) {
            for (VideoAdDef videoAdDef : def.getVideoADDefs()) {
                setADDescState(videoAdDef);
            }
        }
    }

    /**
     * 返回标题文本 view
     */
    public View getmHeaderView() {
        return titleView;
    }

    /**
     * 设置广告描述内容
     */
    public void setADDescState(VideoAdDef adDef) {
        Timber.i("setADDescState >>> adtype = %s", adDef.getPosition());

        // VIDEO maps to the start-ad row and BOTTOM to the corner-ad row; any other position
        // changes no label. A row counts as set only when the ad's URL is non-empty.
        if (VideoAdDef.AdPosition.VIDEO == adDef.getPosition()) {
            if (adDef ==  null || TextUtils.isEmpty(adDef.getUrl())) {
                startAdStateText.setText("未设置");
                startAdStateText.setTextColor(getResources().getColor(R.color.color_878787));
            } else {
                startAdStateText.setText("已设置");
                startAdStateText.setTextColor(getResources().getColor(SkinUtil.getCurrentMainColorId(activity)));
            }
        } else if (VideoAdDef.AdPosition.BOTTOM == adDef.getPosition()) {
            if (adDef ==  null || TextUtils.isEmpty(adDef.getUrl())) {
                cornerAdStateText.setText("未设置");
                cornerAdStateText.setTextColor(getResources().getColor(R.color.color_878787));
            } else {
                cornerAdStateText.setText("已设置");
                cornerAdStateText.setTextColor(getResources().getColor(SkinUtil.getCurrentMainColorId(activity)));
            }
        }
    }

    public void setCallback(AdSettingListener callback) {
        this.callback = callback;
    }

    /**
     * The marquee row counts as set when the list has at least one entry; a null or empty list
     * shows not set. The entries themselves are not inspected.
     */
    public void setMargueeDescState(List<NoticeMarqueeDef> adDefs) {
        if (adDefs != null && adDefs.size() > 0) {
            marqueeAdStateText.setText("已设置");
            marqueeAdStateText.setTextColor(getResources().getColor(SkinUtil.getCurrentMainColorId(activity)));
        } else {
            marqueeAdStateText.setText("未设置");
            marqueeAdStateText.setTextColor(getResources().getColor(R.color.color_878787));
        }
    }
}
