/*
 * Builds a collapsible settings panel for a video notice. It inflates its layout, wires each row
 * and switch, and passes user actions to an optional VideoSettingCallback. The host pushes state
 * back in through the public setters. Values come in through bindParams and the two
 * bindSmsJoinInfo methods and are held in the fields for flower status, tags, hot and channel
 * choices, and replay. fillParams then writes them back into a NoticeParamDef. The SMS rows can be
 * bound in a plain mode or a modify mode, and the mode changes both the confirm dialog and how the
 * closed state is drawn.
 */
package com.youth.weibang.ui;

import android.content.ContentValues;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.def.NoticeExternalLinkDef;
import com.youth.weibang.def.NoticeParamDef;
import com.youth.weibang.def.VideoPushDef;
import com.youth.weibang.def.VideoTagDef;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.library.print.PrintButton;
import com.youth.weibang.library.print.PrintCheck;
import com.youth.weibang.util.ClipboardUtils;
import com.youth.weibang.util.JsonUtils;
import com.youth.weibang.util.SkinUtil;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.widget.DialogUtil;
import com.youth.weibang.widget.WBSwitchButton;
import com.youth.weibang.zqplayer.model.VideoNodeDef;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import timber.log.Timber;

public class NoticeVideoSettingView extends LinearLayout {

    /**
     * Told when the header toggles the content area; tabViewY is this panel's own y (getY) on
     * expand and 0 on collapse.
     */
    public interface ExpandListener {
        void onExpandChanged(boolean isExpand, int tabViewY);
    }

    /**
     * Receives the panel's user actions, and every dispatch site checks for null, so the panel
     * also works with no callback set. Tag and replay clicks pass the stored field values. Those
     * fields change only when the host calls setVideoTags, setReplaySettings or
     * setApplyChannelInfo, or when bindParams runs.
     */
    public interface VideoSettingCallback {
        void onQrClick();

        void onFlowerTypeChanged(int flowerStatus);

        void onTagsChanged(List<VideoTagDef> tags);

        void onOutRegisterToggled(boolean isOpen);

        void onReplayChanged(boolean isReplay, String replayUrl);

        void onSmsToggled(boolean isOpen, boolean isCreateNew);

        void onRelateClick();

        void onLearnModeToggled(boolean isOpen);

        void onKeyFrameClick();

        void onShareToggled(boolean isOpen);

        void onColumnClick();
    }

    private BaseActivity activity;

    private View header;
    private View contentView;
    private PrintButton arrowButton;

    private TextView smsStateText;// 短信加入
    private TextView outRegisterText;// 快速注册
    private WBSwitchButton smsSwitch;// 短信加入
    private WBSwitchButton outRegisterSwitch;
    private View qrLayout;// 二维码设置按钮
    private TextView qrValidText;// 二维码生效状态
    private View copyButton;
    private View smsContentView;
    private TextView smsTv1;
    private TextView smsTv2;
    private TextView smsTv3;
    private TextView smsTv4;
    private View smsLine1;
    private View smsLine2;
    /**
     * Original text colours of smsTv1 to smsTv4, in that order, captured right after inflation so
     * that modify mode can restore them after greying the texts.
     */
    private ColorStateList[] smsTvColors;

    private View columnView;// 发送到栏目
    private TextView columnText;

    private View tagView;// 标签
    private TextView tagText;// 标签显示

    private WBSwitchButton shareSwitch;
    private WBSwitchButton learningModeSwitch;

    private View flowerView;// 转发权限点击监听
    private TextView flowerText;// 转发权限显示

    private View replayView;// 视频回看点击监听
    private TextView replayText;// 视频回看显示

    private View keyFrameView;
    private TextView keyFrameText;
    private View relateView;
    private TextView relateText;

    /**
     * Forward permission code: 1, 2 or 4 as offered in showVisibilityDialog and mapped in
     * bindParams; it stays 0 until bound or chosen.
     */
    private int flowerStatus = 0;// 转发权限

    /**
     * Null until setVideoTags runs; fillParams skips a null list and blank tags.
     */
    private List<VideoTagDef> videoTags = null;// 标签
    /**
     * Set only through setApplyChannelInfo; it prefixes 热门 to the column label and is written to
     * the def by fillParams.
     */
    private boolean applyHotChannel = false;// 申请热门
    private List<VideoPushDef> channelDefs = null;// 推送栏目
    private boolean replay = false;// 视频回看
    private String replayUrl = "";

