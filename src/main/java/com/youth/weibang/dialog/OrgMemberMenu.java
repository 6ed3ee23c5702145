/*
 * Builds and shows the action list for one organization member as the logged-in user sees it, then
 * runs the chosen action. The constructor reads cached records for the viewer's relation in the
 * target's organization, the organization itself and the viewer's user info, and these fields
 * decide which titles the show methods pick. Each title goes through buildMenuItem to a
 * ListMenuItem whose click opens a confirm or edit dialog before calling OrgApi or ContactSync, or
 * launches a screen directly. mPhoneNum is set only by showAllMenuItems or showPhoneMenuItems, so
 * the call and SMS actions rely on one of them having run first.
 */
package com.youth.weibang.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.youth.weibang.api2.ContactSync;
import com.youth.weibang.api2.MapAttentionHelper;
import com.youth.weibang.api2.OrgApi;
import com.youth.weibang.def.BtpUserDef;
import com.youth.weibang.def.ListMenuItem;
import com.youth.weibang.def.OrgListDef;
import com.youth.weibang.def.OrgRelationDef;
import com.youth.weibang.def.OrgUserListDefRelational;
import com.youth.weibang.def.PersonChatHistoryListDef;
import com.youth.weibang.def.UserFuncSwitchDef;
import com.youth.weibang.def.UserInfoDef;
import com.youth.weibang.ui.MapAttentionActivity;
import com.youth.weibang.util.ActivityLauncher;
import com.youth.weibang.util.PermissionHelper;
import com.youth.weibang.util.PhoneDecoder;
import com.youth.weibang.util.StringUtil;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.widget.DialogUtil;
import com.youth.weibang.widget.DialogUtils;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class OrgMemberMenu {

    private Activity activity;

    private String          mUid            = "";          // 即登录用户的uid
    private String          mDisplayName    = "";
    /**
     * Plain number decoded by one of the show methods; it stays empty until then and is what
     * callPhone and sendSms dial or text.
     */
    private String          mPhoneNum       = "";
    private OrgUserListDefRelational mOrgUser;  // 组织user
    /**
     * The viewer's membership row in the same organization; its level is compared as a raw int
     * against mOrgUser's level to decide admin-only items.
     */
    private OrgUserListDefRelational mToopLevelUserDef; // 登录用户在该组织的关系信息
    private OrgListDef      mOrgDef;            // 显示的用户的组织
    private UserInfoDef mLoginUserDef;      // 登录用户的用户信息
    private boolean mIsWeibangCallEnable = false;

    public interface OrgMenuCallback {

    }

    public OrgMemberMenu(Activity activity, String uid, OrgUserListDefRelational orgUser) {
        this.activity = activity;
        this.mUid = uid;
        this.mOrgUser = orgUser;
        // The lookup pairs the target's org id with the viewer's uid, so both level values used
        // later come from the same organization.
        this.mToopLevelUserDef = OrgUserListDefRelational.getDbOrgUserListRelationalDef(orgUser.getOrgId(), uid);
        // Prefers the organization remark and falls back to the nickname; used as the list dialog
        // title, the remark editor's default text and the removal prompt.
        this.mDisplayName = !StringUtil.isEmptyOrNullText(orgUser.getOrgRemark()) ? orgUser.getOrgRemark() : orgUser.getNickname();
        this.mOrgDef = OrgListDef.getDbOrgListDef(orgUser.getOrgId());
        this.mLoginUserDef = UserInfoDef.getDbUserDef(uid);
        this.mIsWeibangCallEnable = UserFuncSwitchDef.isFuncSwitch(uid, UserFuncSwitchDef.FuncSwitchType.DISABLE_WEIBANG_CALL_PHONE);
        Timber.i("DlgOrgWidget >>> mIsWeibangCallEnable = %s", mIsWeibangCallEnable);
    }

    public void setCallback(OrgMenuCallback callback) {
    }

    /**
     * 联系人菜单项标题
     */
    private final static String STR_SET_ORG_USER_ASSESSOR             = "设置青年之声审核员";
    /**
     * Each title is both the visible menu text and the key buildMenuItem matches by exact string
     * equality, so a set/unset pair reaches the same dialog, which picks its direction from the
     * member's current flag.
     */
    private final static String STR_UN_SET_ORG_USER_ASSESSOR             = "取消青年之声审核员";
    private final static String STR_SET_ORG_USER_EDITOR               = "设置青年之声编辑员";
    private final static String STR_UN_SET_ORG_USER_EDITOR            = "取消青年之声编辑员";
    private final static String STR_SET_ORG_USER_MUTE_SEVEN_DAY       = "禁言";
    private final static String STR_CHANGE_ORG_MEMBER_REMARK          = "修改组织备注名";
    private final static String STR_CHANGE_ORG_MEMBER_IDENTITY        = "改变组织身份";
    private final static String STR_REMOVE_ORG_USER                   = "移出组织";
    private final static String STR_CALL_PHONE                        = "拨打手机电话";
    private final static String STR_APPLY_TRACE_ATTENTION             = "申请足迹圈关注";
    private final static String STR_VIEW_USER_TRACE                   = "查看对方行程";
    private final static String STR_SED_SMS                           = "发送手机短信";
    private final static String STR_AUTHORITY_ORG_CREATED_MEMBER      = "授权组织创建员";


    private void showAssessorDialog() {
        // 设置或取消审核员
        String remark = "";
        String msg;
        // The prompt uses the remark fetched from ContactSync, not mDisplayName, so it can differ
        // from the dialog title.
        remark = ContactSync.getOrgUserRemark(mOrgUser.getUid(), mOrgUser.getOrgId());
        // Wording and action both follow the current flag: a member who is not yet an assessor
        // gets the "set" prompt and the request sends true.
        if (!mOrgUser.isAssessor()) {
            msg = "您确认设置" + remark + "为青年之声审核员";
        } else {
            msg = "您确认取消" + remark + "的青年之声审核员身份";
        }
        DialogUtil.showNormalTextDialog(activity, "温馨提示", msg, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is read again at click time and negated, so the request always flips
                // whatever the in-memory record holds when the user confirms.
                OrgApi.setOrgUserIsAssessor(mUid, mOrgUser.getOrgId(), mOrgUser.getUid(), !mOrgUser.isAssessor());
            }
        });
    }

    private void showMuteDialog() {
        // 禁言
        DialogUtil.showEmptyConfirmDialog(activity, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends a BtpUserDef built from the target's org id, the target's uid and the
                // viewer's uid; the confirm dialog shows no message of its own.
                OrgApi.setBannedToPostByNoticeComment(mUid, BtpUserDef.newInsDef(mOrgUser.getOrgId(), mOrgUser.getOrgId(), mOrgUser.getUid(), mUid, 1, "", null), false);
            }
        });
    }

    private void showEditorDialog() {
        // 设置或取消编辑员
        String remark = "";
        String msg;
        remark = ContactSync.getOrgUserRemark(mOrgUser.getUid(), mOrgUser.getOrgId());
        // Same toggle pattern as the assessor dialog, driven by isEditor instead.
        if (!mOrgUser.isEditor()) {
            msg = "您确认设置" + remark + "为青年之声编辑员";
        } else {
            msg = "您确认取消" + remark + "的青年之声编辑员身份";
        }
        DialogUtil.showNormalTextDialog(activity, "温馨提示", msg, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Negating the flag read at click time turns an editor into a non-editor and the
                // reverse.
                OrgApi.setOrgUserEditor(mUid, mOrgUser.getOrgId(), mOrgUser.getUid(), !mOrgUser.isEditor());
            }
        });
    }

    private void showRemoveDialog() {
        // 移出组织
        DialogUtil.showNormalTextDialog(activity, "温馨提示", "确定将 " + mDisplayName + " 移出该组织",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Argument order is viewer uid, target uid, then org id.
                        OrgApi.kickUserFromOrg(mUid, mOrgUser.getUid(), mOrgUser.getOrgId());
                    }
                });
    }

    private void showRemarkDialog(final String name) {
        // 设置组织备注
        Timber.i("dialogRemark >>> ");
        // The editor starts with the current display name; the first listener confirms and the
        // second only closes the keyboard.
        DialogUtil.showEditTextDialog(activity, "修改组织备注名", name, "", (TextWatcher) null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast assumes DialogUtil hands the EditText itself to the confirm listener as
                // v.
                String remark = ((EditText)v).getText().toString();
                // Only null or zero-length text is refused, with a toast; the keyboard then stays
                // open so the user can retry.
                if (!TextUtils.isEmpty(remark)) {
                    // 修改备注
                    ContactSync.setOrgUserRemark(mUid, mOrgUser.getUid(), mOrgUser.getOrgId(), remark);
                    ActivityLauncher.hideKeyboard(activity, v.getWindowToken());
                } else {
                    ToastUtils.showText(activity, "备注不能为空");
                }
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 取消
                ActivityLauncher.hideKeyboard(activity, v.getWindowToken());
            }
        });
    }

    private void showChangeLevelDialog() {
        // 修改组织权限
        DialogUtil.showChangeUserStatusDialog(activity, mOrgUser, mToopLevelUserDef, new DialogUtil.OrgLevelListener() {
            @Override
            public void onLevelSelected(int type) {
                // Choosing SUPER_ADMIN transfers super-admin status to the target instead of
                // setting a level; every other int is mapped back to its enum with getType and
                // applied.
                if (type == OrgUserListDefRelational.OrgUserLevels.SUPER_ADMIN.getValue()) {
                    // 确认转让
                    ContactSync.transferOrgSuperAdmin(mUid, mOrgUser.getUid(), mOrgUser.getOrgId());
                } else {
                    // 修改
                    ContactSync.setOrgUserLevel(mOrgUser.getOrgId(), mUid, mOrgUser.getUid(), OrgUserListDefRelational.OrgUserLevels.getType(type));
                }
            }
        });
    }

    private void callPhone() {
        // A true result from checkChatAllowed ends the action here, so nothing is dialed or
        // recorded.
        if (ActivityLauncher.checkChatAllowed(activity, mOrgUser.getUid(), mOrgUser.getOrgId(), mOrgDef.getOrgName(), PersonChatHistoryListDef.EnterType.ENTER_ORG)) {
            return;
        }
        // Dialing and logging both happen only inside the granted-permission callback, so a denied
        // CALL_PHONE request does neither.
        PermissionHelper.requestPermission("android.permission.CALL_PHONE", new PermissionHelper.PermissionCallback() {
            @Override
            public void onPermission() {
                ActivityLauncher.callPhone(activity, mPhoneNum);
                // The call is recorded against the target and organization after the dialer is
                // started.
                ContactSync.recordPhoneCall(mOrgUser.getUid(), mOrgUser.getOrgId(), mOrgUser.getOrgId(), mOrgDef.getOrgName(), PersonChatHistoryListDef.EnterType.ENTER_ORG);
            }
        });
    }

    private void sendSms() {
        if (ActivityLauncher.checkChatAllowed(activity, mOrgUser.getUid(), mOrgUser.getOrgId(), mOrgDef.getOrgName(), PersonChatHistoryListDef.EnterType.ENTER_ORG)) {
            return;
        }
        // Opens the SMS composer to the decoded number with an empty body, after the same
        // chat-allowed check as callPhone.
        ActivityLauncher.sendSmsWithBody(activity, mPhoneNum, "");

    }

    /**
     * 根据标题规定列表项目
     */
    public ListMenuItem buildMenuItem(String title) {
        // Maps one title constant to a ListMenuItem whose callback runs the matching action
        // against the fields set in the constructor.
        ListMenuItem item = null;
        if (TextUtils.equals(title, STR_CHANGE_ORG_MEMBER_REMARK)) {
            item = new ListMenuItem(title, new ListMenuItem.ListMenuItemCallback() {
                @Override
                public void onItemClick() {
                    showRemarkDialog(mDisplayName);
                }
            });
        } else if (TextUtils.equals(title, STR_CHANGE_ORG_MEMBER_IDENTITY)) {
            item = new ListMenuItem(title, new ListMenuItem.ListMenuItemCallback() {
                @Override
                public void onItemClick() {
                    // 修改组织权限
                    showChangeLevelDialog();
                }
            });
        } else if (TextUtils.equals(title, STR_REMOVE_ORG_USER)) {
            item = new ListMenuItem(title, new ListMenuItem.ListMenuItemCallback() {
                @Override
                public void onItemClick() {
                    // 移出组织
                    showRemoveDialog();
                }
            });
        } else if (TextUtils.equals(title, STR_CALL_PHONE)) {
            item = new ListMenuItem(title, new ListMenuItem.ListMenuItemCallback() {
                @Override
                public void onItemClick() {
                    callPhone();
                }
            });
        } else if (TextUtils.equals(title, STR_SED_SMS)) {
            item = new ListMenuItem(title, new ListMenuItem.ListMenuItemCallback() {
                @Override
                public void onItemClick() {
                    sendSms();
                }
            });
        } else if (TextUtils.equals(title, STR_APPLY_TRACE_ATTENTION)) {
            item = new ListMenuItem(title, new ListMenuItem.ListMenuItemCallback() {
                @Override
                public void onItemClick() {
                    MapAttentionHelper.applyAttention(mOrgUser.getUid());
                }
            });
        } else if (TextUtils.equals(title, STR_VIEW_USER_TRACE)) {
            item = new ListMenuItem(title, new ListMenuItem.ListMenuItemCallback() {
                @Override
                public void onItemClick() {
                    MapAttentionActivity.launch(activity, mOrgUser.getUid());
                }
            });
        } else if (TextUtils.equals(title, STR_AUTHORITY_ORG_CREATED_MEMBER)) {
            item = new ListMenuItem(title, new ListMenuItem.ListMenuItemCallback() {
                @Override
                public void onItemClick() {
                    // 授权组织创建员
                    ActivityLauncher.startAuthorityOrgMember(activity, mOrgUser.getUid(), mDisplayName);
                }
            });
        } else if (TextUtils.equals(title, STR_UN_SET_ORG_USER_ASSESSOR) || TextUtils.equals(title, STR_SET_ORG_USER_ASSESSOR)) {
            item = new ListMenuItem(title, new ListMenuItem.ListMenuItemCallback() {
                @Override
                public void onItemClick() {
                    // 设置或取消审核员
                    showAssessorDialog();
                }
            });
        } else if (TextUtils.equals(title, STR_SET_ORG_USER_EDITOR) || TextUtils.equals(title, STR_UN_SET_ORG_USER_EDITOR)) {
            item = new ListMenuItem(title, new ListMenuItem.ListMenuItemCallback() {
                @Override
                public void onItemClick() {
                    // 设置或取消编辑员
                    showEditorDialog();
                }
            });
        } else if (TextUtils.equals(title, STR_SET_ORG_USER_MUTE_SEVEN_DAY)) {
            item = new ListMenuItem(title, new ListMenuItem.ListMenuItemCallback() {
                @Override
                public void onItemClick() {
                    // 禁言
                    showMuteDialog();
                }
            });
        } else {
            // An unknown title still yields an item, with an empty title and a null callback, so
            // callers never get null back.
            item = new ListMenuItem("", null);
        }

        return item;
    }


    /**
     * 显示所有适用的选项
     * @param phoneNumber 被加密过的电话号码字符串
     */
    public void showAllMenuItems(String phoneNumber) {
        Timber.i("showAllMenuItems >>> originPhone = %s", phoneNumber);
        // Starts true and turns false whenever no usable number is found; it only gates the SMS
        // item, which is offered just when calling is.
        boolean isPhoneNumCallAble = true;
        ListMenuItem item;
        List<ListMenuItem> items = new ArrayList<>();
        //是否有拨打手机电话功能，因为需要加密过的电话号码，所以在此处转换

        if (mOrgUser.getUid().equals(mUid)) {
            // 如果是自己
            items.add(buildMenuItem(STR_CHANGE_ORG_MEMBER_REMARK));
        } else if (!mOrgUser.isAgree()) {


            // For a member who has not yet agreed, only a super admin or system manager gets the
            // remark item, and no phone items are built on this path.
            if (mToopLevelUserDef.getOrgUserLevel() == OrgUserListDefRelational.OrgUserLevels.SUPER_ADMIN.getValue()
                || mToopLevelUserDef.getOrgUserLevel() == OrgUserListDefRelational.OrgUserLevels.SYSTEM_MANAGER.getValue()) {
                // 未同意过的用户，超级管理员和系统管理员
                items.add(buildMenuItem(STR_CHANGE_ORG_MEMBER_REMARK));

                // Levels compare as raw ints: a viewer at 5 over a target at 3 also gets identity
                // change and removal, while equal values hide both.
                if (mToopLevelUserDef.getOrgUserLevel() > mOrgUser.getOrgUserLevel()) {
                    // 登录用户权限大于目标用户
                    items.add(buildMenuItem(STR_CHANGE_ORG_MEMBER_IDENTITY));
                    items.add(buildMenuItem(STR_REMOVE_ORG_USER));
                }
            }

            // Org-creation authorization depends only on the viewer's user record (flag equal to 1
            // or industry authority), not on org level.
            if (mLoginUserDef.getAuthorizationOrgCreate() == 1 || mLoginUserDef.isHasIndustryGeneralAuthority()) {
                items.add(buildMenuItem(STR_AUTHORITY_ORG_CREATED_MEMBER));
            }
        } else {
            // A passed-in encrypted number is decoded and offered to any role; with none, the
            // number derived from the target's uid is offered only to a super admin, system
            // manager or guest, or when the organization makes phones visible.
            if (!TextUtils.isEmpty(phoneNumber)) {
                mPhoneNum = PhoneDecoder.decodePhoneNumber(phoneNumber);
                if (!TextUtils.isEmpty(mPhoneNum)) {
                    items.add(buildMenuItem(STR_CALL_PHONE));
                } else {
                    // Decoding gave nothing, so neither call nor SMS will be listed.
                    isPhoneNumCallAble = false;
                }
            } else {
                // Fallback source when the caller passed no number.
                mPhoneNum = PhoneDecoder.decodeUserPhone(mOrgUser.getUid());
                if (!TextUtils.isEmpty(mPhoneNum)) {
                    if (mToopLevelUserDef.getOrgUserLevel() == OrgUserListDefRelational.OrgUserLevels.SUPER_ADMIN.getValue()
                            || mToopLevelUserDef.getOrgUserLevel() == OrgUserListDefRelational.OrgUserLevels.SYSTEM_MANAGER.getValue()
                            || mToopLevelUserDef.getOrgUserLevel() == OrgUserListDefRelational.OrgUserLevels.GUEST.getValue()
                            || mOrgDef.isPhoneVisible()) {
                        items.add(buildMenuItem(STR_CALL_PHONE));
                    } else {
                        // A number exists but the viewer's role and the org setting hide it, so
                        // SMS is suppressed as well.
                        isPhoneNumCallAble = false;
                    }
                } else {
                    // No number could be derived for the target.
                    isPhoneNumCallAble = false;
                }
            }

            // Admins are split again by whether they outrank the target; only outranking admins
            // may edit remark, identity, membership and the assessor/editor roles.
            if (mToopLevelUserDef.getOrgUserLevel() == OrgUserListDefRelational.OrgUserLevels.SUPER_ADMIN.getValue()
                    || mToopLevelUserDef.getOrgUserLevel() == OrgUserListDefRelational.OrgUserLevels.SYSTEM_MANAGER.getValue()) {
                // 超级管理员和系统管理员
                if (mToopLevelUserDef.getOrgUserLevel() > mOrgUser.getOrgUserLevel()) {
                    // 登录用户权限大于目标用户
                    if (isPhoneNumCallAble) {
                        // SMS comes first and only when the call item was offered.
                        items.add(buildMenuItem(STR_SED_SMS));
                    }

                    // Remark, identity and removal are added together for an outranking admin.
                    items.add(buildMenuItem(STR_CHANGE_ORG_MEMBER_REMARK));
                    items.add(buildMenuItem(STR_CHANGE_ORG_MEMBER_IDENTITY));
                    items.add(buildMenuItem(STR_REMOVE_ORG_USER));
                    // Exactly one trace item is added: apply for attention if the target is not
                    // yet followed, otherwise view their trace.
                    items.add(!MapAttentionHelper.isAttentionUser(mOrgUser.getUid()) ? buildMenuItem(STR_APPLY_TRACE_ATTENTION) : buildMenuItem(STR_VIEW_USER_TRACE));

                    if (mLoginUserDef.getAuthorizationOrgCreate() == 1 || mLoginUserDef.isHasIndustryGeneralAuthority()) {
                        // 授权组织创建员
                        items.add(buildMenuItem(STR_AUTHORITY_ORG_CREATED_MEMBER));
                    }

                    // Assessor and editor toggles appear only when isOwnPhoneNumber accepts the
                    // organization's sys ids; each title is picked from the member's current flag.
                    if (ActivityLauncher.isOwnPhoneNumber(activity, mOrgDef.getOrgSysIds())) {
                        // 有审核员和编辑员的功能
                        items.add(buildMenuItem(mOrgUser.isAssessor() ? STR_UN_SET_ORG_USER_ASSESSOR : STR_SET_ORG_USER_ASSESSOR));
                        items.add(buildMenuItem(mOrgUser.isEditor() ? STR_UN_SET_ORG_USER_EDITOR : STR_SET_ORG_USER_EDITOR));
                    }

                } else {
                    // An admin who does not outrank the target gets the same reduced set as a
                    // non-admin.
                    if (isPhoneNumCallAble) {
                        items.add(buildMenuItem(STR_SED_SMS));
                    }
                    items.add(!MapAttentionHelper.isAttentionUser(mOrgUser.getUid()) ? buildMenuItem(STR_APPLY_TRACE_ATTENTION) : buildMenuItem(STR_VIEW_USER_TRACE));

                    if (mLoginUserDef.getAuthorizationOrgCreate() == 1 || mLoginUserDef.isHasIndustryGeneralAuthority()) {
                        // 授权组织创建员
                        items.add(buildMenuItem(STR_AUTHORITY_ORG_CREATED_MEMBER));
                    }
                }

            } else {
                // 非管理员
                if (isPhoneNumCallAble) {
                    // Non-admin viewers get SMS, trace and possibly authorization, and nothing
                    // that changes the member.
                    items.add(buildMenuItem(STR_SED_SMS));
                }
                items.add(!MapAttentionHelper.isAttentionUser(mOrgUser.getUid()) ? buildMenuItem(STR_APPLY_TRACE_ATTENTION) : buildMenuItem(STR_VIEW_USER_TRACE));

                if (mLoginUserDef.getAuthorizationOrgCreate() == 1 || mLoginUserDef.isHasIndustryGeneralAuthority()) {
                    // 授权组织创建员
                    items.add(buildMenuItem(STR_AUTHORITY_ORG_CREATED_MEMBER));
                }
            }


            // 禁言功能
            if (OrgApi.isOrgUserAuth(mUid, mOrgUser.getOrgId(), OrgRelationDef.OrgUserAuthorityType.BANNED_TO_POST_BY_NOTICE_COMMENT)) {
                // 如果有禁言权限，则添加禁言选项
                item = buildMenuItem(STR_SET_ORG_USER_MUTE_SEVEN_DAY);
                // The mute item is appended last for any agreed non-self member when the viewer
                // holds that permission in this organization, whatever their level.
                items.add(item);
            }
        }

        // The list can be empty, for example for a not-yet-agreed member viewed by a plain member
        // without creation authority.
        DialogUtils.showListDialog(activity, mDisplayName, items);
    }

    /**
     * 显示所有跟电话号码相关的选项
     */
    public void showPhoneMenuItems(String phoneNum) {
        List<ListMenuItem> items = new ArrayList<>();

        // Viewing oneself shows no phone menu at all.
        if (mOrgUser.getUid().equals(mUid)) {
            return;
        }

        // Unlike showAllMenuItems, the passed number is always decoded and offered with no role or
        // visibility check.
        mPhoneNum = PhoneDecoder.decodePhoneNumber(phoneNum);
        Timber.i("showPhoneMenuItems >>> originPhone = %s, mPhoneNum = %s", phoneNum, mPhoneNum);
        boolean isPhoneNumCallAble = true;

        if (!TextUtils.isEmpty(mPhoneNum)) {
            items.add(buildMenuItem(STR_CALL_PHONE));
        } else {
            isPhoneNumCallAble = false;
        }

        // SMS is listed only alongside the call item, so an undecodable number leaves the list
        // empty.
        if (isPhoneNumCallAble) {
            items.add(buildMenuItem(STR_SED_SMS));
        }

        // Dialog title is the member's display name, as in showAllMenuItems.
        DialogUtils.showListDialog(activity, mDisplayName, items);
    }
}
