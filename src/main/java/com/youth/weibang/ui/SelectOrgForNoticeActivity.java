/*
 * Lets the user choose where a notice is published: the current organization, every lower
 * organization, or some directly lower ones. The choice goes back to the caller through setResult.
 * On create it reads a NoticeParamDef from the intent, shows the cached directly lower orgs from
 * ContactSync and asks for a network refresh. The refreshed list arrives as an ApiEvent over
 * EventBus and is handled on the main thread. orgList is the same list instance the adapter shows,
 * so every handler changes it in place and then calls notifyDataSetChanged. Saved check state is
 * re-applied until userChanged turns true on the first user click.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.api2.ContactSync;
import com.youth.weibang.def.NoticeParamDef;
import com.youth.weibang.def.OrgListDef;
import com.youth.weibang.def.OrgNoticeBoardListDef1;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.library.print.PrintCheck;
import com.youth.weibang.util.ImageLoader;
import com.youth.weibang.util.SkinUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * 选择组织
 */
public class SelectOrgForNoticeActivity extends BaseActivity {

    private static String pageKey = "SelectOrgForNoticeActivity";

    private String orgId = "";//当前组织Id

    private ListView orgListView;
    private PrintCheck selectAllCheck;//全选
    private PrintCheck directUnderCheck;//直属下级组织

    private RelativeLayout allLayout;//全部布局
    private RelativeLayout directUnderLayout;//直属下级组织布局

    private RelativeLayout currentLayout;
    private PrintCheck currentCheck;

    /**
     * Starts true, and the code here only ever sets it to true. While true, a click on the
     * direct-under box copies its new state to every row; otherwise the click only resets the
     * flag.
     */
    private boolean suppressClick = true;

    /**
     * Set by any user click on the boxes, the rows or the current-org row. Once true,
     * restoreCheckState is no longer run, and list refreshes carry the user's picks forward by org
     * id instead.
     */
    private boolean userChanged = false;

    /**
     * May be null after initData when the org id is empty or the cache has nothing; initView swaps
     * null for an empty list before building the adapter.
     */
    private List<OrgListDef> orgList;

    /**
     * Filled only when the confirm button is pressed, from the rows checked at that moment;
     * buildToOrgDesc reads it afterwards.
     */
    private List<OrgListDef> selectedOrgs;

    private NoticeParamDef noticeParam = null;

    private MyAdapter adapter;

    /**
     * The caller gets result code 1 with the selection extras for request code 12 when the user
     * confirms.
     */
    public static void start(Activity context, NoticeParamDef noticeParamDef) {
        Intent intent = new Intent(context, SelectOrgForNoticeActivity.class);
        intent.putExtra("yuanjiao.intent.action.NOTICE_PARAM_DEF", noticeParamDef);
        context.startActivityForResult(intent, 12);
    }

    @Override
    public String getKey() {
        return pageKey;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_org_for_notice);

        EventBus.getDefault().register(this);

        // Order matters: initData sets noticeParam and orgList, initView builds the views and
        // adapter, and updateViewVisibility then needs both to restore the saved checks.
        initData();
        initView();
        updateViewVisibility();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * IM库返回事件
     */
    public void onEventMainThread(ApiEvent event) {
        // ApiEvents go to every registered page, so events are ignored unless this page is the one
        // in front.
        if (AppContext.currentActivity != this) return;

        if (ApiEvent.EventType.WB_GET_DIRECTLY_UNDER_LOWER_LEVEL_ORG2_LIST == event.getType()) {
            int resCode = event.getCode();

            // 成功
            if (200 == resCode) {
                // On success the fresh list is read back from the ContactSync cache, not from the
                // event.
                List<OrgListDef> orgs = ContactSync.getDirectlyLowerOrgList(orgId);

                // Ids are remembered before the rows are replaced, so picks survive the refresh by
                // id rather than by position.
                List<String> checkedIds = new ArrayList<>();
                for (OrgListDef org : orgList) {
                    if (org.isChecked()) {
                        checkedIds.add(org.getOrgId());
                    }
                }

                if (orgs != null && orgs.size() > 0) {
                    // Clearing and refilling in place keeps the adapter's reference to this same
                    // list valid.
                    orgList.clear();
                    orgList.addAll(orgs);
                } else {
                    orgList.clear();
                }

                // Example: rows A and B with A checked, refreshed to A, B and C, gives A checked,
                // B and C unchecked, and the direct-under box off. With select-all on, every row
                // ends up checked and disabled.
                if (userChanged) {
                    for (OrgListDef org : orgList) {
                        org.setChecked(selectAllCheck.isChecked() || checkedIds.contains(org.getOrgId()));
                        org.setEnable(!selectAllCheck.isChecked());
                    }
                    // isAllOrgsChecked is false for an empty list, so the direct-under box stays
                    // unchecked when no rows come back.
                    directUnderCheck.setChecked(selectAllCheck.isChecked() || isAllOrgsChecked());
                }

                adapter.notifyDataSetChanged();

                // Until the user changes a selection, this also re-applies the saved check state
                // to the new rows. Without it, the
                // incoming orgs would show unchecked even when the passed-in notice already named
                // them.
                updateViewVisibility();
            }
        }
    }

