/*
 * Shows one group's detail page and lets the user act on it according to their role. The group id
 * comes from the launching intent; handleIntent asks the server for the group info and member
 * list, and reads the owner and member flags once, before initView builds the views and wires the
 * clicks around those flags. Server replies arrive later as ApiEvent objects on the main thread in
 * onEventMainThread, which redraws from the local database through loadGroupInfo, asks for the
 * info again after a rename, avatar change or kick, and gathers at most one toast in errIf. Text
 * typed on the input screen comes back through onActivityResult to whichever ResultCallback the
 * last rename or remark click stored. A picked image goes up as a resource first, and the URLs in
 * that reply are then sent as the group avatar.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.api2.ApiRequests;
import com.youth.weibang.api2.ContactSync;
import com.youth.weibang.api2.GroupChatApi;
import com.youth.weibang.api2.MessageApi;
import com.youth.weibang.api2.OrgApi;
import com.youth.weibang.def.AccountInfoDef;
import com.youth.weibang.def.GroupChatHistoryListDef;
import com.youth.weibang.def.GroupListDef;
import com.youth.weibang.def.GroupUserListDefRelational;
import com.youth.weibang.def.ListMenuItem;
import com.youth.weibang.def.QRCodeDef;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.event.AppPrefs;
import com.youth.weibang.library.print.PrintButton;
import com.youth.weibang.TextFormatter.callback.FileDownloadCallback;
import com.youth.weibang.picker.image.ActivityResultParser;
import com.youth.weibang.api3.EntryTracker;
import com.youth.weibang.util.ActivityLauncher;
import com.youth.weibang.util.BitmapUtils;
import com.youth.weibang.util.DensityUtil;
import com.youth.weibang.util.FileUtil;
import com.youth.weibang.util.ImageLoader;
import com.youth.weibang.util.JsonUtils;
import com.youth.weibang.util.NetworkUtil;
import com.youth.weibang.util.SkinUtil;
import com.youth.weibang.util.ThemeHelper;
import com.youth.weibang.util.TimeUtils;
import com.youth.weibang.util.ToastUtils;
import de.hdodenhof.circleimageview.CircleImageView;
import com.youth.weibang.widget.DialogUtil;
import com.youth.weibang.widget.DialogUtils;
import com.youth.weibang.widget.HeadZoomScrollView;
import com.youth.weibang.zqplayer.util.PlayerUtils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONObject;

import timber.log.Timber;

/**
 * desc: 群信息页面
 */
public class GroupDetailActivity extends BaseActivity {

    /**
     * Returned as the page key, and compared with AppContext.currentClassName so that conversation
     * show and hide replies are handled only while this page is the current one.
     */
    public static final String TAG = GroupDetailActivity.class.getSimpleName();

    /**
     * Replaced in handleIntent by the intent extra; getStringExtra returns null when the extra is
     * absent, so the id can end up null rather than empty.
     */
    private String groupId = "";
    private HeadZoomScrollView headZoomScrollView;
    /**
     * Both role flags are set once in handleIntent before initView and are never updated
     * afterwards, so the listeners and visibility follow the role the user had when the page
     * opened.
     */
    private boolean isAdmin = false;
    private boolean isMember = false;
    // Empty until the group info reply arrives (or for good if it fails), so the confirm dialogs
    // and the rename input never see a null groupDef.
    private GroupListDef groupDef = new GroupListDef();
    private LinearLayout addUserLayout;
    private LinearLayout clearMsgLayout;

    // 下面为控件
    private TextView remarkNameView;
    private TextView hideConversationView;
    private CircleImageView avatarView;
    private TextView groupNameView;
    private TextView userCountView;
    private TextView createTimeView;
    private TextView creatorView;
    private TextView applyButton;
    private View qrCodeLayout;
    private View relationLayout;
    private View settingLayout;
    private View funcLayout;
    private SimpleDraweeView headBgView;
    private PrintButton clearMsgButton;
    private PrintButton deleteMsgButton;
    private TextView headerTitleView;
    private RelativeLayout headerLayout;
    private View topView;

    private LinearLayout personSetLayout;//个人设置

    /**
     * Holds the receiver for the next text coming back from the input screen; each rename or
     * remark click overwrites it, so only the most recently opened input is applied.
     */
    private ResultCallback callback;

    /**
     * The current avatar URL. It is set from the database, from an avatar-select reply or from a
     * resource-upload reply, drives the header background, and is handed to the avatar picker as
     * the current choice.
     */
    private String avatarUrl = "";
    /**
     * Local path of the last picked image; the upload starts from it.
     */
    private String imagePath = "";

    /**
     * The extra key must match the one read in handleIntent, or the page opens with a null group
     * id.
     */
    public static void start(Activity content, String groupId) {
        Intent intent = new Intent();
        intent.setClass(content, GroupDetailActivity.class);
        intent.putExtra("yuanjiao.intent.action.GROUP_ID", groupId);
        content.startActivity(intent);
    }

    @Override
    public String getKey() {
        return TAG;
    }

