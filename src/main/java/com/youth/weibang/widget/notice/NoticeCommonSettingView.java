/*
 * A collapsible settings panel for a notice's comment options: bindParam copies a NoticeParamDef
 * into switches and labels, the user edits them through the switches and bottom single-choice
 * dialogs, and collectParam writes the current choices back into a NoticeParamDef. Anonymity,
 * comment permission and display-name choices are kept in fields, while the reply, comment-count
 * and attachment-download choices live only in their label text and are turned back into 0 or 1 by
 * matching that text. The hidden-comment switch also forces the comment-closed switch on and keeps
 * it locked, and the header click shows or hides the body and reports expansion to an optional
 * listener.
 */
package com.youth.weibang.widget.notice;

import android.app.Activity;
import android.content.ContentValues;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.def.NoticeParamDef;
import com.youth.weibang.library.print.PrintButton;
import com.youth.weibang.util.ContentValuesUtils;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.widget.DialogUtil;
import com.youth.weibang.widget.WBSwitchButton;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * 公告通用设置控件
 */
public class NoticeCommonSettingView extends LinearLayout {

    /**
     * Callback for the header toggle; it fires only when the body is expanded, with expand always
     * true and relativeHeight set to this view's getY() value truncated to an int.
     */
    public interface CommentSettingListener {
        void onExpand(boolean expand, int relativeHeight);
    }

    /**
     * The hosting Activity is kept because it is the context for inflating the layout, showing the
     * selection dialogs and showing the toast.
     */
    private Activity activity;

    private View headerView;
    private View layoutView;
    private PrintButton arrowButton;

    private View replyView;
    private View fileDownloadView;
    private TextView replyText;
    private TextView fileDownloadText;

    private TextView verifyText;
    private WBSwitchButton verifySwitch;
    private View anonymityView;
    private TextView anonymityText;
    private TextView titleText;
    private TextView unvisibleText;
    private WBSwitchButton unvisibleSwitch;

    private TextView forbiddenText;
    private WBSwitchButton forbiddenSwitch;

    private View displayView;
    private TextView displayText;

    private View cuView;
    private TextView cuText;

    private View commentTimesView;
    private TextView commentTimesText;

    /**
     * Anonymity code shared by bindParam, the anonymity dialog and collectParam: 3 is "可匿名", 2 is
     * "禁止匿名", 1 is "全部匿名".
     */
    private int anonymousStatus = 3;  // 默认可匿名
    /**
     * True means the display-name label reads "昵称"; false means "备注名".
     */
    private boolean showNicknameOfOrg = false;  // 默认显示备注名
    /**
     * Comment-permission code with the same meaning in bindParam, the permission dialog and
     * collectParam: 1 is org users only, 2 is all users, 4 is only users who received the notice.
     */
    private int commentStatus = 4;      //评论的权限，默认为仅收到公告用户

    private CommentSettingListener listener;

    public NoticeCommonSettingView(Activity activity) {
        this(activity, null);
    }

    public NoticeCommonSettingView(Activity activity, AttributeSet attrs) {
        this(activity, attrs, 0);
    }

    /**
     * All constructors end here, so the layout is inflated and every listener is wired before the
     * caller can bind any data.
     */
    public NoticeCommonSettingView(Activity activity, AttributeSet attrs, int defStyle) {
        super(activity, attrs, defStyle);
        this.activity = activity;
        initViews();
    }

