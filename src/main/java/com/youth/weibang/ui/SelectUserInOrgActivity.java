/*
 * Lets the user pick one member of an organisation and passes that member to the wallet transfer
 * screen. onCreate reads the extras and shows any cached member list at once, with a waiting
 * dialog if the cache is empty. It then builds the list adapter and fetches the members again on a
 * background thread. The fetch drops members whose isAgree() is false and passes the new list to
 * the adapter on the UI thread. The current choice lives in selectedUid, selectedName and
 * selectedAvatar, which the row checkboxes and the header OK button share. OK records a
 * transfer-history entry and opens WalletTransferActivity, or shows a toast when nothing is
 * chosen.
 */
package com.youth.weibang.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.api2.ContactSync;
import com.youth.weibang.api2.MessageApi;
import com.youth.weibang.api2.OrgApi;
import com.youth.weibang.def.AccountInfoDef;
import com.youth.weibang.def.OrgUserListDefRelational;
import com.youth.weibang.def.WalletTransferHistoryDef;
import com.youth.weibang.library.print.PrintCheck;
import com.youth.weibang.module.ListDataCache;
import com.youth.weibang.util.ImageLoader;
import com.youth.weibang.util.ToastUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import timber.log.Timber;

/**
 * 选择群组成员界面
 *
 */
public class SelectUserInOrgActivity extends BaseActivity {

    private static final String classTag = SelectUserInOrgActivity.class.getSimpleName();

    private View alertView;
    private ListView listView;

    /**
     * Organisation id from the "opt_id" extra; it keys the cache lookup, the member fetch, the
     * remark lookup and the transfer.
     */
    private String optId;
    /**
     * Decoded from the "account_type" extra as an ordinal, with NONE used when it is absent; its
     * ordinal is passed on when OK is pressed.
     */
    private AccountInfoDef.AccountType accountType;

    /**
     * Uid of the one chosen member, or "" when none is chosen; the next two fields hold that
     * member's displayed name and avatar URL.
     */
    private String selectedUid;
    private String selectedName;
    private String selectedAvatar;

    /**
     * Written from the fetch thread in loadUsersAsync and read on the UI thread; the adapter keeps
     * its own reference, which changes only through setUsers.
     */
    private List<OrgUserListDefRelational> userList;

    private ListViewAdapter adapter;
    /**
     * Result of MessageApi.isOnlineStatusHidden, passed as the last argument of
     * OrgApi.getOrgContacts.
     */
    private boolean isAdminMode = false;

    private void loadIntentExtras(Intent intent) {
        // Cleared before anything else, so the screen starts with no member chosen even when there
        // is no intent.
        selectedUid = "";
        if (intent != null) {
            optId = intent.getStringExtra("opt_id");
            accountType = AccountInfoDef.AccountType.getType(intent.getIntExtra("account_type", AccountInfoDef.AccountType.NONE.ordinal()));
            isAdminMode = MessageApi.isOnlineStatusHidden(getApplicationContext());
        }

        // With no intent, optId is null here; the isEmpty check in loadCachedUsers then skips the
        // lookup and leaves an empty list.
        loadCachedUsers(optId);
    }

    private void loadCachedUsers(String opdId) {
        Timber.i("loadCacheOrgUserList begin");
        ListDataCache listDataCache = AppContext.getInstance().getContactCacheModel();
        // When there is no cache model, a new ListDataCache is created so the lookup below has an
        // object to call on.
        if (listDataCache == null) {
            listDataCache = new ListDataCache();
        }
        if (!TextUtils.isEmpty(opdId) && listDataCache.getOrgUsers().containsKey(opdId)) {
            userList = listDataCache.getOrgUsers().get(opdId);
        }
        // userList is never null after this point, so initView can hand it to the adapter.
        if (userList == null) {
            userList = new ArrayList<>();
        }

        // An empty list shows the waiting dialog, which onUsersLoaded hides once the fetch is
        // done.
        if (userList.size() <= 0) {
            showWaittingDialog();
        }
        Timber.i("loadCacheOrgUserList end mUserList size = %s", userList.size());
    }

    /**
     * Returns at once on a null or empty list; otherwise Iterator.remove deletes, during the walk,
     * each member whose isAgree() is false, which removing through the list inside a for-each loop
     * could not do without ConcurrentModificationException.
     */
    private void removeUnagreedUsers() {
        if (null == userList || userList.size() <= 0) {
            return;
        }
        Timber.i("delNotAgreeOrgUser size = %s", userList.size());
        for (Iterator<OrgUserListDefRelational> iterator = userList.iterator(); iterator.hasNext(); ) {
            OrgUserListDefRelational orgDef = iterator.next();
            if (!orgDef.isAgree()) {
                iterator.remove();
            }
        }
    }