    /**
     * 设置下属组织选择框可用状态
     */
    private void setOrgsEnabled(boolean enable) {
        // Only the model flags change here; each row's box picks them up in bindView when the
        // adapter redraws.
        if (orgList != null && orgList.size() > 0) {
            for (OrgListDef org : orgList) {
                org.setEnable(enable);
            }

            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 设置下属组织是否选中
     */
    private void setOrgsChecked(boolean checked) {
        if (orgList != null && orgList.size() > 0) {
            for (OrgListDef org : orgList) {
                org.setChecked(checked);
            }

            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Needs selectedOrgs to be filled first, which the confirm handler does before calling it.
     * Example: current org and direct-under both checked gives "发布到本组织,直属下级组织". Single org names
     * are listed only when neither select-all nor direct-under is checked.
     */
    private String buildToOrgDesc() {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("发布到");

        if (currentCheck.isChecked()) {
            stringBuffer.append("本组织,");
        }

        if (selectAllCheck.isChecked()) {
            stringBuffer.append("所有下级组织,");
        } else  if (directUnderCheck.isChecked()){
            stringBuffer.append("直属下级组织,");
        } else {
            if (selectedOrgs != null && selectedOrgs.size() > 0) {
                for (OrgListDef org : selectedOrgs) {
                    if (org.isChecked()) {
                        stringBuffer.append(org.getOrgName() + ",");
                    }
                }
            }
        }

        String resultStr = stringBuffer.toString();
        // Every appended part ends with a comma, so a trailing comma also means that something was
        // chosen. With nothing chosen the text stays "发布到" and the prompt string is returned
        // instead.
        if (resultStr.endsWith(",")) {
            resultStr = resultStr.substring(0, resultStr.length() - 1);
        } else {
            resultStr = "请选择发布到组织";
        }

        return resultStr;
    }

    /**
     * Maps the saved level ordinal back onto the boxes. Any level other than the two handled here
     * changes only the current-org box. noticeParam is never null here because initData replaces
     * null with a new instance.
     */
    private void restoreCheckState()
    {
        currentCheck.setChecked(noticeParam.isContainThisOrg());

        // For all lower orgs, every box is checked and locked, just as a user click on select-all
        // would leave them.
        if (OrgNoticeBoardListDef1.NoticeBoardLevel.ALL_LOWER_ORG_USER.ordinal() == noticeParam.getNoticeLevel()) {
            selectAllCheck.setChecked(true);
            directUnderCheck.setChecked(true);
            directUnderCheck.setEnabled(false);

            setOrgsChecked(true);
            setOrgsEnabled(false);
        } else if (OrgNoticeBoardListDef1.NoticeBoardLevel.DIRECTLY_LOWER_ORG_USER.ordinal() == noticeParam.getNoticeLevel()) {
            if (!TextUtils.isEmpty(noticeParam.getSubids())) {
                if (orgList != null && orgList.size() > 0) {
                    for (OrgListDef org : orgList) {
                        // A row is checked when the saved subids text contains its org id.
                        org.setChecked(noticeParam.getSubids().contains(org.getOrgId()));
                    }
                }
            }

            //判断是否全选了
            if (isAllOrgsChecked()) {
                directUnderCheck.setChecked(true);
            } else {
                directUnderCheck.setChecked(false);
            }
        }

    }

    /**
     * 是否所有的下级组织被选中
     */
    private boolean isAllOrgsChecked() {
        // A null or empty list counts as not all checked.
        if (orgList != null && orgList.size() > 0) {
            for (OrgListDef org : orgList) {
                if (!org.isChecked()) {
                    return false;
                }
            }

            return true;
        }

        return false;
    }


    /**
     * 初始化数据
     */
    private void initData() {
        // Reads the notice parameters, falling back to a fresh NoticeParamDef when the intent
        // carries none.
        selectedOrgs = new ArrayList<>();

        Intent intent = getIntent();
        if (null != intent) {
            noticeParam = (NoticeParamDef) intent.getSerializableExtra("yuanjiao.intent.action.NOTICE_PARAM_DEF");
        }

        if (noticeParam == null) {
            noticeParam = new NoticeParamDef();
        }

        orgId = noticeParam.getOrgId();

        // With an empty org id, no list is loaded and no request is sent, so only the current-org
        // row has any effect.
        if (!TextUtils.isEmpty(orgId)) {
            // The cached list is shown at once. The request's answer comes back as a
            // WB_GET_DIRECTLY_UNDER_LOWER_LEVEL_ORG2_LIST event.
            orgList = ContactSync.getDirectlyLowerOrgList(orgId);

            //请求网络组织，下级组织信息
            ContactSync.loadDirectlyUnderLowerOrg2List(orgId, "");
        }
    }

    private void initView() {
        showHeaderBackBtn(true);
        setHeaderText("选择组织");

        EditText searchEt = (EditText) findViewById(R.id.select_org_fornotice_search_et);

        LinearLayout searchBtn = (LinearLayout) findViewById(R.id.select_org_fornotice_search_btn);

        selectAllCheck = (PrintCheck) findViewById(R.id.select_org_fornotice_select_all);
        directUnderCheck = (PrintCheck) findViewById(R.id.select_org_fornotice_direct_under);

        orgListView = (ListView) findViewById(R.id.select_org_fornotice_list);

        allLayout = (RelativeLayout) findViewById(R.id.select_org_all_layout);
        directUnderLayout = (RelativeLayout) findViewById(R.id.select_org_direct_under_layout);

        currentLayout = (RelativeLayout) findViewById(R.id.select_org_cur_layout);
        currentCheck = (PrintCheck) findViewById(R.id.select_org_fornotice_select_current);

        // Checking all cascades to the direct-under box and every row and disables them, so single
        // rows can't be unchecked while all is chosen. Unchecking reverses both.
        selectAllCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CheckBox cb = (CheckBox) view;
                userChanged = true;
                if (cb != null) {
                    directUnderCheck.setChecked(cb.isChecked());
                    directUnderCheck.setEnabled(!cb.isChecked());

                    setOrgsChecked(cb.isChecked());
                    setOrgsEnabled(!cb.isChecked());
                }
            }
        });

        directUnderCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CheckBox cb = (CheckBox) view;
                userChanged = true;
                if (cb != null) {
                    if (suppressClick) {
                        setOrgsChecked(cb.isChecked());
                    } else {
                        suppressClick = true;
                    }
                }
            }
        });

        // The level comes from select-all or from the checked rows, not from the direct-under box
        // itself. Example: select-all off and row A checked gives DIRECTLY_LOWER_ORG_USER with
        // subOrgIds [A]. Select-all on gives ALL_LOWER_ORG_USER with every row id, since the rows
        // were all checked.
        setsecondImageView(SkinUtil.getOkStringId(getAppTheme()), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                for (OrgListDef org : orgList) {
                    if (org.isChecked()) {
                        selectedOrgs.add(org);
                    }
                }

                OrgNoticeBoardListDef1.NoticeBoardLevel noticeBoardLevel = OrgNoticeBoardListDef1.NoticeBoardLevel.NONE;

                if (selectAllCheck.isChecked()) {
                    noticeBoardLevel = OrgNoticeBoardListDef1.NoticeBoardLevel.ALL_LOWER_ORG_USER;
                } else if (selectedOrgs.size() > 0) {
                    noticeBoardLevel = OrgNoticeBoardListDef1.NoticeBoardLevel.DIRECTLY_LOWER_ORG_USER;
                }

                ArrayList<String> subIds = new ArrayList<>();

                for (OrgListDef org : selectedOrgs) {
                    subIds.add(org.getOrgId());
                }

                Intent intent = new Intent();

                intent.putExtra("iscontainmyorg", currentCheck.isChecked());
                intent.putExtra("noticelevel", noticeBoardLevel.ordinal());
                intent.putStringArrayListExtra("subOrgIds", subIds);
                intent.putExtra("toOrgDesc", buildToOrgDesc());

                setResult(1, intent);
                finish();
            }
        });

        //初始化listView
        if (orgList == null) {
            orgList = new ArrayList<>();
        }

        adapter = new MyAdapter(orgList, this);
        // Keeps the direct-under box in step with the rows: it is checked only when every row is
        // checked.
        adapter.setListener(new OnItemCheckListener() {
            @Override
            public void onItemChecked(int position, boolean isChecked) {
                Timber.i("OnClickListener >>> position = %s, isChecked = %s", position, isChecked);

                userChanged = true;
                OrgListDef orgListDef = orgList.get(position);
                orgListDef.setChecked(isChecked);

                //判断是否全选了
                if (isAllOrgsChecked()) {
                    directUnderCheck.setChecked(true);
                } else {
                    directUnderCheck.setChecked(false);
                }
            }
        });

        orgListView.setAdapter(adapter);

        // Tapping the row toggles the current-org box. A tap on the box itself only records the
        // change, because the box toggles its own state.
        currentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                userChanged = true;
                currentCheck.setChecked(!currentCheck.isChecked());
            }
        });

        currentCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                userChanged = true;
            }
        });
    }

    /**
     * The select-all and direct-under rows are hidden while there are no lower orgs to pick.
     */
    private void updateViewVisibility() {
        //有下级组织时
        if (orgList != null && orgList.size() > 0) {
            allLayout.setVisibility(View.VISIBLE);
            directUnderLayout.setVisibility(View.VISIBLE);
        } else {
            allLayout.setVisibility(View.GONE);
            directUnderLayout.setVisibility(View.GONE);
        }

        // Runs on create and after each list refresh, so saved selections are applied to whatever
        // rows are present until the user changes a selection.
        if (!userChanged) {
            restoreCheckState();
        }
    }

    /**
     * 下属组织列表ListView适配器
     */
    private class MyAdapter extends BaseAdapter {

        private List<OrgListDef> orgs;
        private Activity activity;
        private OnItemCheckListener listener;

        public MyAdapter(List<OrgListDef> orgs, Activity activity) {
            this.orgs = orgs;
            this.activity = activity;
        }

        private class MemberViewHolder {

            PrintCheck checkBox;
            SimpleDraweeView avatar;
            TextView nameView;
        }

        /**
         * The click listener is set again on each bind because row views are recycled; it holds
         * the org and position shown now. An exception is printed and leaves the row as it was.
         */
        private void bindView(final MemberViewHolder holder, final int position) {
            try {
                final OrgListDef org = (OrgListDef) getItem(position);
                if (null != org) {
                    holder.nameView.setText(org.getOrgName());
                    String avatarThumbnailUrl = org.getOrgAvatarThumbnailImgUrl();
                    ImageLoader.loadAvatar(SelectOrgForNoticeActivity.this, holder.avatar, avatarThumbnailUrl, org.getOrgName(), getAppTheme());

                    holder.checkBox.setEnabled(org.isEnable());
                    holder.checkBox.setChecked(org.isChecked());

                    holder.checkBox.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            CheckBox cb = (CheckBox) view;
                            // The model is changed only when a listener is set, so row clicks
                            // without one have no effect on the model.
                            if (cb != null && listener != null) {
                                org.setChecked(cb.isChecked());
                                listener.onItemChecked(position, cb.isChecked());
                            }
                        }
                    });
                }
            } catch (Exception e) {

                e.printStackTrace();
            }
        }

        public void setListener(OnItemCheckListener listener) {
            this.listener = listener;
        }

        @Override
        public int getCount() {
            return orgs != null ? orgs.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            // Gives a blank OrgListDef rather than null when the list is empty.
            if (orgs != null && orgs.size() > 0) {
                return orgs.get(position);
            }

            return new OrgListDef();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            MemberViewHolder holder;

            if (convertView == null) {
                holder = new MemberViewHolder();
                convertView = activity.getLayoutInflater().inflate(R.layout.org_member_item, null);

                holder.checkBox = (PrintCheck) convertView.findViewById(R.id.org_list_item_check);
                holder.avatar = (SimpleDraweeView) convertView.findViewById(R.id.org_list_item_headimg);
                holder.nameView = (TextView) convertView.findViewById(R.id.org_list_item_name);

                convertView.setTag(holder);
            } else {
                holder = (MemberViewHolder) convertView.getTag();
            }

            // Icons are set on every bind, so reused and new rows look the same.
            holder.checkBox.setCheckIcons(R.string.wb_icon_circle, R.string.wb_icon_circle_certain_n);

            bindView(holder, position);

            return convertView;
        }

    }

    private interface OnItemCheckListener {

        void onItemChecked(int position, boolean isChecked);
    }

}
