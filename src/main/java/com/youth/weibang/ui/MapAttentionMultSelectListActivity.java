/*
 * Lists the members of one organization and lets the user tick several of them, then either starts
 * or ends map attention for them, depending on the mode passed in the intent. onCreate registers
 * on the EventBus and runs initData before initView. initData either filters the contacts at once,
 * when attention records are already cached, or asks for a sync; a successful sync event then
 * re-runs filterUsers and rebinds the adapter. The checked flags live on the
 * OrgUserListDefRelational objects in userList, which the adapter rows, the select-all box and the
 * confirm button all read and write. A successful launch or disband event closes the activity.
 */
package com.youth.weibang.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.api2.ContactSync;
import com.youth.weibang.api2.MapAttentionHelper;
import com.youth.weibang.api2.MessageApi;
import com.youth.weibang.api2.OrgApi;
import com.youth.weibang.api2.SyncManager;
import com.youth.weibang.def.MapAttentionUserListDef;
import com.youth.weibang.def.OrgUserListDefRelational;
import com.youth.weibang.def.PersonChatHistoryListDef;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.event.DebugLog;
import com.youth.weibang.event.ImageDisplayHelper;
import com.youth.weibang.library.print.PrintCheck;
import com.youth.weibang.util.ActivityLauncher;
import com.youth.weibang.util.SkinUtil;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.widget.DialogUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MapAttentionMultSelectListActivity extends BaseActivity {

    public static final String TAG = MapAttentionMultSelectListActivity.class.getSimpleName();

    /**
     * Intent extra holding the ordinal of an AttentionMode; an ordinal with no matching constant
     * is read as NONE.
     */
    public static String EXTRA_SELECT_MODE = "mult_selcet_intent";
    public static String EXTRA_ORG_ID      = "org_id";

    public enum AttentionMode {
        NONE,
        ADD_MAP_ATTEN,
        REMOVE_MAP_ATTEN;

        /**
         * Linear scan over the constants: for example, 2 gives REMOVE_MAP_ATTEN and 5 gives NONE.
         */
        public static AttentionMode fromOrdinal(int ordinal) {
            for (AttentionMode mode : values()) {
                if (mode.ordinal() == ordinal) {
                    return mode;
                }
            }
            return NONE;
        }
    }

    private AttentionMode mode = AttentionMode.NONE;

    private RelativeLayout selectAllLayout;
    private View selectAllUnderline;
    private PrintCheck selectAllCheckBox;
    private ListView listView;

    private String orgId = "";

    /**
     * Stays null until filterUsers has run; from then on it is at least an empty list. Each
     * element carries its own checked flag, which is the only selection state.
     */
    private List<OrgUserListDefRelational> userList = null;

    /**
     * Starts true so that, while the first sync is still pending, initView shows the select-all
     * row and the confirm button; initView reads it only once.
     */
    private boolean hasUsers = true;
    /**
     * Taken from MessageApi.isOnlineStatusHidden and passed as the last argument of
     * OrgApi.getOrgContacts.
     */
    private boolean isAdmin = false;

    private MapAttentionMultSelectListAdapter adapter;

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_attention_mult_select_list);

        // Registration lasts from onCreate to onDestroy, so the sync result can reach
        // onEventMainThread only while this activity exists.
        EventBus.getDefault().register(this);

        // initData must come first, because initView reads mode, hasUsers and userList to build
        // the header, the confirm button and the adapter.
        initData();
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }


    /**
     * Rebuilds userList from the org contacts, dropping members who have not agreed and the
     * current user. In ADD mode it also drops people already being attended; in REMOVE mode it
     * keeps only those people; in NONE mode it keeps the rest unchanged. Example: with 5 contacts,
     * one of them me, one not agreed and two attended, ADD leaves 1 and REMOVE leaves 2.
     */
    private void filterUsers() {
        userList = OrgApi.getOrgContacts(orgId, 0, isAdmin);

        if (userList == null) {
            userList = new ArrayList<>();
        }

        // Removing through the iterator edits the list in place without throwing
        // ConcurrentModificationException.
        Iterator<OrgUserListDefRelational> iterator = userList.iterator();

        while (iterator.hasNext()) {
            OrgUserListDefRelational relational = iterator.next();

            if (!relational.isAgree() || TextUtils.equals(relational.getUid(), getMyUid())) {
                iterator.remove();
                continue;
            }

            if (AttentionMode.ADD_MAP_ATTEN == mode) {
                if (MapAttentionHelper.isAttentioning(relational.getUid())) {
                    iterator.remove();
                }
            } else if (AttentionMode.REMOVE_MAP_ATTEN == mode) {
                if (!MapAttentionHelper.isAttentioning(relational.getUid())) {
                    iterator.remove();
                }
            }
        }

        if (userList.size() > 0) {
            hasUsers = true;
        } else {
            hasUsers = false;
        }
    }


    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            mode = AttentionMode.fromOrdinal(intent
                    .getIntExtra(EXTRA_SELECT_MODE, AttentionMode.NONE.ordinal()));
            orgId = intent.getStringExtra(EXTRA_ORG_ID);
        }

        isAdmin = MessageApi.isOnlineStatusHidden(this.getApplicationContext());

        // If any attention record is cached, the filter can run now. Otherwise userList stays null
        // and a sync is requested; its WB_GET_MAP_ATTENTION_USER_COLLECTION event fills the list
        // later.
        if (MapAttentionHelper.getMapAttentionCount(MapAttentionUserListDef.MapAttentionUserCountType.ALL) > 0) {
            filterUsers();
        } else {
            MapAttentionHelper.syncMapAttentionUsers();
        }

    }

    private void initView() {
        selectAllLayout = (RelativeLayout) findViewById(R.id.all_select_layout);
        selectAllCheckBox = (PrintCheck) findViewById(R.id.all_select_check_box);
        selectAllUnderline = findViewById(R.id.all_select_layout_underline);

        // In NONE mode no header text is set.
        if (AttentionMode.ADD_MAP_ATTEN == mode) {
            setHeaderText("批量申请足迹圈关注");
        } else if (AttentionMode.REMOVE_MAP_ATTEN == mode) {
            setHeaderText("批量解除足迹圈关注");
        }

        showHeaderBackBtn(true);
        if (hasUsers) {
            selectAllLayout.setVisibility(View.VISIBLE);
            selectAllUnderline.setVisibility(View.VISIBLE);
            // The confirm button gathers the uids of every checked row and then acts according to
            // the mode.
            setsecondImageView(SkinUtil.getOkStringId(getAppTheme()), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final List<String> uids = new ArrayList<>();
                    if (userList != null && userList.size() > 0) {
                        for (OrgUserListDefRelational org : userList) {
                            if (org.isChecked()) {
                                uids.add(org.getUid());
                            }
                        }
                    }

                    DebugLog.logInfo(TAG, "uidsList size = " + uids.size());

                    // In add mode, the user confirms in a dialog and the uid list goes to
                    // launchAttentions; the reply arrives as WB_LAUNCH_MAP_ATTENTION.
                    if (AttentionMode.ADD_MAP_ATTEN == mode) {
                        if (uids.size() > 0) {
                            DialogUtil.showNormalTextDialog(MapAttentionMultSelectListActivity.this, "温馨提示", "您确定关注选中的人员吗？", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    MapAttentionHelper.launchAttentions(uids);
                                }
                            });

                        } else {
                            ToastUtils.showText(MapAttentionMultSelectListActivity.this, "没有选择人员");
                        }
                    } else if (AttentionMode.REMOVE_MAP_ATTEN == mode) {
                        // In remove mode, one map is built per selected uid, pairing calling_uid
                        // (the current user) with called_uid (the target). For example, two ticked
                        // rows give two maps that share the same calling_uid.
                        final List<Map<String, String>> parameterValues = new ArrayList<>();
                        String callingUid = SyncManager.getCurrentUid();
                        for (String calledUid : uids) {
                            Map<String, String> param = new HashMap<>();
                            param.put("calling_uid", callingUid);
                            param.put("called_uid", calledUid);
                            parameterValues.add(param);
                        }

                        DebugLog.logInfo(TAG, "parameterValues = " + parameterValues.toString());

                        if (parameterValues.size() > 0) {
                            DialogUtil.showNormalTextDialog(MapAttentionMultSelectListActivity.this, "温馨提示", "您确定解除关注吗？", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    MapAttentionHelper.disbandAttentions(parameterValues);
                                }
                            });

                        } else {
                            ToastUtils.showText(MapAttentionMultSelectListActivity.this,
                                    "没有选择已关注人员");
                        }
                    }
                }
            });

        } else {
            selectAllLayout.setVisibility(View.GONE);
            selectAllUnderline.setVisibility(View.GONE);
        }

        // Copies the select-all box's new state onto every item, then redraws all rows.
        selectAllCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // the user list is still null until the first sync has finished
                if (userList == null) {
                    return;
                }
                for (OrgUserListDefRelational org : userList) {
                    org.setChecked(selectAllCheckBox.isChecked());
                }
                adapter.notifyDataSetChanged();
            }
        });

        listView = (ListView) findViewById(R.id.mult_select_list_view);
        adapter = new MapAttentionMultSelectListAdapter(this, userList, mode);
        listView.setAdapter(adapter);

        // After any row is toggled, the select-all box is ticked only if every item is checked; a
        // single unchecked item clears it.
        adapter.setOnItemCheckedListener(new OnItemCheckedListener() {
            @Override
            public void onItemChecked(int position) {
                boolean isAllChecked = true;
                for (OrgUserListDefRelational org : userList) {
                    if (!org.isChecked()) {
                        isAllChecked = false;
                        break;
                    }
                }
                selectAllCheckBox.setChecked(isAllChecked);
            }
        });

    }

    /**
     * Ignores events unless this activity is AppContext.currentActivity. A launch with code 200
     * finishes the activity, and any other launch code is ignored. A disband with code 1 shows a
     * failure toast and stays; code 200 shows a toast and then finishes; other codes are ignored.
     * A collection event with code 200 refilters and rebinds the list but never finishes.
     */
    public void onEventMainThread(ApiEvent event) {

        if (AppContext.currentActivity != this) {
            return;
        }

        if (ApiEvent.EventType.WB_LAUNCH_MAP_ATTENTION == event.getEventType()) {
            int resultCode = event.getResultCode();
            // 处理返回结果
            if (resultCode != 200) {
                return;
            }

        } else if (ApiEvent.EventType.WB_DISBAND_MAP_ATTENTION == event.getEventType()) {
            int resultCode = event.getResultCode();
            // 处理返回结果
            if (resultCode == 1) {
                ToastUtils.showText(this, "解除关注失败");
                return;
            } else if (resultCode == 200) {
                ToastUtils.showText(this, "已解除关注");
            } else {
                return;
            }

        } else if (ApiEvent.EventType.WB_GET_MAP_ATTENTION_USER_COLLECTION == event.getEventType()){
            int resultCode = event.getResultCode();

            if (resultCode == 200) {
                filterUsers();
                // The adapter is null only if this event comes before initView has run.
                if (adapter != null) {
                    adapter.setItems(userList);
                    adapter.notifyDataSetChanged();
                }
            }
            return;
        } else {
            return;
        }

        // Reached only by a launch or a disband with code 200.
        finish();

    }


    /**
     * Called by the adapter after a row's checked flag flips, so the activity can update the
     * select-all box.
     */
    public interface OnItemCheckedListener {
        void onItemChecked(int position);
    }

    /**
     * Binds one row per member: avatar, name and checkbox. It reads and writes the checked flag
     * directly on the shared items. setItems only swaps the list reference, so the caller must
     * call notifyDataSetChanged afterwards.
     */
    public class MapAttentionMultSelectListAdapter extends BaseAdapter {

        private LayoutInflater inflater;
        private List<OrgUserListDefRelational> items;
        private MapAttentionMultSelectListActivity activity;
        private AttentionMode mode = AttentionMode.NONE;
        private OnItemCheckedListener listener;

        public void setOnItemCheckedListener(OnItemCheckedListener listener) {
            this.listener = listener;
        }

        public MapAttentionMultSelectListAdapter(MapAttentionMultSelectListActivity activity, List<OrgUserListDefRelational> items, AttentionMode mode) {
            this.activity = activity;
            this.inflater = activity.getLayoutInflater();
            this.items = items;
        }

        public void setItems(List<OrgUserListDefRelational> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            // A null list shows zero rows, which covers the time before the first sync completes.
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int position) {
            return items == null ? null : items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        class ViewHolder {
            public ImageView avatarView;
            public TextView nameView;
            public PrintCheck checkBox;
        }

        @Override
        public View getView(final int position, View itemView, ViewGroup parent) {
            // The holder is stored as the view's tag when the row is inflated; recycled views
            // fetch it back instead of calling findViewById again.
            ViewHolder viewHolder = new ViewHolder();
            if (itemView == null) {
                itemView = inflater.inflate(R.layout.activity_map_attention_mult_select_list_item, null);

                viewHolder.avatarView = (ImageView) itemView.findViewById(R.id.avatar_image_view);
                viewHolder.nameView = (TextView) itemView.findViewById(R.id.display_name_text_view);
                TextView attentionedTextView = (TextView) itemView.findViewById(R.id.attentioned_text_view);
                viewHolder.checkBox = (PrintCheck) itemView.findViewById(R.id.attentioned_check_box);
                itemView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) itemView.getTag();
            }

            final OrgUserListDefRelational relational = items.get(position);
            if (relational != null) {
                ImageDisplayHelper.displayByModeAlt(1, relational.getAvatarThumbnailUrl(), viewHolder.avatarView);
                // The org remark is shown when it is non-empty; otherwise the name is looked up
                // with ContactSync.getDisplayNameByUid.
                if(!TextUtils.isEmpty(relational.getOrgRemark())){
                    viewHolder.nameView.setText(relational.getOrgRemark());
                }else{
                    String displayName = ContactSync.getDisplayNameByUid(relational.getUid());
                    viewHolder.nameView.setText(displayName);
                }
                viewHolder.checkBox.setChecked(relational.isChecked());
            }

            // Listeners are bound again on every call, because a recycled view may now show a
            // different position.
            viewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 单击选择复选框
                    items.get(position).setChecked(!items.get(position).isChecked());
                    listener.onItemChecked(position);
                }
            });

            final ViewHolder holderRef = viewHolder;
            // A tap on the whole row flips the flag and updates the checkbox directly, without
            // redrawing the list. Like the checkbox, it then notifies the listener so select-all
            // stays consistent.
            itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // 单击联系人条目
                    boolean isChecked = !items.get(position).isChecked();
                    holderRef.checkBox.setChecked(isChecked);
                    items.get(position).setChecked(isChecked);
                    listener.onItemChecked(position);
                }
            });

            // A tap on the avatar opens the member's detail screen in the org context, passing the
            // org id and the org name looked up from it.
            viewHolder.avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String orgName = ContactSync.getOrgNameById(orgId);
                    ActivityLauncher.startPersonDetail(activity, relational.getUid(), PersonChatHistoryListDef.EnterType.ENTER_ORG, orgId, orgName, "");
                }
            });
            return itemView;
        }

    }

}
