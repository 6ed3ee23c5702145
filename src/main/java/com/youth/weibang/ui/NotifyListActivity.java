/*
 * Shows the notifications stored in the local database and lets the user accept or reject the
 * pending ones: friend, group, organisation, lower-organisation relation, map attention and signup
 * requests. A row tap shows the item's text or runs its action, while the verify button opens a
 * type-specific dialog that sends the matching API request. Results come back asynchronously as
 * ApiEvent objects through EventBus; onEventMainThread then updates the stored item, reloads the
 * list from the database and shows a toast. currentDef carries the item being acted on from the
 * request to its result event. Resuming the screen marks every notification read and cancels
 * system notifications.
 */
package com.youth.weibang.ui;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.adapter.NotifyListAdapter;
import com.youth.weibang.api2.ContactSync;
import com.youth.weibang.api2.GroupChatApi;
import com.youth.weibang.api2.MapAttentionHelper;
import com.youth.weibang.api2.OrgApi;
import com.youth.weibang.api2.SessionHelper;
import com.youth.weibang.def.NotificationMsgListDef;
import com.youth.weibang.def.QRActionDef;
import com.youth.weibang.def.SessionListDef1;
import com.youth.weibang.def.UserInfoDef;
import com.youth.weibang.dialog.CustomDialog;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.event.AppPrefs;
import com.youth.weibang.event.NotificationHelper;
import com.youth.weibang.event.QRActionJumper;
import com.youth.weibang.util.NetworkUtil;
import com.youth.weibang.util.SkinUtil;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.widget.DialogUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class NotifyListActivity extends BaseActivity {

    /**
     * Also returned by getKey as this screen's key.
     */
    public static final String TAG = NotifyListActivity.class.getSimpleName();

    private ListView listView;

    /**
     * Rows read from the database by initData; the whole list is replaced on each refresh and
     * handed to the adapter again.
     */
    private List<NotificationMsgListDef> notifyList;
    public NotifyListAdapter adapter;

    /**
     * Item whose accept or reject request is awaiting its result event; set just before the
     * request is sent, then read and nulled by the reset methods. It is package-visible so
     * RejectReasonConfirmListener can set it. Only one item is held, so a second action sent
     * before the first result arrives replaces it.
     */
    NotificationMsgListDef currentDef;

    /**
     * Verify button clicks are routed by notification type; plain row taps only show the item or
     * run its action.
     */
    private NotifyListAdapter.NotifyItemListener adapterListener =
            new NotifyListAdapter.NotifyItemListener() {

                @Override
                public void onVerifyClick(NotificationMsgListDef def) {

                    Timber.i("onVerifyClick >>> nDef = %s", def);

                    // Checked before any branch, so no verify dialog opens while offline.
                    if (!NetworkUtil.isNetworkConnected(NotifyListActivity.this)) {
                        ToastUtils.showText(NotifyListActivity.this, "网络连接失败, 请稍后重试。");
                        return;
                    }

                    // Types are stored as the int ordinal of NotifyType, so the enum constant
                    // order must match the stored values. Third-party system notices skip any
                    // dialog and run the action parsed from their JSON.
                    if (NotificationMsgListDef.NotifyType.NOTIFY_THIRD_SYSTEM.ordinal() == def.getNotifyType()) {
                        QRActionJumper.jumpFromCurrent(QRActionDef.parseObject(def.getActionJson()));
                    } else if (NotificationMsgListDef.NotifyType.NOTIFY_ORG_RELATIONSHIP.ordinal() == def.getNotifyType()) {
                        showOrgRelationDialog(def);
                    } else if (NotificationMsgListDef.NotifyType.NOTIFY_MAP_ATTENTION.ordinal() == def.getNotifyType()) {
                        showMapAttentionDialog(def);
                    } else if (NotificationMsgListDef.NotifyType.NOTIFY_SIGNUP.ordinal() == def.getNotifyType()) {
                        showSignupDialog(def);
                    } else {
                        // Friend, group, organisation and any other types share the generic
                        // dialog; acceptNotify and rejectNotify do nothing for types they do not
                        // handle.
                        showAddedDialog(def);
                    }
                }

                @Override
                public void onItemClick(NotificationMsgListDef def) {

                    showNotifyDialog(def);
                }
            };

    private void showNotifyDialog(final NotificationMsgListDef def) {

        if (def == null) {
            return;
        }

        // Prefers the verify text and falls back to the description; for example, an empty
        // verifyDesc shows getDescribe().
        String content = TextUtils.isEmpty(def.getVerifyDesc()) ? def.getDescribe() : def.getVerifyDesc();

        NotificationMsgListDef.NotifyType notifyType = NotificationMsgListDef.NotifyType.getType(def.getNotifyType());

        // A third-party notice that is no longer awaiting verification and has action JSON runs
        // that action instead of showing text. Everything else, including a pending third-party
        // notice, falls through to the read-only dialog below.
        if (NotificationMsgListDef.NotifyType.NOTIFY_THIRD_SYSTEM == notifyType
                && !def.isValidation()
                && !TextUtils.isEmpty(def.getActionJson())) {
            QRActionJumper.jumpFromCurrent(QRActionDef.parseObject(def.getActionJson()));
            return;
        }

        DialogUtil.showTuanFailureDialog(this, 1, def.getNotifyTitle(), content, null);

    }

    private void showMapAttentionDialog(final NotificationMsgListDef def) {

        Timber.i("onMapAttentionVerifyClick >>>");

        if (def == null) {
            return;
        }

        // Accept and reject call the helper directly with the calling id, called id and message
        // id. currentDef is not set here, and the WB_AGREE_MAP_ATTENTION result branch does not
        // read it.
        DialogUtil.showNormalTextWithCancelable(
                NotifyListActivity.this,
                "验证申请",
                def.getDescribe(),
                "接受",
                "拒绝",
                true,
                true,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        MapAttentionHelper.agreeAttention(def.getCallingId(), def.getCalledId(), def.getMsgId());

                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        MapAttentionHelper.refuseAttention(def.getCallingId(), def.getCalledId(), def.getMsgId());
                    }
                });

    }

    private void showOrgRelationDialog(final NotificationMsgListDef def) {

        if (def == null) {
            return;
        }

        // The body uses only verifyDesc, not the description fallback used elsewhere. Accept
        // records currentDef so the WB_AGREE_APPLYFOR_THE_LOWER_ORG2 result can reset this item;
        // reject first asks for an optional reason through RejectReasonClickListener.
        DialogUtil.showNormalTextWithCancelable(
                NotifyListActivity.this,
                "验证申请",
                def.getVerifyDesc(),
                "接受",
                "拒绝",
                true,
                true,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        currentDef = def;
                        ContactSync.agreeLowerOrgApply(def.getNotifyId(), def.getCallingId(), def.getCalledId(), def.getNofityTime());
                    }
                },
                new RejectReasonClickListener(this, def));

    }

    /**
     * Builds the accept/reject dialog from the dialog_added layout on the shown dialog's window.
     * Each button sends its request and dismisses at once; the outcome arrives later in
     * onEventMainThread.
     */
    private void showAddedDialog(final NotificationMsgListDef def) {
        final CustomDialog dialog = new CustomDialog(this);
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_added);
        TextView textView = (TextView) window.findViewById(R.id.dialog_added_content);
        TextView dialog_added_title_tv = (TextView)window.findViewById(R.id.dialog_added_title_tv);
        dialog_added_title_tv.setText("验证申请");
        textView.setText(!TextUtils.isEmpty(def.getVerifyDesc())? def.getVerifyDesc():def.getDescribe());
        window.findViewById(R.id.dialog_added_accept_btn)
                .setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                acceptNotify(def);

                                dialog.dismiss();

                            }
                        });
        window.findViewById(R.id.dialog_added_reject_btn)
                .setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                rejectNotify(def);

                                dialog.dismiss();

                            }
                        });
    }

    /**
     * Accepts by type, and for groups and organisations by function type. Friend requests send no
     * request here; they open AddFriendSimpleActivity with a single-row list describing the
     * sender.
     */
    private void acceptNotify(NotificationMsgListDef def) {

        if (def == null) {
            return;
        }

        if (NotificationMsgListDef.NotifyType.NOTIFY_FRIEND.ordinal() == def.getNotifyType()) {

            currentDef = def;

            // The sender's user record is loaded from the local database by notifyId, and its
            // fields fill the row passed on.
            UserInfoDef wbFriendDef = UserInfoDef.getDbUserDef(def.getNotifyId());
            ArrayList<ContentValues> contentValuesList = new ArrayList<>();
            ContentValues contentValues = new ContentValues();
            contentValues.put("friend_id", wbFriendDef.getUid());
            contentValues.put("nick_name", wbFriendDef.getNickname());
            contentValues.put("avatar_url", wbFriendDef.getAvatarUrl());
            contentValues.put("notify_id", def.getMsgId());
            // Only the exact string "1" maps to the first label; any other value, including null
            // or empty, maps to the second, because TextUtils.equals accepts nulls.
            contentValues.put("sex", TextUtils.equals("1", wbFriendDef.getSex()) ? "男" : "女");
            contentValuesList.add(contentValues);
            AddFriendSimpleActivity.startWithList(NotifyListActivity.this, 5, contentValuesList);

        } else if (NotificationMsgListDef.NotifyType.NOTIFY_GROUP.ordinal() == def.getNotifyType()) {

            currentDef = def;

            // Any function type other than APPLY_NOTIFY takes the invitation branch.
            if (NotificationMsgListDef.NotifyFuncType.APPLY_NOTIFY.ordinal() == def.getFuncType()) {
                // 同意绑定群的申请
                GroupChatApi.agreeApplyJoinQun(getMyUid(), def.getMsgId());
            } else {
                // 同意加入群邀请
                ContactSync.agreeGroupInvite(def.getNotifyId(), def.getMsgId());
            }
        } else if (NotificationMsgListDef.NotifyType.NOTIFY_ORG.ordinal() == def.getNotifyType()) {

            currentDef = def;

            // Same split as the group case: APPLY_NOTIFY is an application, and any other function
            // type is treated as an invitation.
            if (NotificationMsgListDef.NotifyFuncType.APPLY_NOTIFY.ordinal() == def.getFuncType()) {
                // 同意绑定组织的申请
                OrgApi.agreeApplyJoinOrg(getMyUid(), def.getMsgId());
            } else {
                // 同意组织的邀请
                OrgApi.agreeInviteJoinOrg(getMyUid(), def.getMsgId());
            }

        }
    }

    /**
     * Mirrors acceptNotify for the same three types. Each branch records currentDef before
     * sending, so the matching result event can clear this item's pending state.
     */
    private void rejectNotify(NotificationMsgListDef def) {

        if (def == null) {
            return;
        }

        if (NotificationMsgListDef.NotifyType.NOTIFY_FRIEND.ordinal() == def.getNotifyType()) {
            currentDef = def;

            // Friend refusals are sent with an empty reason string.
            ContactSync.refuseFriendAddBySafe(def.getNotifyId(), def.getMsgId(), "");

        } else if (NotificationMsgListDef.NotifyType.NOTIFY_GROUP.ordinal() == def.getNotifyType()) {

            currentDef = def;

            // Group invitation refusals also send an empty reason; applications pass only the user
            // id and message id.
            if (NotificationMsgListDef.NotifyFuncType.APPLY_NOTIFY.ordinal() == def.getFuncType()) {
                // 拒绝绑定群的申请
                GroupChatApi.refuseApplyJoinQun(getMyUid(), def.getMsgId());
            } else {
                // 拒绝群邀请
                GroupChatApi.refuseInviteByGroupSafe(getMyUid(), def.getNotifyId(), def.getMsgId(),"");
            }
        } else if (NotificationMsgListDef.NotifyType.NOTIFY_ORG.ordinal() == def.getNotifyType()) {

            currentDef = def;

            if (NotificationMsgListDef.NotifyFuncType.APPLY_NOTIFY.ordinal() == def.getFuncType()) {
                // 拒绝绑定组织的申请
                OrgApi.refuseApplyJoinOrg(getMyUid(), def.getMsgId());
            } else {
                // 拒绝组织的邀请
                OrgApi.refuseInviteJoinOrg(getMyUid(), def.getMsgId());
            }

        }
    }

    /**
     * Runs only after the server reports success for a map-attention agreement. It starts this
     * user's own attention if it is not already active, then stores the location permission flag
     * before showing the power dialog.
     */
    private void agreeMapAttention() {

        Timber.i("onAgreeMapAttention >>> ");

        if (!MapAttentionHelper.isAttentioning(getMyUid())) {
            MapAttentionHelper.processLaunchMapAttention(getMyUid());
        }

        AppPrefs.setPermissionAccessLocation(NotifyListActivity.this, true);
        showPowerHungryDialog();
    }

    /**
     * Both buttons call signupReconfirm, true for confirm and false for refuse, and mark the
     * stored row handled at once without waiting for the WB_SIGNUP_RECONFIRM_API result.
     */
    private void showSignupDialog(NotificationMsgListDef def) {
        if (def == null) {
            return;
        }
        DialogUtil.showNormalTextWithCancelable(
                NotifyListActivity.this,
                def.getNotifyTitle(),
                def.getDescribe(),
                "确认",
                "拒绝",
                true,
                true,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        OrgApi.signupReconfirm(getMyUid(), def.getMsgId(), true);

                        markNotifyHandled(def);
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        OrgApi.signupReconfirm(getMyUid(), def.getMsgId(), false);

                        markNotifyHandled(def);
                    }
                });
    }

    /**
     * Appends the handled suffix to the title and sets validation to 0 in the stored row; for
     * example, title "X" becomes "X(已处理)". Each call appends again, so calling it twice on a row
     * doubles the suffix.
     */
    private void markNotifyHandled(NotificationMsgListDef def) {
        ContentValues v = new ContentValues();
        v.put("notifyTitle", def.getNotifyTitle() + "(已处理)");
        v.put("validation", 0);
        NotificationMsgListDef.updateNotifyValues(def, v);
    }

    /**
     * Clears the pending flag on the item and persists it. currentDef is nulled even when def is
     * null, so a later event cannot act on a stale item.
     */
    private void resetFriendVerify(NotificationMsgListDef def) {

        if (def != null) {
            def.setValidation(false);
            NotificationMsgListDef.updateNotifyItemVerify(def);
        }

        currentDef = null;
    }

    /**
     * Event data that is null or not ContentValues is ignored. Otherwise the friend named by uid
     * is moved from the source category to the target category.
     */
    private void handleFriendAdded(Object data) {

        ContentValues cv = null;
        if (data != null && data instanceof ContentValues) {
            cv = (ContentValues) data;
        }

        if (cv == null) {
            return;
        }

        String uid = cv.getAsString("uid");
        String fromeCategoryId = cv.getAsString("fromeCategoryId");
        String toCategoryId = cv.getAsString("toCategoryId");
        int notifyType = cv.getAsInteger("notifyType");

        ContactSync.moveFriendToCategory(uid, fromeCategoryId, toCategoryId);

    }

    /**
     * Same reset as resetFriendVerify; it is reused for group results and for organisation and
     * group invitation or application results.
     */
    private void resetGroupVerify(NotificationMsgListDef def) {

        if (def != null) {
            def.setValidation(false);
            NotificationMsgListDef.updateNotifyItemVerify(def);
        }

        currentDef = null;
    }


    /**
     * Persists through the relation-specific update without clearing validation on the object
     * first, then drops currentDef.
     */
    private void resetOrgRelationVerify(NotificationMsgListDef def) {

        if (def != null) {
            NotificationMsgListDef.updateOrgRelationShipNotifyItem(def);
        }

        currentDef = null;
    }

    /**
     * Reads the full list from the database on every call; it runs once on create and again on
     * each refresh.
     */
    private void initData() {

        notifyList = NotificationMsgListDef.getDbNotificationMsgList();

    }

    private void initView() {

        setHeaderText("通知");
        showHeaderBackBtn(true);

        // After confirmation, deletes every stored notification, marks the notification session
        // read and reloads the now-empty list.
        setsecondImageView(SkinUtil.getDeleteStringId(getAppTheme()), new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                DialogUtil.showNormalTextDialog(NotifyListActivity.this, "温馨提示", "确定清空所有通知消息吗？", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        NotificationMsgListDef.clearNotificationMsgList();
                        SessionHelper.markAllReadByType(SessionListDef1.SessionType.SESSION_NOTIFY);
                        notifyDataSetChanged();
                    }
                });


            }
        });

        // Uses the list loaded by initData, so onCreate must call initData before initView.
        adapter = new NotifyListAdapter(this, notifyList, adapterListener);

        listView = (ListView) findViewById(R.id.notification_msg_listview);

        listView.setAdapter(adapter);
    }

    /**
     * Reloads from the database and gives the new list to the adapter. The null check covers calls
     * made before initView has built the adapter.
     */
    private void notifyDataSetChanged() {

        Timber.i("notifyDataSetChanged >>>");

        initData();

        if (adapter != null) {
            adapter.setNotifyList(notifyList);
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    public String getKey() {
        return TAG;
    }

    /**
     * Only logs; nothing returned by AddFriendSimpleActivity is read here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Timber.i("onActivityResult >>> requestCode = %s", requestCode);
    }

    /**
     * Besides leaving, marks all notifications read, zeroes the notification session's unread
     * count using an empty id, and returns to the tab screen.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();

        NotificationMsgListDef.setAllNotifyListToReaded();

        SessionListDef1.setSessionUnreadCount(
                "", SessionListDef1.SessionType.SESSION_NOTIFY, 0);
        FragmentTabs.backToTabs(this);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notification_msg_listview);

        // Registration lets onEventMainThread receive API results and is paired with the
        // unregister in onDestroy.
        EventBus.getDefault().register(this);

        initData();
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

    }

    /**
     * greenrobot EventBus delivers to methods of this name on the main thread. Each branch matches
     * one request sent from this screen; most reset currentDef, reload the list and then toast by
     * result code, where 200 is success.
     */
    public void onEventMainThread(ApiEvent event) {
        if (ApiEvent.EventType.WB_REFRESH_NOTIFY_VIEW == event.getEventType()) {
            //刷新通知页面
            notifyDataSetChanged();
            return;
        } else if (ApiEvent.EventType.WB_AGREE_INVITE_BY_FRIEND == event.getEventType()) {
            // 同意添加好友
            resetFriendVerify(currentDef);
            // The reset and reload run before the code is checked, so the item stops being pending
            // even when adding the friend fails.
            notifyDataSetChanged();
            if (event.getCode() == 200) {
                ToastUtils.showText(this, "添加好友成功");

                // On success the event data carries the uid and category ids used to file the new
                // friend.
                handleFriendAdded(event.getData());
                return;
            }

            ToastUtils.showText(this, "添加好友失败");

        } else if (ApiEvent.EventType.WB_REFUSE_INVITE_BY_FRIEND == event.getEventType()) {
            // 拒绝添加好友
            resetFriendVerify(currentDef);
            notifyDataSetChanged();
            if (event.getCode() == 200) {
                return;
            }

            ToastUtils.showText(this, "操作失败");

        } else if (ApiEvent.EventType.WB_AGREE_INVITE_BY_GROUP == event.getEventType()) {
            // 同意加群
            resetGroupVerify(currentDef);
            // Codes other than 200 pick a specific toast where one is listed; any other code gets
            // the generic failure text.
            notifyDataSetChanged();
            if (event.getCode() == 200) {
                ToastUtils.showText(this, "添加成功");
                return;
            } else if (event.getCode() == 651) {
                ToastUtils.showText(this, "该群成员数量已达到上限，不能加入。");
                return;
            } else if (event.getCode() == 802) {
                ToastUtils.showText(this, "邀请已失效");
                return;
            }

            ToastUtils.showText(this, "添加失败");

        } else if (ApiEvent.EventType.WB_REFUSE_INVITE_BY_GROUP == event.getEventType()) {
            // 拒绝加群
            resetGroupVerify(currentDef);
            notifyDataSetChanged();
            if (event.getCode() == 200) {
                return;
            }

            ToastUtils.showText(this, "操作失败");

        } else if (ApiEvent.EventType.WB_AGREE_APPLYFOR_THE_LOWER_ORG2 == event.getEventType()) {
            // 同意下级组织申请
            String msg = "";
            // Unlike the refuse branch, the item is reset only on code 200. A non-empty server
            // message in the data is toasted first and returns before the code is checked.
            String errMsg = "该申请已被组织其他管理员处理";
            Object retData = event.getData();
            if (retData != null) {
                // When present, the event data must be a String here, or the cast throws.
                msg = (String) retData;
            }
            if (!TextUtils.isEmpty(msg)) {
                ToastUtils.showText(this, msg);
                return;
            }
            if (event.getCode() == 200) {
                resetOrgRelationVerify(currentDef);
                notifyDataSetChanged();
                ToastUtils.showText(this, "已同意申请");
                return;
            } else if(event.getCode()==6875){
                ToastUtils.showText(this, "操作无效");
                return;
            }else if(event.getCode()==6876){
                ToastUtils.showText(this, errMsg);
                return;
            }else {
                ToastUtils.showText(this, "操作失败");
            }

        } else if (ApiEvent.EventType.WB_REFUSE_APPLYFOR_THE_LOWER_ORG2 == event.getEventType()) {
            // 拒绝下级组织申请
            resetOrgRelationVerify(currentDef);
            // Here the reset and reload happen before the result is inspected, so the item stops
            // being pending whatever the outcome.
            notifyDataSetChanged();
            String msg = "";
            String errMsg = "该申请已被组织其他管理员处理";
            Object retData = event.getData();
            if (retData != null) {
                msg = (String) retData;
            }
            if (!TextUtils.isEmpty(msg)) {
                ToastUtils.showText(this, msg);
                return;
            }
            if (event.getCode() == 200) {
                return;
            } else if(event.getCode()==6875){
                ToastUtils.showText(this, "操作无效");
                return;
            }else if(event.getCode()==6876){
                ToastUtils.showText(this, errMsg);
                return;
            }else {
                ToastUtils.showText(this, "操作失败");
            }

        } else if (ApiEvent.EventType.WB_AGREE_MAP_ATTENTION == event.getEventType()) {
            // 同意关注申请

            notifyDataSetChanged();

            // The list is reloaded whatever the code; only code 200 starts this user's own
            // attention through agreeMapAttention.
            if (event.getCode() == 200) {
                agreeMapAttention();
                return;
            } else if (event.getCode() == 710) {
                ToastUtils.showText(this, "该申请已被处理过");
                return;
            }

            ToastUtils.showText(this, "操作失败");

        } else if (ApiEvent.EventType.WB_SIGNUP_RECONFIRM_API == event.getEventType()) {

            // 人员确认报名
            notifyDataSetChanged();

            // The row was already marked handled on click, so this branch only reports the result.
            if (event.getCode() == 200) {
                return;
            } else if (event.getCode() == 710) {
                ToastUtils.showText(this, "该申请已被处理过");
                return;
            }

            ToastUtils.showText(this, "操作失败");
        } else if (ApiEvent.EventType.WB_AGREE_INVITE_JOIN_ORG_API == event.getEventType()
                || ApiEvent.EventType.WB_REFUSE_INVITE_JOIN_ORG_API == event.getEventType()) {

            // 处理邀请绑定组织
            resetGroupVerify(currentDef);
            // Invitations to join an organisation share one branch for agree and refuse. On
            // success, the server message is preferred over the default text chosen by event type.
            notifyDataSetChanged();

            if (event.getCode() == 200) {
                String content = "";
                String defMsg = "";
                if (ApiEvent.EventType.WB_AGREE_INVITE_JOIN_ORG_API == event.getEventType()) {
                    defMsg = "已同意邀请";
                    content = event.getMessage();
                } else if (ApiEvent.EventType.WB_REFUSE_INVITE_JOIN_ORG_API == event.getEventType()) {
                    defMsg = "已拒绝邀请";
                    content = event.getMessage();
                } else {
                    return;
                }
                ToastUtils.showObjectOrDefault(this, content, defMsg);
                return;
            }

            String errMsg = event.getMessage();
            ToastUtils.showObjectOrDefault(this, errMsg, "操作失败");

        } else if (ApiEvent.EventType.WB_AGREE_APPLY_JOIN_ORG_API == event.getEventType()
                || ApiEvent.EventType.WB_REFUSE_APPLY_JOIN_ORG_API == event.getEventType()) {

            // 处理申请绑定组织
            resetGroupVerify(currentDef);
            // Organisation applications are handled like invitations: reset, reload, then the
            // server message or the default text.
            notifyDataSetChanged();

            if (event.getCode() == 200) {
                String msg = "";
                if (ApiEvent.EventType.WB_AGREE_APPLY_JOIN_ORG_API == event.getEventType()) {
                    msg = "已同意申请";
                } else if (ApiEvent.EventType.WB_REFUSE_APPLY_JOIN_ORG_API == event.getEventType()) {
                    msg = "已拒绝申请";
                } else {
                    return;
                }
                ToastUtils.showObjectOrDefault(this, event.getMessage(), msg);
                return;
            }

            ToastUtils.showObjectOrDefault(this, event.getMessage(), "操作失败");

        } else if (ApiEvent.EventType.WB_AGREE_APPLY_JOIN_QUN_API == event.getEventType()
                || ApiEvent.EventType.WB_REFUSE_APPLY_JOIN_QUN_API == event.getEventType()) {

            // 处理申请绑定群
            resetGroupVerify(currentDef);
            // Group applications use the same pattern as the organisation application branch.
            notifyDataSetChanged();

            if (event.getCode() == 200) {
                String msg = "";
                if (ApiEvent.EventType.WB_AGREE_APPLY_JOIN_QUN_API == event.getEventType()) {
                    msg = "已同意申请";
                } else if (ApiEvent.EventType.WB_REFUSE_APPLY_JOIN_QUN_API == event.getEventType()) {
                    msg = "已拒绝申请";
                } else {
                    return;
                }
                ToastUtils.showObjectOrDefault(this, event.getMessage(), msg);
                return;
            }

            ToastUtils.showObjectOrDefault(this, event.getMessage(), "操作失败");

        } else if (ApiEvent.EventType.WB_LAUNCH_MAP_ATTENTION_MYSELF == event.getEventType()) {

            // Only success is reported; other codes show nothing.
            if (event.getCode() == 200) {
                ToastUtils.showText(this, getString(R.string.launch_attention_myself_succeed));
            }

        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Runs each time the screen becomes visible, so notifications arriving while it is shown are
     * marked read and their system notifications are cancelled.
     */
    @Override
    protected void onResume() {
        super.onResume();

        NotificationMsgListDef.setAllNotifyListToReaded();

        SessionListDef1.setSessionUnreadCount(
                "", SessionListDef1.SessionType.SESSION_NOTIFY, 0);

        NotificationHelper.getInstance().cancelAll();
    }

}
