/*
 * Lets the user choose one service of an organization and then one point of that service, as the
 * first step of creating a map activity. Service and point lists arrive asynchronously as
 * ApiEvents on the main thread, and the handler rebuilds the in-memory item lists that the
 * bottom-menu dialogs show. The chosen ids are kept in selectedServiceId and
 * selectedServicePointId, while the two description TextViews hold the chosen names and decide
 * which dialog row is pre-checked. onResume reloads the services, and the points of the chosen
 * service, every time the screen returns. Result code 21 opens the activity detail web page, and
 * result code 119 reloads the organization record.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.def.OrgListDef;
import com.youth.weibang.def.OrgServiceDef;
import com.youth.weibang.def.OrgServicePointDef;
import com.youth.weibang.def.WBCommonDef;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.api2.OrgApi;
import com.youth.weibang.api3.ShareUrlUtil;
import com.youth.weibang.util.ActivityLauncher;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.webjs.WebUrlDetailActivity;
import com.youth.weibang.widget.DialogUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class OrgShareMediaMapActionCreatorActivity extends BaseActivity {

    /**
     * Returned by getKey and passed as the caller tag when opening the existing-service and
     * existing-point edit screens.
     */
    public static final String className = OrgShareMediaMapActionCreatorActivity.class.getSimpleName();

    /**
     * Read from the intent in initData and may be null if the extra is missing; every use goes
     * through TextUtils.isEmpty, which treats null like an empty string.
     */
    private String                  orgId                       = "";

    /**
     * Empty means nothing is chosen. These are set only when a dialog confirms a selection and are
     * cleared when that selection is removed.
     */
    private String                  selectedServiceId           = "";
    private String                  selectedServicePointId      = "";

    /**
     * Holds the message from the last successful service-list response. It is shown only when a
     * dialog reports a cleared selection and is not empty.
     */
    private String                  warningText                 = "";

    /**
     * Both lists are created once in initData and then rebuilt in place. The same list objects are
     * passed to the dialogs, and an item_checked flag is written into each row before every
     * showing.
     */
    private List<ContentValues>     serviceItems                = null;
    private List<ContentValues>     servicePointItems           = null;

    /**
     * Never null after initData. Its address decides whether the next-step button goes to the
     * location prompt or on to the point screen.
     */
    private OrgListDef              orgListDef                  = null;

    private View serviceItemView;
    private View servicePointItemView;

    private TextView                serviceTitleView;
    private TextView                serviceDescView;

    private TextView                servicePointTitleView;
    private TextView                servicePointDescView;

    /**
     * The org id travels under the same extra key that initData reads back.
     */
    public static void launch(Activity act, String orgId) {
        Intent intent = new Intent(act, OrgShareMediaMapActionCreatorActivity.class);
        intent.putExtra("yuanjiao.intent.action.ORG_ID", orgId);
        act.startActivity(intent);
    }

    /**
     * Does nothing for an empty id. This edits an existing service; openNewServiceEdit passes an
     * empty id to create one.
     */
    private void openServiceEdit(String serviceId) {
        if (!TextUtils.isEmpty(serviceId)) {
            MapServiceEditActivity.start(OrgShareMediaMapActionCreatorActivity.this, orgId, serviceId, className);
        }
    }

    private void openServicePointEdit(String serviceId, String servicePointId) {
        if (!TextUtils.isEmpty(serviceId) && !TextUtils.isEmpty(servicePointId)) {
            MapServicePointEditActivity.start(OrgShareMediaMapActionCreatorActivity.this, orgId, serviceId, servicePointId, className);
        }
    }

    /**
     * Clears the list first, so each response replaces the rows instead of adding to them; a null
     * or empty response leaves the dialog empty. Each row carries the keys the dialogs and
     * listeners read: sid, name, is_open, type_desc and creator_desc.
     */
    private void buildServiceItems(List<OrgServiceDef> services) {
        serviceItems.clear();
        if (services != null && services.size() > 0) {
            for (OrgServiceDef serviceDef : services) {
                ContentValues item = new ContentValues();
                item.put("sid", serviceDef.getServiceId());
                item.put("name", serviceDef.getServiceName());
                item.put("is_open", serviceDef.isOpen());
                item.put("type_desc", "service");

                // The first label is used when the service's creating org id equals this screen's
                // org id, and the second label otherwise. For example, a service created by org
                // "A" and shown under org "A" gets the first label.
                String creatorDesc = TextUtils.equals(OrgShareMediaMapActionCreatorActivity.this.orgId, serviceDef.getCreateOrgId())?"由本级创建":"由上级创建";

                item.put("creator_desc", creatorDesc);

                serviceItems.add(item);
            }
        }
    }

    /**
     * Same rebuild for service points. The inverse of the point's isEnd flag is stored under
     * is_open, so the selection code treats it the same way it treats a service's open flag.
     */
    private void buildServicePointItems(List<OrgServicePointDef> servicePoints) {
        // As with services, a response replaces the rows, and a null list leaves the point dialog
        // empty.
        servicePointItems.clear();
        if (servicePoints != null && servicePoints.size() > 0) {
            for (OrgServicePointDef servicePointDef : servicePoints) {
                ContentValues item = new ContentValues();
                item.put("sid", servicePointDef.getServiceId());
                item.put("spid", servicePointDef.getPointId());
                item.put("name", servicePointDef.getPointName());
                item.put("is_open", !servicePointDef.isEnd());
                item.put("type_desc", "point");

                servicePointItems.add(item);
            }
        }
    }


    // requests the service points of the selected service
    private void saveSelectedService() {

        // Returns silently until both an org and a service are known, so the call from onResume
        // does nothing before the first service is picked.
        if (TextUtils.isEmpty(OrgShareMediaMapActionCreatorActivity.this.orgId) ||
                TextUtils.isEmpty(OrgShareMediaMapActionCreatorActivity.this.selectedServiceId)) {
            return;
        }

        // The result comes back as a WB_GET_ORG_SERVICE_POINTS_API_ALL_DEF event, which rebuilds
        // servicePointItems.
        OrgApi.getOrgServicePointsAllDef(getMyUid(), OrgShareMediaMapActionCreatorActivity.this.orgId, OrgShareMediaMapActionCreatorActivity.this.selectedServiceId);
    }

    private void loadOrgServices() {

        if (TextUtils.isEmpty(OrgShareMediaMapActionCreatorActivity.this.orgId)) {
            return;
        }

        // The result comes back as a WB_GET_ORG_SERVICE_LIST_DEF_API event, which stores the
        // warning text and rebuilds serviceItems.
        OrgApi.getOrgServicesByManageHasDefault(getMyUid(), OrgShareMediaMapActionCreatorActivity.this.orgId);

    }

    private void showWarning() {
        if (!TextUtils.isEmpty(OrgShareMediaMapActionCreatorActivity.this.warningText)) {
            DialogUtil.showTextDialogWithDefaults(OrgShareMediaMapActionCreatorActivity.this, "温馨提示", OrgShareMediaMapActionCreatorActivity.this.warningText, "确定", null);
        }
    }

    /**
     * The lists must exist before initView attaches the click handlers and before any event
     * handler calls clear() on them.
     */
    private void initData() {
        this.serviceItems = new ArrayList<>();
        this.servicePointItems = new ArrayList<>();

        this.orgId = getIntent().getStringExtra("yuanjiao.intent.action.ORG_ID");

        // A blank OrgListDef stands in when the database has no record, so the getAddress call in
        // the next-step handler always has an object to work on.
        this.orgListDef = OrgListDef.getDbOrgListDef(this.orgId);
        if (null == this.orgListDef) {
            this.orgListDef = new OrgListDef();
        }

        Timber.i("initData >>> mOrgId = %s", this.orgId);
    }

    private void initView() {
        showHeaderBackBtn(true);

        setHeaderText("创建地图活动");

        // With no organization address, the user is asked to set a location first. Otherwise the
        // screen moves on, but only if a service point has been chosen.
        setSmallSecondTextBtn("下一步", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(OrgShareMediaMapActionCreatorActivity.this.orgListDef.getAddress())) {
                    openMapServiceSettings();
                } else {
                    openServicePointActivity();
                }
            }
        });

        serviceItemView = findViewById(R.id.map_action_creator_service);
        serviceTitleView = (TextView) serviceItemView.findViewById(R.id.settings_item_title_tv);
        serviceDescView = (TextView) serviceItemView.findViewById(R.id.settings_item_desc_tv);

        servicePointItemView = findViewById(R.id.map_action_creator_service_point);
        servicePointTitleView = (TextView) servicePointItemView.findViewById(R.id.settings_item_title_tv);
        servicePointDescView = (TextView) servicePointItemView.findViewById(R.id.settings_item_desc_tv);

        serviceDescView.setText("");
        servicePointDescView.setText("");

        serviceTitleView.setText("选择服务");
        servicePointTitleView.setText("选择服务点");

        serviceItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rows are matched to the current choice by display name, not by id. An empty
                // description leaves every row unchecked, because the flag is reset before the
                // name check.
                String checkText = serviceDescView.getText().toString();
                for (ContentValues serviceItem : serviceItems) {
                    serviceItem.put("item_checked", false);
                    if (TextUtils.isEmpty(checkText)) {
                        continue;
                    }
                    if (TextUtils.equals(checkText, serviceItem.getAsString("name"))) {
                        serviceItem.put("item_checked", true);
                    }
                }

                // The left button creates a new service, and "完成" confirms the checked row through
                // onSureClick. Tapping a row's edit action opens that service through
                // onItemSelected.
                DialogUtil.showBottomMenuDialog(OrgShareMediaMapActionCreatorActivity.this, serviceItems, "创建新服务", "", "完成", new DialogUtil.BottomMenuListener() {
                    @Override
                    public void onSelectionCleared() {
                        showWarning();
                    }

                    @Override
                    public void onItemSelected(ContentValues item) {
                        String serviceId = com.youth.weibang.util.ContentValuesUtils.getString(item, "sid");
                        OrgShareMediaMapActionCreatorActivity.this.openServiceEdit(serviceId);
                    }

                    @Override
                    public void onLeftClick() {
                        OrgShareMediaMapActionCreatorActivity.this.openNewServiceEdit();
                    }

                    @Override
                    public void onSureClick(ContentValues item) {
                        // A null item means the user confirmed with nothing checked, so the
                        // service name and id are cleared.
                        if (item == null) {
                            serviceDescView.setText("");
                            selectedServiceId = "";
                            return;
                        }

                        // A closed service (is_open false) is taken only after a confirmation
                        // dialog. Both branches then run the same state changes.
                        boolean isOpen = com.youth.weibang.util.ContentValuesUtils.getBoolean(item, "is_open");
                        String checkText = com.youth.weibang.util.ContentValuesUtils.getString(item, "name");
                        String checkId = com.youth.weibang.util.ContentValuesUtils.getString(item, "sid");

                        if (isOpen) {
                            serviceDescView.setText(checkText);
                            // Example: with service A and point P chosen, confirming service B
                            // clears P. Confirming A again keeps P, because the ids match.
                            if (!TextUtils.equals(selectedServiceId, checkId)) {
                                selectedServicePointId = "";
                                servicePointDescView.setText("");
                            }
                            selectedServiceId = checkId;
                            // Picking a service immediately requests its points. A point chosen
                            // under a different service is cleared.
                            saveSelectedService();
                        } else {
                            DialogUtil.showNormalTextDialog(OrgShareMediaMapActionCreatorActivity.this, "温馨提示", "该服务已关闭，确认选择并开启？", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    serviceDescView.setText(checkText);
                                    if (!TextUtils.equals(selectedServiceId, checkId)) {
                                        selectedServicePointId = "";
                                        servicePointDescView.setText("");
                                    }
                                    selectedServiceId = checkId;
                                    saveSelectedService();

                                }
                            });
                        }
                    }

                    @Override
                    public void onClearClick() {

                    }
                });
            }
        });

        servicePointItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The shown service name, not an id, decides whether a service is chosen. With no
                // name shown, the point dialog is not opened.
                String serviceId = OrgShareMediaMapActionCreatorActivity.this.serviceDescView.getText().toString();
                if (TextUtils.isEmpty(serviceId)) {
                    ToastUtils.showText(OrgShareMediaMapActionCreatorActivity.this, "没有选择服务");
                    return;
                }

                // Same pre-check rule as the service dialog: match by name, and leave every row
                // unchecked when nothing is chosen.
                String checkText = servicePointDescView.getText().toString();
                for (ContentValues servicePointItem : servicePointItems) {
                    servicePointItem.put("item_checked", false);
                    if (TextUtils.isEmpty(checkText)) {
                        continue;
                    }
                    if (TextUtils.equals(checkText, servicePointItem.getAsString("name"))) {
                        servicePointItem.put("item_checked", true);
                    }
                }

                DialogUtil.showBottomMenuDialog(OrgShareMediaMapActionCreatorActivity.this, servicePointItems, "创建新服务点", "", "完成", new DialogUtil.BottomMenuListener() {
                    @Override
                    public void onSelectionCleared() {
                        showWarning();
                    }

                    @Override
                    public void onItemSelected(ContentValues item) {
                        String serviceId = com.youth.weibang.util.ContentValuesUtils.getString(item, "sid");
                        String servicePointId = com.youth.weibang.util.ContentValuesUtils.getString(item, "spid");
                        OrgShareMediaMapActionCreatorActivity.this.openServicePointEdit(serviceId, servicePointId);
                    }

                    @Override
                    public void onLeftClick() {
                        OrgShareMediaMapActionCreatorActivity.this.openNewServicePointEdit();
                    }

                    @Override
                    public void onSureClick(ContentValues item) {
                        // A null item clears only the point name and id.
                        if (item == null) {
                            servicePointDescView.setText("");
                            selectedServicePointId = "";
                            return;
                        }

                        boolean isOpen = com.youth.weibang.util.ContentValuesUtils.getBoolean(item, "is_open");
                        String checkText = com.youth.weibang.util.ContentValuesUtils.getString(item, "name");
                        String checkId = com.youth.weibang.util.ContentValuesUtils.getString(item, "spid");

                        // A closed point (isEnd true on the point, so is_open is false) is stored
                        // only after the user confirms the dialog.
                        if (isOpen) {
                            selectedServicePointId = checkId;
                            servicePointDescView.setText(checkText);
                        } else {
                            DialogUtil.showNormalTextDialog(OrgShareMediaMapActionCreatorActivity.this, "温馨提示", "该服务点已关闭，确认选择并开启？", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    selectedServicePointId = checkId;
                                    servicePointDescView.setText(checkText);

                                }
                            });
                        }
                    }

                    @Override
                    public void onClearClick() {

                    }
                });
            }
        });

    }

    /**
     * On "是", location selection opens for this org, with the service-list screen's canonical
     * class name passed as the settings target. "否" does nothing.
     */
    private void openMapServiceSettings() {
        DialogUtil.showNormalTextWithCancelable(OrgShareMediaMapActionCreatorActivity.this, "温馨提示", "该功能需先设置组织位置，是否去设置？", "是", "否", true, true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String settingsClassFullName = MapServiceListActivity.class.getCanonicalName();
                ActivityLauncher.startSelectLocation(OrgShareMediaMapActionCreatorActivity.this, settingsClassFullName, OrgShareMediaMapActionCreatorActivity.this.orgId, "", false);
            }
        }, null);
    }

    /**
     * A point is required; the point screen gets its id plus two empty strings.
     */
    private void openServicePointActivity() {
        if (TextUtils.isEmpty(this.selectedServicePointId)) {
            ToastUtils.showText(this, "没有选择服务点");
            return;
        }

        MapServicePointActActivity.start(this, this.selectedServicePointId, "", "");
    }

    /**
     * Empty service id and empty caller tag tell the edit screen to create a new service.
     */
    private void openNewServiceEdit() {
        MapServiceEditActivity.start(this, this.orgId, "", "");
    }

    /**
     * A new point needs a parent service, so this shows a toast and stops when none is chosen.
     */
    private void openNewServicePointEdit() {
        if (TextUtils.isEmpty(this.selectedServiceId)) {
            ToastUtils.showText(this, "没有找到服务");
            return;
        }

        MapServicePointEditActivity.start(this, this.orgId, this.selectedServiceId, "");
    }

    @Override
    public String getKey() {
        return className;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled; cancelled results change nothing.
        if (resultCode == RESULT_OK) {
            // Reads the new activity id from act_id and builds the detail URL from the stored LBS
            // path plus "?is_first=1". The org, service, point and activity ids are passed along
            // as id values.
            if (21 == requestCode && null != data) {
                String activityId = data.getStringExtra("act_id");
                WBCommonDef wbCommonDef = WBCommonDef.getWBCommonDef(WBCommonDef.WbCommonType.LBS_SHOW_ACTIVITY_PATH, getMyUid());
                Timber.i("onActivityResult >>> actId = %s, baseurl = %s", activityId, wbCommonDef.getStringFieldValue());
                WebUrlDetailActivity.startDetail(this, ShareUrlUtil.createUrlDetail(wbCommonDef.getStringFieldValue() + "?is_first=1", "WBBridageUrl", "", "活动详情", null, null), ShareUrlUtil.buildIdValues(this.orgId, this.selectedServiceId, this.selectedServicePointId, activityId));
            } else if (119 == requestCode) {
                // Reloads the organization record so the next-step address check sees a location
                // that was just set, with the same blank fallback as initData.
                this.orgListDef = OrgListDef.getDbOrgListDef(this.orgId);
                if (null == this.orgListDef) {
                    this.orgListDef = new OrgListDef();
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.map_action_creator_activity);
        // Registers before initData and initView start any requests, so their ApiEvents reach
        // onEventMainThread. onDestroy unregisters.
        EventBus.getDefault().register(this);

        initData();
        initView();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * EventBus delivers every ApiEvent here on the main thread, and only three event types are
     * acted on.
     */
    public void onEventMainThread(ApiEvent event) {

        if (ApiEvent.EventType.WB_GET_ORG_SERVICE_LIST_DEF_API == event.getType()) {

            if (event.getCode() == 200) {
                // The warning is stored on any 200 response, even when the list payload is null.
                this.warningText = event.getMessage();
                if (event.getData() != null) {
                    // The payload is cast without a check, so a 200 response is expected to carry
                    // a list of OrgServiceDef.
                    List<OrgServiceDef> serviceDefList = (List<OrgServiceDef>) event.getData();
                    buildServiceItems(serviceDefList);
                }
            }
        } else if (ApiEvent.EventType.WB_GET_ORG_SERVICE_POINTS_API_ALL_DEF == event.getType()) {
            if (event.getCode() == 200 && event.getData() != null) {
                List<OrgServicePointDef> orgServicePointDefList = (List<OrgServicePointDef>) event.getData();
                buildServicePointItems(orgServicePointDefList);
            }
        } else if (ApiEvent.EventType.WB_HANDLE_REMOVE_CREATE_PAGE == event.getType()) {
            // Another screen can post this event to close the creation flow.
            finishActivity();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, so services and points created or edited elsewhere
        // show up. The points request is skipped until a service is chosen.
        loadOrgServices();
        saveSelectedService();
    }
}
