/*
 * Shows the user's frequently used organizations, loaded from the local shortcut-history store, as
 * a list of avatar-and-name rows. initData must run before initView, because the adapter is built
 * around the list it loads. A tap bumps the hotness counter of the organization classify record
 * and then opens that organization's session screen. A long press builds a dialog menu whose
 * entries depend on the user's level in that organization. Each menu entry comes from
 * createMenuItem, which maps a fixed title to a callback that captures the tapped record.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.weibang.R;
import com.youth.weibang.api2.ContactSync;
import com.youth.weibang.api2.MapAttentionHelper;
import com.youth.weibang.api2.OrgApi;
import com.youth.weibang.def.ListMenuItem;
import com.youth.weibang.def.OrgUserListDefRelational;
import com.youth.weibang.def.PersonChatHistoryListDef;
import com.youth.weibang.def.ShortcutHistoryDef;
import com.youth.weibang.event.ActivityTransitions;
import com.youth.weibang.library.print.PrintCheck;
import com.youth.weibang.module.AdminLevelManager;
import com.youth.weibang.util.ActivityLauncher;
import com.youth.weibang.util.ImageLoader;
import com.youth.weibang.util.PermissionHelper;
import com.youth.weibang.widget.DialogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 常用组织列表页面
 *
 */
public class CommonUseOrgActivity extends BaseActivity {

    /**
     * Returned by getKey, so the key is the simple class name.
     */
    private static final String TAG = CommonUseOrgActivity.class.getSimpleName();

    private ListView listView; //列表视图

    /**
     * Shortcut-history records of the organization type. The adapter keeps this same list
     * reference, and a null list shows as an empty list.
     */
    private List<ShortcutHistoryDef> orgList;

