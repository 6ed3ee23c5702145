/*
 * Lists the user's organizations, each with a switch, plus a select-all switch, all controlling
 * one setting chosen by the integer type passed in the start intent: 1 blocks org messages, 2 is
 * the bell, 3 is vibration and 4 is invisibility. initData reads the type and loads the org user
 * list on a worker thread, then swaps it in on the UI thread and refreshes the list and the
 * select-all switch. Each toggle updates the local OrgUserInfoDef in place and calls OrgApi: types
 * 1 to 3 use setOrgUserStatus with one ContentValues column, and type 4 uses setInvisibleInOrg per
 * organization. Successful status events redraw the list and recompute select-all.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.api2.OrgApi;
import com.youth.weibang.def.OrgListDef;
import com.youth.weibang.def.OrgUserInfoDef;
import com.youth.weibang.def.OrgUserListDefRelational;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.library.print.PrintView;
import com.youth.weibang.widget.WBSwitchButton;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * 按组织设置消息屏蔽、铃声、震动及隐身
 */
public class SettingOrgIfhideActivity extends BaseActivity {

    /**
     * Returned by getKey.
     */
    private static final String logTag = SettingOrgIfhideActivity.class.getSimpleName();

    private ListView listView;                  // 列表
    private MyAdapter adapter;                  // 适配器
    /**
     * Replaced as a whole on the UI thread once loading finishes. Until then it is an empty list,
     * so the adapter shows no rows.
     */
    private List<OrgUserInfoDef> orgUsers = null;// 所有组织用户信息列表
    private LinearLayout checkAllLayout;        // 勾选所有组件
    private WBSwitchButton checkAllSwitch;        // 勾选开关

    /**
     * Only values 1 to 4 have branches anywhere in this class. 0, the default when the extra is
     * missing, matches none of them.
     */
    private int settingType = 0;                // 设置类型

    public static void start(Activity activity, int type) {
        Intent starter = new Intent(activity, SettingOrgIfhideActivity.class);
        // The extra key must match the one initData reads, or settingType falls back to 0.
        starter.putExtra("yuanjiao.intent.action.SETTING_TYPE", type);
        activity.startActivity(starter);
    }

    @Override
    public String getKey() {
        return logTag;
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_setting_org_ifhide);

        EventBus.getDefault().register(this);

        // initData runs before initView so settingType is already set when initView picks the
        // header. The loaded list is posted to the main thread, so it can only be applied after
        // onCreate returns and the views exist.
        initData();

        initView();
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super so no event arrives during teardown.
        EventBus.getDefault().unregister(this);

        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * API事件响应
     *
     * @param event API事件对象
     */
    @SuppressWarnings("unused")
    public void onEventMainThread(ApiEvent event) {
        if (ApiEvent.EventType.WB_ORG_USER_STATUS == event.getEventType() ||
                ApiEvent.EventType.WB_SET_ORG_USER_STATUS == event.getEventType()) {
            // Both event types are acted on only when the code is 200. Any other code is ignored
            // here.
            if (event.getCode() == 200) {
                adapter.notifyDataSetChanged();
                checkAllSwitch.setState(isAllChecked());
            }
        }
    }

    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return orgUsers != null ? orgUsers.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return orgUsers != null ? orgUsers.get(position) : (new OrgUserListDefRelational());
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Inflates a row only when none can be recycled and keeps its child views in the tag,
            // so reused rows skip findViewById.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.list_item_tv_with_cb, null);
                holder = new ViewHolder();
                holder.nameView = (TextView) convertView.findViewById(R.id.list_item_tv_with_cb_tv);
                holder.switchView = (WBSwitchButton) convertView.findViewById(R.id.list_item_tv_with_cb_cb);
                holder.iconView = (PrintView) convertView.findViewById(R.id.list_item_tv_with_cb_visible_icon);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final OrgUserInfoDef info = (OrgUserInfoDef) getItem(position);
            // An empty org name is looked up once and written back into the item, so later redraws
            // of this row skip the lookup.
            if (TextUtils.isEmpty(info.getOrgName())) {
                info.setOrgName(OrgListDef.getOrgDisplayName(info.getOrgId()));
            }

