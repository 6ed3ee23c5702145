/*
 * Lists the organizations the current user may add another user to, and sends that invitation.
 * onCreate registers for bus events. parseIntent then reads the invitee's id and nickname and
 * builds a sorted list through loadJoinableOrgs, and initView shows it through MyOrgAdapter or
 * shows an empty-state text. Tapping a row selects it and asks for confirmation; confirming calls
 * OrgApi.inviteToOrg and shows a waiting dialog. The WB_ADD_ORG_USERS reply, delivered on the main
 * thread, hides the dialog, closes the screen and toasts the outcome.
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
import com.youth.weibang.R;
import com.youth.weibang.api2.ContactSync;
import com.youth.weibang.api2.OrgApi;
import com.youth.weibang.def.OrgListDef;
import com.youth.weibang.def.OrgParamDef;
import com.youth.weibang.def.OrgUserListDefRelational;
import com.youth.weibang.def.TopSeqDef;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.library.print.PrintCheck;
import com.youth.weibang.util.ImageLoader;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.widget.DialogUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * 描述：邀请加入组织
 */
public class InviteToOrgActivity extends BaseActivity {

    /**
     * Returned by getKey as this screen's key.
     */
    private static final String INVITE_ORG_TAG = InviteToOrgActivity.class.getSimpleName();

    /** key */
    public static String EXTRA_OPT_ID = "opt_id";

    /** key */
    public static String EXTRA_NICK_NAME = "nick_name";

    /** 加入条件可用的组织列表 */
    private List<OrgListDef> orgList;

    /** 被邀请人的ID */
    private String optId = "";

    /** 被邀请人的昵称 */
    private String nickName = "";

    private MyOrgAdapter adapter;

    private ListView listView;

    private TextView alertTextView;

    /** 选中的组织Id */
    private String selectedOrgId = "";


    /**
     * 解析intent参数
     * @param intent intent参数
     */
    private void parseIntent(Intent intent) {

        if (intent != null) {
            // Absent extras give null here in place of the empty defaults. A null or empty optId
            // leaves row taps inert, because the row listener tests TextUtils.isEmpty.
            this.nickName = intent.getStringExtra(EXTRA_NICK_NAME);
            this.optId = intent.getStringExtra(EXTRA_OPT_ID);
            // optId must already be set, because the membership check in loadJoinableOrgs uses it.
            this.orgList = loadJoinableOrgs();
        } else {
            this.orgList = new ArrayList<>();
        }

        // The logged nickname may be null when the extra was absent.
        Timber.i("initData >>> mNickName = %s", this.nickName);

    }

    /**
     * 加载可以加入的组织
     * @return 可以加入的组织
     */
    private List<OrgListDef> loadJoinableOrgs() {

        List<OrgListDef> tempList = new ArrayList<>();

        List<OrgUserListDefRelational> orgUserListDefs = ContactSync.findOrgUsersByUid(getMyUid());

        if (orgUserListDefs != null && orgUserListDefs.size() > 0) {

            // Keeps an org only when the current user's level in it is above GUEST and the invitee
            // is not already a member. For example, a GUEST-level relation is skipped even when
            // the invitee is absent from that org.
            for (OrgUserListDefRelational orgDef : orgUserListDefs) {

                /** 筛选出权限高于访客且被邀请人尚未加入的组织*/
                if (
                    orgDef.getOrgUserLevel() > OrgUserListDefRelational.OrgUserLevels.GUEST.getValue()
                            &&
                        !ContactSync.hasOrgUser(optId, orgDef.getOrgId())
                    ) {

                    // 获取组织信息
                    OrgListDef def = ContactSync.getOrgById(orgDef.getOrgId());

                    // Orgs missing locally, or stored with an empty id, are dropped even when
                    // their relation passed the filter.
                    if (def != null && !TextUtils.isEmpty(def.getOrgId())) {

                        // Attaches the org's top sequence before sorting. It is looked up by org
                        // id, an empty second key and the ORG type's ordinal.
                        def.setTopSeq(
                                TopSeqDef.getTopSeq(
                                        def.getOrgId(),
                                        "",
                                        TopSeqDef.TopType.ORG.ordinal()
                                )
                        );

                        tempList.add(def);
                    }

                }

            }

        }

        // Sorts in place once every kept org carries its top sequence. The returned list is never
        // null and is empty when nothing qualifies.
        OrgApi.sortOrgList(tempList);

        return tempList;
    }

    /** 刷新 */
    private void refreshAdapter() {
        // Redraws the rows so the check marks follow selectedOrgId.
        this.adapter.notifyDataSetChanged();
    }

