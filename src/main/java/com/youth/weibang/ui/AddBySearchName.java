/*
 * Lets the user search other users by full name and add a result as a friend, organization member
 * or group member, based on the same contact type and id extras that AddByPhoneNum reads. A query
 * goes to ContactSync.searchUser, and its WB_SEARCH_USERS reply fills userList. That list is
 * shared by reference with the inner ListViewSearchAdapter, which shows each user with a masked
 * phone and an add button hidden for existing members. Tapping add either opens
 * AddFriendSimpleActivity or, after a confirm dialog, sends an organization or group add request.
 * Add replies are handled in onEventMainThread too. EventBus registration starts after the views
 * are built in onCreate and ends in onDestroy.
 */
package com.youth.weibang.ui;

import static com.youth.weibang.event.ApiEvent.EventType.WB_ADD_FRIEND;
import static com.youth.weibang.event.ApiEvent.EventType.WB_ADD_GROUP_USERS;
import static com.youth.weibang.event.ApiEvent.EventType.WB_ADD_ORG_USERS;
import static com.youth.weibang.event.ApiEvent.EventType.WB_SEARCH_USERS;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.event.DebugLog;
import com.youth.weibang.event.ImageDisplayHelper;
import com.youth.weibang.def.GroupUserListDefRelational;
import com.youth.weibang.def.OrgParamDef;
import com.youth.weibang.def.OrgUserListDefRelational;
import com.youth.weibang.def.PersonListDefRelational;
import com.youth.weibang.def.UserInfoDef;
import com.youth.weibang.library.print.PrintButton;
import com.youth.weibang.api2.ContactSync;
import com.youth.weibang.api2.OrgApi;
import com.youth.weibang.util.ActivityLauncher;
import com.youth.weibang.util.SkinUtil;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.widget.DialogUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class AddBySearchName extends BaseActivity{
    private static final String TAG = AddBySearchName.class.getSimpleName();

    private View searchButton;
    private EditText searchEdit;
    private ListView resultListView;
    private ListViewSearchAdapter searchAdapter;
    private View noResultView;

    private int adapterFlag;
    private String adapterTag;
    /**
     * 0 friend, 1 organization, 2 group; the adapter also reads it to decide button visibility and
     * what tapping add does.
     */
    private int contactType;
    private String contactId;
    /**
     * The adapter holds this same list, so it must be changed in place with clear or addAll
     * followed by notifyDataSetChanged, never replaced.
     */
    private List<UserInfoDef> userList = new ArrayList<>();

    private void searchUsers(String nickname) {
        // call API to search users
        ActivityLauncher.hideKeyboard(AddBySearchName.this, searchEdit.getWindowToken());

        // The keyboard is already hidden at this point, so even an empty query dismisses it; only
        // non-empty text reveals the result list, hidden since initSearchViews, and sends the
        // search.
        if(nickname.length() <= 0){
            ToastUtils.showText(this, "请输入搜索内容");
            return;
        }

        resultListView.setVisibility(View.VISIBLE);
        ContactSync.searchUser(nickname);
    }

    private void initSearchViews() {
        searchButton = findViewById(R.id.search_header_btn);
        searchEdit = findViewById(R.id.search_header_editer);
        noResultView = findViewById(R.id.add_by_search_name_none_tv);

        // These listeners use searchAdapter and resultListView, assigned further down this method;
        // they run only after it returns.
        searchButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // call API to search users
                searchEdit.clearFocus();
                String nicknameOrAccount = searchEdit.getText().toString().trim();

                searchUsers(nicknameOrAccount);

                // Clears old results after the request is sent; the list is refilled when the
                // WB_SEARCH_USERS event is handled.
                userList.clear();
                searchAdapter.notifyDataSetChanged();
            }
        });

        // The keyboard follows focus: shown when the field gains focus, hidden when the search
        // paths call clearFocus.
        final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        searchEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                DebugLog.logInfo(TAG, "Focus Changed");
                if (hasFocus) {
                    imm.showSoftInput(v, 0);
                } else {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        });

        searchEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // onKey fires for both the down and up event of one key press; toggling the view
                // tag between 1 and null lets only the first of each pair search. This path passes
                // untrimmed text and keeps the current rows until the reply.
                if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_SEARCH) {
                    if (v.getTag() == null) {
                        v.setTag(1);

                        searchEdit.clearFocus();
                        searchUsers(searchEdit.getText().toString());

                    } else {
                        v.setTag(null);
                    }

                    return true;
                }

                return false;
            }
        });

        searchEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the field hides the no-result message left by a previous search.
                noResultView.setVisibility(View.GONE);
            }
        });

        searchEdit.setHint("请输入用户全名");

        searchAdapter = new ListViewSearchAdapter(this,
                userList,
                R.layout.search_listitem,
                adapterFlag,
                adapterTag);

        resultListView = findViewById(R.id.search_listview);
        // Stays hidden until searchUsers accepts a non-empty query.
        resultListView.setVisibility(View.GONE);
        resultListView.setAdapter(searchAdapter);
    }

    private void initData() {
        Intent intent = getIntent();
        contactType = intent.getIntExtra("yuanjiao.intent.action.contacts.TYPE", 0);
        contactId =  intent.getStringExtra("yuanjiao.intent.action.contacts.ID");
    }

    private void initView() {
        showHeaderBackBtn(true);
        setHeaderText("输入用户名添加");

        initSearchViews();
    }

    /**
     * An inner class, so getView and the add listener can read contactType, contactId and the
     * activity's helpers directly.
     */
    public class ListViewSearchAdapter extends BaseAdapter {

        private LayoutInflater inflater;
        private int itemLayoutRes;
        private List<UserInfoDef> users;

        public ListViewSearchAdapter(BaseActivity context,
                                     List<UserInfoDef> persons,
                                     int itemLayout, int flag, String tag) {
            this.inflater = LayoutInflater.from(context);
            this.itemLayoutRes = itemLayout;
            this.users = persons;
        }

        @Override
        public int getCount() {
            return users.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        class ViewHolder {
            public TextView nameView;
            public TextView professionView;
            public PrintButton addButton;
            public ImageView avatarView;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are inflated once and reused; the ViewHolder kept in the row's tag saves
            // repeated findViewById calls.
            if (convertView == null) {
                convertView = inflater.inflate(itemLayoutRes,
                        null);

                holder = new ViewHolder();
                holder.nameView = (TextView) convertView
                        .findViewById(R.id.search_listitem_username);
                holder.professionView = (TextView) convertView
                        .findViewById(R.id.search_listitem_profession);
                holder.addButton = (PrintButton) convertView
                        .findViewById(R.id.search_listitem_add);
                holder.avatarView = (ImageView) convertView
                        .findViewById(R.id.search_listitem_head_portrait);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final UserInfoDef details = users.get(position);

            holder.nameView.setText(details.getNickname());
            holder.nameView.setTag(details);

            String phoneNumber = details.getPhone();
            // Values of 11 or more characters keep the first three characters and characters 7 to
            // 10, with the middle masked, so "12345678901" shows as "123xxxx8901"; shorter values
            // are shown unmasked, and characters past index 10 are dropped.
            if (phoneNumber.length() >= 11) {
                phoneNumber = phoneNumber.substring(0, 3) + "xxxx" + phoneNumber.substring(7, 11);
            }
            holder.professionView.setText(phoneNumber);

            // Falls back to the theme's default avatar when the user has no thumbnail URL.
            if (!TextUtils.isEmpty(details.getAvatarThumbnailUrl())) {
                ImageDisplayHelper.displayByModeAlt(1,
                        details.getAvatarThumbnailUrl(), holder.avatarView);
            } else {
                holder.avatarView.setImageResource(SkinUtil.getDefAvatarDrawableId(getAppTheme(), true));
            }

            // The row's user travels in the button tag, which addClickListener reads back; one
            // shared listener serves every row.
            holder.addButton.setTag(details);
            holder.addButton.setOnClickListener(addClickListener);

            // Hides add for users already in the target organization, group or friend list; any
            // other contact type always shows it.
            if (contactType == 1 &&
                    OrgUserListDefRelational.isExistInOrg(details.getUid(), contactId)) {
                holder.addButton.setVisibility(View.GONE);
            } else if (contactType == 2 &&
                    GroupUserListDefRelational.isExistInGroup(details.getUid(), contactId)) {
                holder.addButton.setVisibility(View.GONE);
            } else if (contactType == 0 &&
                    PersonListDefRelational.isExistinFriendList(details.getUid())) {
                holder.addButton.setVisibility(View.GONE);
            } else {
                holder.addButton.setVisibility(View.VISIBLE);
            }

            return convertView;
        }

        /**
         * 添加用户事件
         * */
        private View.OnClickListener addClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final UserInfoDef details = (UserInfoDef) v.getTag();
                final String uid = details.getUid();

                // A uid matching the current account only gets a toast.
                if (TextUtils.equals(getMyUid(), uid)) {
                    ToastUtils.showText(getApplicationContext(), "不能添加自己");
                    return;
                }

                // Membership is checked again after confirmation, and finishActivity runs in both
                // branches, so the screen closes whether or not a request was sent.
                if (contactType == 1) {
                    DialogUtil.showConfirmDialog(AddBySearchName.this,
                            "添加组织成员",
                            "你确定添加" + details.getNickname() + "到组织",
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (ContactSync.hasOrgUser(details.getUid(), contactId)) {
                                        ToastUtils.showText(AddBySearchName.this, "该用户已是组织成员");
                                    } else {
                                        OrgParamDef def = OrgParamDef.newInsDef(getMyUid(), contactId, details.getUid());
                                        OrgApi.addOrgUsers(def);
                                    }
                                    finishActivity();
                                }
                            });
                } else if (contactType == 2) {
                    DialogUtil.showConfirmDialog(AddBySearchName.this,
                            "添加群成员",
                            "你确定添加" + details.getNickname() + "到群组",
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (ContactSync.hasGroupUser(uid, contactId)) {
                                        ToastUtils.showText(AddBySearchName.this, "该用户已在群里");
                                    } else {
                                        ContactSync.addGroupUsers(uid, contactId, "");
                                    }
                                    finishActivity();
                                }
                            });
                } else if (contactType == 0) {
                    // Friends go through AddFriendSimpleActivity with the user's details, and this
                    // screen stays open.
                    AddFriendSimpleActivity.startWithFriend(AddBySearchName.this, 2,
                            details.getUid(),
                            details.getNickname(),
                            details.getAvatarUrl(),
                            details.getSex());
                }
            }
        };
    }

    @Override
    public String getKey() {
        return TAG;
    }

    /**
     * Search replies are handled first and always return, so they never close the screen. Add
     * replies close it only on code 200; codes 1 and 651 show a toast, and other codes are
     * ignored.
     */
    public void onEventMainThread(ApiEvent event) {
        if (WB_SEARCH_USERS == event.getEventType()) {

            switch (event.getCode()) {

                case 200:

                    List<UserInfoDef> mlist = null;

                    try {
                        // A non-empty list replaces userList's contents in place; an empty list or
                        // any other payload clears it and shows the no-result view. Exceptions
                        // from the unchecked cast or the update are only printed.
                        if (event.getDataObj() != null && event.getDataObj() instanceof List) {
                            mlist = (List<UserInfoDef>) event.getDataObj();
                        }

                        if (mlist != null && mlist.size() > 0) {
                            userList.clear();
                            userList.addAll(mlist);
                            searchAdapter.notifyDataSetChanged();

                            noResultView.setVisibility(View.GONE);
                        } else {
                            userList.clear();
                            searchAdapter.notifyDataSetChanged();

                            noResultView.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;

                // Code 1 shows the no-result view but keeps any earlier rows; other codes change
                // nothing.
                case 1:

                    noResultView.setVisibility(View.VISIBLE);
                    break;

            }

            return;
        }

        if (WB_ADD_ORG_USERS == event.getEventType()
                || WB_ADD_GROUP_USERS == event.getEventType()) {
            // Organization and group add replies share one handler; 651 reports that the group has
            // reached its member limit.
            hideWaittingDialog();
            switch (event.getCode()) {
                case 200: {
                    ToastUtils.showText(this, "发送邀请成功");
                    break;
                }

                case 1:
                    ToastUtils.showText(this, "发送邀请失败");
                    return;

                case 651:
                    ToastUtils.showText(this, "群用户成员数量已达到上限，添加失败。");
                    return;

                default:
                    return;
            }
        } else if (WB_ADD_FRIEND == event.getEventType()) {
            // A successful friend add closes the screen without a toast.
            hideWaittingDialog();
            switch (event.getCode()) {
                case 200: {
                    break;
                }

                default:
                    return;
            }
        } else {
            return;
        }

        finishActivity();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_by_search_name);

        initData();
        initView();

        // Registered once searchAdapter and noResultView, which the search handler updates, have
        // been created above.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Timber.i("onActivityResult UIHelper.RESULT_CODE_SELECT_CATEGORY");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // From here on, no further ApiEvents reach this instance.
        EventBus.getDefault().unregister(this);
    }
}
