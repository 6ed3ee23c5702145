/*
 * Lets the user pick an organization member (the org id arrives as "opt_id") and returns that
 * member's org remark as "user_name" to the caller. Loading starts from the cached member list and
 * shows a waiting dialog when that list is empty. A background thread then fetches contacts
 * through OrgApi and prepends up to five recent chat speakers marked with level 0. It posts the
 * combined list to the adapter on the UI thread, which hides the dialog. orgUserList is written by
 * both the UI thread and the loader thread. The adapter draws a level heading wherever a row's
 * level differs from the row above it.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.api2.ContactSync;
import com.youth.weibang.api2.OrgApi;
import com.youth.weibang.def.OrgChatHistoryListDef;
import com.youth.weibang.def.OrgUserListDefRelational;
import com.youth.weibang.def.UserInfoDef;
import com.youth.weibang.module.ListDataCache;
import com.youth.weibang.util.ImageLoader;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import timber.log.Timber;

public class SelectAtUserActivity extends BaseActivity {
    /**
     * Also serves as this screen's key through getKey.
     */
    private static String TAG = SelectAtUserActivity.class.getSimpleName();

    private ListView listView;
    private MyAdapter adapter;

    private String optId;
    private List<OrgUserListDefRelational> orgUserList;

    /**
     * True when the user's own online status is hidden. It is passed to OrgApi.getOrgContacts and
     * makes getView draw every avatar as online.
     */
    private boolean showAllAvatars = false;


    /**
     * Launches for result with request code 12293, so the caller's onActivityResult receives the
     * chosen "user_name".
     */
    public static void start(Activity act, String optId, String actName ){
        Intent intent = new Intent(act, SelectAtUserActivity.class);
        intent.putExtra("opt_id", optId);
        intent.putExtra("activity_name", actName);
        act.startActivityForResult(intent, 12293);
    }


    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_view_activity_layout);
        initData();
        initView();
    }

    /**
     * Linear scan by uid. A null or empty list yields false.
     */
    private boolean containsUid(List<OrgUserListDefRelational> list, String uid) {
        boolean retFlag = false;

        if (list != null && list.size() > 0) {
            for (OrgUserListDefRelational item : list) {
                if (TextUtils.equals(item.getUid(), uid)) {
                    retFlag = true;
                    break;
                }
            }
        }

        return retFlag;
    }

    /**
     * Takes the cached member list when the org id is non-empty and cached. Otherwise it keeps
     * orgUserList non-null with an empty list. An empty list opens the waiting dialog, which
     * updateListOnUi later hides.
     */
    private void loadCachedUsers(String orgId) {
        Timber.i("loadCacheOrgUserList begin");

        ListDataCache contactCacheModel = AppContext.getInstance().getContactCacheModel();

        if (contactCacheModel == null) {
            contactCacheModel = new ListDataCache();
        }

        if (!TextUtils.isEmpty(orgId) && contactCacheModel.getOrgUsers().containsKey(orgId)) {
            orgUserList = contactCacheModel.getOrgUsers().get(orgId);
        }

        if (orgUserList == null) {
            orgUserList = new ArrayList<>();
        }

        if (orgUserList.size() <= 0) {
            showWaittingDialog();
        }

        Timber.i("loadCacheOrgUserList end mOrgUserList size = %s", orgUserList.size());
    }

    private List<OrgUserListDefRelational> loadLastMsgUsers() {
        List<OrgUserListDefRelational> lastMsgOrgUserList = new ArrayList<>();

        List<OrgChatHistoryListDef> MsgUserList = OrgChatHistoryListDef.findAllByWhere(optId, 0L);

        if (MsgUserList != null && MsgUserList.size() > 0) {
            for (OrgChatHistoryListDef item : MsgUserList) {
                Timber.i("getLastMsgUserList uid = %s", item.getUid());
                // Skips blank uids, the user's own uid and uids already collected. The member data
                // comes from findUserRelational, which returns an object with an empty uid for a
                // uid missing from orgUserList, and such entries are dropped.
                if (!TextUtils.isEmpty(item.getUid())
                        && !TextUtils.equals(item.getUid(), getMyUid())
                        && !containsUid(lastMsgOrgUserList, item.getUid())) {
                    OrgUserListDefRelational relational = findUserRelational(item.getUid());
                    if (!TextUtils.isEmpty(relational.getUid())) {
                        // getView shows level 0 under the recent-speakers heading.
                        relational.setOrgUserLevel(0); // 0 作为最近发言的标志
                        lastMsgOrgUserList.add(relational);
                    }

                    // The count only grows when a user is added. For example, if history has eight
                    // other speakers and two are not members, the loop stops once five members are
                    // collected.
                    if (lastMsgOrgUserList.size() >= 5) {
                        break;
                    }
                }
            }
        }

        if (lastMsgOrgUserList.size() > 0) {
            for (OrgUserListDefRelational item : lastMsgOrgUserList) {
                // The online status comes from each user's stored record, keyed by uid.
                item.setStatus(UserInfoDef.getDbUserDef(item.getUid()).getStatus()); // 设置用户在线状态
            }
        }

        return lastMsgOrgUserList;
    }

    /**
     * Order matters on this thread. orgUserList is replaced with the fetched contacts before
     * loadLastMsgUsers runs, so findUserRelational looks speakers up in the fresh list. The
     * speakers are then inserted at index 0, so they form the first group under one heading.
     */
    private void loadUsersAsync() {
        Timber.i("loadDataSync begin");

        new Thread(new Runnable() {
            @Override
            public void run() {
                // 组织成员
                orgUserList = OrgApi.getOrgContacts(optId, 0, showAllAvatars);

                // 获取最新发言的五个人
                List<OrgUserListDefRelational> lastMsgOrgUserList = loadLastMsgUsers();
                if (lastMsgOrgUserList != null && lastMsgOrgUserList.size() > 0) {
                    orgUserList.addAll(0, lastMsgOrgUserList);
                }

                updateListOnUi();
            }
        }).start();
    }

    private void updateListOnUi() {
        Timber.i("loadDataSync end");
        // Adapter updates must run on the UI thread. The waiting dialog is hidden whether or not
        // it was shown.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideWaittingDialog();

                if (adapter != null) {
                    adapter.setItems(orgUserList);
                }
            }
        });
    }

    private void initData() {
        Intent intent = this.getIntent();
        String activityName = intent.getStringExtra("activity_name");
        optId = intent.getStringExtra("opt_id");

        // 获取自身是否隐藏上下线设置状态
        showAllAvatars = com.youth.weibang.api2.MessageApi.isOnlineStatusHidden(getApplicationContext());

        // Starts non-null so loadCachedUsers can fall back to it when nothing is cached.
        orgUserList = new ArrayList<>();

        loadCachedUsers(optId);
    }

    private void initView() {

        showHeaderBackBtn(true);
        setHeaderText("选择回复的人");

        listView = (ListView) findViewById(R.id.list_view);
        // The adapter first shows the cached list, and setItems swaps in the loaded list when the
        // background fetch finishes.
        adapter = new MyAdapter(orgUserList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The intent's target class launches nothing here. setResult only hands its extras
                // back to the activity that called start.
                Intent resultIntent = new Intent(SelectAtUserActivity.this, OrgSessionTabActivity.class);
                // Looks up the member's remark for this org through ContactSync, using the clicked
                // row's uid.
                resultIntent.putExtra("user_name", ContactSync.getOrgUserRemark(
                        ((OrgUserListDefRelational) adapter.getItem(position)).getUid(), optId));

                setResult( RESULT_OK, resultIntent );
                finish();
            }
        });

        loadUsersAsync();
    }

    /**
     * Returns a fresh object whose uid callers test when the uid is blank or orgUserList is empty.
     * The loop has no break, so with duplicate uids the last match is cloned.
     */
    public OrgUserListDefRelational findUserRelational(String uid) {
        OrgUserListDefRelational tempRel = new OrgUserListDefRelational();

        if (TextUtils.isEmpty(uid)) {
            return tempRel;
        }

        List<OrgUserListDefRelational> relationals = orgUserList;
        if (relationals == null || relationals.size() <= 0) {
            return tempRel;
        }

        for (OrgUserListDefRelational item : orgUserList) {
            if (TextUtils.equals(uid, item.getUid())) {
                tempRel = OrgUserListDefRelational.simpleClone(item);
            }
        }

        return tempRel;
    }

    private class MyAdapter extends BaseAdapter {

        private List<OrgUserListDefRelational> items = null;

        public MyAdapter(List<OrgUserListDefRelational> items) {
            this.items = items;
        }

        /**
         * Replaces the list reference and redraws. This is how the background-loaded list reaches
         * the screen.
         */
        public void setItems(List<OrgUserListDefRelational> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items != null ? items.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            Object item = null;
            if (items != null) {
                item = items.get(position);
            }
            return item;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            final OrgUserListDefRelational item = items.get(position);

            if (convertView == null) {
                holder = new ViewHolder();
                convertView = getLayoutInflater().inflate(R.layout.org_memmber_manage_item, null);
                holder.avatarView = (SimpleDraweeView) convertView.findViewById(R.id.orgmemmber_manage_org_atatar);
                holder.nameText = (TextView) convertView.findViewById(R.id.orgmemmber_manage_org_name);
                holder.levelText = (TextView) convertView.findViewById(R.id.orgmemmber_manage_org_level);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // A heading shows on the first row and wherever the level changes from the previous
            // row. Levels [0, 0, 400, 100] give headings at rows 0, 2 and 3. A level that appears
            // in two separate runs gets a heading for each run.
            if (position == 0 || item.getOrgUserLevel() != items.get(position - 1).getOrgUserLevel()) {

                holder.levelText.setVisibility(View.VISIBLE);

                if (item.getOrgUserLevel() == 100) {
                    holder.levelText.setText("组织成员");
                } else if (item.getOrgUserLevel() == 200) {
                    holder.levelText.setText("组织VIP");
                } else if (item.getOrgUserLevel() == 300) {
                    holder.levelText.setText("组织协管");
                } else if (item.getOrgUserLevel() == 400) {
                    holder.levelText.setText("组织主管");
                } else if  (item.getOrgUserLevel() == 0){
                    holder.levelText.setText("最近发言");
                }

            } else {
                holder.levelText.setVisibility(View.GONE);
            }

            // With hidden status every avatar counts as online. Otherwise a status of 0 means
            // offline.
            boolean isOnline = showAllAvatars ? showAllAvatars : (item.getStatus() != 0);

            ImageLoader.loadAvatar(SelectAtUserActivity.this, holder.avatarView, item.getAvatarThumbnailUrl(), isOnline);

            // The org remark wins over the nickname when it is non-empty.
            String userRemark = "";
            if (!TextUtils.isEmpty(item.getOrgRemark())) {
                userRemark = item.getOrgRemark();
            } else {
                userRemark = item.getNickname();
            }

            holder.nameText.setText(userRemark);

            holder.avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });

            return convertView;
        }

        class ViewHolder {
            SimpleDraweeView avatarView;
            TextView nameText;
            TextView levelText;
        }
    }
}