    /**
     * Last non-empty SMS text and number seen in modify mode. They are kept across responses whose
     * fields are empty, so the closed state can still show them.
     */
    private String smsText = "";
    private String smsNum = "";

    /**
     * True after bindSmsJoinInfoForModify and false after bindSmsJoinInfo; it decides whether the
     * confirm dialog reads the create-new checkbox and shows the tip.
     */
    private boolean smsModifyMode = false;

    private VideoSettingCallback callback;
    private ExpandListener expandListener;

    public NoticeVideoSettingView(BaseActivity activity) {
        this(activity, null);
    }

    public NoticeVideoSettingView(BaseActivity activity, AttributeSet attrs) {
        this(activity, attrs, 0);
    }

    /**
     * All constructors end here. initViews finds every view and sets every listener before any
     * setter can run, which matters because the setters touch those views without null checks,
     * except the share and learning-mode switch setters.
     */
    public NoticeVideoSettingView(BaseActivity activity, AttributeSet attrs, int defStyleAttr) {
        super(activity, attrs, defStyleAttr);
        this.activity = activity;
        initViews();
    }

    /**
     * Wraps text in a font tag coloured with the current skin's hex colour, for use with
     * Html.fromHtml; for text ABC and colour C it returns <font color="C">ABC</font>.
     */
    private String wrapWithThemeColor(String sourceStr) {
        String color = SkinUtil.getSkinColorHex(SkinUtil.getCurrentSkinId(activity));
        String resultStr = "<font color=\"" + color + "\">" +
                sourceStr
                + "</font>";
        return resultStr;
    }

