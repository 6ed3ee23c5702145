/*
 * A collapsible block of settings for publishing a notice: the receiving organizations, which
 * member levels receive it, the SMS push switch, the validity time and the draft switch. The
 * receiving organizations come back through onActivityResult under request 12. They are kept as
 * containThisOrg, noticeLevel and subOrgIds, and updateOrgText turns those three fields into a
 * line of text. fillParam copies the state into a NoticeParamDef, and bindData restores it from
 * one, so a draft can be edited again. The host supplies a NoticeEditCallback, forwards activity
 * results and calls init or bindData before showing the view.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.def.NoticeParamDef;
import com.youth.weibang.def.OrgNoticeBoardListDef1;
import com.youth.weibang.def.OrgUserListDefRelational.OrgUserLevels;
import com.youth.weibang.library.print.PrintButton;
import com.youth.weibang.util.TimeUtils;
import com.youth.weibang.widget.TimePickerDialog;
import com.youth.weibang.widget.WBSwitchButton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import timber.log.Timber;

/**
 * 公告发布设置: the organizations that receive a notice (chosen in SelectOrgForNoticeActivity,
 * request 12), the member levels that receive it, the SMS push switch, the validity time and the "save as draft" switch. fillParam
 * writes them into a NoticeParamDef, bindData reads them back.
 */
public class NoticeEditView extends LinearLayout {

    /**
     * Only the organization row must be handled; the other events are optional.
     */
    public interface NoticeEditCallback {
        /**
         * The host opens the organization picker here. Its result must be passed back through
         * onActivityResult with request code 12.
         */
        void onSelectOrgClick();

        default void onExpand(boolean expand, int target) {
        }

        default void onValidTimeChanged(long time) {
        }

        default void onDraftSaved(long draftId) {
        }

        default void onActionResult(boolean isSuccess, int actionType) {
        }
    }

    private Activity activity;
    private NoticeEditCallback callback;

    private View contentView;
    private PrintButton arrowButton;
    private TextView orgText;
    private CheckBox[] levelChecks;
    private TextView smsText;
    private WBSwitchButton smsSwitch;
    private TextView validText;
    private View draftView;
    private WBSwitchButton draftSwitch;

    /**
     * Passed through to the param unchanged; this view does not read it.
     */
    private int messageType = 0;
    /**
     * Whether the publishing organization itself receives the notice; updateOrgText words the text
     * by it.
     */
    private boolean containThisOrg = true;
    /**
     * Holds an ordinal of NoticeBoardLevel. NONE means only this organization, or nothing chosen.
     */
    private int noticeLevel = OrgNoticeBoardListDef1.NoticeBoardLevel.NONE.ordinal();
    /**
     * Ids of the chosen direct subordinate organizations; in the param they are joined with
     * commas.
     */
    private List<String> subOrgIds = new ArrayList<>();
    private long validTime = 0;   // 0 为永久有效

    // 主管、协管、VIP、普通成员, in the order of levelChecks
    private static final OrgUserLevels[] LEVELS = {OrgUserLevels.SUPER_ADMIN, OrgUserLevels.SYSTEM_MANAGER,
            OrgUserLevels.GUEST, OrgUserLevels.OTHER_MEMBER};

