/*
 * Shows the users authorized to create organizations, either for the industry id passed in the
 * intent or, when that id equals AuthorityOrgMemmberActivity.PUBLIC_INDUSTRY_ID, for the public
 * case served by ContactSync instead of LabelApi. onCreate subscribes to EventBus, sends the fetch
 * request and binds creatorList to the adapter. Results arrive as ApiEvents on the main thread and
 * are copied into that shared list. A long press on a row opens an option dialog and then a
 * confirmation dialog, and the confirmed choice sends a revoke request. Its success event either
 * removes the row locally or fetches the whole list again.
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
import com.youth.weibang.R;
import com.youth.weibang.api2.ContactSync;
import com.youth.weibang.api2.LabelApi;
import com.youth.weibang.def.PersonChatHistoryListDef;
import com.youth.weibang.def.UserInfoDef;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.util.ActivityLauncher;
import com.youth.weibang.util.ImageLoader;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.widget.DialogUtil;
import com.youth.weibang.widget.DialogUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/*
 * 已授权创建员页面
 */
public class OrgCreaterListActivity extends BaseActivity {
    /**
     * Used as the key returned by getKey.
     */
    private static String TAG = OrgCreaterListActivity.class.getSimpleName();

    /**
     * Intent extra key carrying the industry id; the same value decides which backend every
     * request on this page goes to.
     */
    public static String EXTRA_INDUSTRY_ID = "industry_id";

    // 有权创建员列表
    private List<UserInfoDef> creatorList = null;

    private ListView listView = null;

    private TextView emptyView;
    private CreaterListAdapter adapter = null;
    /**
     * Compared against PUBLIC_INDUSTRY_ID in every branch below; it stays null if the intent lacks
     * the extra, and null does not equal that id, so the industry path is taken.
     */
    String orgId = "";

    // 打开该用户的页面
    public static void launch(Activity activity, String userId) {
        ActivityLauncher.startPersonDetail(activity, userId, PersonChatHistoryListDef.EnterType.NONE, "", "已授权创建员列表", "");
    }

    /**
     * 刷新创建员状态
     */
    private void refreshCreatorState(){
        // Reads the current user's own record from the local database, not from the server.
        UserInfoDef userInfo = UserInfoDef.getDbUserDef(getMyUid());
        // 刷新自己的创建员状态
        if(userInfo.isCreateIndustryOrg()) {
            LabelApi.fetchManagerIndustryList(getMyUid());
        }
    }

    /**
     * 刷新创建员列表
     */
    private void updateCreatorList(Object obj){
        try{
            if(obj != null && (obj instanceof List)) {
                // Unchecked cast; element types are not checked here.
                List<UserInfoDef> resList = (List<UserInfoDef>)obj;
                if(resList != null && resList.size() > 0) {
                    creatorList.clear();
                    creatorList.addAll(resList);
                    adapter.notifyDataSetChanged();
                    emptyView.setVisibility(View.GONE);
                    return;
                }
            }
            emptyView.setVisibility(View.VISIBLE);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Must run before initView, because initView hands creatorList to the adapter; if the order
     * were swapped the adapter would hold null and getCount would always return 0.
     */
    private void initData(){
        creatorList = new ArrayList<UserInfoDef>();
        Intent intent = getIntent();
        if (intent != null){
            orgId = intent.getStringExtra(EXTRA_INDUSTRY_ID);
        }
        // The industry path asks LabelApi for that industry's authorized managers, while the
        // public path asks ContactSync; both replies are handled by the same branch in
        // onEventMainThread.
        if ( !TextUtils.equals(orgId,AuthorityOrgMemmberActivity.PUBLIC_INDUSTRY_ID)){
            LabelApi.getAuthrizedIndustryManagerList(orgId);
        }else {
            ContactSync.requestAuthorizeOrgManagers();
        }
    }

    private void initView(){
        showHeaderBackBtn(true);
        setHeaderText("已授权创建员列表");

        emptyView = (TextView)findViewById(R.id.org_creater_textview);
        listView = (ListView)findViewById(R.id.org_creater_listview);
        adapter = new CreaterListAdapter(creatorList);
        listView.setAdapter(adapter);
    }

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.org_creater_list);
        // Subscribing before initData sends its request ensures the list reply has a receiver.
        EventBus.getDefault().register(this);
        initData();
        initView();
    }

