/*
 * Lets an organization admin pick which kind of share media to create. onCreate registers with
 * EventBus, creates the empty media list and sends the request for creatable types, tagged with
 * the org id and the current skin colour. The grid adapter is built around that list, and its
 * contents are replaced when the matching ApiEvent reply arrives. Tapping a type leads to one of
 * three places: a menu of sub-actions, the map creator screen, or a web detail page carrying the
 * org values. A remove-create-page event closes the screen.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.example.weibang.swaggerclient.model.CanCreateShareMedia;
import com.example.weibang.swaggerclient.model.ResBodyGetCreateShareActionList;
import com.example.weibang.swaggerclient.model.ResDataListGetCreateShareActionList;
import com.youth.weibang.R;
import com.youth.weibang.adapter.OrgShareMediaCreatorAdapter;
import com.youth.weibang.api3.ShareServiceFacade;
import com.youth.weibang.api3.ShareUrlUtil;
import com.youth.weibang.def.ListMenuItem;
import com.youth.weibang.def.QRActionDef;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.util.ActivityLauncher;
import com.youth.weibang.util.SkinUtil;
import com.youth.weibang.webjs.WebUrlDetailActivity;
import com.youth.weibang.widget.DialogUtil;
import com.youth.weibang.widget.DialogUtils;
import com.youth.weibang.widget.WBGridView;

import de.greenrobot.event.EventBus;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class OrgShareMediaCreatorActivity extends BaseActivity {
    public final static String tag = OrgShareMediaCreatorActivity.class.getSimpleName();

    /**
     * Starts empty and is overwritten in initData with the intent extra, so it is null if the
     * launcher passed no org id.
     */
    private String             orgId = "";       // 机构ID

    private OrgShareMediaCreatorAdapter mediaAdapter;

    /**
     * Created in initData and handed to the adapter in initView, so initData has to run first or
     * the adapter would get null.
     */
    private List<CanCreateShareMedia> mediaList;
    private View helpIconView;
    private WBGridView mediaGridView;

    public static void launch(Activity act, String orgId) {
        Intent intent = new Intent(act, OrgShareMediaCreatorActivity.class);
        intent.putExtra("yuanjiao.intent.action.ORG_ID", orgId);
        // Request code 23 identifies this screen's result in the caller's onActivityResult.
        act.startActivityForResult(intent, 23);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public String getKey() {
        return tag;
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.org_share_media_creator_activity);

        // Registered before initData sends the request, so this subscriber is in place when the
        // asynchronous reply is posted; it is balanced by the unregister in onDestroy.
        EventBus.getDefault().register(this);

        initData();
        initView();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    private void initData() {
        this.orgId = getIntent().getStringExtra("yuanjiao.intent.action.ORG_ID");
        this.mediaList = new ArrayList<>();
        // Asynchronous: the result comes back through onEventMainThread as
        // SWG_SHARE_MEDIA_GET_CREATE_SHARE_ACTION_LIST_POST_ASYNC.
        ShareServiceFacade.getCreateShareActionList(getMyUid(), orgId, SkinUtil.getSkinColorHex(getAppTheme()));

        Timber.i("initData >>> mOrgId = %s", orgId);
    }

    private void initView() {
        showHeaderBackBtn(true);
        setHeaderText("选择分享类型");

        helpIconView = findViewById(R.id.org_share_media_creator_help_iv);

        mediaGridView = findViewById(R.id.org_share_media_creator_gv);
        mediaAdapter  = new OrgShareMediaCreatorAdapter(this, getMyUid(), this.mediaList);
        mediaGridView.setAdapter(mediaAdapter);

        helpIconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showHelpDialog();
            }
        });

        mediaAdapter.setOnCreatorClickListener(new OrgShareMediaCreatorAdapter.OnCreatorClickListener(){

            @Override
            public void onCreatorSelected(CanCreateShareMedia media) {
                Timber.i("onIconClick >>> ");
                if (media == null) { return; }

                // A non-empty sub-action list takes priority over actionType; a media with
                // actionType "MapActivity" and two list entries still shows the two-item menu.
                if (media.getActionInfo() != null && media.getActionInfo().getList() != null && media.getActionInfo().getList().size() > 0) {
                    showActionMenu(media.getActionInfo().getMenuTitle(), media.getActionInfo().getList());
                } else {
                    // Only an exact "MapActivity" opens the map creator; any other type, including
                    // null, opens urlDetail in the web page with the org values.
                    if (TextUtils.equals("MapActivity", media.getActionType())) {
                        OrgShareMediaMapActionCreatorActivity.launch(OrgShareMediaCreatorActivity.this, orgId);
                    } else {
                        WebUrlDetailActivity.startDetail(OrgShareMediaCreatorActivity.this, media.getUrlDetail(), ShareUrlUtil.buildOrgValues(orgId));
                    }
                }
            }
        });

    }

    //==============
    // 帮助对话框
    //==============

    private void showHelpDialog() {
        // The title is drawn in the skin colour and the body in #404040; the dialog has a single
        // confirm button and no click handler.
        DialogUtil.showTitledDialog(this, SkinUtil.buildTwoColorText("分享媒体：", SkinUtil.getSkinColorHex(getAppTheme()), "仅管理员可见，内容以网页H5形式展示，支持富文本编辑。可分享至圆角的首页推荐、公告、服务点，转发至通讯录，还可通过网页链接、二维码、微博、微信等方式分享到圆角体系外，方便大众参与。", "#404040"), "确定", true, true, null);
    }

    //处理事件返回消息
    public void onEventMainThread(ApiEvent event) {

        if (ApiEvent.EventType.SWG_SHARE_MEDIA_GET_CREATE_SHARE_ACTION_LIST_POST_ASYNC == event.getType()) {

            // Only an HTTP 200 reply with data updates the grid; any other reply is ignored and
            // the grid keeps its current items.
            if (event.getCode() == HttpURLConnection.HTTP_OK && event.getData() != null) {
                ResBodyGetCreateShareActionList resultBody = (ResBodyGetCreateShareActionList) event.getData();
                if (resultBody != null) {
                    // Replaces the adapter's items with the returned list instead of appending to
                    // them.
                    mediaAdapter.setMedia(resultBody.getData().getCreateShareActionList());
                }
            }

        } else if (ApiEvent.EventType.WB_HANDLE_REMOVE_CREATE_PAGE == event.getType()) {
            // Sent when the create flow finishes, so this chooser is closed instead of being left
            // on the back stack.
            finishActivity();
        }
    }

    /**
     * Builds one menu item per action, in list order; a null or empty list still shows the dialog,
     * but with no items.
     */
    private void showActionMenu(String title, final List<ResDataListGetCreateShareActionList> list) {
        List<ListMenuItem> byLocationList = new ArrayList<>();
        if (list != null && list.size() > 0) {
            for (final ResDataListGetCreateShareActionList action : list) {
                byLocationList.add(new ListMenuItem(action.getName(), new ListMenuItem.ListMenuItemCallback() {
                    @Override
                    public void onItemClick() {
                        // Each callback captures its own final loop variable, so the tapped item
                        // starts its own action's urlDetail as a QR action together with the org
                        // values.
                        ActivityLauncher.handleQrAction(OrgShareMediaCreatorActivity.this, QRActionDef.newInsDef(action.getUrlDetail(), ShareUrlUtil.buildOrgValues(orgId)));
                    }
                }));
            }
        }
        DialogUtils.showListDialog(this, title, byLocationList);
    }
}