            if (1 == settingType) {
                holder.iconView.setIconText(R.string.wb_icon_block_msg);
                // 1.屏蔽群聊消息
                if (1 == info.getOrgBlackMsg()) {
                    holder.switchView.setState(true);
                    holder.iconView.setIconColor(activeIconColor());
                } else {
                    holder.switchView.setState(false);
                    holder.iconView.setIconColor(inactiveIconColor());
                }

            } else if (2 == settingType) {
                // 2.组织消息铃声
                holder.iconView.setVisibility(View.GONE);
                holder.switchView.setState(info.isBell());
            } else if (3 == settingType) {
                // 3.组织消息震动
                holder.iconView.setVisibility(View.GONE);
                holder.switchView.setState(info.isVibration());
            } else if (4 == settingType) {
                // 4.对组织隐身, 注:开关打开时,为不可见(Invisible = 1)
                holder.iconView.setIconText(R.string.wb_icon_invisble);
                // For type 4, a value of 1 means invisible, so the switch shows on and the icon
                // takes the active color.
                if (1 == info.getOrgUserVisible()) {
                    holder.switchView.setState(true);
                    holder.iconView.setIconColor(activeIconColor());
                } else {
                    holder.switchView.setState(false);
                    holder.iconView.setIconColor(inactiveIconColor());
                }
            }

            holder.nameView.setText(info.getOrgName());
            // A new callback is set on every getView because rows are recycled. The final info it
            // captures ties each click to the org currently shown in that row.
            holder.switchView.setClickCallback(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v == null) {
                        return;
                    }

                    // Example: switching a row on with type 2 gives state 1, so whether_the_bell=1
                    // is sent for that single org id.
                    int state = ((WBSwitchButton) v).isOpen() ? 1 : 0;
                    List<String> orgIds = new ArrayList<>();
                    orgIds.add(info.getOrgId());

                    ContentValues cv = new ContentValues();
                    if (1 == settingType) {
                        cv.put("org_black_msg", state);
                    } else if (2 == settingType) {
                        cv.put("whether_the_bell", state);
                    } else if (3 == settingType) {
                        cv.put("whether_vibration", state);
                    }

                    if (4 == settingType) {
                        // Type 4 uses its own call, and the ContentValues and orgIds list built
                        // above go unused.
                        OrgApi.setInvisibleInOrg(getMyUid(), info.getOrgId(), state);
                    } else {
                        OrgApi.setOrgUserStatus(getMyUid(), orgIds, cv);
                    }