    private void loadUsersAsync() {
        Timber.i("loadDataSync begin");
        // The fetch runs off the UI thread; its result reaches the screen only through
        // onUsersLoaded.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Replaces the cached list reference outright, so the filtering step works on the
                // freshly fetched list.
                userList = OrgApi.getOrgContacts(optId, 0, isAdminMode);
                removeUnagreedUsers();
                onUsersLoaded();
            }
        }).start();
    }

    private void onUsersLoaded() {
        Timber.i("loadDataSync end");
        // Views may only be touched on the UI thread, so the dialog, the empty view and the
        // adapter update are posted there.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideWaittingDialog();
                updateEmptyView();
                if (adapter != null) {
                    adapter.setUsers(userList);
                }
            }
        });
    }

    private void initView() {
        setHeaderText("组织成员");
        showHeaderBackBtn(true);

        alertView = findViewById(R.id.alert_textview);

        listView = (ListView) findViewById(R.id.list_view);

        adapter = new ListViewAdapter(userList);
        listView.setAdapter(adapter);

        setsecondImageView(R.string.wb_title_ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only a chosen member goes on. The choice is saved to transfer history with the
                // current time in milliseconds. The transfer screen then opens with the org id,
                // the member id and both account-type ordinals.
                if(!TextUtils.isEmpty(selectedUid)) {
                    WalletTransferHistoryDef.append(optId, accountType.ordinal(), selectedUid,
                            AccountInfoDef.AccountType.USER.ordinal(),selectedAvatar,selectedName,
                            "",System.currentTimeMillis() );
                    WalletTransferActivity.start(SelectUserInOrgActivity.this,optId,selectedUid,
                            selectedName,accountType.ordinal(),AccountInfoDef.AccountType.USER.ordinal());
                }else {
                    ToastUtils.showText(SelectUserInOrgActivity.this, "请选择联系人");
                }
            }
        });
    }

    private void refreshAdapter() {
        adapter.notifyDataSetChanged();
    }

    private void updateEmptyView() {
        // The alert view shows when the list is null or empty and is hidden otherwise.
        if (userList != null && userList.size() > 0) {
            alertView.setVisibility(View.GONE);
        } else {
            alertView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public String getKey() {
        return classTag;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.list_view_activity_layout);

        // Order matters: the extras and cached users are loaded before initView gives userList to
        // the adapter, and the fetch started last finds the adapter already built.
        loadIntentExtras(getIntent());
        initView();
        loadUsersAsync();
    }

    private class ListViewAdapter extends BaseAdapter {

        private List<OrgUserListDefRelational> userList;

        public ListViewAdapter(List<OrgUserListDefRelational> list) {
            userList = list;
        }

        /**
         * Swaps in the list by reference and redraws; a null list gives a count of 0.
         */
        public void setUsers(List<OrgUserListDefRelational> list) {
            if (list != null) {
                Timber.i("bindingData >>> size = %s", list.size());
            }
            userList = list;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            if (userList != null) {
                return userList.size();
            }
            return 0;
        }

        @Override
        public Object getItem(int position) {
            // Returns null on an empty or missing list instead of calling get on it.
            if (userList != null && userList.size() > 0) {
                return userList.get(position);
            }
            return null;
        }

        @Override
        public long getItemId(int position) {
            if (userList != null) {
                return position;
            }
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null ) {
                viewHolder = new ViewHolder();
                convertView = getLayoutInflater().inflate(R.layout.select_org_member_foraction, null);
                viewHolder.avatarView = (SimpleDraweeView)convertView.findViewById(R.id.org_listview_avatar);
                viewHolder.nameView = (TextView)convertView.findViewById(R.id.org_listview_item_tv);
                viewHolder.checkBox = (PrintCheck)convertView.findViewById(R.id.org_listview_item_cb);
                convertView.setTag(viewHolder);
            }else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // Rows read the adapter's own list, which can differ from the activity's userList
            // until setUsers runs.
            final OrgUserListDefRelational user = this.userList.get(position);
            if (user != null) {
                ImageLoader.displayAvatar(SelectUserInOrgActivity.this, viewHolder.avatarView, user.getAvatarThumbnailUrl(), true);
                viewHolder.nameView.setText(ContactSync.getOrgUserRemark(user.getUid(), optId));

                // A row shows as checked only when its uid equals the chosen uid, so at most one
                // row is checked; a recycled row's box is set either way.
                if(!TextUtils.isEmpty(selectedUid) && TextUtils.equals(selectedUid, user.getUid())) {
                    viewHolder.checkBox.setChecked(true);
                }else {
                    viewHolder.checkBox.setChecked(false);
                }

                viewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Tapping the chosen member clears the choice, and tapping any other
                        // member replaces it. E.g. picking B while A is chosen leaves only B, and
                        // refreshAdapter then redraws every row so A's box is unticked.
                        if(!TextUtils.isEmpty(selectedUid) && TextUtils.equals(selectedUid, user.getUid())) {
                            selectedUid = "";
                            selectedName = "";
                            selectedAvatar = "";
                        }else {
                            selectedUid = user.getUid();
                            // Stores the same remark text the row shows, which later becomes the
                            // name passed to the transfer screen.
                            selectedName = ContactSync.getOrgUserRemark(user.getUid(), optId);
                            selectedAvatar = user.getAvatarThumbnailUrl();
                        }
                        refreshAdapter();
                    }
                });
            }else {
                // A null entry has no member to choose, so its checkbox is hidden.
                viewHolder.checkBox.setVisibility(View.GONE);
            }

            return convertView;
        }
        private class ViewHolder {
            SimpleDraweeView avatarView;
            TextView nameView;
            PrintCheck checkBox;
        }
    }
}
