/*
 * Lets the user pick a map anchor icon type from a list fetched from the server and returns it to
 * the caller. start passes the previous selection and a resource id, with request code 39.
 * onCreate registers on EventBus, reads the extras, requests the icon list and builds the list
 * view over an empty list. When the reply arrives, onEventMainThread replaces the list,
 * ensureDefaultIcon puts the previous selection (or a default entry) first, and the adapter is
 * refreshed. Confirm returns the adapter's selected item with RESULT_OK.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.example.weibang.swaggerclient.model.ResBodyIOSGetMapIcon;
import com.example.weibang.swaggerclient.model.ResDataICONIOSGetMapIcon;
import com.youth.weibang.R;
import com.youth.weibang.adapter.SelectNormalAdapter;
import com.youth.weibang.api3.ShareServiceFacade;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.util.ToastUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择锚点类型页面
 */
public class SelectMapIconTypeActivity extends BaseActivity {
    public static final String TAG = SelectMapIconTypeActivity.class.getSimpleName();

    private ListView listView;
    private SelectNormalAdapter adapter;
    private String resourceId = "";
    /**
     * Starts as an empty list so the adapter can be built before the reply arrives, and is
     * replaced when it does.
     */
    private List<ResDataICONIOSGetMapIcon> icons = null;

    private ResDataICONIOSGetMapIcon selectedIcon = null; //初次加载之前选择的默认值

    public static void start(Activity activity, ResDataICONIOSGetMapIcon selectedIcon, String resourceId) {

        Intent i = new Intent(activity, SelectMapIconTypeActivity.class);
        i.putExtra("yuanjiao.intent.action.RESOURCE_ID", resourceId);
        // initData reads this back with getSerializableExtra.
        i.putExtra("yuanjiao.intent.action.NOTICE_PARAM_DEF", selectedIcon);
        activity.startActivityForResult(i, 39);
    }


    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registration comes before initData sends the request, so the reply has a subscriber.
        EventBus.getDefault().register(this);

        setContentView(R.layout.feedback_select_org_layout);

        initData();
        initView();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void initData() {

        if (getIntent() != null) {
            resourceId = getIntent().getStringExtra("yuanjiao.intent.action.RESOURCE_ID");
            selectedIcon = (ResDataICONIOSGetMapIcon) getIntent().getSerializableExtra("yuanjiao.intent.action.NOTICE_PARAM_DEF");
        }

        icons = new ArrayList<>();

        // The icons arrive asynchronously in onEventMainThread.
        ShareServiceFacade.getMapIcon(getMyUid());
    }

    private void initView() {

        setHeaderText("选择锚点类型");
        showHeaderBackBtn(true);

        setsecondImageView(R.string.wb_title_ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onConfirm();
            }
        });

        listView = (ListView) findViewById(R.id.feedback_select_org_listview);
        // The adapter starts with the empty list; resourceId is passed to it unchanged.
        adapter = new SelectNormalAdapter(this, icons, resourceId);
        listView.setAdapter(adapter);
    }

    /**
     * 确定按钮点击
     */
    private void onConfirm() {
        returnResult();
    }

    /**
     * 返回选中的锚点类型
     */
    private void returnResult() {

        Intent i = new Intent();
        // The chosen icon is returned under a different key from the one used to pass the previous
        // selection in.
        i.putExtra("yuanjiao.intent.action.ContentValues", adapter.getSelectedItem());
        setResult(RESULT_OK, i);
        finishActivity();
    }

    public void onEventMainThread(ApiEvent event) {
        if (ApiEvent.EventType.SWG_GET_MAP_ICON_POST_ASYNC == event.getEventType()) {

            // A failed request leaves the list empty and shows a message.
            if (event.getStatusCode() != 200) {
                ToastUtils.showText(this, "获取锚点类型失败");
                return;
            }

            // Null response data or a null inner payload leaves the current list unchanged.
            ResBodyIOSGetMapIcon iconDef = event.getData() != null ? (ResBodyIOSGetMapIcon)event.getData() : null;
            if (iconDef != null && iconDef.getData() != null) {
                icons = iconDef.getData().getIcons();
                // ensureDefaultIcon must run before setData so the prepended entry is displayed.
                ensureDefaultIcon();
                adapter.setData(icons);
            }

        }
    }

    /**
     * 将之前选择的类型(没有则为默认类型)放在第一个
     */
    private void ensureDefaultIcon() {
        // With no usable previous selection, an "it_default" entry takes its place.
        if (selectedIcon == null || TextUtils.isEmpty(selectedIcon.getKey())) {
            selectedIcon = new ResDataICONIOSGetMapIcon();
            selectedIcon.setCnName("默认");
            selectedIcon.setEnName("it_default");
            selectedIcon.setKey("it_default");
        }

        // If the server gave no icon list, icons stays null and that null is passed to the
        // adapter.
        if (icons != null) {
            // The entry is prepended to a copy after removing any matching server entry, so the
            // selected type appears once.
            List<ResDataICONIOSGetMapIcon> list = new ArrayList<>(icons);
            // Going backwards keeps removals from shifting entries that have not been checked yet.
            // For example, keys [a, it_default, b] with the default selected become [it_default,
            // a, b].
            for (int i = list.size() - 1; i >= 0; i--) {
                if (list.get(i) != null && TextUtils.equals(list.get(i).getKey(), selectedIcon.getKey())) {
                    list.remove(i);
                }
            }
            list.add(0, selectedIcon);
            icons = list;
        }
    }
}
