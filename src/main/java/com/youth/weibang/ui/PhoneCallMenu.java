/*
 * Builds and shows a chooser dialog of contact actions for one target user: phone call, SMS, and
 * either a map-attention request or a view of that user's itinerary. The constructor fixes the
 * caller, target, source id, extra tag and enter type. A show method then fills phoneNumber, from
 * the target uid or from an encoded phone list, before createMenuItem builds the items. Click
 * handlers read phoneNumber and the listener when clicked, not when built, so a show method must
 * run first and the listener may be set at any time before a click. The SMS item is added only
 * alongside the call item.
 */
package com.youth.weibang.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.youth.weibang.api2.ApiRequests;
import com.youth.weibang.api2.ContactSync;
import com.youth.weibang.api2.MapAttentionHelper;
import com.youth.weibang.def.ListMenuItem;
import com.youth.weibang.def.PersonChatHistoryListDef;
import com.youth.weibang.util.ActivityLauncher;
import com.youth.weibang.util.PermissionHelper;
import com.youth.weibang.util.PhoneDecoder;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.widget.DialogUtils;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * 电话呼叫菜单
 */
public class PhoneCallMenu {
    private Activity activity;
    /**
     * Empty until addCallOptions or showPhoneChooser decodes a number; it is overwritten on every
     * call of either, even with an empty result.
     */
    private String phoneNumber = "";      // 电话号码
    private String toUid = "";            // 被呼叫的uid
    private String myUid = "";            // 我的uid（呼叫者uid）
    private String sourceId = "";         // 调用来源id
    private String extra = "";            // 拓展标识符
    //呼叫类型
    private PersonChatHistoryListDef.EnterType enterType = PersonChatHistoryListDef.EnterType.NONE;

    /**
     * 电话呼叫菜单构造函数
     * @param activity 用于显示菜单的 Activity
     * @param myUid 呼叫者的uid
     * @param toUid 被呼叫者的uid
     * @param sourceId 来源id
     * @param extra 用于拓展参数
     */
    public PhoneCallMenu(Activity activity, String myUid, String toUid, String sourceId, String extra, PersonChatHistoryListDef.EnterType enterType) {
        this.activity = activity;
        this.myUid = myUid;
        this.toUid = toUid;
        this.sourceId = sourceId;
        this.extra = extra;
        this.enterType = enterType;
    }

    /**
     * 判定用于电话呼叫是否可行
     */
    public static boolean isPhoneCallViable(Context context, String myUid, String toUid) {
        Timber.i("isPhoneCallViable >>> myUid = %s, toUid = %s", myUid, toUid);
        // These are the same two checks addCallOptions applies before offering the call item, so a
        // true result means the call item will appear there.
        return !TextUtils.isEmpty(PhoneDecoder.decodeUserPhone(toUid)) && ContactSync.canViewUserPhone(toUid);
    }

    /**
     * 生成菜单对象
     * @param type 菜单的选项类型
     */
    public ListMenuItem createMenuItem(String type) {
        ListMenuItem listMenuItem = null;
        // The type must match one of the four labels exactly; any other string falls through to an
        // item with an empty label and a null callback.
        if (TextUtils.equals(type, "手机电话")) {

            listMenuItem = new ListMenuItem("手机电话", new ListMenuItem.ListMenuItemCallback() {
                @Override
                public void onItemClick() {

                    // The CALL_PHONE permission is requested on every click, and the listener, the
                    // dialer and the ContactSync report run only inside onPermission.
                    PermissionHelper.requestPermission(Manifest.permission.CALL_PHONE, new PermissionHelper.PermissionCallback() {
                        @Override
                        public void onPermission() {
                            if (callback != null) {
                                callback.onItemClick();
                            }
                            ActivityLauncher.callPhone(activity, phoneNumber);

                            // Records the call with the source id, extra tag and enter type given
                            // to the constructor, after the dialer has been launched.
                            ContactSync.startMobilePhoneCall(toUid, null, sourceId, extra, enterType);
                        }
                    });

                }
            });
        } else if (TextUtils.equals(type, "手机短信")) {
            listMenuItem = new ListMenuItem("手机短信", new ListMenuItem.ListMenuItemCallback() {
                @Override
                public void onItemClick() {

                    if (callback != null) {
                        callback.onItemClick();
                    }

                    // Opens the SMS composer for the same decoded number with an empty body.
                    ActivityLauncher.sendSmsWithBody(activity, phoneNumber, "");

                }
            });
        } else if (TextUtils.equals(type, "申请足迹圈关注")) {
            listMenuItem = new ListMenuItem(type, new ListMenuItem.ListMenuItemCallback() {
                @Override
                public void onItemClick() {

                    if (callback != null) {
                        callback.onItemClick();
                    }

                    // Asks to follow the target's footprints; the other attention item instead
                    // opens MapAttentionActivity for an already-followed user.
                    MapAttentionHelper.processLaunchMapAttention(toUid);
                }
            });
        } else if (TextUtils.equals(type, "查看对方行程")) {
            listMenuItem = new ListMenuItem(type, new ListMenuItem.ListMenuItemCallback() {
                @Override
                public void onItemClick() {

                    if (callback != null) {
                        callback.onItemClick();
                    }

                    MapAttentionActivity.launch(activity, toUid);

                }
            });
        } else {
            listMenuItem = new ListMenuItem("", null);
        }

        return listMenuItem;
    }

