/*
 * Shows the user's one-to-one contact shortcuts, loaded from the local database, in a list.
 * Tapping a row bumps a click counter and opens a one-to-one session. Long-pressing a row builds a
 * phone-call menu; for a lower-organisation user it first sends an asynchronous phone lookup,
 * whose reply comes back as an ApiEvent through EventBus and reaches handleLowerOrgUserPhone on
 * the main thread. chatHelper is the state shared between the long press and that reply, and
 * onPause clears it. EventBus registration in onCreate is paired with unregistration in onDestroy.
 */
package com.youth.weibang.ui;

import android.content.ContentValues;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.weibang.swaggerclient.model.ResBodyGetLowerOrgUserPhone;
import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.event.ImageDisplayHelper;
import com.youth.weibang.api2.ContactSync;
import com.youth.weibang.api2.MessageApi;
import com.youth.weibang.api2.MapAttentionHelper;
import com.youth.weibang.def.BrowseLowerOrgUserDef;
import com.youth.weibang.def.PersonChatHistoryListDef;
import com.youth.weibang.def.ShortcutHistoryDef;
import com.youth.weibang.def.UserInfoDef;
import com.youth.weibang.api3.ShareServiceFacade;
import com.youth.weibang.util.SkinUtil;
import de.hdodenhof.circleimageview.CircleImageView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 *   描述:
 *   1，常用联系人列表(联系人快捷方式)
 */
public class CommonUserListActivity extends BaseActivity {

    private static final String tag = CommonUserListActivity.class.getSimpleName();

    private ListView listView;
    private List<ShortcutHistoryDef> shortcuts; //联系人快捷方式列表
    /**
     * Receives every ApiEvent, but only while this screen is the one named in
     * AppContext.currentClassName.
     */
    private RecallPhoneDialogHelper eventHandler = null;

    /**
     * Replaced on each long press, read when the phone lookup replies, and set to null in onPause,
     * so a reply arriving after pause finds null and shows nothing.
     */
    private PhoneCallMenu chatHelper = null;


    private ListAdapter adapter;

    /**
     *  在异步消息回调方法中调用
     *  根据下级组织用户电话的查询结果弹出拨号菜单
     */
    private void handleLowerOrgUserPhone(ResBodyGetLowerOrgUserPhone resBody) {

        // A null body or a body without data means the lookup failed, so fall back to the menu
        // without the looked-up number.
        if (resBody != null && resBody.getData() != null) {
            if (chatHelper != null) {
                chatHelper.showPhoneChooser(resBody.getData().getToPhone(), true);
            }
        } else {
            if (chatHelper != null) {
                chatHelper.showCallChooser();
            }
        }
    }

    private class ListAdapter extends BaseAdapter {

        private Context context;
        private List<ShortcutHistoryDef> items;

        public ListAdapter(Context context, List<ShortcutHistoryDef> items) {
            this.context    = context;
            this.items      = items;
        }


        /**
         * 获取指定用户的在线状态
         */
        private int getStatusColor(String uid) {
            // A user missing from the database is replaced by an empty UserInfoDef, so
            // resolveOnlineStatus still runs, on that object's default status, instead of failing
            // on null.
            UserInfoDef userInfo = ContactSync.getDbUserInfo(uid);

            if (userInfo == null) {
                userInfo = new UserInfoDef();
            }

            return MessageApi.resolveOnlineStatus(CommonUserListActivity.this, userInfo.getStatus());
        }


        @Override
        public int getCount() {
            // A null list and an empty list both give a count of 0, so the list shows no rows.
            return items != null && items.size() > 0 ? items.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            // Returns null only for a null or empty list; with a count of 0 the list asks for no
            // rows, so getView never receives null here.
            return items != null && items.size() > 0 ? items.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            // A fresh row is inflated once and its child views are cached in the tag; a recycled
            // row reuses the cached holder and skips the view lookups.
            if (null == convertView) {
                holder = new ViewHolder();

                convertView = LayoutInflater.from(context).inflate(R.layout.common_use_user_item, null);

                holder.avatar = (CircleImageView) convertView.findViewById(R.id.common_user_item_item_headimg);
                holder.nameView = (TextView) convertView.findViewById(R.id.common_user_item_item_name);
                holder.orgNameView = (TextView) convertView.findViewById(R.id.common_user_item_item_orgname);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final ShortcutHistoryDef item = (ShortcutHistoryDef) getItem(position);

            // The status picks the avatar display mode, and the value 1 switches the name to the
            // theme colour; any other value uses the middle text colour.
            int statusColor = getStatusColor(item.getShortcutId());

            ImageDisplayHelper.displayByModeAlt(statusColor, item.getThumbUrl(), holder.avatar);
            holder.nameView.setText(item.getDisplayUserName());
            if (statusColor == 1) {
                holder.nameView.setTextColor(SkinUtil.getColorStateListByAttr(CommonUserListActivity.this, R.attr.theme_color));
            } else {
                holder.nameView.setTextColor(getResources().getColor(R.color.middle_text_color));
            }

            // The keys are read as spelled. When the organisation name is empty the second line is
            // hidden; otherwise it shows the user name in grey followed by the organisation name
            // in lighter grey, so an organisation "A" renders as "(A)".
            ContentValues values = MapAttentionHelper.buildUserDisplayValues(item.getShortcutId());

            String displayUserName = (String) values.get("org_user_diaplay_name");
            String displayOrgName = (String) values.get("org_diaplay_name");
            String orgName = "(" + displayOrgName + ")";

            if (TextUtils.isEmpty(displayOrgName)) {
                holder.orgNameView.setVisibility(View.GONE);
                holder.orgNameView.setText("");
            } else {
                holder.orgNameView.setVisibility(View.VISIBLE);
                holder.orgNameView.setText(SkinUtil.buildTwoColorText(displayUserName, "#888888", orgName, "#cccccc"));
            }

            // Listeners are set again on every bind so that a recycled row acts on the item it now
            // shows, not the one it showed before.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The click is counted under the classify type as a whole, not under this
                    // contact's id.
                    recordShortcutClick(ShortcutHistoryDef.ShortcutType.CLASSIFY_O2O.ordinal());

                    O2OSessionActivity1.startO2OSessionActivityWithTag(CommonUserListActivity.this,
                            item.getShortcutId(),
                            PersonChatHistoryListDef.EnterType.getType(item.getEnterType()),
                            item.getEnterId(),
                            item.getEnterName(),
                            "");
                }
            });

