/*
 * Shows a grid of notice types for an organisation and opens the notice editor for the one the
 * user picks. onCreate reads the organisation id from the launching Intent and builds the grid
 * through BuildNoticeDlgAdapter. The adapter's clicks go to typeClickListener, which maps each
 * label to a MessageType code and starts NoticeEditActivity with that code and the organisation
 * id. Two help buttons pop up dialogs that explain the notice kinds. The activity stays registered
 * with EventBus while it lives and closes itself when an ApiEvent of type
 * WB_NOTICE_CREATE_SELECT_TYPE arrives.
 */
package com.youth.weibang.ui;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;

import com.youth.weibang.R;
import com.youth.weibang.adapter.BuildNoticeDlgAdapter;
import com.youth.weibang.api2.PomeloMessageHub.MessageType;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.util.PermissionHelper;
import com.youth.weibang.util.SkinUtil;
import com.youth.weibang.widget.DialogUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class NoticeEditTypeSelectActivity extends BaseActivity {

    private static final String TAG = NoticeEditTypeSelectActivity.class.getSimpleName();

    /**
     * Organisation id read from the launching Intent and passed unchanged to NoticeEditActivity
     * for every type; it stays null if the extra is missing.
     */
    private String orgId;
    private GridView gridView;
    private BuildNoticeDlgAdapter adapter;

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.build_notice_dialog_layout);
        // Registered here and unregistered in onDestroy, so onEventMainThread can close the picker
        // only while the activity exists.
        EventBus.getDefault().register(this);
        this.orgId = getIntent().getStringExtra("yuanjiao.intent.cation.ORG_ID");
        new ArrayList<String>();
        initData();
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    private void initData() {
    }

    private void initView() {
        setHeaderText("选择公告类型");
        showHeaderBackBtn(true);

        gridView = (GridView) findViewById(R.id.build_notice_normal_gridview);

        // Nine labels, matched by a second array of nine string resources in the same order;
        // typeClickListener compares against these same literals, so a label changed in only one
        // place makes its item do nothing.
        String[] itemText = new String[]{"文本", "语音", "图片", "文件", "投票","视频","短信","报名","评分"};

        adapter = new BuildNoticeDlgAdapter(this, itemText, new int[]{R.string.wb_written_words, R.string.wb_sendmessage_voise, R.string.wb_sendmessage_picture, R.string.wb_sendmessage_file, R.string.wb_sendmessage_vote_h,R.string.wb_sendmessage_vedio,R.string.wb_sms,R.string.wb_sendmessage_baoming,R.string.wb_sendmessage_pingfen});
        gridView.setAdapter(adapter);
        adapter.setOnTypeClickListener(typeClickListener);

        // 预先测量条目布局
        final View search_layout = LayoutInflater.from(this).inflate(R.layout.build_notice_dlg_item, null);
        search_layout.measure(0, 0);

        // 处理组织公告的帮助
        findViewById(R.id.build_notice_orgnotice_help).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title is drawn in the current skin colour and the body in #404040, then
                // shown in a confirm dialog whose listener is null.
                Spanned s = SkinUtil.buildTwoColorText("组织公告：", SkinUtil.getSkinColorHex(getAppTheme()), "以不同类型在圆角组织体系中下发的公告。", "#404040");
                DialogUtil.showConfirmDialog(NoticeEditTypeSelectActivity.this, s, "确定", true, true, null);
            }
        });

        // 处理 分享公告 的帮助
        findViewById(R.id.build_notice_sharenotice_help).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Spanned s = SkinUtil.buildTwoColorText("分享公告：", SkinUtil.getSkinColorHex(getAppTheme()), "内容以网页H5形式展现，支持富文本编辑。除可在圆角组织体系中下发，还可通过网址链接，二维码，微博，微信等方式分享到圆角体系外，方便大众参与。可申请在圆角首页推荐中展示", "#404040");
                DialogUtil.showConfirmDialog(NoticeEditTypeSelectActivity.this, s, "确定", true, true, null);
            }
        });

        findViewById(R.id.build_notice_share_type_header);
    }

    private BuildNoticeDlgAdapter.OnTypeClickListener typeClickListener = new BuildNoticeDlgAdapter.OnTypeClickListener() {
        @Override
        public void onClick(String label) {
            // Every branch that leaves this null returns before the start call at the end, so
            // getCode() is never called on null.
            MessageType sendMessageType=null;
            if(TextUtils.equals(label, "文本")) {
                sendMessageType=MessageType.MSG_NOTICE_BOARD_TEXT;
            }
            else if(TextUtils.equals(label, "文件")) {
                sendMessageType=MessageType.MSG_ORG_MORE_FILE_NOTICE;
            }
            else if(TextUtils.equals(label, "短信")) {
                sendMessageType=MessageType.MSG_ORG_NOTICE_BOARD_SMS;
            }
            else if(TextUtils.equals(label, "语音")) {
                // Voice needs microphone access, so the editor is started from the permission
                // callback instead of the shared call at the end; the return keeps that shared
                // call from also running.
                PermissionHelper.requestPermission(Manifest.permission.RECORD_AUDIO, new PermissionHelper.PermissionCallback(){
                    @Override
                    public void onPermission() {
                        NoticeEditActivity.start(NoticeEditTypeSelectActivity.this, orgId, MessageType.MSG_NOTICE_BOARD_VOICE.getCode());
                    }
                });
                return;
            }
            else if(TextUtils.equals(label, "图片")) {
                sendMessageType=MessageType.MSG_NOTICE_BOARD_PIC;
            }
            else if(TextUtils.equals(label, "视频")) {
                sendMessageType=MessageType.MSG_NOTICE_BOARD_VIDEO;
            }
            else if(TextUtils.equals(label, "投票")) {
                sendMessageType=MessageType.MSG_NOTICE_BOARD_VOTE;
            }
            else if(TextUtils.equals(label, "报名")) {
                sendMessageType=MessageType.MSG_NOTICE_BOARD_SIGNUP;
            }
            else if(TextUtils.equals(label, "评分")) {
                sendMessageType=MessageType.MSG_NOTICE_BOARD_SCORE;
            }else {
                // A label that matches none of the literals above is ignored.
                return;
            }
            NoticeEditActivity.start(NoticeEditTypeSelectActivity.this, orgId, sendMessageType.getCode());
        }
    };

    public void onEventMainThread(ApiEvent event) {

        // Net effect: any WB_NOTICE_CREATE_SELECT_TYPE event closes the picker, whatever its code,
        // and no other type does.
        if (ApiEvent.EventType.WB_GET_NOTICE_SHARE_TYPE_LIST_API != event.getEventType()
                && ApiEvent.EventType.WB_NOTICE_CREATE_SELECT_TYPE == event.getEventType()) {
            finishActivity();
        }
    }


}