    private void initViews() {

        // Inflated with attachToRoot true, so the layout's views become children of this
        // LinearLayout and the findViewById calls below search them.
        LayoutInflater
                .from(activity)
                .inflate(R.layout.notice_video_setting, this, true);

        header = findViewById(R.id.notice_video_setting_header);
        contentView = findViewById(R.id.notice_video_setting_view);
        arrowButton = (PrintButton) findViewById(R.id.notice_video_setting_arrow);

        smsStateText = (TextView) findViewById(R.id.notice_video_smsenter_tv);
        outRegisterText = (TextView) findViewById(R.id.notice_out_register_tv);
        smsSwitch = (WBSwitchButton) findViewById(R.id.notice_video_smsenter_cb);
        outRegisterSwitch = (WBSwitchButton) findViewById(R.id.notice_out_register_cb);
        copyButton = findViewById(R.id.notice_video_copy_btn);
        smsContentView = findViewById(R.id.notice_video_smscontent_view);
        smsTv1 = (TextView) findViewById(R.id.notice_video_sms_tv1);
        smsTv2 = (TextView) findViewById(R.id.notice_video_sms_tv2);
        smsTv3 = (TextView) findViewById(R.id.notice_video_sms_tv3);
        smsTv4 = (TextView) findViewById(R.id.notice_video_sms_tv4);
        smsLine1 = findViewById(R.id.notice_video_sms_line1);
        smsLine2 = findViewById(R.id.notice_video_sms_line2);
        smsTvColors = new ColorStateList[]{smsTv1.getTextColors(), smsTv2.getTextColors(),
                smsTv3.getTextColors(), smsTv4.getTextColors()};
        columnView = findViewById(R.id.notice_setting_column_view);
        columnText = (TextView) findViewById(R.id.notice_setting_column_tv);
        tagView = findViewById(R.id.notice_setting_tag_view);
        tagText = (TextView) findViewById(R.id.notice_setting_tag_tv);
        flowerView = findViewById(R.id.notice_setting_flower_view);
        flowerText = (TextView) findViewById(R.id.notice_setting_flower_tv);
        replayView = findViewById(R.id.notice_setting_replay_view);
        replayText = (TextView) findViewById(R.id.notice_setting_replay_tv);
        keyFrameView = findViewById(R.id.notice_setting_keyframe_view);
        keyFrameText = (TextView) findViewById(R.id.notice_setting_keyframe_tv);
        relateView = findViewById(R.id.notice_setting_relate_view);
        relateText = (TextView) findViewById(R.id.notice_setting_relate_tv);


        shareSwitch = (WBSwitchButton) findViewById(R.id.notice_video_share_cb);
        learningModeSwitch = (WBSwitchButton) findViewById(R.id.notice_set_learning_model_cb);

        LinearLayout notice_set_learning_model = (LinearLayout) findViewById(R.id.notice_set_learning_model);

        qrLayout = findViewById(R.id.setting_notice_video_qr_layout);
        qrValidText = (TextView) findViewById(R.id.setting_notice_video_qr_valid_tv);

        // The handler reads the switch as it stands when the callback runs, and the label and copy
        // button follow that state. The user must then confirm, and cancelling flips the switch
        // back.
        smsSwitch.setClickCallback(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (smsSwitch.isOpen()) {
                    smsStateText.setText("开启");
                    setCopyBtnBg(getResources().getColor(SkinUtil.getCurrentMainColorId(activity)));
                } else {
                    smsStateText.setText("关闭");
                    setCopyBtnBg(Color.parseColor("#bfbfbf"));
                }

                showSmsConfirmDialog();
            }
        });

        outRegisterSwitch.setClickCallback(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callback != null) {
                    callback.onOutRegisterToggled(outRegisterSwitch.isOpen());
                }
            }
        });

        qrLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onQrClick();
                }
            }
        });

        shareSwitch.setClickCallback(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callback != null) {
                    callback.onShareToggled(shareSwitch.isOpen());
                }
            }
        });

        columnView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callback != null) {
                    callback.onColumnClick();
                }
            }
        });

        tagView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    // Passes the current list, which may still be null before setVideoTags has
                    // run.
                    callback.onTagsChanged(videoTags);
                }
            }
        });

        flowerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog's choice updates flowerStatus and its label before the callback hears
                // of it.
                showVisibilityDialog();
            }
        });

        replayView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    // Passes the stored replay values; the label changes only when
                    // setReplaySettings or bindParams runs.
                    callback.onReplayChanged(replay, replayUrl);
                }
            }
        });

        keyFrameView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onKeyFrameClick();
                }
            }
        });

        relateView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onRelateClick();
                }
            }
        });

        learningModeSwitch.setClickCallback(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callback != null) {
                    callback.onLearnModeToggled(learningModeSwitch.isOpen());
                }
            }
        });


        // Toggles the content area and its arrow icon. On expand the listener gets this view's y
        // as an int, and on collapse it gets 0. collapse() hides the content without telling the
        // listener.
        header.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (contentView.getVisibility() == View.VISIBLE) {
                    contentView.setVisibility(GONE);
                    arrowButton.setIconText(R.string.wb_icon_list_path_packup);
                    if (expandListener != null) {
                        expandListener.onExpandChanged(false, 0);
                    }
                } else {
                    contentView.setVisibility(VISIBLE);
                    arrowButton.setIconText(R.string.wb_icon_list_path_expand);
                    if (expandListener != null) {
                        expandListener.onExpandChanged(true, (int) getY());
                    }
                }
            }
        });

        copyButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Copies only while the switch is on. The copied text is tv1 and tv2, a space,
                // then tv3 and tv4, taken as plain strings so the colour markup is dropped.
                if (smsSwitch.isOpen()) {
                    String str = smsTv1.getText().toString()
                            + smsTv2.getText().toString()
                            + " "
                            + smsTv3.getText().toString()
                            + smsTv4.getText().toString();
                    ClipboardUtils.copyToClipboard(activity, str);
                    ToastUtils.showText(activity, "已复制");
                }
            }
        });
    }

    /**
     * Offers three forward permission options in a bottom sheet, each carrying its label and a
     * type code (2, 1, 4). The chosen item's label becomes the flower text, its code becomes
     * flowerStatus, and then the callback is told.
     */
    private void showVisibilityDialog() {
        List<ContentValues> contentValuesList = new ArrayList<>(3);
        ContentValues cv1 = new ContentValues();
        cv1.put("item_str", "所有圆角用户");
        cv1.put("type", 2);
        contentValuesList.add(cv1);

        ContentValues cv2 = new ContentValues();
        cv2.put("item_str", "仅组织用户");
        cv2.put("type", 1);
        contentValuesList.add(cv2);

        ContentValues cv3 = new ContentValues();
        cv3.put("item_str", "本组织体系下用户");
        cv3.put("type", 4);
        contentValuesList.add(cv3);

        DialogUtil.showBottomSingleSelectDialog(activity, contentValuesList, new DialogUtil.SingleSelectListener() {
            @Override
            public void onItemChosen(ContentValues selectedValue) {
                setFlorerText(selectedValue.getAsString("item_str"));
                flowerStatus = selectedValue.getAsInteger("type");
                if (callback != null) {
                    callback.onFlowerTypeChanged(flowerStatus);
                }
            }
        });
    }

    /**
     * The message depends on the switch state after the tap. The create-new tip appears only when
     * turning on in modify mode while a non-empty smsText is cached.
     */
    private void showSmsConfirmDialog() {
        boolean isSmsOpen = smsSwitch.isOpen();
        String msg = "确认关闭允许通过发送短信订阅本视频功能";
        if (isSmsOpen) {
            msg = "确认允许通过发送短信订阅本视频？";
        }

        String tip = "";
        if (isSmsOpen && smsModifyMode) {
            if (!TextUtils.isEmpty(smsText)) {
                tip = "新建：由系统生成新的视频邀请码，用户需要使用新的邀请码+姓名发送短信，才能订阅本视频。";
            }
        }

        DialogUtil.showOrgSmsJoinDialog(activity, "温馨提示", msg, tip,
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // In modify mode a non-null v is cast to PrintCheck, and its checked state
                        // is passed as isCreateNew. In every other case isCreateNew is passed as
                        // true.
                        if (v != null && smsModifyMode) {
                            boolean isCreateNew = ((PrintCheck) v).isChecked();
                            if (callback != null) {
                                callback.onSmsToggled(smsSwitch.isOpen(), isCreateNew);
                            }
                        } else {
                            if (callback != null) {
                                callback.onSmsToggled(smsSwitch.isOpen(), true);
                            }
                        }
                    }
                },
                new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Cancel restores the switch, label and copy button to their state before
                        // the tap.
                        setSMSBtnState(!smsSwitch.isOpen());
                    }
                });
    }

    /**
     * The copy button's background must be a GradientDrawable or the cast throws. Its colour is
     * changed in place, and on API 16 and up it is set again as the background.
     */
    private void setCopyBtnBg(int color) {
        GradientDrawable myGrad = (GradientDrawable) copyButton.getBackground();
        myGrad.setColor(color);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            copyButton.setBackground(myGrad);
        }
    }

    public void hideHeader() {
        header.setVisibility(GONE);
    }

    /**
     * Copies a NoticeParamDef into the panel; a null argument changes nothing. flowerStatus is
     * stored even when it is not 1, 2 or 4, but then the label keeps its previous text.
     */
    public void bindParams(NoticeParamDef paramDef) {
        if (paramDef == null) {
            return;
        }
        flowerStatus = paramDef.getFlowerStatus();
        if (1 == flowerStatus) {
            String showStyle = "仅组织用户";
            setFlorerText(showStyle);
        } else if (2 == flowerStatus) {
            String showStyle = "所有圆角用户";
            setFlorerText(showStyle);
        } else if (4 == flowerStatus) {
            String showStyle = "本组织体系下用户";
            setFlorerText(showStyle);
        }

        // Null or blank tag strings are dropped, and a null or empty source gives an empty list,
        // so setVideoTags receives a non-null list here.
        List<VideoTagDef> tagDefs = new ArrayList<>();
        if (paramDef.getVideoTags() != null && paramDef.getVideoTags().size() > 0) {
            for (String tagStr : paramDef.getVideoTags()) {
                if (!TextUtils.isEmpty(tagStr)) {
                    VideoTagDef videoTagDef = new VideoTagDef();
                    videoTagDef.setTag(tagStr);
                    tagDefs.add(videoTagDef);
                }
            }
        }
        setVideoTags(tagDefs);
        setApplyChannelInfo(paramDef.isApplyPublishVideoToHot(), paramDef.getVideoChannelDefs());

        // Stored here so that a later replay-row click passes these values to the callback.
        replay = paramDef.isReplay();
        replayUrl = paramDef.getReplayUrl();
        setReplayDescState(replay);

        setKeyFrameDescState(paramDef.getVideoNodes());
        setRelateDescState(paramDef.getRelevants());

        // 设置注册
        setOutRegisterBtnState(paramDef.isOpenFastReg());

        // 设置学习模式
        setLearnModletnState(paramDef.isOpenLearnMode());
    }

    /**
     * Plain mode: reads data.is_open, data.sms_text and data.sms_num, and any non-zero is_open
     * counts as open. When open, every '+姓名' is removed from sms_text before colouring, and one is
     * appended uncoloured. For example, 'AB12+姓名' shows AB12 in the skin colour followed by +姓名.
     * When closed, placeholder x's are shown in its place.
     */
    public void bindSmsJoinInfo(JSONObject messageObj) {
        smsModifyMode = false;

        Timber.i("getOrgSmsJoinInfoApiResult >>> messageObj = %s", messageObj);

        JSONObject jsonObject = JsonUtils.optJsonObjectNull(messageObj, "data");
        boolean isSmsOpen = JsonUtils.optIntZero(jsonObject, "is_open") != 0;

        String smsConent = JsonUtils.optStringEmpty(jsonObject, "sms_text");
        String mobileNum = JsonUtils.optStringEmpty(jsonObject, "sms_num");

        setSMSBtnState(isSmsOpen);
        if (isSmsOpen) {
            smsConent = smsConent.replace("+姓名", "");
            smsTv2.setText(Html.fromHtml(wrapWithThemeColor(smsConent) + "+姓名"));
            smsTv4.setText(Html.fromHtml(wrapWithThemeColor(mobileNum)));
        } else {
            smsTv2.setText(Html.fromHtml(wrapWithThemeColor("xxxxxxxx") + "+姓名"));
            smsTv4.setText(Html.fromHtml(wrapWithThemeColor("xxxxxxxxxxxxxxxxxxx")));
        }
    }

    /**
     * Modify mode: non-empty sms_text and sms_num are cached first. When open, the four texts get
     * their captured colours back, the two line views hide, and the response values are shown
     * themed as in plain mode. When closed, all four texts turn grey, the line views show, and the
     * cached values are shown without styling, so a closed response with empty fields still
     * displays earlier text.
     */
    public void bindSmsJoinInfoForModify(JSONObject messageObj, ApiEvent.EventType eventType) {
        smsModifyMode = true;

        Timber.i("onOrgSmsJoinInfoApiResultModify >>> messageObj = %s", messageObj);

        JSONObject jsonObject = JsonUtils.optJsonObjectNull(messageObj, "data");
        boolean isSmsOpen = JsonUtils.optIntZero(jsonObject, "is_open") != 0;
        String smsContent = JsonUtils.optStringEmpty(jsonObject, "sms_text");
        String mobileNum = JsonUtils.optStringEmpty(jsonObject, "sms_num");

        if (!TextUtils.isEmpty(smsContent)) {
            smsText = smsContent;
        }
        if (!TextUtils.isEmpty(mobileNum)) {
            smsNum = mobileNum;
        }

        setSMSBtnState(isSmsOpen);
        if (isSmsOpen) {
            smsLine1.setVisibility(View.GONE);
            smsLine2.setVisibility(View.GONE);
            smsTv1.setTextColor(smsTvColors[0]);
            smsTv2.setTextColor(smsTvColors[1]);
            smsTv3.setTextColor(smsTvColors[2]);
            smsTv4.setTextColor(smsTvColors[3]);
            smsContent = smsContent.replace("+姓名", "");
            smsTv2.setText(Html.fromHtml(wrapWithThemeColor(smsContent) + "+姓名"));
            smsTv4.setText(Html.fromHtml(wrapWithThemeColor(mobileNum)));
        } else {
            smsLine1.setVisibility(View.VISIBLE);
            smsLine2.setVisibility(View.VISIBLE);

            smsTv1.setTextColor(Color.parseColor("#999999"));
            smsTv2.setTextColor(Color.parseColor("#999999"));
            smsTv3.setTextColor(Color.parseColor("#999999"));
            smsTv4.setTextColor(Color.parseColor("#999999"));
            smsTv2.setText(smsText);
            smsTv4.setText(smsNum);
        }

        // The content block stays hidden until some modify-mode response has supplied a non-empty
        // sms_text.
        if (TextUtils.isEmpty(smsText)) {
            smsContentView.setVisibility(View.GONE);
        } else {
            smsContentView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Stores the host's replay choice and refreshes the replay label; fillParams later writes
     * these values into the def.
     */
    public void setReplaySettings(boolean isOpen, String url) {
        Timber.i("setReplaySettings >>> isReplay = %s, replayUrl = %s", isOpen, url);

        replay = isOpen;
        replayUrl = url;
        setReplayDescState(replay);
    }

    /**
     * Stores the given list itself and builds the column label from 热门 when applying to hot, then
     * each channel name, joined with 、. For example, hot with channels A and B gives '热门、A、B'.
     * When neither is present, the column label keeps its old text.
     */
    public void setApplyChannelInfo(boolean isApplyHotChannel, List<VideoPushDef> channelDefs) {
        Timber.i("setVideoApplyChannel >>> isApplyHotChannel = %s", isApplyHotChannel);

        this.channelDefs = channelDefs;
        applyHotChannel = isApplyHotChannel;

        StringBuilder stringBuilder = new StringBuilder();
        if (channelDefs != null && channelDefs.size() > 0) {
            for (VideoPushDef videoPushDef : channelDefs) {
                stringBuilder.append(videoPushDef.getChannelName() + "、");
            }
        }
        String temp = stringBuilder.toString();
        if (applyHotChannel) {
            temp = "热门、" + temp;
        }
        if (!TextUtils.isEmpty(temp) && temp.endsWith("、")) {
            setColumnText(temp.substring(0, temp.length() - 1));
        }
    }

    /**
     * Hides the content and resets the arrow icon without notifying the expand listener.
     */
    public void collapse() {
        contentView.setVisibility(GONE);
        arrowButton.setIconText(R.string.wb_icon_list_path_packup);
    }

    /**
     * Writes the panel state into the given def; null does nothing. It writes flower status,
     * non-blank tags, the hot flag, the channel flag and list, replay, and share state, then
     * updates the QR label from the share switch.
     */
    public void fillParams(NoticeParamDef paramDef) {
        if (paramDef == null) {
            return;
        }
        paramDef.setFlowerStatus(flowerStatus);

        // 标签
        List<String> videoTagStrList = new ArrayList<>();
        List<VideoTagDef> tagDefs = videoTags;
        if (tagDefs != null && tagDefs.size() > 0) {
            for (VideoTagDef videoTagDef : tagDefs) {
                if (!TextUtils.isEmpty(videoTagDef.getTag())) {
                    videoTagStrList.add(videoTagDef.getTag());
                }
            }
        }
        paramDef.setVideoTags(videoTagStrList);

        paramDef.setApplyPublishVideoToHot(applyHotChannel);
        // The channel flag is true only for a non-empty list; otherwise it is false and the def's
        // channel list is not touched.
        if (channelDefs != null && channelDefs.size() > 0) {
            paramDef.setApplyPublishVideoToChannel(true);
            paramDef.setVideoChannelDefs(channelDefs);
        } else {
            paramDef.setApplyPublishVideoToChannel(false);
        }

        paramDef.setReplay(replay);
        paramDef.setReplayUrl(replayUrl);

        paramDef.setShareOpen(shareSwitch.isOpen());
        setQRValidState(shareSwitch.isOpen());
    }

    /**
     * Flips the switch, label and copy button without the confirm dialog and without calling the
     * callback.
     */
    public void toggleSmsState() {
        setSMSBtnState(!smsSwitch.isOpen());
    }

    public void setCallback(VideoSettingCallback callback) {
        this.callback = callback;
    }

    public void setColumnText(String channelDesc) {
        columnText.setText(channelDesc);
    }

    public void setExpandListener(ExpandListener listener) {
        this.expandListener = listener;
    }

    public void setFlorerText(String text) {
        flowerText.setText(text);
    }

    /**
     * Shows '已设置' in the skin colour when at least one node exists, and '未设置' in grey for a null
     * or empty list.
     */
    public void setKeyFrameDescState(List<VideoNodeDef> videoNodeDefs) {
        if (videoNodeDefs != null && videoNodeDefs.size() > 0) {
            keyFrameText.setText("已设置");
            keyFrameText.setTextColor(getResources().getColor(SkinUtil.getCurrentMainColorId(activity)));
        } else {
            keyFrameText.setText("未设置");
            keyFrameText.setTextColor(getResources().getColor(R.color.color_878787));
        }
    }

    /**
     * 设置学习模式开启或关闭
     */
    public void setLearnModletnState(boolean isOpen){
        if(null != learningModeSwitch) {
            Timber.i("setLearnModletnState isOpen-->%s", isOpen);
            learningModeSwitch.setState(isOpen);
        }
    }


    /**
     * 设置注册开关状态
     */
    public void setOutRegisterBtnState(boolean isOpen){
        // The label reads 开启 or 关闭 to match the state passed in.
        outRegisterSwitch.setState(isOpen);
        if (isOpen) {
            outRegisterText.setText("开启");
        } else {
            outRegisterText.setText("关闭");
        }
    }

    /**
     * Shows (生效) in the skin colour when valid, otherwise (失效) in dark grey; fillParams drives
     * this from the share switch.
     */
    public void setQRValidState(boolean isValid) {
        if (isValid) {
            qrValidText.setText("(生效)");
            qrValidText.setTextColor(getResources().getColor(SkinUtil.getCurrentMainColorId(activity)));
        } else {
            qrValidText.setText("(失效)");
            qrValidText.setTextColor(getResources().getColor(R.color.dark_gray_text_color));
        }
    }

    /**
     * Same rule as the key frame label: at least one link gives '已设置' in the skin colour, and null
     * or empty gives '未设置' in grey.
     */
    public void setRelateDescState(List<NoticeExternalLinkDef> externalLinkDefs) {
        if (externalLinkDefs != null && externalLinkDefs.size() > 0) {
            relateText.setText("已设置");
            relateText.setTextColor(getResources().getColor(SkinUtil.getCurrentMainColorId(activity)));
        } else {
            relateText.setText("未设置");
            relateText.setTextColor(getResources().getColor(R.color.color_878787));
        }
    }

    public void setReplayDescState(boolean open) {
        if (open) {
            replayText.setText("开启");
            replayText.setTextColor(getResources().getColor(SkinUtil.getCurrentMainColorId(activity)));
        } else {
            replayText.setText("关闭");
            replayText.setTextColor(getResources().getColor(R.color.color_878787));
        }
    }

    /**
     * Sets the switch, its label and the copy button colour together. The binds, the dialog's
     * cancel and toggleSmsState all use it, and it never calls the callback.
     */
    public void setSMSBtnState(boolean isOpen) {
        smsSwitch.setState(isOpen);
        if (isOpen) {
            smsStateText.setText("开启");
            setCopyBtnBg(getResources().getColor(SkinUtil.getCurrentMainColorId(activity)));
        } else {
            smsStateText.setText("关闭");
            setCopyBtnBg(Color.parseColor("#e4e4e4"));
        }
    }

    public void setShareBtnState(boolean isOpen) {
        if (shareSwitch == null) {
            return;
        }
        shareSwitch.setState(isOpen);
    }

    /**
     * Takes a View visibility constant such as VISIBLE or GONE.
     */
    public void setSmsContentViewVisible(int visible) {
        smsContentView.setVisibility(visible);
    }

    public void setTagText(String tag) {
        tagText.setText(tag);
    }

    /**
     * Keeps the list reference and shows tag names joined by 、, so [a, b] gives 'a、b' once the
     * trailing separator is trimmed. A null or empty list shows a single space.
     */
    public void setVideoTags(List<VideoTagDef> tags) {
        videoTags = tags;
        StringBuilder stringBuilder = new StringBuilder();
        if (tags != null && tags.size() > 0) {
            for (VideoTagDef tag : tags) {
                stringBuilder.append(tag.getTag() + "、");
            }
        }
        String tagStr = stringBuilder.toString();
        if (!TextUtils.isEmpty(tagStr) && tagStr.endsWith("、")) {
            setTagText(tagStr.substring(0, tagStr.length() - 1));
        } else {
            setTagText(" ");
        }
    }
}