            convertView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    openShortcut(item);
                    // Returning true consumes the long press, so no click fires on release.
                    return true;
                }
            });

            return convertView;
        }

        class ViewHolder {
            CircleImageView avatar;
            TextView nameView;
            TextView orgNameView;
        }

    }

    /**
     * 弹出联系人拨号菜单，下级组织用户先查询其电话
     */
    private void openShortcut(ShortcutHistoryDef item) {

        // Each long press builds a new menu that replaces the earlier one.
        chatHelper = new PhoneCallMenu(this, getMyUid(), item.getShortcutId(),
                item.getEnterId(), item.getEnterName(), PersonChatHistoryListDef.EnterType.getType(item.getEnterType()));

        chatHelper.setOnCallActionListener(new PhoneCallMenu.OnCallActionListener() {
            @Override
            public void onItemClick() {
            }
        });

        // For a lower-organisation user nothing is shown yet; the menu appears only when the
        // lookup reply reaches handleLowerOrgUserPhone. The return prevents the plain call menu
        // from also opening now.
        if (BrowseLowerOrgUserDef.isExist(item.getShortcutId())) {
            BrowseLowerOrgUserDef def = BrowseLowerOrgUserDef.getDbBrowseLowerOrgUserDef(item.getShortcutId());

            // The source organisation, target organisation and target uid come from the stored
            // browse record for this contact.
            ShareServiceFacade.getLowerOrgUserPhone("", getMyUid(), getMyUid(), def.getFromOrgId(), def.getToOrgId(), def.getToUid());

            return;
        }

        chatHelper.showCallChooser();
    }


    /**
     * 记录快捷方式点击
     */
    private void recordShortcutClick(int clickType) {
        // Reads the existing counter record for this type, saves it with the count plus one (a
        // count of 4 becomes 5), and starts at 1 when no record exists.
        ShortcutHistoryDef def = ShortcutHistoryDef.getDbShortcutHistoryDef("", clickType);

        ShortcutHistoryDef.saveSafelyByWhere(ShortcutHistoryDef.newClassifyDef(clickType,
                def != null ? def.getHotTimes() + 1 : 1), "", clickType);

    }

    private void initData() {
        shortcuts = new ArrayList<ShortcutHistoryDef>();
        // The empty list above is replaced by the database result for shortcut type O2O, and the
        // adapter holds this same list.
        shortcuts = ShortcutHistoryDef.getDbShortcutHistoryDefs(ShortcutHistoryDef.ShortcutType.O2O.ordinal(), 0);
        eventHandler = new RecallPhoneDialogHelper(this);
    }

    private void initView() {
        setHeaderText("常用联系人列表");
        showHeaderBackBtn(true);
        listView = (ListView) findViewById(R.id.list_view);
        // initData must run first, because the adapter takes shortcuts at construction.
        adapter = new ListAdapter(this, shortcuts);
        listView.setAdapter(adapter);
    }

    @Override
    public String getKey() {
        return tag;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_view_activity_layout);
        // Registration comes before loading, so replies to requests started from this screen reach
        // onEventMainThread.
        EventBus.getDefault().register(this);
        initData();
        initView();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 事件处理handler
     */
    public void onEventMainThread(ApiEvent event) {

        // Only generic events are limited to when this screen is current; the phone lookup below
        // is handled whatever screen is current.
        if (TextUtils.equals(AppContext.currentClassName, tag)) {
            if (eventHandler != null) {
                eventHandler.onEvent(event);
            }
        }

        if (ApiEvent.EventType.SWG_USER_GET_LOWER_ORG_USER_PHONE_POST_ASYNC == event.getEventType()) {
            ResBodyGetLowerOrgUserPhone resBody;
            // A non-200 code passes null on, so the plain call menu opens; a 200 reply with no
            // data returns early and shows no menu.
            if (event.getCode() != 200) {
                resBody = null;
            } else {
                if (event.getData() == null) {
                    return;
                }
                resBody = (ResBodyGetLowerOrgUserPhone) event.getData();
            }
            handleLowerOrgUserPhone(resBody);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Dropping the menu here means a lookup reply that arrives after pause opens no menu.
        chatHelper = null;
    }
}
