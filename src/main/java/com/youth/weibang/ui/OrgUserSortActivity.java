/*
 * Shows the members of one organization as a list where each row can pin the member to the top,
 * pin them again, or unpin them, with a local keyword search over the loaded members. Startup
 * reads the org id from the launch intent and fills contactsList from the app-wide list cache.
 * initView then binds the adapter and starts a background fetch whose result replaces contactsList
 * on the UI thread. Search edits point the adapter at either contactsList or filteredList without
 * changing the source list. Pin buttons call the org API, and a success event on the EventBus
 * starts a new fetch, so rows reorder only after the server answers.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.api2.ContactSync;
import com.youth.weibang.api2.MessageApi;
import com.youth.weibang.api2.OrgApi;
import com.youth.weibang.def.OrgListDef;
import com.youth.weibang.def.OrgUserListDefRelational;
import com.youth.weibang.def.PersonChatHistoryListDef;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.module.ListDataCache;
import com.youth.weibang.util.ActivityLauncher;
import com.youth.weibang.util.ImageLoader;
import com.youth.weibang.util.ToastUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class OrgUserSortActivity extends BaseActivity {
    private static final String TAG = OrgUserSortActivity.class.getSimpleName();

    private ListView userListView;
    private UserAdapter userAdapter;
    private TextView emptyTipView;
    private EditText searchEditText;

    /**
     * Full member list. It may be the same list object that is stored in the shared cache, until a
     * completed fetch replaces the reference.
     */
    private List<OrgUserListDefRelational> contactsList;
    /**
     * Reused for every search: cleared and refilled by filterUsers, and held by the adapter while
     * search text is present.
     */
    private List<OrgUserListDefRelational> filteredList;
    /**
     * Never null after initData; when the id is not found it is an empty OrgListDef, so later
     * getOrgId and getOrgName calls need no null check.
     */
    private OrgListDef org = null;
    /**
     * Counter for fetches. Only the fetch whose captured number still equals this value applies
     * its result. Example: two pin replies start fetches 1 and 2; if fetch 1 finishes last, 1 != 2
     * and its result is dropped.
     */
    private int loadSeq = 0;

    /**
     * The extra key must match the one initData reads, or the screen opens with an empty org.
     */
    public static void start(Activity context, String orgId) {
        Intent intent = new Intent(context, OrgUserSortActivity.class);
        intent.putExtra("yuanjiao.intent.action.ORG_ID", orgId);
        context.startActivity(intent);
    }

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    public void onBackPressed() {
        // While search text is present, Back clears the search and restores the full list. Only a
        // Back press with an empty field closes the screen.
        String text = searchEditText.getText().toString();
        if(!TextUtils.isEmpty(text)) {
            searchEditText.setText("");
            showEmptyTip(View.GONE, "");
            ActivityLauncher.hideKeyboard(this, searchEditText.getWindowToken());
            updateAdapter(this.contactsList);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.org_contact_activity);
        // initData must run before initView, because initView reads org and hands contactsList to
        // the adapter.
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
     * EventBus delivers this on the main thread, going by the method name. Both event types start
     * a new fetch only on code 200. Only the direct API reply also shows a toast, using the event
     * data or the empty default.
     */
    public void onEventMainThread(ApiEvent event) {
        if (ApiEvent.EventType.WB_SET_TOP_OF_ORG_USER_LIST_API_NOTIFY == event.getType()) {
            if (event.getCode() == 200) {//修改数据接收到服务器响应
                loadOrgUsers();
            }
        } else if (ApiEvent.EventType.WB_SET_TOP_OF_ORG_USER_LIST_API == event.getType()) {
            if (event.getCode() == 200) {
                loadOrgUsers();
            }
            ToastUtils.showObjectOrDefault(this, event.getData(), "");
        }
    }

    private void initData() {
        this.contactsList = new ArrayList<>();
        this.filteredList = new ArrayList<>();

        String orgId = getIntent().getStringExtra("yuanjiao.intent.action.ORG_ID");
        // The lookup may return null, for example for a missing or unknown id; that case falls
        // through to the empty org below.
        this.org = ContactSync.findOrgByIdChecked(orgId);
        if (this.org == null) {
            this.org = new OrgListDef();
        }
        // May replace the list created above with the cached one for this org.
        loadCachedOrgUsers(orgId);
    }

    private void initView() {
        showHeaderBackBtn(true);
        // Fallback header title, used when the org has no name.
        String orgName = "组织成员";
        if (!TextUtils.isEmpty(this.org.getOrgName())) {
            orgName = this.org.getOrgName();
        }
        setHeaderText(orgName);

        findViewById(R.id.org_contacts_no_history_tv).setVisibility(View.GONE);

        findViewById(R.id.org_contacts_cancelbtn).setVisibility(View.GONE);

        this.userListView = (ListView) findViewById(R.id.org_contacts_lv);
        // The adapter starts with the cached list, so known members appear before the network
        // fetch finishes.
        this.userAdapter = new UserAdapter(this, this.contactsList);
        this.userListView.setAdapter(this.userAdapter);

        this.emptyTipView = (TextView) findViewById(R.id.org_contactsl_noting_tv);
        this.searchEditText = (EditText) findViewById(R.id.org_contacts_editer);
        this.searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                Timber.i("mInputEditText addTextChangedListener");
                // Non-empty text filters the list. Deleting all text, including the clear done by
                // onBackPressed, restores the full list and hides the no-result tip.
                if (!TextUtils.isEmpty(s.toString())) {
                    searchUsers(s.toString());
                } else {
                    showEmptyTip(View.GONE, "");
                    updateAdapter(OrgUserSortActivity.this.contactsList);
                }
            }
        });

        // Runs on every screen creation, even when cached members are already shown, so the list
        // is refreshed from the server.
        loadOrgUsers();
    }

    /**
     * Does nothing while contactsList is empty. Text typed before any member has loaded neither
     * filters nor shows the no-result tip.
     */
    private void searchUsers(String keyWord) {
        if (null != this.contactsList && (this.contactsList.size() > 0)) {
            showEmptyTip(View.GONE, "");

            if (TextUtils.isEmpty(keyWord)) {
                updateAdapter(this.contactsList);
            } else {
                filterUsers(keyWord);
                // The tip, which quotes the keyword, appears only when no member matched.
                if (null == this.filteredList || this.filteredList.size() <= 0) {
                    showEmptyTip(View.VISIBLE, keyWord);
                }
            }
        }
    }

    /** 根据关键词进行过滤 */
    private void filterUsers(String keyWord) {
        // Cleared first so results from an earlier keyword never stay in the list.
        this.filteredList.clear();
        if (this.contactsList != null && this.contactsList.size() > 0) {
            for (OrgUserListDefRelational def : this.contactsList) {
                // Case-sensitive substring match (String.contains) on either the org remark or the
                // pinyin field. A member matching both is still added once.
                if (def.getOrgRemark().contains(keyWord) || def.getPinYin().contains(keyWord)) {
                    this.filteredList.add(def);
                }
            }
        }
        // From here the adapter shows filteredList instead of contactsList.
        updateAdapter(this.filteredList);
    }

    private void updateAdapter(List<OrgUserListDefRelational> data) {
        // A null list becomes an empty one so the adapter reports zero rows. The adapter null
        // check covers calls made before initView creates it.
        if (data == null) {
            data = new ArrayList<>();
        }
        if (this.userAdapter != null) {
            this.userAdapter.setItems(data);
        }
    }

    /** 加载组织成员列表(缓存) */
    private void loadCachedOrgUsers(String orgId) {
        Timber.i("loadCacheOrgUserList begin");
        ListDataCache dataCache = AppContext.getInstance().getListDataCache();
        // Without an app-wide cache, a fresh empty cache is used, so the lookup below finds
        // nothing and the empty-list path runs.
        if ((dataCache == null)) {
            dataCache = new ListDataCache();
        }
        if (!TextUtils.isEmpty(orgId) && dataCache.getOrgUsers().containsKey(orgId)) {
            // Raw cast from the cache map; the screen then shares the cached list object rather
            // than a copy.
            this.contactsList = (List) dataCache.getOrgUsers().get(orgId);
        }
        if (this.contactsList == null) {
            this.contactsList = new ArrayList<>();
        }
        // The waiting dialog appears only when nothing was cached. onDataLoaded hides it when the
        // fetch completes.
        if (this.contactsList.size() <= 0) {
            showWaittingDialog();
        }
        Timber.i("loadCacheOrgUserList end mContactsList size = %s", this.contactsList.size());
    }

    /** 加载组织成员列表 */
    private void loadOrgUsers() {
        Timber.i("loadDataSync begin");
        // The number is taken on the UI thread before the worker starts, so each fetch carries its
        // own value for the check on return.
        final int seq = ++loadSeq;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The viewer's hidden-status setting is read on the worker thread and passed into
                // the fetch.
                boolean isHiddenStatus = MessageApi.isOnlineStatusHidden(getApplicationContext());
                // Fetched off the UI thread; contactsList is replaced wholesale on the UI thread,
                // and only by the latest load. A search typed before this finishes filters the
                // old (cached) list until the text changes again.
                final List<OrgUserListDefRelational> result = OrgApi.getOrgContacts(org.getOrgId(), 0, isHiddenStatus);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (seq == loadSeq) {
                            contactsList = result;
                            // The adapter is only touched on the UI thread even though the list
                            // was fetched on another thread.
                            onDataLoaded();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Hides the waiting dialog after every fetch that is applied, including refetches after a pin,
     * where no dialog was shown.
     */
    private void onDataLoaded() {
        Timber.i("loadDataSync end");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideWaittingDialog();
                if (userAdapter != null) {
                    userAdapter.setItems(contactsList);
                }
            }
        });
    }

    /**
     * Stores the list reference it is given and notifies the ListView on each swap. Callers pass
     * whichever of contactsList or filteredList should be shown.
     */
    private class UserAdapter extends BaseAdapter {
        private List<OrgUserListDefRelational> items;
        private Context context;

        public void setItems(List<OrgUserListDefRelational> data) {
            this.items = data;
            notifyDataSetChanged();
        }

        public UserAdapter(Context context, List<OrgUserListDefRelational> items) {
            this.items = items;
            this.context = context;
        }

        @Override
        public int getCount() {
            // A null list counts as zero rows.
            return this.items != null ? this.items.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return this.items != null ? this.items.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            // Ids are plain positions, so they do not follow a member after the list reorders.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View rowView = convertView;
            final OrgUserListDefRelational relational;
            final ViewHolder holder;

            // Rows are recycled. The ViewHolder saved as the view tag avoids repeating
            // findViewById, and every field below is set again because a recycled row still holds
            // the previous member's state.
            if (convertView == null) {
                holder = new ViewHolder();
                rowView = LayoutInflater.from(context).inflate(R.layout.org_user_sort_item, null);
                holder.topAgainView = (TextView) rowView.findViewById(R.id.org_user_sort_top_again_btn);
                holder.cancelView = (TextView) rowView.findViewById(R.id.org_user_sort_cancel_btn);
                holder.topView = (TextView) rowView.findViewById(R.id.org_user_sort_top_btn);
                holder.subTitleView = (TextView) rowView.findViewById(R.id.org_user_sort_item_sub_tv);
                holder.oauthView = (TextView) rowView.findViewById(R.id.org_user_sort_item_sub_oauth_tv);
                holder.avatarView = (SimpleDraweeView) rowView.findViewById(R.id.org_user_sort_item_avatar);
                rowView.setTag(holder);
            } else {
                holder = (ViewHolder) rowView.getTag();
            }

            relational = (OrgUserListDefRelational) getItem(position);
            // Shows the org remark, falling back to the nickname when the remark is empty.
            String titleStr = relational.getOrgRemark();
            if (TextUtils.isEmpty(titleStr)) {
                titleStr = relational.getNickname();
            }
            holder.subTitleView.setText(titleStr);

            // The extra label is visible only for members whose isAgree() is false.
            if (!relational.isAgree()) {
                holder.oauthView.setVisibility(View.VISIBLE);
            } else {
                holder.oauthView.setVisibility(View.GONE);
            }

            MessageApi.resolveOnlineStatus(
                    context,
                    relational.getStatus()
            );

            // Status 1 uses the online name color; every other status value uses the offline
            // color.
            if (1 == relational.getStatus()) {
                holder.subTitleView.setTextColor(context.getResources().getColor(R.color.on_line_name_color));
            } else {
                holder.subTitleView.setTextColor(context.getResources().getColor(R.color.off_line_name_color));
            }

            // If the viewer hides their own status, every avatar is loaded in hidden style.
            // Otherwise only online members with orgUserVisible 0 are. Example: status 1 and
            // visible 0 gives hidden; status 0 and visible 0 gives not hidden.
            boolean isHiddenStatus = MessageApi.isOnlineStatusHidden(context);
            boolean isHiddenItem = false;
            if (isHiddenStatus) {
                isHiddenItem = true;
            } else if ((1 == relational.getStatus()) && relational.getOrgUserVisible() == 0) {
                isHiddenItem = true;
            }

            ImageLoader.loadAvatar(context, holder.avatarView, relational.getAvatarThumbnailUrl(), isHiddenItem);

            // Listeners are rebound on each call so they capture this row's member, not the one a
            // recycled row last showed. Pin and re-pin both send true; unpin sends false.
            holder.topView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OrgApi.setTopOfOrgUserList(getMyUid(), relational.getOrgId(), relational.getUid(), true);
                }
            });
            holder.topAgainView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OrgApi.setTopOfOrgUserList(getMyUid(), relational.getOrgId(), relational.getUid(), true);
                }
            });
            holder.cancelView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OrgApi.setTopOfOrgUserList(getMyUid(), relational.getOrgId(), relational.getUid(), false);
                }
            });

            // topSeq > 0 marks a pinned member, which gets the unpin button instead of pin. Re-pin
            // appears only below the first row. Example: a pinned member at position 2 shows unpin
            // and re-pin; at position 0 only unpin.
            if (relational.getTopSeq() > 0) {
                holder.cancelView.setVisibility(View.VISIBLE);
                holder.topView.setVisibility(View.GONE);
                if (position > 0) {
                    holder.topAgainView.setVisibility(View.VISIBLE);
                } else {
                    holder.topAgainView.setVisibility(View.GONE);
                }
            } else {
                holder.cancelView.setVisibility(View.GONE);
                holder.topAgainView.setVisibility(View.GONE);
                holder.topView.setVisibility(View.VISIBLE);
            }

            setLevelIcon(holder.subTitleView, relational);

            holder.avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the member's detail page in the org context, passing this screen's org
                    // id and name.
                    ActivityLauncher.startPersonDetail(
                            OrgUserSortActivity.this,
                            relational.getUid(),
                            PersonChatHistoryListDef.EnterType.ENTER_ORG,
                            org.getOrgId(),
                            org.getOrgName(),
                            ""
                    );
                }
            });
            return rowView;
        }

        /**
         * Row view references, created once per inflated row and kept as its tag.
         */
        class ViewHolder {
            TextView topAgainView;
            TextView cancelView;
            TextView topView;
            TextView subTitleView;
            TextView oauthView;
            SimpleDraweeView avatarView;
        }

        /**
         * Maps the member's level in this org to an icon on the right of the name. Levels without
         * a case leave resId at 0, and the else branch clears the icon so a recycled row does not
         * keep an earlier member's badge.
         */
        private void setLevelIcon(TextView tv, OrgUserListDefRelational relational) {
            int resId = 0;
            switch (OrgUserListDefRelational.getOrgUserLevel(relational.getUid(), org.getOrgId())) {
                case SUPER_ADMIN:
                    resId = R.drawable.ic_admin;
                    break;
                case SYSTEM_MANAGER:
                    resId = R.drawable.ic_deputy_admin;
                    break;
                case GUEST:
                    resId = R.drawable.ic_guest;
                    break;
            }

            if (resId != 0) {
                Drawable drawable = context.getResources().getDrawable(resId);
                // setCompoundDrawables uses the drawable's own bounds, so they are set here or the
                // icon would not show at its intended size.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tv.setCompoundDrawables(null, null, drawable, null);
            } else {
                tv.setCompoundDrawables(null, null, null, null);
            }
        }
    }

    /** 显示或隐藏搜索无结果的提示 */
    private void showEmptyTip(int visibility, String keyWord) {
        // The text is set only when showing the tip; hiding it leaves the last message in place.
        if (visibility == View.VISIBLE) {
            this.emptyTipView.setText("没有找到与 " + "\"" + keyWord + "\"" + " 相关的人员");
        }
        this.emptyTipView.setVisibility(visibility);
    }
}