    @Override
    protected void onDestroy() {
        // Unsubscribed here so no event can reach the finished activity's views.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void onEventMainThread(ApiEvent event) {
        // Either list reply fills the list; a non-200 code is dropped without a toast.
        if (ApiEvent.EventType.WB_GET_AUTHORIZE_ORG_MANAGER_LIST == event.getType()
                || ApiEvent.EventType.WB_GET_AUTHRIZED_INDUSTRY_MANAGER_LIST == event.getType()) {
            // 获取创建员列表不需要提示
            if (event.getCode() == 200){
                updateCreatorList(event.getData());
            }
        } else if (ApiEvent.EventType.WB_REMOVE_ORG_MANAGER_AUTHORIZE == event.getType()
                || ApiEvent.EventType.WB_DELETE_INDUSTRY_AUTH_ORG_MANAGER == event.getType() ){
            String msg = "取消权限失败";
            switch (event.getCode()){
                case 200:
                    msg = "取消权限成功";
                    // 成功，刷新界面
                    try{
                        if (event.getData() != null){
                            String uid = (String)event.getData();
                            if (!TextUtils.isEmpty(uid) && creatorList != null) {
                                // Removes only the first matching row; the break is required
                                // because continuing a for-each over a list just modified would
                                // throw on the next iteration.
                                for (UserInfoDef u:creatorList){
                                    if (TextUtils.equals(uid, u.getUid())){
                                        creatorList.remove(u);
                                        break;
                                    }
                                }
                                adapter.notifyDataSetChanged();
                            }
                        }
                    } catch (Exception e){
                        e.printStackTrace();
                    }

                    // Only the industry path refreshes the current user's own state after a
                    // revocation.
                    if (!TextUtils.equals(orgId,AuthorityOrgMemmberActivity.PUBLIC_INDUSTRY_ID)){
                        refreshCreatorState();
                    }
                    break;
                case 1:
                    msg = "取消权限失败";
                    break;
                default:
                    return;

            }
            ToastUtils.showText(this, msg);
        } else if (ApiEvent.EventType.WB_AUTHO_ORG_MANAGER_BY_UID == event.getType()
                || ApiEvent.EventType.WB_SET_INDUSTRY_AUTH_ORG_MANAGER == event.getType() ){
            String msg = "";
            switch (event.getCode()){
                case 200:
                    msg = "取消授权可传递成功";
                    // 成功，刷新界面
                    if (!TextUtils.equals(orgId,AuthorityOrgMemmberActivity.PUBLIC_INDUSTRY_ID)){
                        refreshCreatorState();
                        LabelApi.getAuthrizedIndustryManagerList(orgId);
                    }else {
                        ContactSync.requestAuthorizeOrgManagers();
                    }
                    break;
                case 1:
                    msg = "修改权限失败";
                    break;
                default:
                    return;

            }
            ToastUtils.showText(this, msg);
        }
    }

    /**
     * Adapter over the list it is given, which is the activity's creatorList itself, so changes
     * made by the activity show after notifyDataSetChanged.
     */
    class CreaterListAdapter extends BaseAdapter {
        List<UserInfoDef> creators = null;
        public CreaterListAdapter(List<UserInfoDef> list) {
            super();
            this.creators = list;
        }

        @Override
        public int getCount() {
            if (creators == null){
                return 0;
            } else {
                return creators.size();
            }
        }

