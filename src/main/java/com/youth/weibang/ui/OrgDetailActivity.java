/*
 * The detail page of one organization, seen from "my" organization myOrgId toward the operated
 * one, optOrgId. The page first draws from the locally stored OrgListDef, then asks ContactSync to
 * sync the organization's info. The sync answer and remark changes arrive as EventBus events, and
 * both call refreshView. refreshView also runs in onResume, so changes made in screens opened from
 * here show on return. Whether the user is a member, and whether the two ids are equal, decide
 * which actions are shown.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.api2.ApiRequests;
import com.youth.weibang.api2.ContactSync;
import com.youth.weibang.api2.OrgApi;
import com.youth.weibang.def.OrgListDef;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.util.ActivityLauncher;
import com.youth.weibang.util.ImageLoader;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.widget.DialogUtil;

import java.util.ArrayList;

import de.greenrobot.event.EventBus;
import timber.log.Timber;

/**
 * 组织详情: the organization seen from "my" organization (myOrgId) onto the operated one
 * (optOrgId). Opened from the org lists, the org search, QR codes and ActivityLauncher.startOrgDetail.
 */
public class OrgDetailActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = OrgDetailActivity.class.getSimpleName();

    public static final String MY_ORG_ID_KEY = "my_org_id";
    public static final String OPT_ORG_ID_KEY = "opt_org_id";
    /**
     * These aliases hold the same key strings as MY_ORG_ID_KEY and OPT_ORG_ID_KEY, so extras put
     * under either name are read by initData.
     */
    public static final String EXTRA_ORG_ID = MY_ORG_ID_KEY;
    public static final String EXTRA_SOURCE_ID = OPT_ORG_ID_KEY;

    private String myOrgId = "";
    private String optOrgId = "";
    private OrgListDef.OrgRelationType relationType = OrgListDef.OrgRelationType.NONE;
    private ArrayList<String> orgNamePath;
    private OrgListDef orgDef;

    private ImageView avatarView;
    private TextView nameText;
    private TextView regionText;
    private TextView countText;
    private TextView addressText;
    private View myRemarkLayout;
    private TextView myRemarkText;
    private View findHigherLayout;
    private View applyUnderLayout;
    private View applyJoinButton;

    /**
     * Opens the detail of one organization, seen from itself (QR code actions).
     */
    public static void start(Activity activity, String orgId) {
        Intent intent = new Intent(activity, OrgDetailActivity.class);
        intent.putExtra(EXTRA_ORG_ID, orgId);
        intent.putExtra(EXTRA_SOURCE_ID, orgId);
        activity.startActivity(intent);
    }

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_org_detail);
        // Registered until onDestroy, so sync, remark and join answers reach the page.
        EventBus.getDefault().register(this);

        initData();
        initView();
        // The page is drawn from stored data first; the sync runs afterward and its
        // WB_GET_ORG2_INFO answer triggers a redraw.
        refreshView();

        ContactSync.syncOrgInfo(getMyUid(), myOrgId, optOrgId);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On first start this runs again right after onCreate. Later it picks up changes made in
        // the screens opened from here.
        refreshView();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            myOrgId = intent.getStringExtra(MY_ORG_ID_KEY);
            optOrgId = intent.getStringExtra(OPT_ORG_ID_KEY);
            // A missing extra reads as NONE. The relation type decides whether the row for
            // applying to become a direct subordinate is shown.
            relationType = OrgListDef.OrgRelationType.getType(intent.getIntExtra("org_relation_type", OrgListDef.OrgRelationType.NONE.ordinal()));
            orgNamePath = intent.getStringArrayListExtra("mOrgNamelist");
        }

        // Without an operated organization the page shows my organization itself.
        if (TextUtils.isEmpty(optOrgId)) {
            optOrgId = myOrgId;
        }
        // If only the operated id was given, both ids become equal, so the page behaves as the
        // organization seen from itself.
        if (TextUtils.isEmpty(myOrgId)) {
            myOrgId = optOrgId;
        }
        // A missing path becomes an empty list before it is passed on to OrgListActivity.
        if (orgNamePath == null) {
            orgNamePath = new ArrayList<>();
        }
        Timber.i("initData >>> myOrgId = %s, optOrgId = %s, relationType = %s", myOrgId, optOrgId, relationType);
    }

    private void initView() {
        setHeaderText("组织详情");
        showHeaderBackBtn(true);

        avatarView = (ImageView) findViewById(R.id.org_detail_avatar_iv);
        nameText = (TextView) findViewById(R.id.org_detail_name_tv);
        regionText = (TextView) findViewById(R.id.org_detail_region_tv);
        countText = (TextView) findViewById(R.id.org_detail_count_tv);
        addressText = (TextView) findViewById(R.id.org_detail_address_tv);
        myRemarkLayout = findViewById(R.id.org_detail_my_remark_layout);
        myRemarkText = (TextView) findViewById(R.id.org_detail_my_remark_tv);
        findHigherLayout = findViewById(R.id.org_detail_find_higher_layout);
        applyUnderLayout = findViewById(R.id.org_detail_apply_under_layout);
        applyJoinButton = findViewById(R.id.org_detail_apply_join_btn);

        myRemarkLayout.setOnClickListener(this);
        findHigherLayout.setOnClickListener(this);
        applyUnderLayout.setOnClickListener(this);
        applyJoinButton.setOnClickListener(this);
        findViewById(R.id.org_detail_higher_layout).setOnClickListener(this);
        findViewById(R.id.org_detail_lower_layout).setOnClickListener(this);
        findViewById(R.id.org_detail_members_layout).setOnClickListener(this);
        findViewById(R.id.org_detail_qrcode_layout).setOnClickListener(this);
        findViewById(R.id.org_detail_tags_layout).setOnClickListener(this);
        findViewById(R.id.org_detail_address_layout).setOnClickListener(this);
    }

    private void refreshView() {
        // An organization that is not stored locally gives an empty OrgListDef; its empty fields
        // show until the sync answer arrives.
        orgDef = ContactSync.getOrgById(optOrgId);
        if (orgDef == null) {
            orgDef = new OrgListDef();
        }

        String orgName = orgDef.getOrgName();
        nameText.setText(orgName);
        ImageLoader.loadAvatar(this, avatarView, orgDef.getOrgAvatarThumbnailImgUrl(), orgName, getAppTheme());
        regionText.setText(orgDef.getOrgAdministrationName());
        // Example: 30 members and 2 subordinates read "所有组织成员30人，所有下级组织2个".
        countText.setText("所有组织成员" + orgDef.getOrgUserCountAll() + "人，所有下级组织" + orgDef.getDirectlyAllLowerOrgCount() + "个");
        addressText.setText(orgDef.getAddress());

        // My name in the organization only exists when I am one of its members.
        boolean isMember = OrgApi.isOrgUserAgreed(getMyUid(), optOrgId);
        myRemarkLayout.setVisibility(isMember ? View.VISIBLE : View.GONE);
        if (isMember) {
            myRemarkText.setText(OrgApi.getOrgRemark(getMyUid(), optOrgId));
        }

        // Looking for a higher organization is done from my own organization; applying to become a
        // direct subordinate from an organization found that way.
        findHigherLayout.setVisibility(TextUtils.equals(myOrgId, optOrgId) && isMember ? View.VISIBLE : View.GONE);
        // Shown only when the page was opened with the OTHER_TYPE relation.
        applyUnderLayout.setVisibility(OrgListDef.OrgRelationType.OTHER_TYPE == relationType ? View.VISIBLE : View.GONE);
        // The organization seen from itself (its QR code) by a non-member: he may apply to join it.
        applyJoinButton.setVisibility(TextUtils.equals(myOrgId, optOrgId) && !isMember ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.org_detail_higher_layout:
                startOrgList(OrgListDef.OrgRelationType.DIRECT_HIGHER_ORG_TYPE);
                break;
            case R.id.org_detail_lower_layout:
                startOrgList(OrgListDef.OrgRelationType.DIRECT_LOWER_ORG_TYPE);
                break;
            case R.id.org_detail_members_layout:
                ActivityLauncher.startOrgContacts(this, optOrgId);
                break;
            case R.id.org_detail_qrcode_layout:
                ActivityLauncher.startOrgDetailCode(this, myOrgId, optOrgId);
                break;
            case R.id.org_detail_tags_layout:
                // Passes the operated organization, my organization and request code 21.
                TagAllListActivity.startForOrg(this, optOrgId, myOrgId, 21);
                break;
            case R.id.org_detail_address_layout:
                // The location screen lets those with SET_ORG_POS move or clear the position and
                // shows it to everyone else.
                ActivityLauncher.startSelectLocation(this, OrgDetailActivity.class.getCanonicalName(), optOrgId, "", true);
                break;
            case R.id.org_detail_my_remark_layout: {
                Intent intent = new Intent(this, ModifyNameInOrgActivity.class);
                intent.putExtra("yuanjiao.intent.action.contacts.ORG_ID", optOrgId);
                // The current name in the organization is passed along so the edit screen can
                // start from it.
                intent.putExtra("yuanjiao.intent.action.contacts.REMOTE_NAME", OrgApi.getOrgRemark(getMyUid(), optOrgId));
                startActivity(intent);
                break;
            }
            case R.id.org_detail_find_higher_layout: {
                Intent intent = new Intent(this, OrgSearchActivity.class);
                // The search gets only my organization id.
                intent.putExtra(MY_ORG_ID_KEY, myOrgId);
                startActivity(intent);
                break;
            }
            case R.id.org_detail_apply_under_layout: {
                Intent intent = new Intent(this, ApplyDirectUnderActivity.class);
                intent.putExtra(ApplyDirectUnderActivity.myOrgIdKey, myOrgId);
                intent.putExtra(ApplyDirectUnderActivity.optOrgIdKey, optOrgId);
                // Uses the name from the last refreshView.
                intent.putExtra(ApplyDirectUnderActivity.orgNameKey, orgDef.getOrgName());
                startActivity(intent);
                break;
            }
            case R.id.org_detail_apply_join_btn:
                // The reason starts prefilled as "我是" plus my display name. Whatever text is
                // confirmed is sent with the application, and the result comes back as
                // WB_APPLY_JOIN_ORG_API.
                DialogUtil.showInputDialog(this, "申请理由", "我是" + ApiRequests.getDisplayName(getMyUid()), "确定", "取消", "", 0, true, new DialogUtil.InputConfirmListener() {
                    @Override
                    public void onClick(String text) {
                        OrgApi.applyJoinOrg(getMyUid(), optOrgId, text);
                    }
                }, null);
                break;
        }
    }

    /**
     * Opens the higher or lower organization list. It passes both ids, the relation type as its
     * ordinal, the current name and the name path received at start.
     */
    private void startOrgList(OrgListDef.OrgRelationType type) {
        Intent intent = new Intent(this, OrgListActivity.class);
        intent.putExtra(OrgListActivity.EXTRA_MY_ORG_ID, myOrgId);
        intent.putExtra(OrgListActivity.EXTRA_OPT_ORG_ID, optOrgId);
        intent.putExtra(OrgListActivity.EXTRA_ORG_TYPE, type.ordinal());
        intent.putExtra(OrgListActivity.EXTRA_ORG_NAME, orgDef.getOrgName());
        intent.putStringArrayListExtra("mOrgNamelist", orgNamePath);
        startActivity(intent);
    }

    public void onEventMainThread(ApiEvent event) {
        if (ApiEvent.EventType.WB_GET_ORG2_INFO == event.getEventType()) {
            // Only a successful sync causes a redraw.
            if (200 == event.getCode()) {
                refreshView();
            }
        } else if (ApiEvent.EventType.WB_SET_ORG_USER_REMARK == event.getEventType()) {
            // A remark change triggers a redraw whatever its code, so the shown name matches the
            // store.
            refreshView();
        } else if (ApiEvent.EventType.WB_APPLY_JOIN_ORG_API == event.getEventType()) {
            if (200 == event.getCode()) {
                ToastUtils.showText(this, "发送申请成功");
            } else {
                // Shows the server message, or "发送申请失败" when there is none.
                ToastUtils.showObjectOrDefault(this, event.getMessage(), "发送申请失败");
            }
        }
    }
}