    /**
     * Both requests are asynchronous and their answers return as WB_GET_QUN_INFO_API and related
     * events, while the two role flags are read at once from what is available locally at this
     * moment.
     */
    private void handleIntent(Intent intent) {
        if (intent != null) {
            groupId = intent.getStringExtra("yuanjiao.intent.action.GROUP_ID");
        }

        GroupChatApi.getQunInfo(getMyUid(), groupId);
        GroupChatApi.requestGroupMembers(getMyUid(), groupId);

        isAdmin = GroupChatApi.isGroupOwner(getMyUid(), groupId);
        isMember = GroupUserListDefRelational.isExistInGroup(getMyUid(), groupId);
    }

    /**
     * Carries the entered text under the key "string", which both the rename and the remark
     * callbacks read.
     */
    private interface ResultCallback {
        void onResult(ContentValues values);
    }

    /**
     * resultCode is not checked; each branch relies on its data instead. Request 27 uses only the
     * first parsed image, 4104 needs an "avatar_url" extra, and 258 forwards "input_content" to
     * the stored callback, doing nothing if none was set.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 27: {
                List<ContentValues> images = ActivityResultParser.parse(data);
                Timber.i("onSelectImgResult >>> images = %s", images);
                // A cancelled or empty pick yields no list or an empty one, and nothing is
                // uploaded.
                if (images != null && images.size() > 0) {
                    ContentValues imageValues = images.get(0);
                    imagePath = imageValues.getAsString("path");

                    uploadAvatar(imagePath);
                }
            }
            break;
            case 4104: {
                if (data != null) {
                    avatarUrl = data.getStringExtra("avatar_url");
                    // The returned avatar is shown at once, before the server confirms it; if
                    // loading fails, the default group picture is shown instead.
                    com.bumptech.glide.DrawableTypeRequest image = com.bumptech.glide.Glide.with(this).load(avatarUrl);
                    image.error(R.drawable.wb3_group_pic);
                    image.into(avatarView);
                    loadHeadImage();

                    String uid = getMyUid();
                    String groupId = this.groupId;
                    // Only one URL arrives here, so it fills all three avatar URL slots; the
                    // upload path below passes three distinct URLs instead.
                    GroupChatApi.uploadQunAvatar(uid, groupId, avatarUrl, avatarUrl, avatarUrl);
                }
            }
            break;
            case 258: {

                if (data != null) {

                    String input_content = data.getStringExtra("input_content");

                    // The callback stays stored after use, so a later reply with input_content
                    // would run it again.
                    if (callback != null) {
                        ContentValues values = new ContentValues();
                        values.put("string", input_content);
                        callback.onResult(values);
                    }
                }
            }
            break;

        }
    }

    /**
     * The server reply is reported by the WB_CHANGE_GROUP_USER_REMARK toast; the caller has
     * already put the new remark on screen.
     */
    private void saveRemark(String remark) {
        ContactSync.changeGroupUserRemark(getMyUid(), groupId, remark);
    }


