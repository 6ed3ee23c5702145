package com.youth.weibang.ui;

import android.app.Activity;
import android.content.ContentValues;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.viewpagerindicator.TabPageIndicator;
import com.viewpagerindicator.UnderlinePageIndicator;
import com.youth.weibang.R;
import com.youth.weibang.adapter.ViewPagerAdapter;
import com.youth.weibang.api2.AccountTradeApi;
import com.youth.weibang.api2.ContactSync;
import com.youth.weibang.api2.OrgApi;
import com.youth.weibang.def.AccountInfoDef;
import com.youth.weibang.def.OrgUserListDefRelational;
import com.youth.weibang.def.PersonChatHistoryListDef;
import com.youth.weibang.dialog.CustomDialog;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.library.print.PrintCheck;
import com.youth.weibang.util.ActivityLauncher;
import com.youth.weibang.util.DensityUtil;
import com.youth.weibang.util.ImageLoader;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.widget.DialogUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Shows who has read or replied to one notice, on four pager tabs: read, unread, replied and not
 * replied. From the members checked on a tab, it can send an in-app notice or a billed SMS.
 */
public class NoticeReadOrUnreadActivity extends BaseActivity{
    private static final String TAG = NoticeReadOrUnreadActivity.class.getSimpleName();

    public ViewPager viewPager;
    private TabPageIndicator tabIndicator;
    private UnderlinePageIndicator underlineIndicator;
    private ListView readListView;
    private ListView unreadListView;
    private ListView repliedListView;
    private ListView notRepliedListView;

    private ListViewAdapter readAdapter;
    private ListViewAdapter unreadAdapter;
    private ListViewAdapter repliedAdapter;
    private ListViewAdapter notRepliedAdapter;
    private List<OrgUserListDefRelational> readUsers;
    private List<OrgUserListDefRelational> unreadUsers;
    private List<OrgUserListDefRelational> repliedUsers;
    private List<OrgUserListDefRelational> notRepliedUsers;

    private PrintCheck readCheck;
    private PrintCheck unreadCheck;
    private PrintCheck repliedCheck;
    private PrintCheck notRepliedCheck;

    private TextView readAllCheckText;
    private TextView unreadAllCheckText;
    private TextView repliedAllCheckText;
    private TextView notRepliedAllCheckText;