    private void initViews() {
        // The layout is attached to this LinearLayout, so the findViewById calls below search the
        // inflated children.
        LayoutInflater.from(activity).inflate(R.layout.notice_common_setting, this, true);

        headerView = findViewById(R.id.notice_common_setting_header);
        layoutView = findViewById(R.id.notice_common_setting_layout);
        arrowButton = findViewById(R.id.notice_common_setting_arrow);

        findViewById(R.id.notice_common_verify_view);
        verifyText = findViewById(R.id.notice_common_verify_tv);
        verifySwitch = findViewById(R.id.notice_common_verify_cb);
        // The three switches start off, so a panel that never gets bindParam reports false for
        // verify, hidden and closed in collectParam.
        verifySwitch.setState(false);

        anonymityView = findViewById(R.id.public_setting_anonymity_view);
        anonymityText = findViewById(R.id.public_setting_anonymity_tv);

        findViewById(R.id.notice_common_unvisible_view);
        unvisibleText = findViewById(R.id.notice_common_unvisible_tv);
        unvisibleSwitch = findViewById(R.id.notice_common_unvisible_cb);
        unvisibleSwitch.setState(false);

        findViewById(R.id.notice_common_forbidden_view);
        forbiddenText = findViewById(R.id.notice_common_forbidden_tv);
        forbiddenSwitch = findViewById(R.id.notice_common_forbidden_cb);
        forbiddenSwitch.setState(false);

        displayView = findViewById(R.id.public_setting_display_view);
        displayText = findViewById(R.id.public_setting_display_tv);

        cuView = findViewById(R.id.public_setting_cu_view);
        cuText = findViewById(R.id.public_setting_cu_tv);

        commentTimesView = findViewById(R.id.public_setting_comment_times_view);
        commentTimesText = findViewById(R.id.public_setting_comment_times_desc_tv);

        replyView = findViewById(R.id.public_setting_reply_view);
        replyText = findViewById(R.id.public_setting_reply_desc_tv);

        fileDownloadView = findViewById(R.id.public_setting_file_download_view);
        fileDownloadText = findViewById(R.id.public_setting_file_download_desc_tv);

        titleText = findViewById(R.id.notice_common_setting_title_tv);

        verifySwitch.setClickCallback(new OnClickListener() {
            @Override
            public void onClick(View view) {
                verifyText.setText(verifySwitch.isOpen() ? "开启" : "关闭");
            }
        });
        unvisibleSwitch.setClickCallback(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Turning hidden comments on also turns the comment-closed switch on;
                // forbiddenText is set from unvisibleSwitch, which is open in this branch, so it
                // reads "开启".
                if (unvisibleSwitch.isOpen()) {
                    unvisibleText.setText("开启");
                    //当开启隐藏评论时，同时开启禁止评论
                    forbiddenSwitch.setState(true);
                    forbiddenText.setText(unvisibleSwitch.isOpen() ? "开启" : "关闭");
                } else {
                    unvisibleText.setText("关闭");
                }
            }
        });

        forbiddenSwitch.setClickCallback(new OnClickListener() {
            @Override
            public void onClick(View view) {

                //当隐藏评论开启时，不允许此开关被修改
                if (unvisibleSwitch.isOpen()) {
                    // While hidden comments are on, the comment-closed switch is inverted from its
                    // current state and the method returns before the label update, so the label
                    // keeps its old value and the toast explains why.
                    forbiddenSwitch.setState(!forbiddenSwitch.isOpen());
                    ToastUtils.showText(activity, "隐藏评论已开启");
                    return;
                }

                forbiddenText.setText(forbiddenSwitch.isOpen() ? "开启" : "关闭");
            }
        });

        anonymityView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                showAnonymousDialog();
            }
        });

        displayView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showDisplayNameDialog();
            }
        });
        cuView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showCuDialog();
            }
        });

        headerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Collapsing only hides the body and changes the arrow icon. Expanding also tells
                // the listener the panel's Y position, so the host can react to the newly shown
                // area.
                if (layoutView.getVisibility() == VISIBLE) {
                    layoutView.setVisibility(GONE);
                    arrowButton.setIconText(R.string.wb_icon_list_path_packup);
                } else {
                    layoutView.setVisibility(VISIBLE);
                    arrowButton.setIconText(R.string.wb_icon_list_path_expand);
                    if (NoticeCommonSettingView.this.listener != null) {
                        NoticeCommonSettingView.this.listener.onExpand(true, (int) getY());
                    }
                }
            }
        });

        commentTimesView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                showCommentTimesDialog();
            }
        });

        replyView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                showReplyDialog();
            }
        });

        fileDownloadView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                showFileDownloadDialog();
            }
        });
    }

    /**
     * Hides only the header row, so the user can no longer expand or collapse the body by tapping
     * it.
     */
    public void hideHeader() {
        headerView.setVisibility(GONE);
    }

    /**
     * 绑定数据
     */
    public void bindParam(NoticeParamDef param) {
        // A null param changes nothing, and the controls keep whatever they showed before.
        if (param == null) {
            return;
        }
        // The switch state and its label are set together here, because setState does not change
        // the label text the way the click callbacks do.
        verifySwitch.setState(param.isNeedVerify());
        verifyText.setText(param.isNeedVerify() ? "开启" : "关闭");

        anonymousStatus = param.getAnonymousStatus();
        Timber.i("initCommentSettings >>> mAnonymousStatus = %s", anonymousStatus);
        // The raw code is stored even when it is not 1, 2 or 3. In that case the label keeps its
        // previous text, but collectParam still writes back the stored code.
        if (3 == anonymousStatus) {
            anonymityText.setText("可匿名");
        } else if (2 == anonymousStatus) {
            anonymityText.setText("禁止匿名");
        } else if (1 == anonymousStatus) {
            anonymityText.setText("全部匿名");
        }

        // The hidden and closed switches are set straight from the param, so the rule that hidden
        // forces closed is not applied while binding.
        unvisibleSwitch.setState(param.isCommentNotDisplay());
        if (unvisibleSwitch.isOpen()) {
            unvisibleText.setText("开启");
        } else {
            unvisibleText.setText("关闭");
        }

        forbiddenSwitch.setState(param.isCommentClose());
        if (forbiddenSwitch.isOpen()) {
            forbiddenText.setText("开启");
        } else {
            forbiddenText.setText("关闭");
        }

        showNicknameOfOrg = param.isShowNicknameOfTheOrgRemark();
        displayText.setText(showNicknameOfOrg ? "昵称" : "备注名");

        commentStatus = param.getCommentStatus();
        // As with anonymity, a commentStatus other than 1, 2 or 4 is kept in the field but leaves
        // the label text unchanged.
        if (1 == commentStatus) {
            cuText.setText("仅组织用户");
        } else if (2 == commentStatus) {
            cuText.setText("所有圆角用户");
        } else if (4 == commentStatus) {
            cuText.setText("仅收到公告用户");
        }

        // These three settings are stored only as label text. For example, a reply setting of 1
        // shows "仅自己" and collectParam maps that back to 1, while any other value such as 0 or 5
        // shows "均可回复" and comes back as 0.
        replyText.setText(param.getCommentReplySetting() == 1 ? "仅自己" : "均可回复");
        fileDownloadText.setText(1 == param.getWhetherOnlyManagerDownloadCommentsFile() ? "仅管理员" : "全部可评论人员");
        commentTimesText.setText(param.getCommentCountForSingle() == 1 ? ("1次") : ("不限"));
    }

    /**
     * 折叠起来
     */
    public void collapse() {
        // Same effect as the collapse branch of the header click; no listener callback is made.
        layoutView.setVisibility(GONE);
        arrowButton.setIconText(R.string.wb_icon_list_path_packup);
    }

    /**
     * 注册展开监听
     */
    public void setListener(CommentSettingListener l) {
        this.listener = l;
    }

    /**
     * 收集数据
     */
    public void collectParam(NoticeParamDef param) {
        // Writes every setting into param, overwriting its fields; a null param is ignored.
        if (param == null) {
            return;
        }

        param.setNeedVerify(verifySwitch.isOpen());
        param.setCommentNotDisplay(unvisibleSwitch.isOpen());
        param.setCommentClose(forbiddenSwitch.isOpen());

        //设置匿名状态
        param.setAnonymousStatus(anonymousStatus);

        //设置备注状态
        param.setShowNicknameOfTheOrgRemark(showNicknameOfOrg);
        // 评论权限（仅组织用户、仅收到公告用户、所有圆角用户）
        param.setCommentStatus(commentStatus);
        // 评论回复设置（评论回复人设置：均可回复、仅自己）
        param.setCommentReplySetting(TextUtils.equals("仅自己", replyText.getText().toString()) ? 1 : 0);
        // 评论次数设置（不限、1次）
        param.setCommentCountForSingle(TextUtils.equals("1次", commentTimesText.getText().toString()) ? 1 : 0);
        // 附件下载设置（全部可评论人员、仅管理员）
        param.setWhetherOnlyManagerDownloadCommentsFile(TextUtils.equals("仅管理员",
                fileDownloadText.getText().toString()) ? 1 : 0);
    }

    /**
     * The dialog offers "均可回复" (type 0) and "仅自己" (type 1); only the chosen text is stored, and
     * collectParam later derives the code from that text.
     */
    private void showReplyDialog() {
        List<ContentValues> dataList = new ArrayList<>();

        ContentValues all = new ContentValues();
        all.put("item_str", "均可回复");
        all.put("type", 0);

        ContentValues single = new ContentValues();
        single.put("item_str", "仅自己");
        single.put("type", 1);

        dataList.add(all);
        dataList.add(single);

        DialogUtil.showBottomSingleSelectDialog(activity, dataList, new DialogUtil.SingleSelectListener() {
            @Override
            public void onItemChosen(ContentValues item) {
                if (item != null) {
                    replyText.setText(ContentValuesUtils.getString(item, "item_str"));
                    ContentValuesUtils.getIntegerOrZero(item, "type");
                }
            }
        });
    }

    /**
     * The order of the options in this list sets their display order only; the type values 2, 1
     * and 4 are the commentStatus codes that bindParam and collectParam use.
     */
    private void showCuDialog() {
        List<ContentValues> dataList = new ArrayList<>();

        ContentValues all = new ContentValues();
        all.put("item_str", "所有圆角用户");
        all.put("type", 2);

        ContentValues currentorg = new ContentValues();
        currentorg.put("item_str", "仅组织用户");
        currentorg.put("type", 1);

        ContentValues notice = new ContentValues();
        notice.put("item_str", "仅收到公告用户");
        notice.put("type", 4);

        dataList.add(all);
        dataList.add(currentorg);
        dataList.add(notice);

        DialogUtil.showBottomSingleSelectDialog(activity, dataList, new DialogUtil.SingleSelectListener() {
            @Override
            public void onItemChosen(ContentValues item) {
                cuText.setText(item.getAsString("item_str"));
                // The chosen item's type becomes the code that collectParam sends, and the label
                // shows the matching text.
                commentStatus = item.getAsInteger("type");
            }
        });
    }

    /**
     * Type 1 ("昵称") sets showNicknameOfOrg to true and type 2 ("备注名") sets it false, matching the
     * labels bindParam shows for true and false.
     */
    private void showDisplayNameDialog() {
        List<ContentValues> dataList = new ArrayList<>();

        ContentValues allAnonymity = new ContentValues();
        allAnonymity.put("item_str", "昵称");
        allAnonymity.put("type", 1);

        ContentValues notAllowAnonymity = new ContentValues();
        notAllowAnonymity.put("item_str", "备注名");
        notAllowAnonymity.put("type", 2);

        dataList.add(allAnonymity);
        dataList.add(notAllowAnonymity);

        DialogUtil.showBottomSingleSelectDialog(activity, dataList, new DialogUtil.SingleSelectListener() {
            @Override
            public void onItemChosen(ContentValues item) {
                displayText.setText(item.getAsString("item_str"));
                showNicknameOfOrg = (1 == item.getAsInteger("type"));
            }
        });
    }

    /**
     * Only the label changes here; collectParam maps "1次" to 1 and "不限" to 0.
     */
    private void showCommentTimesDialog() {
        List<ContentValues> dataList = new ArrayList<>();

        ContentValues allAnonymity = new ContentValues();
        allAnonymity.put("item_str", "不限");
        allAnonymity.put("type", 0);

        ContentValues notAllowAnonymity = new ContentValues();
        notAllowAnonymity.put("item_str", "1次");
        notAllowAnonymity.put("type", 1);

        dataList.add(allAnonymity);
        dataList.add(notAllowAnonymity);

        DialogUtil.showBottomSingleSelectDialog(activity, dataList, new DialogUtil.SingleSelectListener() {
            @Override
            public void onItemChosen(ContentValues item) {
                if (item != null) {
                    commentTimesText.setText(ContentValuesUtils.getString(item, "item_str"));
                    ContentValuesUtils.getIntegerOrZero(item, "type");
                }
            }
        });
    }

    /**
     * The chosen text is stored in the label only; collectParam maps "仅管理员" to 1 and anything else
     * to 0.
     */
    private void showFileDownloadDialog() {
        List<ContentValues> dataList = new ArrayList<>();

        ContentValues all = new ContentValues();
        all.put("item_str", "全部可评论人员");
        all.put("type", 0);

        ContentValues currentorg = new ContentValues();
        currentorg.put("item_str", "仅管理员");
        currentorg.put("type", 1);

        dataList.add(all);
        dataList.add(currentorg);

        DialogUtil.showBottomSingleSelectDialog(activity, dataList, new DialogUtil.SingleSelectListener() {
            @Override
            public void onItemChosen(ContentValues item) {
                if (item != null) {
                    fileDownloadText.setText(ContentValuesUtils.getString(item, "item_str"));
                }
            }
        });
    }
    /**
     * 匿名设置
     */
    private void showAnonymousDialog() {

        // The option types 3, 2 and 1 are the anonymousStatus codes that bindParam maps to these
        // same three labels.
        List<ContentValues> dataList = new ArrayList<>();

        ContentValues allAnonymity = new ContentValues();
        allAnonymity.put("item_str", "可匿名");
        allAnonymity.put("type", 3);

        ContentValues notAllowAnonymity = new ContentValues();
        notAllowAnonymity.put("item_str", "禁止匿名");
        notAllowAnonymity.put("type", 2);

        ContentValues disableAnonymity = new ContentValues();
        disableAnonymity.put("item_str", "全部匿名");
        disableAnonymity.put("type", 1);

        dataList.add(allAnonymity);
        dataList.add(notAllowAnonymity);
        dataList.add(disableAnonymity);

        DialogUtil.showBottomSingleSelectDialog(activity, dataList, new DialogUtil.SingleSelectListener() {
            @Override
            public void onItemChosen(ContentValues item) {
                anonymityText.setText(item.getAsString("item_str"));
                // The chosen type replaces anonymousStatus, so the next collectParam sends this
                // code.
                anonymousStatus = item.getAsInteger("type");
            }
        });
    }

    /**
     * Sets the text of the header title; it stays visible unless hideHeader has hidden the header
     * row.
     */
    public void setTitle(String title) {
        titleText.setText(title);
    }
}