    /**
     * Goes through BitmapUtils.downloadFile with the local path, and only when that yields an
     * existing file does it upload the file as a "qunAvatar" resource. Start and error are empty,
     * so a failure leaves the avatar unchanged with no message. The reply comes back as
     * WB_UPLOAD_RES_API, which finishes the avatar change.
     */
    private void uploadAvatar(String imagePath) {

        BitmapUtils.downloadFile(GroupDetailActivity.this, imagePath, new FileDownloadCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onSuccess(File file) {
                if (file != null && file.exists() ) {
                    // A fresh random mark is made for each upload.
                    String mark = UUID.randomUUID().toString();
                    OrgApi.uploadRes(getMyUid(), mark, 1, "qunAvatar", file.getName(), FileUtil.getFileInfo(file), imagePath, "", null);
                }
            }
        });

    }


    /**
     * Runs after a successful hide request: it passes the group to ThemeHelper.hideConversation
     * and sets the label to the offer of showing the group again.
     */
    private void showConversation(String groupId) {

        ThemeHelper.hideConversation(getApplicationContext(), groupId);

        hideConversationView.setText("会话页面显示");
    }


    /**
     * Runs after a successful show request: it passes the group to ThemeHelper.showConversation
     * and sets the label back to the offer of hiding the group.
     */
    private void hideConversation(String groupId) {

        ThemeHelper.showConversation(getApplicationContext(), groupId);

        hideConversationView.setText("会话页面隐藏");
    }

    /**
     * Three dialogs open one inside the other, and only the confirm of the third calls
     * clearGroupAllMsg. In the second dialog the labels and listener slots are both swapped, so
     * the button that goes on is still the one labelled 确定. Before the info reply arrives, the
     * group name in the text is whatever the placeholder def holds.
     */
    private void confirmClearChatHistory() {

        DialogUtil.showDisbandOrgDialog(GroupDetailActivity.this, "温馨提示", "确认清空群【" + groupDef.getGroupName() + "】的消息记录？", "确定", "取消", Color.parseColor("#404040"), Color.parseColor("#0166ff"), Color.parseColor("#0a46a0"), false, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogUtil.showDisbandOrgDialog(GroupDetailActivity.this, "警告", "群聊天消息清空后将不可恢复，确认清空？", "取消", "确定", Color.parseColor("#ff7f00"), Color.parseColor("#ff7f00"), Color.parseColor("#b5610d"), true, null, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        DialogUtil.showDisbandOrgDialog(GroupDetailActivity.this, "警告", "最后一次确认清空群【" + groupDef.getGroupName() + "】的聊天记录？", "确定", "取消", Color.parseColor("#fe0000"), Color.parseColor("#fe0000"), Color.parseColor("#b11111"), true, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                GroupChatApi.clearGroupAllMsg(getMyUid(), groupId);

                            }
                        }, null);
                    }
                });
            }
        }, null);
    }

    /**
     * The same three-step confirmation as clearing history; only the last confirm sends
     * deleteGroup, and its result is handled under WB_DELETE_GROUP.
     */
    private void confirmDisband() {

        DialogUtil.showDisbandOrgDialog(GroupDetailActivity.this, "温馨提示", "您确定要解散【" + groupDef.getGroupName() + "】群吗？", "确定", "取消", Color.parseColor("#404040"), Color.parseColor("#0166ff"), Color.parseColor("#0a46a0"), false, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogUtil.showDisbandOrgDialog(GroupDetailActivity.this, "警告", "群解散后将不可恢复，确认解散？", "取消", "确定", Color.parseColor("#ff7f00"), Color.parseColor("#ff7f00"), Color.parseColor("#b5610d"), true, null, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        DialogUtil.showDisbandOrgDialog(GroupDetailActivity.this, "警告", "最后一次确认解散【" + groupDef.getGroupName() + "】群？", "确定", "取消", Color.parseColor("#fe0000"), Color.parseColor("#fe0000"), Color.parseColor("#b11111"), true, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                GroupChatApi.deleteGroup(getMyUid(), groupId);
                            }
                        }, null);
                    }
                });
            }
        }, null);
    }

    /**
     * 初始化视图
     */
    private void initView() {
        // Runs once from onCreate after handleIntent, so isAdmin and isMember are already set
        // here; the owner-only listeners below are never attached for anyone else.
        setHeaderText("群详情");
        showHeaderBackBtn(true);

        // 全局控件
        topView = findViewById(R.id.group_detail_top_view);
        headerLayout = (RelativeLayout) findViewById(R.id.header_relativelayout);
        // Header and status-bar strip start fully transparent; updateHeaderAlpha raises their
        // alpha as the page scrolls.
        headerLayout.getBackground().setAlpha(0);
        topView.getBackground().setAlpha(0);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) topView.getLayoutParams();
        // The strip is given exactly the status bar's height so that it fills the space behind the
        // status bar above the header.
        layoutParams.height = getStatusBarHeight();
        topView.setLayoutParams(layoutParams);
        RelativeLayout fullNameLayout = (RelativeLayout) findViewById(R.id.group_info_setting_fullname_view);//设置群名字全称
        headBgView = (SimpleDraweeView) findViewById(R.id.group_detail_head_bg_iv);//头部背景
        FrameLayout headBgLayout = (FrameLayout) findViewById(R.id.group_detail_head_bg_layout);//设置头部高度可缩放
        headZoomScrollView = (HeadZoomScrollView) findViewById(R.id.group_detail_scollview);//滚动控件,头部高度可以缩放
        avatarView = (CircleImageView) findViewById(R.id.group_info_avatar_iv);//头像栏
        groupNameView = (TextView) findViewById(R.id.group_info_org_name_tv);//群名
        userCountView = (TextView) findViewById(R.id.group_info_user_count_tv);//群用户人数
        createTimeView = (TextView) findViewById(R.id.group_info_create_time_tv);//群创建时间
        applyButton = (TextView) findViewById(R.id.group_detail_apply_btn);//申请按钮
        creatorView = (TextView) findViewById(R.id.group_info_creater_tv);//群创建者
        funcLayout = findViewById(R.id.group_info_func_layout);//群管理布局
        qrCodeLayout = findViewById(R.id.group_info_create_qrcode_layout);//群二维码
        settingLayout = findViewById(R.id.group_info_setting_layout);//群设置
        relationLayout = findViewById(R.id.group_info_relation_layout);//人和群的关系
        headerTitleView = (TextView) findViewById(R.id.header_title);//头部标题
        personSetLayout = (LinearLayout) findViewById(R.id.group_detail_persion_set);
        remarkNameView = (TextView) findViewById(R.id.group_info_remark_name);//群备注名
        hideConversationView = (TextView) findViewById(R.id.group_info_hide_Conversation_tv);//会话页面显示/隐藏
        clearMsgLayout = (LinearLayout) findViewById(R.id.group_info_clear_msg);//清空聊天记录
        clearMsgButton = (PrintButton) findViewById(R.id.group_info_clear_msg_quest_ptn);//提问按钮
        deleteMsgButton = (PrintButton) findViewById(R.id.group_info_delete_msg_quest_ptn);//删除聊天记录提问按钮
        addUserLayout = (LinearLayout) findViewById(R.id.group_info_add_user_layout);//添加新用户到群内
        // The wallet row starts hidden; its listener below opens the wallet for the group account
        // type.
        findViewById(R.id.group_info_wallet_layout).setVisibility(View.GONE);
        // 设置内容
        findViewById(R.id.group_info_wallet_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GroupDetailActivity.this, WalletActivity.class);
                intent.putExtra("account_type", AccountInfoDef.AccountType.GROUP.ordinal());
                // groupDef holds the placeholder until the info reply has been loaded, so its id
                // is only filled after loadGroupInfo.
                intent.putExtra("opt_id", groupDef.getGroupId());
                startActivity(intent);
            }
        });
        findViewById(R.id.group_info_create_qrcode_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only sends the request; the screen to open is chosen when WB_GET_QUN_QR_CODE_API
                // returns.
                openQrCode();
            }
        });

        findViewById(R.id.group_info_user_count_layout).setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               openMemberManage();
           }
        });

        addUserLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AddMainActivity.start(GroupDetailActivity.this, groupId, 2);
            }
        });

        // Renaming the group and changing its avatar are wired only for the owner; for everyone
        // else these views do nothing on click.
        if (isAdmin) {
            groupNameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 修改群资料
                    callback = new ResultCallback() {
                        @Override
                        public void onResult(ContentValues values) {
                            String str = values.getAsString("string");
                            GroupChatApi.renameGroup(getMyUid(),groupId, str);
                            // Setting plain text drops the pen icon; when WB_RENAME_GROUP
                            // succeeds, the info is fetched again and loadGroupInfo draws the name
                            // with the icon once more.
                            groupNameView.setText(str);
                        }
                    };

                    // Prefills the current name from groupDef.
                    ActivityLauncher.startInput(GroupDetailActivity.this, "群名称", groupDef.getGroupName(), "请输入群名称（20字以内）", 20, 20);
                }
            });
            avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showAvatarMenu();
                }
            });
        }
        //删除本地的群消息历史记录


            findViewById(R.id.group_info_delete_msg_record).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    deleteAllMsgRecords();


                }
            });
            //首页会话点击事件弹出对话框
            if (AppPrefs.getHideSessionUids(getApplicationContext()).contains(groupId)) {

                hideConversationView.setText("会话页面显示");
            } else {
                hideConversationView.setText("会话页面隐藏");
            }

            findViewById(R.id.group_info_hide_Conversation).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleConversationVisibility();
                }
            });

            findViewById(R.id.group_info_setting_remark).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //修改群备注名
                    callback = new ResultCallback() {
                        @Override
                        public void onResult(ContentValues values) {
                            String str = values.getAsString("string");
                            saveRemark(str);
                            remarkNameView.setText(str);
                        }
                    };

                    // Prefilled with the remark if one exists, or otherwise with the group name,
                    // as ContactSync.getGroupRemarkOrName supplies it.
                    ActivityLauncher.startInput(GroupDetailActivity.this, "修改备注名", ContactSync.getGroupRemarkOrName(getMyUid(), groupId), "", 50, 0);
                }
            });
            findViewById(R.id.group_info_disbang_layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    confirmDisband();
                }
            });
            clearMsgLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    confirmClearChatHistory();
                }
            });
            // A non-member is asked for a reason, prefilled with "我是" plus their display name, and
            // a join request is sent; a member who is not the owner is asked to confirm leaving. A
            // click by the owner does nothing.
            applyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!isMember) {
                        String message = "我是" + ApiRequests.getDisplayName(getMyUid());
                        DialogUtil.showInputDialog(GroupDetailActivity.this, "申请理由", message, "确定", "取消", "", 0, true, new DialogUtil.InputConfirmListener() {
                            @Override
                            public void onClick(String text) {
                                GroupChatApi.applyJoinQun(getMyUid(), groupId, text);
                            }
                        }, null);
                    } else if (!isAdmin) {
                        //退出群
                        DialogUtil.showConfirmDialog(GroupDetailActivity.this, "温馨提示", "确认退出该群", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                GroupChatApi.quitGroup(getMyUid(), groupId);
                            }
                        });
                    }
                }
            });
            // Both question buttons only show an explanation with a close button; their listener
            // is null, so nothing is sent.
            clearMsgButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Spanned span = SkinUtil.buildTwoColorText("清空聊天记录：", "#FF0000", "在群聊天记录中彻底删除所有消息，所有人的群聊天记录中消息都将消失", "#404040");

                    DialogUtil.showConfirmDialog(GroupDetailActivity.this, span, "确定", true, true, null);
                }
            });
            deleteMsgButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Spanned span = SkinUtil.buildTwoColorText("删除聊天记录：", "#FF0000", "仅在我的群聊天记录中删除所有消息，不影响其他人的群聊天记录", "#404040");

                    DialogUtil.showConfirmDialog(GroupDetailActivity.this, span, "确定", true, true, null);
                }
            });
            // A non-member loses the relation, setting, function and personal sections and sees
            // the join button. A member who is not the owner loses the QR, setting and add-user
            // rows, keeps the personal settings and sees the quit button. The owner keeps the
            // layout defaults.
            if (!isMember) {
                relationLayout.setVisibility(View.GONE);
                settingLayout.setVisibility(View.GONE);
                funcLayout.setVisibility(View.GONE);
                applyButton.setVisibility(View.VISIBLE);
                personSetLayout.setVisibility(View.GONE);
                applyButton.setText("申请加入该群");
            } else if (!isAdmin) {
                qrCodeLayout.setVisibility(View.GONE);
                settingLayout.setVisibility(View.GONE);
                applyButton.setVisibility(View.VISIBLE);
                addUserLayout.setVisibility(View.GONE);
                personSetLayout.setVisibility(View.VISIBLE);
                applyButton.setText("退出该群");
            }


            // At creation the scroll position is normally 0, so the header starts clear and the
            // title hidden; this call also installs the scroll listener that keeps them updated.
            applyThemeColors();
            updateHeaderAlpha();
        }
        //删除所有消息
        private void deleteAllMsgRecords () {
            // On confirm, the newest locally stored group message is looked up, and its id goes to
            // deleteNormalMsgAll with type "qun". When there is no local message, a toast is shown
            // and no request is sent. The server result is reported under
            // WB_DELETE_NORMAL_MSG_ALL.
            DialogUtil.showConfirmDialog(GroupDetailActivity.this, "温馨提示", "将删除该群的所有聊天记录", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GroupChatHistoryListDef def = ContactSync.getLastGroupChat(groupId);
                    if (def != null) {
                        MessageApi.deleteNormalMsgAll(getMyUid(), groupId, "qun", def.getMsgId());
                    } else {
                        ToastUtils.showText(GroupDetailActivity.this, "当前无聊天记录");
                    }
                }
            });
        }

        /**
         * 显示更换头像菜单项
         */
        private void showAvatarMenu () {

            // Both menu entries lead to a server request, so the menu is not shown at all while
            // offline.
            if (!NetworkUtil.isNetworkAvailable(this)) {
                ToastUtils.showText(this, "请检查网络连接");
                return;
            }

            List<ListMenuItem> items = new ArrayList<ListMenuItem>();
            items.add(new ListMenuItem("从相册中选择", new ListMenuItem.ListMenuItemCallback() {
                @Override
                public void onItemClick() {
                    ActivityLauncher.openImagePickerSingle(GroupDetailActivity.this);
                }
            }));
            items.add(new ListMenuItem("预设头像", new ListMenuItem.ListMenuItemCallback() {
                @Override
                public void onItemClick() {
                    // Passes the current avatarUrl as the preselected choice, plus a fallback
                    // drawable and the group usage flag.
                    ActivityLauncher.startSelectAvatar(GroupDetailActivity.this, avatarUrl, R.drawable.org_avatar_24, SelectAvatarActivity.USAGE_GROUP);
                }
            }));

            DialogUtils.showListDialog(this, "修改头像", items);
        }

        /**
         * Must be called after loadGroupInfo has assigned groupDef; before that it reads the
         * placeholder def.
         */
        private int getMemberCount () {
            // The count getQunInfo answers, which a non-member's page (a scanned code) has too;
            // only members hold the group's member rows.
            return groupDef.getTotalCount();

        }

        private void openQrCode () {
            GroupChatApi.getQunQRCode(getMyUid(), groupId);
        }

        /**
         * Reads the group from the local database rather than from the event, so it depends on the
         * info reply having been stored there first. A missing row falls back to an empty def, so
         * every setText below still has an object to read.
         */
        private void loadGroupInfo () {
            groupDef = GroupListDef.getDbGroupDef(groupId);
            if (groupDef == null) {
                groupDef = new GroupListDef();
            }
            groupNameView.setText(groupDef.getGroupName());
            creatorView.setText(groupDef.getCreateUserName());
            // A total count of 12, for example, is shown as "12人".
            userCountView.setText((getMemberCount() + "人"));
            remarkNameView.setText(ContactSync.getGroupRemarkOrName(getMyUid(), groupId));
            avatarUrl = groupDef.getAvatarUrl();

            com.bumptech.glide.DrawableTypeRequest image = com.bumptech.glide.Glide.with(this).load(avatarUrl);
            image.error(R.drawable.wb3_group_pic);
            image.into(avatarView);

            loadHeadImage();

            // A zero or negative time is skipped, leaving whatever text the view already holds.
            if (groupDef.getCreateTime() > 0) {
                createTimeView.setText(TimeUtils.formatDate(groupDef.getCreateTime(), "yyyy-MM-dd HH:mm"));
            }

            // For the owner, one space is appended to the name and replaced by a pen icon. With
            // the name "Abc" of length 3, the text becomes "Abc " and the span covers index 3 to
            // 4, so the icon follows the name.
            if (isAdmin) {
                String groupName = groupNameView.getText().toString();
                String newName = groupName + " ";
                SpannableStringBuilder stringBuilder = new SpannableStringBuilder(newName);
                Drawable drawable = buildIconDrawable(R.string.wb_pen, R.color.white, 0);
                int size = DensityUtil.dpToPx(24.0F, this);
                // These 24dp bounds replace the 17dp bounds that buildIconDrawable set.
                drawable.setBounds(0, 0, size, size);
                ImageSpan imageSpan = new ImageSpan(drawable);
                stringBuilder.setSpan(imageSpan, groupName.length(), groupName.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                groupNameView.setText(stringBuilder);
            }

            // Has to run after the name text is set, because the head height is worked out from
            // the name view's measured height.
            adjustHeadHeight();
        }

        /**
         * The blurred-style header background reuses the avatar URL; an empty URL or a failed load
         * falls back to the default group picture.
         */
        private void loadHeadImage () {

            if (!TextUtils.isEmpty(avatarUrl)) {

                ImageLoader.loadImage(this, headBgView, avatarUrl, new BaseControllerListener<ImageInfo>() {

                    @Override
                    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable anim) {
                        super.onFinalImageSet(id, imageInfo, anim);

                    }

                    @Override
                    public void onFailure(String id, Throwable throwable) {
                        super.onFailure(id, throwable);
                        ImageLoader.loadResource(GroupDetailActivity.this, headBgView, R.drawable.wb3_group_pic);
                    }
                });

            } else {

                ImageLoader.loadResource(GroupDetailActivity.this, headBgView, R.drawable.wb3_group_pic);
            }

        }

        /**
         * Posted to the avatar view so that it runs after layout, when the measured heights exist.
         * The head height is avatar plus name plus 90dp: an avatar of 200px, a name of 60px and
         * 90dp at density 3 (270px) give 530px. That height becomes the zoom view's height and its
         * resting zoom height. The zoom listener shifts the head info by t minus that height, so
         * it stays in place at rest and moves down by 40px when the head is stretched to 570px.
         */
        private void adjustHeadHeight() {
            avatarView.post(new Runnable() {
                @Override
                public void run() {

                    int nameHeight = groupNameView.getMeasuredHeight();
                    int avatarHeight = avatarView.getMeasuredHeight();
                    int defaultheight = avatarHeight + nameHeight + PlayerUtils.dpToPx(GroupDetailActivity.this, 90.0F);
                    Timber.i("setHeadTvParms >>> defaultheight = %s", defaultheight);
                    ViewGroup.LayoutParams lp = headZoomScrollView.getZoomView().getLayoutParams();
                    lp.height = defaultheight;
                    headZoomScrollView.getZoomView().setLayoutParams(lp);
                    headZoomScrollView.setZoomViewHeight(defaultheight);
                    headZoomScrollView.setOnZoomListener(new HeadZoomScrollView.OnZoomListener() {
                        @Override
                        public void onZoom(int l, int t) {
                            findViewById(R.id.group_info_headinfo_layout).setY(t - defaultheight);
                        }
                    });

                }
            });
        }

        /**
         * Below a scroll of 256, the header and strip alpha equal the scroll value, so they stay
         * within Drawable's 0–255 range; from 256 on they are fully opaque at 255. The title stays
         * hidden up to 106 and then fades in over the next 150px: at 181, 1 - (256 - 181)/150 =
         * 0.5. The rules run once now for the current position, and the scroll listener repeats
         * them on every scroll.
         */
        private void updateHeaderAlpha() {
            if (headZoomScrollView.getScrollY() < 256) {
                headerLayout.getBackground().setAlpha(headZoomScrollView.getScrollY());
                topView.getBackground().setAlpha(headZoomScrollView.getScrollY());
            } else {
                topView.getBackground().setAlpha(255);
                headerLayout.getBackground().setAlpha(255);
            }
            if (headZoomScrollView.getScrollY() < 256 && headZoomScrollView.getScrollY() > 106) {
                headerTitleView.setAlpha(1.0f - (256 - headZoomScrollView.getScrollY()) / 150f);
            } else if (headZoomScrollView.getScrollY() < 256) {
                headerTitleView.setAlpha(0);
            } else {
                headerTitleView.setAlpha(1);
            }
            headZoomScrollView.setOnScrollListener(new HeadZoomScrollView.OnScrollListener() {
                @Override
                public void onScroll(int x, int scrollY, int oldx, int oldy) {
                    if (scrollY < 256) {
                        headerLayout.getBackground().setAlpha(scrollY);
                        topView.getBackground().setAlpha(scrollY);
                    } else {
                        topView.getBackground().setAlpha(255);
                        headerLayout.getBackground().setAlpha(255);
                    }
                    if (scrollY < 256 && scrollY > 106) {
                        headerTitleView.setAlpha(1.0f - (256 - scrollY) / 150f);
                    } else if (scrollY < 256) {
                        headerTitleView.setAlpha(0);
                    } else {
                        headerTitleView.setAlpha(1);
                    }
                }
            });
        }

        /**
         * Tints the four side markers with the skin's main colour; each marker background must be
         * a GradientDrawable, or the cast throws.
         */
        private void applyThemeColors () {
            GradientDrawable gradientDrawable = (GradientDrawable) findViewById(R.id.group_detail_left_first_v).getBackground();
            gradientDrawable.setColor(getResources().getColor(SkinUtil.getMainColorIdForSkin(getAppTheme())));

            gradientDrawable = (GradientDrawable) findViewById(R.id.group_detail_left_two_v).getBackground();
            gradientDrawable.setColor(getResources().getColor(SkinUtil.getMainColorIdForSkin(getAppTheme())));

            gradientDrawable = (GradientDrawable) findViewById(R.id.group_detail_left_three_v).getBackground();
            gradientDrawable.setColor(getResources().getColor(SkinUtil.getMainColorIdForSkin(getAppTheme())));

            gradientDrawable = (GradientDrawable) findViewById(R.id.group_detail_left_four_v).getBackground();
            gradientDrawable.setColor(getResources().getColor(SkinUtil.getMainColorIdForSkin(getAppTheme())));
        }

        /**
         * The prompt is chosen from the current hidden state. On confirm the state is checked
         * again, and a show or hide request is sent through EntryTracker. The label changes only
         * when the matching SWG_SHOW_CONVERSATION or SWG_HIDE_CONVERSATION reply succeeds.
         */
        private void toggleConversationVisibility () {
                String hintMessage = "";

                if (!AppPrefs.getHideSessionUids(getApplicationContext()).contains(groupId)) {
                  hintMessage="首页会话页面不再显示此群消息";
                } else {
                    hintMessage="此群消息将在首页会话页面中显示";
                }
                DialogUtil.showConfirmDialog(GroupDetailActivity.this, "温馨提示", hintMessage, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                            if (AppPrefs.getHideSessionUids(getApplicationContext()).contains(groupId)) {
                                EntryTracker.requestShowConversation("", getMyUid(), groupId);

                            } else {

                                EntryTracker.requestHideConversation("", getMyUid(), groupId);
                            }

                    }
                    });

        }

        public void openMemberManage () {
        GroupManageMemberActivity.start(this, groupId);
    }

    /**
     * Builds a glyph from the icon font with the given colour, using the 17 text size, and sets
     * its bounds to a 17dp square whose top is moved down by offset. With size 51px and offset 5,
     * the bounds are (0, 5, 51, 51), so the icon is 46px tall. Callers may override these bounds,
     * as loadGroupInfo does.
     */
    private com.youth.weibang.library.print.IconDrawable buildIconDrawable(int resId, int colorRes, int offset) {
        com.youth.weibang.library.print.IconDrawable.IconDrawableBuilder builder = new com.youth.weibang.library.print.IconDrawable.IconDrawableBuilder(this);
        builder.setColor(colorRes);
        builder.setSize(R.dimen.text_size_17);
        builder.setFontPath("fonts/wb_icons_font.ttf");
        builder.setIcon(resId);
        com.youth.weibang.library.print.IconDrawable drawable = builder.build();
        int size = DensityUtil.dpToPx(17.0F, this);
        drawable.setBounds(0, offset, size, size);
        return drawable;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering before handleIntent sends its requests means the subscriber is in place
        // before any reply can be delivered.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_group_detail);

        handleIntent(getIntent());

        // initView must follow handleIntent, because it branches on the role flags that
        // handleIntent sets.
        initView();
    }

    @Override
    protected void onDestroy() {
        // Unregistering lets the bus release the activity and stops events reaching views that no
        // longer exist.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Each case sets errIf or acts directly; after the switch, a non-empty errIf gives a single
     * toast. Cases that return early never reach that toast.
     */
    public void onEventMainThread(ApiEvent event) {
        String errIf = "";

        switch (event.getEventType()) {

            case WB_GET_QUN_INFO_API: {

                if (event.getResultCode() == 200) {

                    // The success path only redraws from the database; on failure the page keeps
                    // what it last drew.
                    loadGroupInfo();

                }

            }
            break;

            case WB_CHANGE_GROUP_USER_REMARK: {

                if (event.getResultCode() == 200) {
                    errIf = "修改备注名成功";
                } else {
                    errIf = "修改备注名失败";
                }
            }
            break;

            case SWG_HIDE_CONVERSATION: {

                // Ignored unless this page is the current one. On success, the data carries the
                // group id that the label update uses.
                if (!TextUtils.equals(AppContext.currentClassName, TAG)) {
                    return;
                }

                if (event.getResultCode() == 200) {

                    if (event.getData() != null) {
                        showConversation((String) event.getData());
                    }
                } else {
                    ToastUtils.showObjectOrDefault(this, event.getMessage(), "");
                }
            }
            break;

            case SWG_SHOW_CONVERSATION: {
                if (!TextUtils.equals(AppContext.currentClassName, TAG)) {
                    return;
                }

                if (event.getResultCode() == 200) {

                    if (event.getData() != null) {
                        hideConversation((String) event.getData());
                    }
                } else {
                    ToastUtils.showObjectOrDefault(this, event.getMessage(), "");

                }
            }
            break;
            case WB_DELETE_GROUP: {

                switch (event.getResultCode()) {

                    // On success the page closes; code 6877 shows a message from a string
                    // resource, and any other code shows the generic failure text.
                    case 200: {
                        ToastUtils.showText(this, "解散群成功");
                        finishActivity();
                    }
                    break;

                    case 6877: {
                        errIf = getResources().getString(R.string.wallet_disband_group_desc);
                    }
                    break;
                    default: {
                        errIf = "解散群失败";
                    }
                    break;

                }

            }
            break;
            case WB_KICK_GROUP_USER: {
                // Kicking someone changes the member count, so the info is fetched again and
                // redrawn.
                if (event.getResultCode() == 200) {
                    GroupChatApi.getQunInfo(getMyUid(), groupId);
                }

            }
            break;

            case WB_GET_QUN_QR_CODE_API: {

                if (event.getResultCode() == 200) {
                    // Opens a screen only when this page is in front. An empty QR string leads to
                    // GroupDetailCodeActivity; otherwise OrgQRCodeActivity opens with the returned
                    // def.
                    if (AppContext.currentActivity != this) {
                        return;
                    }
                    if (event.getData() != null) {
                        QRCodeDef qrCodeDef = (QRCodeDef) event.getData();
                        if (TextUtils.isEmpty(qrCodeDef.getQrCode())) {
                            GroupDetailCodeActivity.start(this, this.groupId, qrCodeDef);
                        } else {
                            OrgQRCodeActivity.start(this, this.groupId, qrCodeDef, true, true, 1);
                        }
                    }
                } else {
                    ToastUtils.showText(this, event.getMessage());
                }
            }
            break;

            case WB_UPLOAD_QUN_AVATAR_API: {
                if (event.getResultCode() == 200) {
                    // Both avatar and rename successes end in a new info request, and that reply
                    // redraws the page through loadGroupInfo.
                    GroupChatApi.getQunInfo(getMyUid(), groupId);
                }
            }
            break;
            case WB_RENAME_GROUP: {

                if (event.getResultCode() == 200) {
                    GroupChatApi.getQunInfo(getMyUid(), groupId);
                }
            }
            break;

            case WB_APPLY_JOIN_QUN_API: {
                if (event.getResultCode() == 200) {
                    errIf = "发送申请成功";
                } else {
                    // A failure shows the server's message, or "发送申请失败" when it has none.
                    ToastUtils.showObjectOrDefault(this, event.getMessage(), "发送申请失败");
                }

            }
            break;

            case WB_QUIT_GROUP: {
                // Leaving the group closes the page on success; a failure shows the server message
                // or a default text.
                if (event.getResultCode() == 200) {
                    ToastUtils.showToast(this, "已退出该群", 1);
                    finishActivity();
                } else {
                    ToastUtils.showObjectOrDefault(this, event.getMessage(), "退出群失败");
                }
            }
            break;

            case WB_DELETE_NORMAL_MSG_ALL: {


                if (event.getResultCode() == 200) {

                    errIf = "删除聊天记录成功";
                } else {

                    errIf = "删除聊天记录失败";

                }
            }
            break;
            case WB_CLEAR_GROUP_ALL_MSG_API: {
                // The server-side clear is mirrored by deleting the local history, and
                // WB_REFRESH_MSG_VIEW is posted so that other views holding messages redraw.
                if (event.getResultCode() == 200) {

                    GroupChatHistoryListDef.deleteAll(groupId);
                    ApiEvent.post(ApiEvent.EventType.WB_REFRESH_MSG_VIEW, 200);

                }
            }
            break;
            case WB_UPLOAD_RES_API: {
                // The big URL becomes avatarUrl, and the middle and original URLs default to empty
                // strings when missing. The avatar is shown at once, then all three URLs are sent
                // as the group avatar, and the WB_UPLOAD_QUN_AVATAR_API reply fetches the info
                // again.
                if (event.getResultCode() == 200 && event.getData() != null) {
                    JSONObject jsonObject = (JSONObject) event.getData();
                    avatarUrl = JsonUtils.optStringEmpty(jsonObject, "b_url");
                    String mUrl = JsonUtils.optStringEmpty(jsonObject, "m_url");
                    String oUrl = JsonUtils.optStringEmpty(jsonObject, "o_url");

                    com.bumptech.glide.DrawableTypeRequest image = com.bumptech.glide.Glide.with(this).load(avatarUrl);
                    image.error(R.drawable.wb3_group_pic);
                    image.into(avatarView);

                    loadHeadImage();
                    GroupChatApi.uploadQunAvatar(getMyUid(), groupId, avatarUrl, mUrl, oUrl);
                }
            }
            break;
        }


        // Only cases that filled errIf reach this toast; the others have already shown their own
        // message or need none.
        if (!TextUtils.isEmpty(errIf)) {
            ToastUtils.showText(this, errIf);
        }
    }

}