    private String orgName;
    private String orgId;
    private String noticeId;
    private String accountOrgId;
    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.notice_read_unread_layout);
        // This is paired with the unregister in onDestroy. Without it, API results posted to this
        // screen would not reach onEventMainThread.
        EventBus.getDefault().register(this);

        initData();
        initView();
        initPages();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(ApiEvent event){
        if (ApiEvent.EventType.WB_GET_ORG_USERS_BY_NOTICE_READ == event.getEventType()) {
            int what = event.getCode();
            // Only a 200 result fills the lists. Each user is sorted twice, on two independent
            // tests. So every user lands in exactly one of read or unread, and in exactly one of
            // replied or not replied.
            if (what == 200 && event != null) {
                List<OrgUserListDefRelational> users = (List<OrgUserListDefRelational>) event.getData();
                for (OrgUserListDefRelational user : users) {
                    if (user.isHadReadNotice()) {
                        readUsers.add(user);
                    } else {
                        unreadUsers.add(user);
                    }
                    if(user.isReplyNotice()) {
                        repliedUsers.add(user);
                    }else{
                        notRepliedUsers.add(user);
                    }
                }
                readAdapter.setUsers(readUsers);
                unreadAdapter.setUsers(unreadUsers);
                repliedAdapter.setUsers(repliedUsers);
                notRepliedAdapter.setUsers(notRepliedUsers);
                // Tab titles and the "全选(n)" counts are fixed when the pages are built. The pages
                // are rebuilt here so the counts match the new lists, for example "已读成员\n(12)".
                initPages();
            }
        } else if (ApiEvent.EventType.WB_SEND_NOTICE_READ_STATISTICS_SYSTEM_NOTIFY_API == event.getEventType()) {
            int what = event.getCode();
            if (what != 200) {
                ToastUtils.showObjectOrDefault(this, event.getMessage(), "");
            } else {
                ToastUtils.showObjectOrDefault(this, event.getMessage(), "已发送圆角通知");
            }
        }else if(ApiEvent.EventType.WB_SEND_NOTICE_READ_STATISTICS_SMS_NOTIFY_API == event.getEventType()) {
            int what = event.getCode();
            if (what == 200) {
                ToastUtils.showObjectOrDefault(this, event.getMessage(), "已发送短信通知");
            }else if(what == 73102){
                showRechargeDialog();
            } else {
                ToastUtils.showObjectOrDefault(this, event.getMessage(), "");
            }

        }else if (ApiEvent.EventType.WB_GET_SMS_DEDUCT_INFO_API == event.getEventType()) {
            int what = event.getCode();
            if (what != 200) {
                ToastUtils.showObjectOrDefault(this, event.getMessage(), "");
            } else {
                if (event.getData() != null) {
                    ContentValues values = (ContentValues) event.getData();
                    // This is step one of the SMS flow. The server returns the recipient count,
                    // SMS count, cost and an order id. Nothing is sent until confirmOrder submits
                    // that order id.
                    showChargeConfirm(values);
                }

            }
        }

    }

    private void initData(){
        readUsers = new ArrayList<>();
        unreadUsers = new ArrayList<>();
        repliedUsers = new ArrayList<>();
        notRepliedUsers = new ArrayList<>();
        orgName = getIntent().getStringExtra("org_name");
        orgId = getIntent().getStringExtra("org_id");
        noticeId = getIntent().getStringExtra("notice_id");
        accountOrgId = getIntent().getStringExtra("org_org_id");
        // Both requests are asynchronous. The statistics result arrives as
        // WB_GET_ORG_USERS_BY_NOTICE_READ in onEventMainThread. The account info is fetched so
        // that showChargeConfirm can read a stored balance.
        ContactSync.loadNoticeStatistics(orgId,noticeId);
        AccountTradeApi.getOrgAccountInfoApi(getMyUid(),accountOrgId);
    }

    private void initView(){
        showHeaderBackBtn(true);
        setHeaderText(orgName);
    }

    private void initPages(){
        Vector<View> pages = new Vector<>();
        LayoutInflater from = LayoutInflater.from(this);
        View readPageView = from.inflate(R.layout.notice_read_static_vp_item, null);
        View unreadPageView = from.inflate(R.layout.notice_read_static_vp_item, null);
        View repliedPageView = from.inflate(R.layout.notice_read_static_vp_item, null);
        View notRepliedPageView = from.inflate(R.layout.notice_read_static_vp_item, null);

        // The header check boxes must be looked up before the setup methods run, because those
        // methods attach click listeners to them.
        readCheck = (PrintCheck) readPageView.findViewById(R.id.notice_read_static_vp_item_cb);
        unreadCheck = (PrintCheck) unreadPageView.findViewById(R.id.notice_read_static_vp_item_cb);
        repliedCheck= (PrintCheck) repliedPageView.findViewById(R.id.notice_read_static_vp_item_cb);
        notRepliedCheck = (PrintCheck) notRepliedPageView.findViewById(R.id.notice_read_static_vp_item_cb);

        setupReadPage(readPageView);
        setupUnreadPage(unreadPageView);
        setupRepliedPage(repliedPageView);
        setupNotRepliedPage(notRepliedPageView);

        readListView = (ListView) readPageView.findViewById(R.id.notice_read_static_vp_item_listview);
        unreadListView = (ListView) unreadPageView.findViewById(R.id.notice_read_static_vp_item_listview);
        repliedListView = (ListView) repliedPageView.findViewById(R.id.notice_read_static_vp_item_listview);
        notRepliedListView = (ListView) notRepliedPageView.findViewById(R.id.notice_read_static_vp_item_listview);

        readListView.setDivider(ContextCompat.getDrawable(this,R.drawable.list_divider));
        readListView.setDividerHeight(DensityUtil.dpToPx(0.6f,this));
        unreadListView.setDivider(ContextCompat.getDrawable(this,R.drawable.list_divider));
        unreadListView.setDividerHeight(DensityUtil.dpToPx(0.6f,this));
        repliedListView.setDivider(ContextCompat.getDrawable(this,R.drawable.list_divider));
        repliedListView.setDividerHeight(DensityUtil.dpToPx(0.6f,this));
        notRepliedListView.setDivider(ContextCompat.getDrawable(this,R.drawable.list_divider));
        notRepliedListView.setDividerHeight(DensityUtil.dpToPx(0.6f,this));

        pages.add(readPageView);
        // The tag holds the tab title. It is the group name, a line break, then the member count
        // in brackets.
        readPageView.setTag("已读成员"+"\n"+"("+readUsers.size()+")");
        pages.add(unreadPageView);
        unreadPageView.setTag("未读成员"+"\n"+"("+unreadUsers.size()+")");
        pages.add(repliedPageView);
        repliedPageView.setTag("回复成员"+"\n"+"("+repliedUsers.size()+")");
        pages.add(notRepliedPageView);
        notRepliedPageView.setTag("未回复成员"+"\n"+"("+notRepliedUsers.size()+")");

        readAdapter = new ListViewAdapter(readUsers,this);
        unreadAdapter = new ListViewAdapter(unreadUsers,this);
        repliedAdapter = new ListViewAdapter(repliedUsers,this);
        notRepliedAdapter = new ListViewAdapter(notRepliedUsers,this);

        readAdapter.setListener(new CheckListener() {
            @Override
            public void onChecked(boolean isChecked) {
                // A row click updates the header box. The header is ticked only when every user on
                // this tab is checked, and an empty tab never shows it ticked.
                readCheck.setChecked(isAllChecked(readUsers));
            }
        });
        unreadAdapter.setListener(new CheckListener() {
            @Override
            public void onChecked(boolean isChecked) {
                unreadCheck.setChecked(isAllChecked(unreadUsers));
            }
        });
        repliedAdapter.setListener(new CheckListener() {
            @Override
            public void onChecked(boolean isChecked) {
                repliedCheck.setChecked(isAllChecked(repliedUsers));
            }
        });
        notRepliedAdapter.setListener(new CheckListener() {
            @Override
            public void onChecked(boolean isChecked) {
                notRepliedCheck.setChecked(isAllChecked(notRepliedUsers));
            }
        });

        readListView.setAdapter(readAdapter);
        unreadListView.setAdapter(unreadAdapter);
        repliedListView.setAdapter(repliedAdapter);
        notRepliedListView.setAdapter(notRepliedAdapter);

        ViewPagerAdapter adapter = new ViewPagerAdapter(pages);

        viewPager = (ViewPager) findViewById(R.id.notice_read_reply_pager);
        // The limit equals the page count, so all four pages stay attached. Their check states and
        // list positions survive switching tabs.
        viewPager.setOffscreenPageLimit(pages.size());
        viewPager.setAdapter(adapter);

        tabIndicator = (TabPageIndicator) findViewById(R.id.notice_read_reply_indicator);
        tabIndicator.setTextSyle(R.style.youth_weibang_Skin_Default_ViewPageIndicatorText);
        tabIndicator.setViewPager(viewPager);
        tabIndicator.setOnPageChangeListener(underlineIndicator);
        tabIndicator.notifyDataSetChanged();

        underlineIndicator = (UnderlinePageIndicator) findViewById(R.id.notice_read_reply_underline_indicator);
        underlineIndicator.setViewPager(viewPager);
        underlineIndicator.setFades(false);
        underlineIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
            @Override
            public void onPageSelected(int position) {
                // This keeps the tab strip in step when the underline indicator reports a page
                // change.
                tabIndicator.setCurrentItem(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {}

        });

        viewPager.setCurrentItem(0);
    }

    /**
     * Sets the checked flag on every user in the list, or does nothing when the list is null. The
     * caller must refresh the adapter so visible rows redraw.
     */
    private void setAllChecked(List<OrgUserListDefRelational> users, boolean isChecked) {
        if (users == null) {
            return;
        }
        for (OrgUserListDefRelational user : users) {
            user.isChecked = isChecked;
        }
    }

    /**
     * Returns true only for a non-empty list in which every user is checked. A null or empty list
     * gives false.
     */
    private boolean isAllChecked(List<OrgUserListDefRelational> users) {
        if (users == null || users.size() <= 0) {
            return false;
        }
        for (OrgUserListDefRelational user : users) {
            if (!user.isChecked) {
                return false;
            }
        }
        return true;
    }

    /**
     * Binds one tab's users to rows with an avatar, a name and a check box. The list is shared by
     * reference, so flags changed elsewhere show up after a notify. setUsers swaps the reference
     * but does not notify by itself.
     */
    private class ListViewAdapter extends BaseAdapter {
        private List<OrgUserListDefRelational> users = null;
        private Activity activity;
        private CheckListener listener;

        public ListViewAdapter(List<OrgUserListDefRelational> users, Activity activity){
            this.users = users;
            this.activity = activity;
        }

        public void setListener(CheckListener listener) {
            this.listener = listener;
        }

        public void setUsers(List<OrgUserListDefRelational> users){
            this.users = users;
        }

        @Override
        public int getCount() {
            return users.size();
        }

        @Override
        public Object getItem(int position) {
            return users.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = null;
            class ViewHolder {
                SimpleDraweeView avatar;
                TextView nameText;
                PrintCheck checkBox;
            }
            final ViewHolder holder;
            // The user for this position is captured as final, so the click listeners below act on
            // the user bound at this call.
            final OrgUserListDefRelational user = users.get(position);
            if (convertView == null) {
                holder = new ViewHolder();
                view = activity.getLayoutInflater().inflate(R.layout.user_list_item_enble_check, null);
                holder.avatar = (SimpleDraweeView) view.findViewById(R.id.user_list_item_avatar);
                holder.nameText = (TextView) view.findViewById(R.id.user_list_item_tv);
                holder.checkBox = (PrintCheck) view.findViewById(R.id.user_list_item_cb);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }

            // The last argument is true when the user's status is not 0.
            ImageLoader.loadAvatar(NoticeReadOrUnreadActivity.this, holder.avatar, user.getAvatarThumbnailUrl(), user.getStatus()!=0);
            String orgRemark = user.getOrgRemark();
            String nickname = user.getNickname();
            // The org remark is shown when present. Otherwise the row falls back to the nickname.
            nickname = TextUtils.isEmpty(orgRemark) ? nickname : orgRemark;
            holder.nameText.setText(nickname);
            // Rows are recycled, so the check state is set on every bind from the model. Otherwise
            // a reused row would show the previous user's state.
            holder.checkBox.setChecked(user.isChecked);

            holder.avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (user != null) {
                        String orgName = ContactSync.getOrgNameById(accountOrgId);
                        ActivityLauncher.startPersonDetail(NoticeReadOrUnreadActivity.this,
                                user.getUid(),
                                PersonChatHistoryListDef.EnterType.ENTER_ORG,
                                accountOrgId,
                                orgName,
                                "");
                    }
                }
            });

            holder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The state is stored on the user, not on the view. This is what keeps it
                    // correct after recycling, and what getCheckedUids reads.
                    user.isChecked = holder.checkBox.isChecked();
                    if (listener != null) {
                        listener.onChecked(holder.checkBox.isChecked());
                    }
                }
            });
            return view;
        }
    }

    private interface CheckListener {
        void onChecked(boolean isChecked);
    }

    private interface SendCallback{
        void onClick(String content, boolean isOption1);
    }

    /**
     * Wires the read tab. The header box toggles all its users. Its two buttons send an in-app or
     * SMS notice to the checked read users. The three setup methods below do the same for their
     * own list.
     */
    private void setupReadPage(View view) {
        readCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setAllChecked(readUsers, readCheck.isChecked());
                readAdapter.notifyDataSetChanged();
            }
        });
        readAllCheckText = (TextView) view.findViewById(R.id.notice_read_static_vp_item_allcheck_tv);
        readAllCheckText.setText("全选" + "("+readUsers.size()+")");
        TextView weibangBtn = (TextView) view.findViewById(R.id.notice_read_static_vp_item_weibang_btn);
        TextView smsBtn = (TextView) view.findViewById(R.id.notice_read_static_vp_item_sms_btn);
        weibangBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The uids are gathered at click time. The dialog sends this snapshot even if the
                // checks change while it is open.
                final List<String> uids = getCheckedUids(readUsers);
                if (uids.size() == 0) {
                    ToastUtils.showText(NoticeReadOrUnreadActivity.this, "请选择发送对象");
                } else {
                    // The subtitle shows the group and the count, for example 3 checked gives
                    // "到\"已读成员\"分组共3人".
                    showInputDialog("发送圆角通知", "到\"已读成员\"分组共" + uids.size() + "人", false, new SendCallback() {
                        @Override
                        public void onClick(String content, boolean isOption1) {
                            OrgApi.sendNoticeReadStatisticsSystemNotify(getMyUid(), noticeId, uids, content);
                        }
                    });
                }
            }
        });
        smsBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                final List<String> uids = getCheckedUids(readUsers);
                if (uids.size() == 0) {
                    ToastUtils.showText(NoticeReadOrUnreadActivity.this, "请选择发送对象");
                } else {
                    showInputDialog("发送短信通知", "到\"已读成员\"分组共" + uids.size() + "人", true, new SendCallback() {
                        @Override
                        public void onClick(String content, boolean isAll) {
                            // The remark is looked up when the user confirms, so the latest value
                            // goes with the SMS request.
                            String orgRemark = OrgApi.getOrgRemark(getMyUid(), accountOrgId);
                            // This only asks for pricing and an order. The reply arrives as
                            // WB_GET_SMS_DEDUCT_INFO_API.
                            OrgApi.getSmsDeductInfo(getMyUid(),
                                    accountOrgId,
                                    noticeId,
                                    9,
                                    content,
                                    orgName,
                                    orgRemark,
                                    isAll,
                                    uids);
                        }
                    });
                }
            }
        });
    }

    private void setupRepliedPage(View view) {
        repliedCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setAllChecked(repliedUsers, repliedCheck.isChecked());
                repliedAdapter.notifyDataSetChanged();
            }
        });
        repliedAllCheckText = (TextView) view.findViewById(R.id.notice_read_static_vp_item_allcheck_tv);
        repliedAllCheckText.setText("全选" + "("+repliedUsers.size()+")");

        TextView weibangBtn = (TextView) view.findViewById(R.id.notice_read_static_vp_item_weibang_btn);
        TextView smsBtn = (TextView) view.findViewById(R.id.notice_read_static_vp_item_sms_btn);

        weibangBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final List<String> uids = getCheckedUids(repliedUsers);
                if (uids.size() == 0) {
                    ToastUtils.showText(NoticeReadOrUnreadActivity.this, "请选择发送对象");
                } else {
                    showInputDialog("发送圆角通知", "到\"回复成员\"分组共" + uids.size() + "人", false, new SendCallback() {
                        @Override
                        public void onClick(String content, boolean isOption1) {
                            OrgApi.sendNoticeReadStatisticsSystemNotify(getMyUid(), noticeId, uids, content);
                        }
                    });
                }
            }
        });

        smsBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                final List<String> uids = getCheckedUids(repliedUsers);

                if (uids.size() == 0) {
                    ToastUtils.showText(NoticeReadOrUnreadActivity.this, "请选择发送对象");
                } else {
                    showInputDialog("发送短信通知", "到\"回复成员\"分组共" + uids.size() + "人", true, new SendCallback() {
                        @Override
                        public void onClick(String content, boolean isAll) {
                            String orgRemark = OrgApi.getOrgRemark(getMyUid(), accountOrgId);
                            OrgApi.getSmsDeductInfo(getMyUid(),
                                    accountOrgId,
                                    noticeId,
                                    9,
                                    content,
                                    orgName,
                                    orgRemark,
                                    isAll,
                                    uids);
                        }
                    });
                }
            }
        });
    }

    private void setupUnreadPage(View view) {
        unreadCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setAllChecked(unreadUsers, unreadCheck.isChecked());
                unreadAdapter.notifyDataSetChanged();
            }
        });
        unreadAllCheckText = (TextView) view.findViewById(R.id.notice_read_static_vp_item_allcheck_tv);
        unreadAllCheckText.setText("全选" + "("+unreadUsers.size()+")");

        TextView weibangBtn = (TextView) view.findViewById(R.id.notice_read_static_vp_item_weibang_btn);
        TextView smsBtn = (TextView) view.findViewById(R.id.notice_read_static_vp_item_sms_btn);

        weibangBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final List<String> uids = getCheckedUids(unreadUsers);
                if (uids.size() == 0) {
                    ToastUtils.showText(NoticeReadOrUnreadActivity.this, "请选择发送对象");
                } else {
                    showInputDialog("发送圆角通知", "到\"未读成员\"分组共" + uids.size() + "人", false, new SendCallback() {
                        @Override
                        public void onClick(String content, boolean isOption1) {
                            OrgApi.sendNoticeReadStatisticsSystemNotify(getMyUid(), noticeId, uids, content);
                        }
                    });
                }
            }
        });
        smsBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                final List<String> uids = getCheckedUids(unreadUsers);
                if (uids.size() == 0) {
                    ToastUtils.showText(NoticeReadOrUnreadActivity.this, "请选择发送对象");
                } else {
                    showInputDialog("发送短信通知", "到\"未读成员\"分组共" + uids.size() + "人", true, new SendCallback() {
                        @Override
                        public void onClick(String content, boolean isAll) {
                            String orgRemark = OrgApi.getOrgRemark(getMyUid(), accountOrgId);
                            OrgApi.getSmsDeductInfo(getMyUid(),
                                    accountOrgId,
                                    noticeId,
                                    9,
                                    content,
                                    orgName,
                                    orgRemark,
                                    isAll,
                                    uids);
                        }
                    });
                }
            }
        });
    }

    private void setupNotRepliedPage(View view) {
        notRepliedCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setAllChecked(notRepliedUsers, notRepliedCheck.isChecked());
                // This tab invalidates the adapter after toggling all, where the other tabs call
                // notifyDataSetChanged. Either way the rows redraw with the new flags.
                notRepliedAdapter.notifyDataSetInvalidated();
            }
        });

        notRepliedAllCheckText = (TextView) view.findViewById(R.id.notice_read_static_vp_item_allcheck_tv);
        notRepliedAllCheckText.setText("全选" + "("+notRepliedUsers.size()+")");
        TextView weibangBtn = (TextView) view.findViewById(R.id.notice_read_static_vp_item_weibang_btn);
        TextView smsBtn = (TextView) view.findViewById(R.id.notice_read_static_vp_item_sms_btn);

        weibangBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final List<String> uids = getCheckedUids(notRepliedUsers);
                if (uids.size() == 0) {
                    ToastUtils.showText(NoticeReadOrUnreadActivity.this, "请选择发送对象");
                } else {
                    showInputDialog("发送圆角通知", "到\"未回复成员\"分组共" + uids.size() + "人", false, new SendCallback() {
                        @Override
                        public void onClick(String content, boolean isOption1) {
                            OrgApi.sendNoticeReadStatisticsSystemNotify(getMyUid(), noticeId, uids, content);
                        }
                    });
                }
            }
        });
        smsBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                final List<String> uids = getCheckedUids(notRepliedUsers);
                if (uids.size() == 0) {
                    ToastUtils.showText(NoticeReadOrUnreadActivity.this, "请选择发送对象");
                } else {
                    showInputDialog("发送短信通知", "到\"未回复成员\"分组共" + uids.size() + "人", true, new SendCallback() {
                        @Override
                        public void onClick(String content, boolean isAll) {
                            String orgRemark = OrgApi.getOrgRemark(getMyUid(), accountOrgId);
                            OrgApi.getSmsDeductInfo(getMyUid(),
                                    accountOrgId,
                                    noticeId,
                                    9,
                                    content,
                                    orgName,
                                    orgRemark,
                                    isAll,
                                    uids);
                        }
                    });
                }
            }
        });
    }
    /**
     * Returns the uids of checked users, in list order. It never returns null, and a null or empty
     * input gives an empty list. Every send button relies on a size of 0 to show "请选择发送对象".
     */
    private List<String> getCheckedUids(List<OrgUserListDefRelational> users) {
        List<String> checkedUids = new ArrayList<>();
        if (users == null) {
            return checkedUids;
        }

        for (OrgUserListDefRelational user : users) {
            if (user.isChecked) {
                checkedUids.add(user.getUid());
            }
        }
        return checkedUids;
    }

    /**
     * This is step two of the SMS flow. It submits the order from getSmsDeductInfo, and the result
     * comes back as WB_SEND_NOTICE_READ_STATISTICS_SMS_NOTIFY_API.
     */
    private void confirmOrder(final String orderId) {
        OrgApi.sendNoticeReadStatisticsSmsNotify(getMyUid(),accountOrgId, orderId);
    }
    /**
     * Shows the message input dialog. The callback gets the text and whether the "all send" option
     * is checked. That option row shows only when isShowOptions is true. The in-app callers ignore
     * the flag.
     */
    private void showInputDialog(String title, String subTitle, boolean isShowOptions, final SendCallback callback) {
        final CustomDialog dialog = new CustomDialog(this);
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setContentView(R.layout.input_dlg_with_title_layout);

        final TextView titleText = (TextView) window.findViewById(R.id.input_dlg_title_tv);
        final TextView subTitleText = (TextView) window.findViewById(R.id.input_dlg_remark_tv);
        final EditText remarkEdit = (EditText) window.findViewById(R.id.input_dlg_et);
        // The filter caps input at 140 characters. The watcher below warns once the text reaches
        // that cap.
        remarkEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(140)});
        remarkEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (TextUtils.isEmpty(remarkEdit.getText().toString())) {
                    return;
                }

                if (remarkEdit.getText().toString().length() >= 140) {
                    ToastUtils.showText(NoticeReadOrUnreadActivity.this,"确认内容最多输入140个字");
                    return;
                }
            }
        });
        final View offlineSend = window.findViewById(R.id.input_dlg_offline_send_layout);
        final View allSend = window.findViewById(R.id.input_dlg_all_send_layout);
        final CheckBox offlineSendCb = (CheckBox) window.findViewById(R.id.input_dlg_offline_send_msg);
        final CheckBox allSendCb = (CheckBox) window.findViewById(R.id.input_dlg_all_send_msg);
        if (isShowOptions) {
            offlineSend.setVisibility(View.VISIBLE);
            allSend.setVisibility(View.VISIBLE);
            offlineSend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The two option rows act as a radio pair, so exactly one box is checked after
                    // either row is tapped.
                    offlineSendCb.setChecked(true);
                    allSendCb.setChecked(false);
                }
            });
            allSend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    offlineSendCb.setChecked(false);
                    allSendCb.setChecked(true);
                }
            });
        }
        titleText.setText(title);
        // An empty title falls back to "发送通知".
        titleText.setText(TextUtils.isEmpty(title)?"发送通知":title);
        subTitleText.setText(subTitle);

        View sureBtn = window.findViewById(R.id.input_dlg_sure_btn);
        View cancelBtn = window.findViewById(R.id.input_dlg_cancel_btn);

        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty content keeps the dialog open, and the callback is not called.
                if (TextUtils.isEmpty(remarkEdit.getText().toString())) {
                    ToastUtils.showText(NoticeReadOrUnreadActivity.this, "请输入内容");
                    return;
                }
                // The keyboard is hidden while the edit view still has a window token, which is
                // before the dialog is dismissed.
                ActivityLauncher.hideKeyboard(NoticeReadOrUnreadActivity.this, remarkEdit.getWindowToken());
                dialog.dismiss();
                if (callback != null) {
                    callback.onClick(remarkEdit.getText().toString(), allSendCb.isChecked());
                }
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ActivityLauncher.hideKeyboard(NoticeReadOrUnreadActivity.this, remarkEdit.getWindowToken());
                dialog.dismiss();
            }
        });
    }

    /**
     * Reads the pricing reply. When is_charge is true, the cost and balance are shown and the
     * order is confirmed only from that dialog. Otherwise the order is confirmed at once. With 0
     * recipients, no order is confirmed on either path.
     */
    private void showChargeConfirm(final ContentValues value) {
        final String receive_sms_user_count = value.getAsString("receive_sms_user_count");
        String send_sms_count = value.getAsString("send_sms_count");
        String deduct_money = value.getAsString("deduct_money");
        final String order_id = value.getAsString("order_id");
        boolean is_charge = value.getAsBoolean("is_charge");

        AccountInfoDef accountInfo = AccountInfoDef.getDbAccountInfoDef(accountOrgId, AccountInfoDef.AccountType.ORG);

        // With no stored account info for the org, "0" is shown as the balance.
        String balance = accountInfo != null ? accountInfo.getAccountBalance() : "0";

        if (is_charge) {
            DialogUtil.showGroupSmsNoticeDialog(this, receive_sms_user_count, send_sms_count, deduct_money, OrgApi.getOrgName(accountOrgId), balance, "确定发送通知？",
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The count is compared as trimmed text, so " 0 " also counts as zero
                            // recipients.
                            if (!TextUtils.equals("0", receive_sms_user_count.trim())) {
                                confirmOrder(order_id);
                            }
                        }
                    });
        } else {
            if (!TextUtils.equals("0", receive_sms_user_count.trim())) {
                confirmOrder(order_id);
            }
        }

    }

    private void showRechargeDialog() {
        // The dialog is passed the org account type as its ordinal.
        DialogUtil.showInsufficientBalanceDialog(this, accountOrgId, AccountInfoDef.AccountType.ORG.ordinal());
    }


}