                    // Writes the new value into the local model as soon as the request is sent,
                    // without waiting for the reply, so later redraws show it. The int argument is
                    // the setting value for every type, not only visibility.
                    updateUserVisibleState(info.getOrgId(), state);
                }
            });

            return convertView;
        }

        /**
         * Both helpers return color resource ids, not resolved colors, and pass them to
         * PrintView.setIconColor.
         */
        private int activeIconColor() {
            return R.color.list_statue_icon_color;
        }

        private int inactiveIconColor() {
            return R.color.light_gray_text_color;
        }

        /**
         * Scans the list for the first item whose orgId matches and stops there. For types 2 and
         * 3, any nonzero value becomes true.
         */
        private void updateUserVisibleState(String orgId, int invisible) {
            Timber.i("updateUserVisibleState >>> orgId = %s, invisible = %s", orgId, invisible);

            if (orgUsers != null && orgUsers.size() > 0) {
                for (OrgUserInfoDef info : orgUsers) {
                    if (TextUtils.equals(orgId, info.getOrgId())) {
                        if (1 == settingType) {
                            info.setOrgBlackMsg(invisible);
                        } else if (2 == settingType) {
                            info.setBell(invisible != 0);
                        } else if (3 == settingType) {
                            info.setVibration(invisible != 0);
                        } else if (4 == settingType) {
                            info.setOrgUserVisible(invisible);
                        }

                        break;
                    }
                }
            }
        }

        class ViewHolder {
            TextView nameView;          // 组织名
            WBSwitchButton switchView;    // 设置开关
            PrintView iconView;         // 状态图标
        }
    }

    private void initData() {
        if (getIntent() != null) {
            settingType = getIntent().getIntExtra("yuanjiao.intent.action.SETTING_TYPE", 0);
        }

        // Gives the adapter a non-null list before the background load finishes.
        if (orgUsers == null) {
            orgUsers = new ArrayList<>();
        }

        // The list is fetched and sorted off the UI thread. Only the finished result is handed to
        // the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<OrgUserInfoDef> loaded = OrgApi.getOrgUserInfos(getMyUid());

                OrgApi.sortOrgUsers(loaded);

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The list is assigned on the UI thread, so the adapter never sees it
                        // change in the middle of a draw.
                        orgUsers = loaded;
                        refreshUi();
                    }
                });
            }
        }).start();
    }

    private void initView() {
        // The header is chosen by type. Type 0 leaves the default header.
        if (1 == settingType) {
            setHeaderText("屏蔽组织消息");
        } else if (2 == settingType) {
            setHeaderText("组织消息铃声");
        } else if (3 == settingType) {
            setHeaderText("组织消息震动");
        } else if (4 == settingType) {
            setHeaderText("对组织隐身");
        }
        showHeaderBackBtn(true);

        checkAllLayout = (LinearLayout) findViewById(R.id.setting_org_check_all_layout);
        listView = (ListView) findViewById(R.id.setting_org_lv);
        listView.setAdapter(adapter = new MyAdapter());

        checkAllSwitch = (WBSwitchButton) findViewById(R.id.setting_org_check_all_cb);
        checkAllSwitch.setClickCallback(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the switch after the user's click and applies that state to every org.
                setAllChecked(checkAllSwitch.isOpen());
            }
        });
    }

    private boolean isAllChecked() {
        // An empty or null list counts as all checked. refreshUi hides the select-all row in that
        // case anyway.
        if (orgUsers == null || orgUsers.size() <= 0) {
            return true;
        }

        for (OrgUserInfoDef def : orgUsers) {
            if (1 == settingType) {
                // For types 1 and 4, only a value of 0 counts as unchecked, so any nonzero value
                // counts as checked.
                if (def.getOrgBlackMsg() == 0) {
                    return false;
                }
            } else if (2 == settingType) {
                if (!def.isBell()) {
                    return false;
                }
            } else if (3 == settingType) {
                if (!def.isVibration()) {
                    return false;
                }
            } else if (4 == settingType) {
                if (def.getOrgUserVisible() == 0) {
                    return false;
                }
            }
        }

        return true;
    }

    private void refreshUi() {
        // Activity.runOnUiThread runs the block at once when already on the UI thread, so the
        // extra wrap adds no delay when called from initData's posted block.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The select-all row is shown only when there is at least one organization.
                checkAllLayout.setVisibility(orgUsers != null && orgUsers.size() > 0 ? View.VISIBLE : View.GONE);
                checkAllSwitch.setState(isAllChecked());
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * 勾选/非勾选所有组织
     *
     * @param checked 是否勾选
     */
    public void setAllChecked(boolean checked) {
        // Does nothing when there are no organizations.
        if (orgUsers == null || orgUsers.size() <= 0) {
            return;
        }

        List<String> orgIds = new ArrayList<>();

        // Updates every local item. For type 4, one setInvisibleInOrg call is sent per
        // organization inside the loop, while types 1 to 3 send one batched request after the
        // loop.
        for (OrgUserInfoDef def : orgUsers) {
            orgIds.add(def.getOrgId());

            if (1 == settingType) {
                def.setOrgBlackMsg(checked ? 1 : 0);
            } else if (2 == settingType) {
                def.setBell(checked);
            } else if (3 == settingType) {
                def.setVibration(checked);
            } else if (4 == settingType) {
                def.setOrgUserVisible(checked ? 1 : 0);

                OrgApi.setInvisibleInOrg(getMyUid(), def.getOrgId(), checked ? 1 : 0);
            }
        }

        // Example: checked=true with type 3 puts whether_vibration=1 and sends it with every org
        // id in a single setOrgUserStatus call. The adapter is not notified here, so the rows
        // refresh when a successful status event reaches onEventMainThread.
        ContentValues cv = new ContentValues();
        if (1 == settingType) {
            cv.put("org_black_msg", checked ? 1 : 0);
        } else if (2 == settingType) {
            cv.put("whether_the_bell", checked ? 1 : 0);
        } else if (3 == settingType) {
            cv.put("whether_vibration", checked ? 1 : 0);
        }

        if (4 != settingType) {
            OrgApi.setOrgUserStatus(getMyUid(), orgIds, cv);
        }
    }
}