        @Override
        public Object getItem(int position) {
            if (creators == null){
                return null;
            } else {
                return creators.get(position);
            }
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Views are inflated and looked up only once per recycled row; later binds reuse the
            // ViewHolder stored in the tag.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = getLayoutInflater().inflate(R.layout.org_creater_list_item, null);
                viewHolder.avatar = (SimpleDraweeView)convertView.findViewById(R.id.org_creater_item_user_avatar);
                viewHolder.name = (TextView)convertView.findViewById(R.id.org_creater_item_user_name);
                viewHolder.content = (TextView)convertView.findViewById(R.id.org_creater_item_content);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            ImageLoader.displayAvatar(OrgCreaterListActivity.this, viewHolder.avatar, this.creators.get(position).getAvatarUrl(), true);
            viewHolder.name.setText(this.creators.get(position).getNickname());
            String content;
            // Builds the quota line. Example: max create 5, created 2, max authorize 3, authorized
            // 1 gives "可创建5个组织，已创建2个；可授权3人，已授权1人". With max authorize 0 on the industry path, only
            // "可创建5个组织，已创建2个" is shown.
            if (!TextUtils.equals(orgId,AuthorityOrgMemmberActivity.PUBLIC_INDUSTRY_ID)){
                if (this.creators.get(position).getOrgMaxCountAuthorizeManager() != 0){
                    content = new StringBuilder().append("可创建").append(this.creators.get(position).getOrgMaxCountCreate()).append("个组织，已创建")
                            .append(this.creators.get(position).getOrgCountCreated()).append("个；可授权")
                            .append(this.creators.get(position).getOrgMaxCountAuthorizeManager()).append("人，已授权")
                            .append(this.creators.get(position).getOrgCountAuthorizeManager()).append("人").toString();
                }else {
                    content = new StringBuilder().append("可创建").append(this.creators.get(position).getOrgMaxCountCreate()).append("个组织，已创建")
                            .append(this.creators.get(position).getOrgCountCreated()).append("个").toString();
                }
            }else {
                // On the public path, a zero authorization-create flag hides the authorize part
                // entirely; a nonzero flag shows it.
                if (this.creators.get(position).getAuthorizationOrgCreate() == 0){
                    content = new StringBuilder().append("可创建").append(this.creators.get(position).getOrgMaxCountCreate()).append("个组织，已创建")
                            .append(this.creators.get(position).getOrgCountCreated()).append("个").toString();
                }else {
                    if (this.creators.get(position).getOrgMaxCountAuthorizeManager() != 0){
                        content = new StringBuilder().append("可创建").append(this.creators.get(position).getOrgMaxCountCreate()).append("个组织，已创建")
                                .append(this.creators.get(position).getOrgCountCreated()).append("个；可授权")
                                .append(this.creators.get(position).getOrgMaxCountAuthorizeManager()).append("人，已授权")
                                .append(this.creators.get(position).getOrgCountAuthorizeManager()).append("人").toString();
                    }else {
                        content = new StringBuilder().append("可创建").append(this.creators.get(position).getOrgMaxCountCreate()).append("个组织，已创建")
                                .append(this.creators.get(position).getOrgCountCreated()).append("个；可授权")
                                .append(this.creators.get(position).getOrgMaxCountAuthorizeManager()).append("人，已授权")
                                .append(this.creators.get(position).getOrgCountAuthorizeManager()).append("人").toString();
                    }
                }
            }
            viewHolder.content.setText(content);
            // Listeners are set again on every bind, so a recycled row always acts on its current
            // position, not the one it was first inflated for.
            viewHolder.avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    launch(OrgCreaterListActivity.this, creators.get(position).getUid());
                }
            });

            convertView.setOnLongClickListener(new CreaterLongClickListener(this, position));

            return convertView;
        }

        // ListView组件的子组件的管理类
        private class ViewHolder {
            // 头像、人员、内容
            SimpleDraweeView avatar;
            TextView name;
            TextView content;
        }

        // ListView的长按事件
        class CreaterLongClickListener implements View.OnLongClickListener{
            final  CreaterListAdapter adapter;
            final int position;

            CreaterLongClickListener(CreaterListAdapter adapter, int position) {
                super();
                this.adapter = adapter;
                this.position = position;
            }

            @Override
            public boolean onLongClick(View v) {
                ArrayList<String> longPressList = new ArrayList<String>();
                // The transfer-revoke option is offered only when the user has a nonzero authorize
                // quota; on the public path the authorization-create flag must also be nonzero.
                // Revoking the permission itself is always offered.
                if (!TextUtils.equals(orgId,AuthorityOrgMemmberActivity.PUBLIC_INDUSTRY_ID)){
                    // 1.取消授权可传递
                    if (adapter.creators.get(position).getOrgMaxCountAuthorizeManager() != 0){
                        longPressList.add("取消授权可传递");
                    }
                }else {
                    // 1.取消授权可传递
                    if (adapter.creators.get(position).getAuthorizationOrgCreate() != 0 &&adapter.creators.get(position).getOrgMaxCountAuthorizeManager() != 0){
                        longPressList.add("取消授权可传递");
                    }
                }
                // 2、取消权限
                longPressList.add("取消权限");

                OptionItemClickListener listener = new OptionItemClickListener(this, longPressList);
                DialogUtils.showStringListDialog(OrgCreaterListActivity.this, adapter.creators.get(position).getNickname(), longPressList, listener);

                // Returning true consumes the long press so no normal click follows.
                return true;
            }

            /**
             * Maps the tapped option back to an action by comparing its text, so these labels must
             * stay identical to the ones added in onLongClick. An unmatched label does nothing.
             */
            class OptionItemClickListener implements AdapterView.OnItemClickListener {
                final CreaterLongClickListener longClick;
                final ArrayList<String> options;

                OptionItemClickListener(CreaterLongClickListener longClick, ArrayList<String> options) {
                    super();
                    this.longClick = longClick;
                    this.options = options;
                }

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    String option = options.get(position);
                    View.OnClickListener onClickListener;
                    String content;

                    if (TextUtils.equals(option, "取消授权可传递")) {
                        onClickListener = new CancelTransferListener(this);
                        content = "该用户将不可再授权组织创建员";
                    } else if (TextUtils.equals(option, "取消权限")) {
                        onClickListener = new CancelPermissionListener(this);
                        content = "该用户将不再拥有创建组织和传递授权的权限";
                    } else {
                        return;
                    }
                    // The chosen listener runs only when the user confirms in this dialog.
                    DialogUtil.showNormalTextDialog(OrgCreaterListActivity.this,"温馨提示",content, onClickListener);
                }

                // 取消授权可传递
                class CancelTransferListener implements View.OnClickListener {
                    final OptionItemClickListener optionListener;

                    CancelTransferListener(OptionItemClickListener optionListener) {
                        super();
                        this.optionListener = optionListener;
                    }

                    @Override
                    public void onClick(View v) {
                        String memberUid = optionListener.longClick.adapter.creators.get(optionListener.longClick.position).getUid();
                        int orgMaxCountCreate = optionListener.longClick.adapter.creators.get(optionListener.longClick.position).getOrgMaxCountCreate();
                        int orgMaxCountAuthorizeManager = optionListener.longClick.adapter.creators.get(optionListener.longClick.position).getOrgMaxCountAuthorizeManager();
                        if (!TextUtils.equals(orgId,AuthorityOrgMemmberActivity.PUBLIC_INDUSTRY_ID)){
                            // The industry call keeps the create quota and sends 0 for the
                            // authorize quota.
                            LabelApi.setIndustryAuthOrgManagerByUid(memberUid,orgId,orgMaxCountCreate,0,false);
                        }else {
                            // The public call resends both existing quotas with two false flags.
                            ContactSync.setAuthorizeOrgManager(memberUid,orgMaxCountCreate,orgMaxCountAuthorizeManager,false,false);
                        }
                    }
                }

                // 取消权限
                class CancelPermissionListener implements View.OnClickListener {
                    final OptionItemClickListener optionListener;

                    CancelPermissionListener(OptionItemClickListener optionListener) {
                        super();
                        this.optionListener = optionListener;
                    }

                    @Override
                    public void onClick(View v) {
                        String memberUid = optionListener.longClick.adapter.creators.get(optionListener.longClick.position).getUid();
                        if (!TextUtils.equals(orgId,AuthorityOrgMemmberActivity.PUBLIC_INDUSTRY_ID)){
                            LabelApi.deleteIndustryAuthOrgManager(memberUid,orgId);
                        }else {
                            ContactSync.removeOrgManagerAuthorize(memberUid);
                        }
                    }
                }
            }
        }
    }
}
