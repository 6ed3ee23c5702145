/*
 * Lets the user choose which video live channels, plus a hot entry at the top, a notice's video
 * should be pushed to. On create the activity registers for API events, reads the notice
 * parameters and requests the channel list. The channel reply replaces the list and inserts the
 * hot entry. After that, a draft marks channels already chosen by name, while a published notice
 * requests its verify records and merges them in. Row taps flip a column's status and record it in
 * pendingValues. Submitting either sends one apply or cancel call per recorded key or, for a
 * draft, returns the chosen hot flag and channels as the activity result.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.ContentValues;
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

import com.youth.weibang.R;
import com.youth.weibang.api2.OrgApi;
import com.youth.weibang.def.NoticeParamDef;
import com.youth.weibang.def.VideoColumnsDef;
import com.youth.weibang.def.VideoPushDef;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.widget.DialogUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import timber.log.Timber;

public class NoticeVideoColumnActivity extends BaseActivity {

    public static final String TAG = NoticeVideoColumnActivity.class.getSimpleName();

    private ListView listView;
    private ColumnAdapter columnAdapter;
    /**
     * Shared with the adapter through setColumns. The channel reply replaces this list object
     * wholesale, so the adapter must be handed the new list each time.
     */
    private List<VideoColumnsDef> columns = null;

    /**
     * True when the notice is not yet published: choices are returned to the caller instead of
     * being sent to the server.
     */
    private boolean isDraft = false;
    private NoticeParamDef noticeParam = null;
    /**
     * Pending choices keyed by channel id, or "hot_id" for a column with an empty channel id, each
     * mapped to the last toggled status. A later toggle of the same row overwrites the earlier
     * value. Created on the first toggle.
     */
    private ContentValues pendingValues = null;


    /**
     * Launches for result with request code 13, and the caller reads the draft-mode result set in
     * submit. The push defs list travels as a serializable extra and is re-attached to the param
     * on arrival.
     */
    public static void start(Activity activity, NoticeParamDef paramDef, boolean isDraft, ArrayList<VideoPushDef> videoPushDefs) {
        Timber.i("startColumn >>> orgId = %s, notcieId= %s", paramDef.getOrgId(), paramDef.getNewNoticeId());
        Intent intent = new Intent(activity, NoticeVideoColumnActivity.class);
        intent.putExtra("yuanjiao.intent.action.NOTICE_PARAM_DEF", paramDef);
        intent.putExtra("yuanjiao.intent.action.IS_DRAFT", isDraft);
        intent.putExtra("push_defs", videoPushDefs);
        activity.startActivityForResult(intent, 13);
    }


    private void readIntent(Intent intent) {
        if (intent != null) {
            // Starts empty so the screen has a list before the channel reply arrives. If the
            // intent is null, it stays null and later steps skip it.
            columns = new ArrayList<>();
            isDraft = intent.getBooleanExtra("yuanjiao.intent.action.IS_DRAFT", false);
            noticeParam = (NoticeParamDef) intent.getSerializableExtra("yuanjiao.intent.action.NOTICE_PARAM_DEF");

            List<VideoPushDef> videoPushDefs = (List<VideoPushDef>) intent.getSerializableExtra("push_defs");
            if (noticeParam != null) {
                // Channels chosen earlier; in draft mode markChannelsVerified matches columns
                // against these by name.
                noticeParam.setVideoChannelDefs(videoPushDefs);
            }
        }
        // Falls back to an empty param so later calls such as getNewNoticeId and
        // isApplyPublishVideoToHot never run on null.
        if(noticeParam == null) {
            noticeParam = new NoticeParamDef();
        }

        if(noticeParam.getVideoChannelDefs() != null) {
            for (VideoPushDef videoPushDef : noticeParam.getVideoChannelDefs()) {
                Timber.i("channel_name = %s", videoPushDef.getChannelName());
            }
        }

        // The reply arrives in onEventMainThread as WB_GET_VIDEO_CHANNELS_API.
        OrgApi.getVideoChannels(getMyUid());
    }

    /**
     * Copies server verify state onto matching columns in place. A column matches a record when
     * their channel ids are equal, or when both ids are empty and the record's type is 3; the
     * first match wins. For example, a column with id "c1" and a record with id "c1" at status 3
     * leaves the column at status 3, so its row shows the status-3 text.
     */
    private void mergeColumns(List<VideoColumnsDef> verifyColumns){
        Timber.i("mergeVideoColumns >>> ");
        if (verifyColumns != null && verifyColumns.size() > 0) {
            if (columns != null && columns.size() > 0) {
                for (VideoColumnsDef column : columns) {
                    for (VideoColumnsDef verifyColumn : verifyColumns) {
                        if ((TextUtils.isEmpty(column.getChannelId()) && TextUtils.isEmpty(verifyColumn.getChannelId()) && 3 == verifyColumn.getType())
                                || TextUtils.equals(column.getChannelId(), verifyColumn.getChannelId())) {
                            column.setMyUid(verifyColumn.getMyUid());
                            column.setApplyId(verifyColumn.getApplyId());
                            column.setNoticeId(verifyColumn.getNoticeId());
                            column.setVerifyStatus(verifyColumn.getVerifyStatus());
                            column.setText(verifyColumn.getText());
                            column.setTags(verifyColumn.getTags());
                            column.setCreateTime(verifyColumn.getCreateTime());
                            // Copying the type matters because isHotVerified and
                            // getVerifiedChannelDefs pick columns by type.
                            column.setType(verifyColumn.getType());
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Puts the hot entry at index 0 so it is listed first. In draft mode its starting state comes
     * from the param's earlier hot choice; otherwise newHotDef(false) is used and the verify
     * records fill it in later.
     */
    private void addHotColumn(){
        if (columns != null) {
            columns.add(0, !isDraft ?
                    VideoColumnsDef.newHotDef(false) :
                    VideoColumnsDef.newHotDef(noticeParam.isApplyPublishVideoToHot()));
        }
    }

    /**
     * Runs only on a confirmed submit of a published notice, and each key produces one call:
     * status 1 applies, anything else cancels. The "hot_id" key goes to the global hot APIs, and
     * every other key is used as a channel id. A row toggled on and back off still holds 0, so it
     * sends a cancel.
     */
    private void applyPendingChanges(){
        if (pendingValues != null && pendingValues.size() > 0) {
            Timber.i("apiApplyOrCancel >>> values = %s", pendingValues.toString());
            Set<String> keys = pendingValues.keySet();
            for (String key : keys) {
                int status = pendingValues.getAsInteger(key);
                if (TextUtils.equals("hot_id", key)) {
                    String myUid = getMyUid();
                    if (1 == status) {
                        OrgApi.applyPushHotVideoToGlobal(myUid, noticeParam.getOrgId(), noticeParam.getNewNoticeId(), "", "");
                    } else {
                        OrgApi.cancelHotVideoVerify(myUid, noticeParam.getNewNoticeId(), noticeParam.getOrgId());
                    }
                } else if (1 == status) {
                    OrgApi.applyPushVideoToChannel(getMyUid(), noticeParam.getNewNoticeId(), key, "", "");
                } else {
                    OrgApi.cancelVerify(getMyUid(), noticeParam.getNewNoticeId(), key);
                }
            }
        }
    }

    private void initView() {
        setHeaderText("申请推送到视频直播");
        showHeaderBackBtn(true);
        setsecondImageView(R.string.wb_title_ok, v -> submit());
        listView = (ListView) findViewById(R.id.list_view);
        // The adapter starts with the list from readIntent, and the activity's
        // notifyDataSetChanged later swaps in the reply list.
        columnAdapter = new ColumnAdapter(this, columns);
        listView.setDivider(getResources().getDrawable(R.drawable.wb5_divider));
        listView.setDividerHeight(2);
        listView.setAdapter(columnAdapter);
    }

    private class ColumnAdapter extends BaseAdapter {

        private Context context;
        private List<VideoColumnsDef> columns;

        public ColumnAdapter(Context context, List<VideoColumnsDef> columns) {
            this.context = context;
            this.columns = columns;
        }

        /**
         * Records the column's new status for submit; a column with an empty channel id is stored
         * under "hot_id".
         */
        private void saveValue(VideoColumnsDef column) {
            if (pendingValues == null) {
                pendingValues = new ContentValues();
            }
            if (TextUtils.isEmpty(column.getChannelId())) {
                pendingValues.put("hot_id", column.getVerifyStatus());
            } else {
                pendingValues.put(column.getChannelId(), column.getVerifyStatus());
            }
        }

        /**
         * Statuses 0 and 4 become 1 (apply), and 1, 2 and 3 become 0 (cancel). Any other value is
         * left alone and not recorded. For example, a column at 3 becomes 0 and is stored as 0,
         * which later sends a cancel.
         */
        public void toggleStatus(VideoColumnsDef column) {
            if (column.getVerifyStatus() == 0 || 4 == column.getVerifyStatus()) {
                column.setVerifyStatus(1);
            } else if (1 == column.getVerifyStatus() || 2 == column.getVerifyStatus() || 3 == column.getVerifyStatus()) {
                column.setVerifyStatus(0);
            } else {
                return;
            }
            saveValue(column);
        }

        /**
         * Needed because the activity replaces its list object rather than editing it in place.
         */
        public void setColumns(List<VideoColumnsDef> columns) {
            this.columns = columns;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return columns != null ? columns.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return columns != null ? columns.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder ;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.notice_video_column_item,null);
                viewHolder.titleView = (TextView) convertView.findViewById(R.id.video_column_item_titletv);
                viewHolder.stateView = (TextView) convertView.findViewById(R.id.video_column_item_statetv);
                viewHolder.actionView = (TextView) convertView.findViewById(R.id.video_column_item_btn);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            final VideoColumnsDef column = columns.get(position);
            viewHolder.titleView.setText(column.getChannelName());
            // Maps statuses 0 to 4 to state and button text. Any other value sets nothing, so a
            // recycled row keeps the text of the row it last showed.
            if (column.getVerifyStatus() == 0) {
                viewHolder.stateView.setText("");
                viewHolder.actionView.setText("申请");
            } else if (column.getVerifyStatus() == 1) {
                viewHolder.stateView.setText("申请中");
                viewHolder.actionView.setText("取消申请");
            } else if (column.getVerifyStatus() == 2) {
                viewHolder.stateView.setText("稍候审核");
                viewHolder.actionView.setText("取消申请");
            } else if (column.getVerifyStatus() == 3) {
                viewHolder.stateView.setText("审核通过");
                viewHolder.actionView.setText("取消申请");
            } else if (column.getVerifyStatus() == 4) {
                viewHolder.stateView.setText("审核拒绝");
                viewHolder.actionView.setText("申请");
            }
            // The listener is reset on every bind so it acts on the column now shown at this
            // position.
            viewHolder.actionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Timber.i("getVerifyStatus = %s, getType = %s", column.getVerifyStatus(), column.getType());
                    toggleStatus(column);
                    // Resolves to the adapter's own BaseAdapter method, not the activity's, so it
                    // only redraws rows.
                    notifyDataSetChanged();
                }
            });
            return convertView;
        }

        class ViewHolder {
            TextView titleView;
            TextView stateView;
            TextView actionView;
        }
    }

    /**
     * Non-draft: after confirmation, sends the pending calls and finishes without waiting for
     * their replies. Draft: nothing is sent, and the hot flag and chosen channels go back to the
     * caller.
     */
    public void submit() {
        if (!isDraft) {
            DialogUtil.showDialogWithTwoButtons(this,
                    "温馨提示",
                    "确定改变本视频的申请状态？",
                    "确定", "取消", v -> {
                        applyPendingChanges();
                        finishActivity();
                    }, null);
        } else {
            Intent intent = new Intent();
            intent.putExtra("apply_publish_video_to_hot", isHotVerified());
            intent.putExtra("apply_publish_video_to_channel_data", getVerifiedChannelDefs());
            setResult(Activity.RESULT_OK, intent);
            finishActivity();
        }
    }

    /**
     * Collects only type 0 columns at status 1, so channels at status 2 or 3 are not returned.
     */
    private ArrayList<VideoPushDef> getVerifiedChannelDefs() {
        ArrayList<VideoPushDef> videoPushDefs = new ArrayList<>();
        if (columns != null && columns.size() > 0) {
            for (VideoColumnsDef column : columns) {
                if (column.getType() == 0) {
                    if (1 == column.getVerifyStatus()) {
                        VideoPushDef videoPushDef = new VideoPushDef();
                        videoPushDef.setChannelId(column.getChannelId());
                        videoPushDef.setChannelName(column.getChannelName());
                        videoPushDefs.add(videoPushDef);
                    }
                }
            }
        }
        return videoPushDefs;
    }

    /**
     * True if any type 3 column is at status 1.
     */
    private boolean isHotVerified() {
        if (columns != null && columns.size() > 0) {
            for (VideoColumnsDef column : columns) {
                if (3 == column.getType()) {
                    if (1 == column.getVerifyStatus()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * In draft mode, sets status 1 on columns whose names match channels chosen earlier. Runs only
     * when the param says channel publishing was requested and holds at least one channel.
     */
    private void markChannelsVerified(){
        if (noticeParam.isApplyPublishVideoToChannel() && noticeParam.getVideoChannelDefs() != null && noticeParam.getVideoChannelDefs().size() > 0) {
            if (columns != null && columns.size() > 0) {
                for (VideoColumnsDef column : columns) {
                    for (VideoPushDef videoPushDef : noticeParam.getVideoChannelDefs()) {
                        if (TextUtils.equals(column.getChannelName(), videoPushDef.getChannelName())) {
                            column.setVerifyStatus(1);
                            break;
                        }
                    }
                }
            }
        }
    }


    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_view_activity_layout);
        // Registered before readIntent fires the first request so its reply is delivered here;
        // unregistered in onDestroy.
        EventBus.getDefault().register(this);
        readIntent(getIntent());
        initView();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * The channel and verify replies both fall through to refresh the list. Failed apply or cancel
     * calls that carry a message show a toast. Every other event, including successful apply and
     * cancel replies, returns without a refresh.
     */
    public void onEventMainThread(ApiEvent event) {
        if (ApiEvent.EventType.WB_GET_VIDEO_CHANNELS_API == event.getEventType()) {
            if (event.getCode() != 200) {
                return;
            }
            if (event.getData() != null) {
                // Replaces the list built in readIntent. If data is null, the previous list is
                // kept and still processed below.
                columns = (List<VideoColumnsDef>) event.getData();
                addHotColumn();
            }
            if (isDraft) {
                markChannelsVerified();
            } else {
                OrgApi.getVideoVerifyInfos(getMyUid(), noticeParam.getNewNoticeId());
            }
        } else if (ApiEvent.EventType.WB_GET_VIDEO_VERIFY_INFOS_API == event.getEventType()) {
            if (event.getCode() != 200 || event.getData() == null) {
                return;
            }
            mergeColumns((List<VideoColumnsDef>) event.getData());
        } else if ((ApiEvent.EventType.WB_APPLY_PUSH_HOT_VIDEO_TO_GLOBAL_API == event.getEventType()
                ||ApiEvent.EventType.WB_APPLY_PUSH_VIDEO_TO_CHANNEL_API == event.getEventType()
                ||ApiEvent.EventType.WB_CANCEL_VERIFY_API == event.getEventType()
                ||ApiEvent.EventType.WB_CANCEL_HOT_VIDEO_VERIFY_API == event.getEventType())
                && event.getCode() != 200 && !TextUtils.isEmpty(event.getMessage())) {
            ToastUtils.showObject(this, event.getMessage());
            return;
        } else {
            return;
        }
        notifyDataSetChanged();
    }

    /**
     * Hands the current list to the adapter, and shows the alert view instead of the list when
     * there are no columns.
     */
    private void notifyDataSetChanged() {
        Timber.i("notifyDataSetChanged >>> ");
        TextView alertView = (TextView) findViewById(R.id.alert_textview);
        if (columnAdapter != null) {
            columnAdapter.setColumns(columns);
        }
        if (columns != null && columns.size() > 0) {
            listView.setVisibility(View.VISIBLE);
            alertView.setVisibility(View.GONE);
        } else {
            listView.setVisibility(View.GONE);
            alertView.setVisibility(View.VISIBLE);
        }
    }
}