    private ListAdapter adapter;

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.list_view_activity_layout);

        // Data comes first because initView passes orgList to the adapter; swapping these calls
        // would hand the adapter null and show an empty list.
        initData();
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 创建一个菜单项
     * @param title 菜单标题
     * @param def 常用组织记录
     * @return 菜单项，无法识别时返回空菜单项
     */
    private ListMenuItem createMenuItem(String title, final ShortcutHistoryDef def) {
        // A null record yields an item with an empty title and no callback rather than null, so
        // callers can add the result to the menu without checking it.
        if (null == def) {
            return new ListMenuItem("", null);
        }

        // The title is matched exactly against the fixed titles that showItemMenu passes. Each
        // branch's callback captures def and reads it only when the item is tapped.
        if (TextUtils.equals(title, "组织详情")) {
            return new ListMenuItem(title, new ListMenuItem.ListMenuItemCallback() {
                @Override
                public void onItemClick() {
                    // Opens the org's detail screen; an admin of an org whose administrative level
                    // is not set yet is first asked to set it, and nothing is written unless he does.
                    AdminLevelManager.getInstance().setAdminLevel(CommonUseOrgActivity.this, getMyUid(), def.getOrgId());
                }
            });

        } else if (TextUtils.equals(title, "发布公告")) {

            return new ListMenuItem(title, new ListMenuItem.ListMenuItemCallback() {
                @Override
                public void onItemClick() {
                    ActivityLauncher.startNoticeEditTypeSelect(CommonUseOrgActivity.this, def.getOrgId());
                }
            });

        } else if (TextUtils.equals(title, "添加组织成员")) {

            return new ListMenuItem(title, new ListMenuItem.ListMenuItemCallback() {
                @Override
                public void onItemClick() {
                    openAddMember(def.getOrgId());
                }
            });

        } else if (TextUtils.equals(title, "创建会议活动")) {

            return new ListMenuItem(title, new ListMenuItem.ListMenuItemCallback() {
                @Override
                public void onItemClick() {
                    Intent intent = new Intent(CommonUseOrgActivity.this, ActionConfigActivity.class);
                    intent.putExtra("remoteId", def.getOrgId());
                    startActivity(intent);
                }
            });
        } else if (TextUtils.equals(title, "群发消息")) {
            return new ListMenuItem(title, new ListMenuItem.ListMenuItemCallback() {
                @Override
                public void onItemClick() {
                    ActivityLauncher.startMultipleContacts(CommonUseOrgActivity.this, def.getOrgId(), def.getOrgName(), PersonChatHistoryListDef.EnterType.ENTER_ORG, "");
                }
            });
        } else if ((TextUtils.equals(title, "批量申请足迹圈关注"))) {
            return new ListMenuItem(title, new ListMenuItem.ListMenuItemCallback() {
                @Override
                public void onItemClick() {
                    Intent intent = new Intent(CommonUseOrgActivity.this, MapAttentionMultSelectListActivity.class);
                    intent.putExtra(MapAttentionMultSelectListActivity.EXTRA_ORG_ID, def.getOrgId());
                    // The selection mode travels as the enum's ordinal, so the receiver must map
                    // it back through the same AttentionMode order. The two bulk entries differ
                    // only in ADD versus REMOVE.
                    intent.putExtra(MapAttentionMultSelectListActivity.EXTRA_SELECT_MODE, MapAttentionMultSelectListActivity.AttentionMode.ADD_MAP_ATTEN.ordinal());
                    startActivity(intent);
                }
            });
        } else if ((TextUtils.equals(title, "批量解除足迹圈关注"))) {
            return new ListMenuItem(title, new ListMenuItem.ListMenuItemCallback() {
                @Override
                public void onItemClick() {
                    Intent intent = new Intent(CommonUseOrgActivity.this, MapAttentionMultSelectListActivity.class);
                    intent.putExtra(MapAttentionMultSelectListActivity.EXTRA_ORG_ID, def.getOrgId());
                    intent.putExtra(MapAttentionMultSelectListActivity.EXTRA_SELECT_MODE , MapAttentionMultSelectListActivity.AttentionMode.REMOVE_MAP_ATTEN.ordinal());
                    startActivity(intent);
                }
            });
        } else if (TextUtils.equals(title, "拨打手机电话")) {
            return new ListMenuItem(title, new ListMenuItem.ListMenuItemCallback() {
                @Override
                public void onItemClick() {
                    // Dialing happens only inside the permission callback. After dialing, the call
                    // is also reported through ContactSync with the record's shortcut id and its
                    // entry id, name and type, with the stored entry-type int converted by
                    // EnterType.getType.
                    PermissionHelper.requestPermission("android.permission.CALL_PHONE", new PermissionHelper.PermissionCallback() {
                        @Override
                        public void onPermission() {
                            ActivityLauncher.callPhone(CommonUseOrgActivity.this, def.getPhoneNum());
                            ContactSync.startMobilePhoneCall(def.getShortcutId(), null,
                                    def.getEnterId(),
                                    def.getEnterName(),
                                    PersonChatHistoryListDef.EnterType.getType(def.getEnterType()));
                        }
                    });
                }
            });
        } else if (TextUtils.equals(title, "发送手机短信")) {
            return new ListMenuItem(title, new ListMenuItem.ListMenuItemCallback() {
                @Override
                public void onItemClick() {
                    ActivityLauncher.sendSmsWithBody(CommonUseOrgActivity.this, def.getPhoneNum(), "");
                }
            });
        } else if (TextUtils.equals(title, "申请足迹圈关注")) {
            return new ListMenuItem(title, new ListMenuItem.ListMenuItemCallback() {
                @Override
                public void onItemClick() {
                    MapAttentionHelper.processLaunchMapAttention(def.getShortcutId());
                }
            });
        } else if (TextUtils.equals(title, "查看对方行程")) {
            return new ListMenuItem(title, new ListMenuItem.ListMenuItemCallback() {
                @Override
                public void onItemClick() {
                    Intent intent = new Intent(CommonUseOrgActivity.this, MapAttentionActivity.class);
                    intent.putExtra(MapAttentionActivity.extraCalledUid, def.getShortcutId());
                    startActivity(intent);
                }
            });
        }

        // Reached for any title not listed above, so a misspelled title in showItemMenu gives an
        // empty, inert entry instead of an error.
        return new ListMenuItem("", null);
    }

    /**
     * 获取组织用户与个人的关联信息对象
     * @param orgId 组织的ID
     * @param uid 要关联的用户
     * @return 关联信息，查不到时返回新建的空对象
     */
    private OrgUserListDefRelational getOrgUserRelational(String orgId, String uid) {

        OrgUserListDefRelational orgUserList = OrgUserListDefRelational.getDbOrgUserListRelationalDef(orgId, uid);

        // A missing database row is replaced by a fresh object so callers can read the level
        // without a null check; that object's default level is then mapped by
        // OrgUserLevels.getType like any other.
        if (null == orgUserList) {
            orgUserList = new OrgUserListDefRelational();
        }

        return orgUserList;
    }

    /**
     * 显示Item上的菜单
     */
    private void showItemMenu(final ShortcutHistoryDef def) {

        if (null == def) {
            return;
        }

        List<ListMenuItem> itemList = new ArrayList<>();

        // The relation is never null here, since getOrgUserRelational substitutes an empty object.
        OrgUserListDefRelational userOrgRelational = getOrgUserRelational(def.getOrgId(), getMyUid());
        OrgUserListDefRelational.OrgUserLevels type = OrgUserListDefRelational.OrgUserLevels.getType(userOrgRelational.getOrgUserLevel());

        // 身份分类:
        // 1.创建者/管理者：
        // 2.普通用户：
        // 3.访客：
        if (type == OrgUserListDefRelational.OrgUserLevels.SUPER_ADMIN || type == OrgUserListDefRelational.OrgUserLevels.SYSTEM_MANAGER) {

            // Super admins and system managers get all seven entries, in this display order.
            itemList.add(createMenuItem("组织详情", def));
            itemList.add(createMenuItem("发布公告", def));
            itemList.add(createMenuItem("添加组织成员", def));
            itemList.add(createMenuItem("创建会议活动", def));
            itemList.add(createMenuItem("群发消息", def));
            itemList.add(createMenuItem("批量申请足迹圈关注", def));
            itemList.add(createMenuItem("批量解除足迹圈关注", def));
        } else if (type == OrgUserListDefRelational.OrgUserLevels.GUEST) {
            // The GUEST level gets four entries: details, notice, meeting activity and bulk
            // message.
            itemList.add(createMenuItem("组织详情", def));
            itemList.add(createMenuItem("发布公告", def));
            itemList.add(createMenuItem("创建会议活动", def));
            itemList.add(createMenuItem("群发消息", def));
        } else {
            // Any other level, including one read from the empty fallback relation, sees only the
            // detail entry.
            itemList.add(createMenuItem("组织详情", def));
        }

        // The org name titles the dialog, and entries appear in the order they were added.
        DialogUtils.showListDialog(this, def.getOrgName(), itemList);
    }

    /**
     * 打开添加组织成员页面
     * @param remoteId 组织ID
     */
    private void openAddMember(String remoteId) {
        // The add-member screen gets the org id and a type of 1 under its contacts intent keys.
        // The rollUp transition is applied after startActivity so that it animates this launch.
        Intent intent = new Intent(CommonUseOrgActivity.this, AddMainActivity.class);
        intent.putExtra("yuanjiao.intent.action.contacts.ID", remoteId);
        intent.putExtra("yuanjiao.intent.action.contacts.TYPE", 1);
        startActivity(intent);
        ActivityTransitions.rollUp(this);
    }

    /**
     * 分类热度加一
     */
    private void incrementClassifyHotTimes(int shortcutType) {
        // The count starts at 1 when no classify record exists yet; otherwise it is the stored
        // count plus one, so a stored 4 is saved as 5. The new record is saved under the same
        // empty id and type it was looked up by.
        int hotTimes = 1;
        ShortcutHistoryDef lastDef = ShortcutHistoryDef.getDbShortcutHistoryDef("", shortcutType);

        if (null != lastDef) {
            hotTimes = lastDef.getHotTimes();
            hotTimes++;
        }
        ShortcutHistoryDef def = ShortcutHistoryDef.newClassifyDef(shortcutType, hotTimes);

        ShortcutHistoryDef.saveSafelyByWhere(def, "", shortcutType);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        orgList = new ArrayList<>();
        // Loads the stored shortcut records of the ORG type. The adapter reports zero rows for a
        // null or empty result.
        orgList = ShortcutHistoryDef.getDbShortcutHistoryDefs(ShortcutHistoryDef.ShortcutType.ORG.ordinal(), 0);
    }

    /**
     * 初始化视图
     */
    private void initView() {
        setHeaderText("常用组织列表");
        showHeaderBackBtn(true);
        listView = (ListView) findViewById(R.id.list_view);

        adapter = new ListAdapter(this, orgList);
        listView.setAdapter(adapter);
    }

    /**
     * 列表数据适配器
         */
    private class ListAdapter extends BaseAdapter {

        private Context context;

        private List<ShortcutHistoryDef> items;

        public ListAdapter(Context context, List<ShortcutHistoryDef> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public int getCount() {
            // Null and empty lists both report zero rows, so getView is never asked for a position
            // in that case.
            if (null != items && items.size() > 0) {
                return items.size();
            }
            return 0;
        }

        @Override
        public Object getItem(int position) {
            // For a non-empty list the position must be in range, since List.get throws otherwise.
            if (null != items && items.size() > 0) {
                return items.get(position);
            }
            return null;
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as its id, so ids are not stable across data changes.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder vh;

            // New rows are inflated once and their child views cached in a ViewHolder tag.
            // Recycled rows reuse the holder and only have their contents and listeners rebound
            // below.
            if (null == convertView) {
                vh = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.org_member_item, null);

                vh.headImage = (SimpleDraweeView) convertView.findViewById(R.id.org_list_item_headimg);
                vh.nameView = (TextView) convertView.findViewById(R.id.org_list_item_name);
                vh.checkBox = (PrintCheck) convertView.findViewById(R.id.org_list_item_check);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }

            // Not null here, because the list view asks only for positions below getCount.
            final ShortcutHistoryDef def = (ShortcutHistoryDef) getItem(position);

            // The avatar URL is built from the org id, and the name and app theme are passed with
            // it to the loader.
            String orgAvatarUrl = OrgApi.getOrgAvatarUrl(def.getOrgId());
            ImageLoader.loadOrgAvatar(CommonUseOrgActivity.this,
                    vh.headImage, orgAvatarUrl, def.getOrgName(), getAppTheme());

            vh.nameView.setText(def.getOrgName());
            // The row layout includes a check box, but this list has no selection, so it is hidden
            // on every bind, including recycled rows.
            vh.checkBox.setVisibility(View.GONE);

            // Listeners are reset on each bind so that a recycled row acts on its current record,
            // not the one it showed before.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The org classify record's hotness is bumped before the session screen opens.
                    CommonUseOrgActivity.this.incrementClassifyHotTimes(ShortcutHistoryDef.ShortcutType.CLASSIFY_ORG.ordinal());
                    OrgSessionTabActivity.start(CommonUseOrgActivity.this, def.getOrgId());
                }
            });

            convertView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    showItemMenu(def);
                    // Returning true consumes the long press, so the click listener does not also
                    // fire.
                    return true;
                }
            });

            return convertView;
        }

        class ViewHolder {
            SimpleDraweeView headImage;
            TextView nameView;
            PrintCheck checkBox;
        }
    }
}