    /** 初始化控件 */
    private void initView() {

        showHeaderBackBtn(true);

        setHeaderText("添加到组织");

        listView = findViewById(R.id.list_view);

        // The adapter holds this same list instance, so the sorted order is the display order.
        adapter = new MyOrgAdapter(orgList);
        listView.setAdapter(adapter);

        alertTextView = findViewById(R.id.alert_textview);

        // A null or empty list hides the ListView and shows only the alert text; otherwise only
        // the list is shown.
        if (orgList != null && orgList.size() > 0) {
            listView.setVisibility(View.VISIBLE);
            alertTextView.setVisibility(View.GONE);
        } else {
            listView.setVisibility(View.GONE);
            alertTextView.setVisibility(View.VISIBLE);
            alertTextView.setText("无可用组织");
        }

    }

    @Override
    public String getKey() {
        return INVITE_ORG_TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.list_view_activity_layout);

        // Registered before any invite can be sent, so the reply reaches onEventMainThread; it is
        // unregistered in onDestroy.
        EventBus.getDefault().register(this);

        parseIntent(getIntent());
        initView();

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    /**
     * EventBus invokes this on the main thread for each ApiEvent; only WB_ADD_ORG_USERS is acted
     * on.
     */
    @SuppressWarnings("unused")
    public void onEventMainThread(ApiEvent event) {

        if (ApiEvent.EventType.WB_ADD_ORG_USERS == event.getType()) {

            hideWaittingDialog();
            // The screen closes on every reply, success or not, before the toast is requested.
            finish();

            if (event.getCode() != 200) {
                // For any non-200 code, the event data goes to showObjectOrDefault together with a
                // fixed fallback message.
                ToastUtils.showObjectOrDefault(this, event.getData(), "发送邀请成功失败");

            } else {
                ToastUtils.showText(this, "发送邀请成功");
            }

        }

    }


    private class MyOrgAdapter extends BaseAdapter {

        /**
         * May be null; getCount then reports zero rows and getItem returns null.
         */
        private List<OrgListDef> orgs;

        public MyOrgAdapter(List<OrgListDef> orgLists) {
            this.orgs = orgLists;
        }

        @Override
        public int getCount() {

            if (orgs != null) {
                return orgs.size();
            }

            return 0;
        }

        @Override
        public Object getItem(int i) {

            if (orgs != null && orgs.size() > 0) {
                return orgs.get(i);
            }

            return null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            OrgItemHolder holder;

            if (convertView == null) {

                holder = new OrgItemHolder();

                // Inflated without a parent. The holder saved as the tag lets recycled views skip
                // the lookups.
                convertView = getLayoutInflater().inflate(R.layout.select_org_member_foraction, null);

                holder.avatar = convertView.findViewById(R.id.org_listview_avatar);
                holder.title = convertView.findViewById(R.id.org_listview_item_tv);
                holder.checkBox = convertView.findViewById(R.id.org_listview_item_cb);

                convertView.setTag(holder);

            } else {
                holder = (OrgItemHolder) convertView.getTag();
            }

            //相应的条目
            final OrgListDef org = orgs.get(position);

            if (org != null) {

                // The avatar address is derived from the org id; the org name and app theme are
                // also passed to the loader.
                String url = OrgApi.getOrgAvatarUrl(org.getOrgId());

                ImageLoader.loadOrgAvatar(InviteToOrgActivity.this, holder.avatar, url, org.getOrgName(), getAppTheme());

                holder.title.setText(org.getOrgName());

                // The check state comes only from selectedOrgId, so at most one row is checked and
                // recycled views are reset.
                if (TextUtils.equals(selectedOrgId, org.getOrgId())) {
                    holder.checkBox.setChecked(true);
                } else {
                    holder.checkBox.setChecked(false);
                }

                // Not clickable, so taps go to the row listener instead of toggling the box by
                // themselves.
                holder.checkBox.setClickable(false);

            }

            // A new listener is attached on each bind, so a recycled view acts on the org now at
            // this position.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    String mMessage = "您确定添加[" + nickName + "]到[ " + org.getOrgName() + "]组织吗？";

                    if (!TextUtils.isEmpty(optId)) {
                        // The selection is drawn before the confirmation and is not cleared here,
                        // so the row stays checked even when the user does not confirm.
                        selectedOrgId = org.getOrgId();
                        refreshAdapter();
                        DialogUtil.showConfirmDialog(InviteToOrgActivity.this, "温馨提示", mMessage, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // 邀请加入组织
                                OrgApi.inviteToOrg(OrgParamDef.newRemarkDef(getMyUid(), org.getOrgId(), optId, nickName));

                                // The request carries the current uid, org id, invitee id and
                                // nickname. Its reply comes back as WB_ADD_ORG_USERS, whose
                                // handler hides this waiting dialog.
                                showWaittingDialog();
                            }
                        });

                    }

                }
            });

            return convertView;
        }

        private class OrgItemHolder {
            SimpleDraweeView avatar;
            com.youth.weibang.library.print.PrintCheck checkBox;
            TextView title;
        }
    }

}