    public NoticeEditView(Activity activity) {
        super(activity);
        this.activity = activity;
        setOrientation(VERTICAL);
        // The layout is attached to this LinearLayout, so the findViewById calls below search this
        // view.
        LayoutInflater.from(activity).inflate(R.layout.notice_edit_view, this, true);

        contentView = findViewById(R.id.notice_edit_view_content);
        arrowButton = (PrintButton) findViewById(R.id.notice_edit_view_arrow);
        orgText = (TextView) findViewById(R.id.notice_edit_view_org_tv);
        levelChecks = new CheckBox[]{
                (CheckBox) findViewById(R.id.notice_edit_view_level_super_cb),
                (CheckBox) findViewById(R.id.notice_edit_view_level_admin_cb),
                (CheckBox) findViewById(R.id.notice_edit_view_level_vip_cb),
                (CheckBox) findViewById(R.id.notice_edit_view_level_normal_cb)};
        smsText = (TextView) findViewById(R.id.notice_edit_view_sms_tv);
        smsSwitch = (WBSwitchButton) findViewById(R.id.notice_edit_view_sms_switch);
        validText = (TextView) findViewById(R.id.notice_edit_view_valid_tv);
        draftView = findViewById(R.id.notice_edit_view_draft_layout);
        draftSwitch = (WBSwitchButton) findViewById(R.id.notice_edit_view_draft_switch);

        // The content starts visible, so the arrow starts with the expanded icon.
        arrowButton.setIconText(R.string.wb_icon_list_path_expand);

        findViewById(R.id.notice_edit_view_header).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click flips the state: hidden content is shown and shown content is hidden.
                // The callback also gets this view's y position as an int so the host can scroll
                // to it.
                boolean expand = contentView.getVisibility() != VISIBLE;
                contentView.setVisibility(expand ? VISIBLE : GONE);
                arrowButton.setIconText(expand ? R.string.wb_icon_list_path_expand : R.string.wb_icon_list_path_packup);
                if (callback != null) {
                    callback.onExpand(expand, (int) getY());
                }
            }
        });

        findViewById(R.id.notice_edit_view_org_layout).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onSelectOrgClick();
                }
            }
        });

        // The validity row opens the time picker, which writes validTime and the row text.
        findViewById(R.id.notice_edit_view_valid_layout).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showValidTimePicker();
            }
        });
    }

    /**
     * The rows start expanded, SMS off, this organization only, every member level, valid for ever.
     */
    public void init() {
        // The rows are reset to their defaults. Calling updateOrgText with an empty text builds
        // the organization text from the current field values.
        contentView.setVisibility(VISIBLE);
        for (CheckBox check : levelChecks) {
            check.setChecked(true);
        }
        smsSwitch.setState(false);
        draftSwitch.setState(false);
        setValidTime(0);
        updateOrgText("");
    }

    public void setCallback(NoticeEditCallback callback) {
        this.callback = callback;
    }

    public void setMessageType(int messageType) {
        Timber.i("setMessageType >>> messageType = %s", messageType);
        this.messageType = messageType;
    }

    public void setSMSText(String text) {
        smsText.setText(text);
    }

    public void setDraftViewVisible(int visibility) {
        draftView.setVisibility(visibility);
    }

    private void showValidTimePicker() {
        // The picker starts at the current validTime. Confirming stores the chosen time;
        // cancelling resets it to 0, which means permanent. The callback is told of either
        // outcome.
        TimePickerDialog.showTimePicker(activity, "选择公告有效期", 0, validTime, new TimePickerDialog.TimePickerCallback() {
            @Override
            public void onConfirm(long time) {
                setValidTime(time);
                if (callback != null) {
                    callback.onValidTimeChanged(time);
                }
            }

            @Override
            public void onCancel() {
                setValidTime(0);
                if (callback != null) {
                    callback.onValidTimeChanged(0);
                }
            }
        });
    }

    private void setValidTime(long time) {
        validTime = time;
        // A value of 0 or below shows "默认永久有效"; a positive value is shown as a date and time to
        // the minute.
        validText.setText(time > 0 ? TimeUtils.formatDate(time, "yyyy-MM-dd HH:mm") : "默认永久有效");
    }

    /**
     * Shows the description SelectOrgForNoticeActivity built, or one made from the level.
     */
    private void updateOrgText(String desc) {
        // An empty description is built from the fields. Example: DIRECTLY_LOWER_ORG_USER with
        // containThisOrg true and 3 ids gives "本组织及3个直属下级组织". Any other level without this
        // organization gives "请选择".
        if (TextUtils.isEmpty(desc)) {
            if (OrgNoticeBoardListDef1.NoticeBoardLevel.ALL_LOWER_ORG_USER.ordinal() == noticeLevel) {
                desc = containThisOrg ? "本组织及所有下级组织" : "所有下级组织";
            } else if (OrgNoticeBoardListDef1.NoticeBoardLevel.DIRECTLY_LOWER_ORG_USER.ordinal() == noticeLevel) {
                desc = (containThisOrg ? "本组织及" : "") + subOrgIds.size() + "个直属下级组织";
            } else {
                desc = containThisOrg ? "本组织" : "请选择";
            }
        }
        orgText.setText(desc);
    }

    /**
     * 收集数据
     */
    public void fillParam(NoticeParamDef param) {
        // A null param is skipped and nothing is written.
        if (param == null) {
            return;
        }
        param.setMsgType(messageType);
        param.setContainThisOrg(containThisOrg);
        param.setNoticeLevel(noticeLevel);
        // An empty list gives an empty string.
        param.setSubids(TextUtils.join(",", subOrgIds));
        List<Integer> levels = new ArrayList<>();
        // LEVELS and levelChecks share their order, so index i links each check box to its level.
        // Only the checked boxes' values go into the param; with all four unchecked the list is
        // empty.
        for (int i = 0; i < LEVELS.length; i++) {
            if (levelChecks[i].isChecked()) {
                levels.add(LEVELS[i].getValue());
            }
        }
        param.setToOrgUserLevels(levels);
        param.setOpenSmsPush(smsSwitch.isOpen());
        param.setOverdueTime(validTime);
        // The draft flag is written only while the draft row is visible. Otherwise the param keeps
        // whatever value it already had.
        if (draftView.getVisibility() == VISIBLE) {
            param.setNotPublishNoticeTemporary(draftSwitch.isOpen());
        }
    }

    /**
     * Same as fillParam.
     */
    public void fillNoticeParam(NoticeParamDef param) {
        fillParam(param);
    }

    /**
     * 绑定数据
     */
    public void bindData(NoticeParamDef param) {
        if (param == null) {
            return;
        }
        containThisOrg = param.isContainThisOrg();
        noticeLevel = param.getNoticeLevel();
        // A fresh list is made each time, so ids from an earlier bind cannot remain. An empty or
        // null subids string leaves it empty.
        subOrgIds = new ArrayList<>();
        if (!TextUtils.isEmpty(param.getSubids())) {
            subOrgIds.addAll(Arrays.asList(param.getSubids().split(",")));
        }
        // The check boxes change only when the param has at least one level. An empty or null list
        // leaves their current states, for example all checked after init.
        if (param.getToOrgUserLevels() != null && param.getToOrgUserLevels().size() > 0) {
            for (int i = 0; i < LEVELS.length; i++) {
                levelChecks[i].setChecked(param.getToOrgUserLevels().contains(LEVELS[i].getValue()));
            }
        }
        smsSwitch.setState(param.isOpenSmsPush());
        draftSwitch.setState(param.isNotPublishNoticeTemporary());
        // This also sets the row text; 0 shows as permanent.
        setValidTime(param.getOverdueTime());
        updateOrgText("");
    }

    /**
     * Takes the organizations chosen in SelectOrgForNoticeActivity (request 12); other results are
     * not for this view.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results for request 12 that carry data are used; the result code is not read.
        if (requestCode != 12 || data == null) {
            return;
        }
        // Any missing extra leaves the current value, except subOrgIds, which becomes an empty
        // list when absent.
        containThisOrg = data.getBooleanExtra("iscontainmyorg", containThisOrg);
        noticeLevel = data.getIntExtra("noticelevel", noticeLevel);
        List<String> ids = data.getStringArrayListExtra("subOrgIds");
        subOrgIds = ids != null ? ids : new ArrayList<String>();
        Timber.i("onActivityResult >>> containThisOrg = %s, noticeLevel = %s, subOrgIds = %s", containThisOrg, noticeLevel, subOrgIds);
        // The picker's own description is shown when it sent one. A missing or empty one is
        // rebuilt from the fields just set.
        updateOrgText(data.getStringExtra("toOrgDesc"));
    }

    /**
     * Same as onActivityResult, for hosts that forward results under this name.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        onActivityResult(requestCode, resultCode, data);
    }
}