    /**
     * 显示拨打电话选项菜单
     */
    public void showCallChooser() {

        List<ListMenuItem> itemList = new ArrayList<>();

        addCallOptions(itemList);

        // 添加“申请足迹关注”或“查看行程”选项，对自己或陌生人时不显示
        if (!TextUtils.equals(myUid, toUid) && !ApiRequests.isStranger(toUid)) {
            // When the target is already being followed, the itinerary item is shown; otherwise
            // the follow-request item is shown, never both.
            boolean hasAttention = MapAttentionHelper.isAttentioning(toUid);
            itemList.add(createMenuItem(hasAttention ? "查看对方行程" : "申请足迹圈关注"));
        }

        // The dialog is shown even if the list is empty, for example when the number is hidden and
        // the target is a stranger.
        DialogUtils.showMenuDialog(activity, "请选择呼叫方式", itemList);

    }

    /**
     * Optional; when null, items only perform their own action.
     */
    private OnCallActionListener callback = null;
    public void setOnCallActionListener(OnCallActionListener cb) {
        this.callback = cb;
    }

    public interface OnCallActionListener {
        void onItemClick();
    }

    /**
     * 显示选择手机号选项菜单
     * @param phones 编码后的手机号列表字符串
     * @param hasFollowOption 是否有关注对方足迹选项
     */
    public void showPhoneChooser(String phones, boolean hasFollowOption) {

        boolean hasCallChoice = false;

        List<ListMenuItem> itemList = new ArrayList<>();

        // A list that decodes to nothing leaves phoneNumber empty, so no call or SMS item is
        // added.
        this.phoneNumber = PhoneDecoder.decodePhoneNumber(phones);

        // 从电话号码列表显示电话菜单，不需要权限验证
        if (!TextUtils.isEmpty(this.phoneNumber)) {
            itemList.add(createMenuItem("手机电话"));
            hasCallChoice = true;
        }

        if (hasCallChoice) {
            itemList.add(createMenuItem("手机短信"));
        }

        // 添加“申请足迹关注”或“查看行程”选项，对自己或陌生人时不显示
        if (hasFollowOption && !TextUtils.equals(myUid, toUid) && !ApiRequests.isStranger(toUid)) {
            boolean hasAttention = MapAttentionHelper.isAttentioning(toUid);
            itemList.add(createMenuItem(hasAttention ? "查看对方行程" : "申请足迹圈关注"));
        }

        DialogUtils.showListDialog(activity, "请选择呼叫方式", itemList);

    }

    /**
     * 添加呼叫选项到菜单
     */
    public void addCallOptions(List<ListMenuItem> itemList) {
        boolean hasCallChoice = false;

        // 显示电话选项
        this.phoneNumber = PhoneDecoder.decodeUserPhone(toUid);

        // Both the number and the visibility permission are needed; a hidden number yields no call
        // or SMS item.
        if (!TextUtils.isEmpty(this.phoneNumber) && ContactSync.canViewUserPhone(toUid)) {
            itemList.add(createMenuItem("手机电话"));
            hasCallChoice = true;
        }

        // 显示短信选项，需要有给对方拨打电话的权限
        if (hasCallChoice) {
            itemList.add(createMenuItem("手机短信"));
        }
    }

    /**
     * 显示拨打电话选项菜单，如果没有可用选项则弹出toast提示：暂无拨打电话权限
     */
    public void showCallOrWarn() {

        List<ListMenuItem> itemList = new ArrayList<>();

        addCallOptions(itemList);

        // Only call and SMS items are considered here, so the list is either empty or holds
        // exactly those two items.
        if (itemList.size() > 0) {
            DialogUtils.showMenuDialog(activity, "请选择呼叫方式", itemList);
        } else {
            ToastUtils.showText(activity, "暂无拨打电话权限");
        }
    }

}
