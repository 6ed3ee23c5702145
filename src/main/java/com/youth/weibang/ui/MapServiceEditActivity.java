/*
 * Shows a screen that creates an organisation's map service, or edits an existing one, depending
 * on whether a service id arrives in the launching intent. onCreate registers with EventBus, reads
 * the intent into fields (service record, its points, permission flags, org record) and then
 * builds the views, so initIntentValue must run before initView. Each field row opens an editor
 * activity whose result comes back through onActivityResult. That method updates the on-screen
 * text and, only in edit mode, sends the change to the server through onFieldChanged. In create
 * mode the values wait in fields until the confirm button sends a single create request, and
 * server replies arrive as ApiEvent on the main thread, where successes reload the local service
 * record or the point list shown by the inner ListAdapter.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.weibang.swaggerclient.model.ResDataICONIOSGetMapIcon;
import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.TextFormatter.callback.FileDownloadCallback;
import com.youth.weibang.picker.image.ActivityResultParser;
import com.youth.weibang.api2.OrgApi;
import com.youth.weibang.api3.MapIconFactory;
import com.youth.weibang.api3.MapServiceConverter;
import com.youth.weibang.api3.ShareServiceFacade;
import com.youth.weibang.def.OrgListDef;
import com.youth.weibang.def.OrgRelationDef;
import com.youth.weibang.def.OrgServiceDef;
import com.youth.weibang.def.OrgServicePointDef;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.library.print.PrintButton;
import com.youth.weibang.swagger.model.ServicePointDef;
import com.youth.weibang.util.ActivityLauncher;
import com.youth.weibang.util.BitmapUtils;
import com.youth.weibang.util.FileUtil;
import com.youth.weibang.util.ImageLoader;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.widget.DialogUtil;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import timber.log.Timber;

public class MapServiceEditActivity extends BaseActivity {

    /**
     * Used both as getKey's value and as the value compared with AppContext.currentClassName
     * before a point-detail reply is acted on.
     */
    private static final String TAG = MapServiceEditActivity.class.getSimpleName();

    /**
     * mMode holds one of these; only MODE_EDIT lets onFieldChanged send a change to the server as
     * soon as it is made.
     */
    public static int MODE_CREATE = 0;
    public static int MODE_EDIT = 1;

    // Kinds of change passed to onFieldChanged
    private static int TYPE_NAME = 0;
    private static int TYPE_DESC = 1;
    private static int TYPE_AVATAR = 2;
    private static int TYPE_LABELS = 3;
    private static int TYPE_VISIBLE = 4;
    private static int TYPE_STATE = 5;

    private SimpleDraweeView mAvatarView;
    private TextView mNameTv;
    private TextView mDescTv;
    private TextView mLabelTv;
    private TextView mVisibleTv;
    private TextView mStateTv;
    private View mPosLayout;
    private ListView mPosListView;
    /**
     * Built only by initEditView, so it stays null in create mode, and refreshPoints then reloads
     * the list without reordering or redrawing anything.
     */
    private ListAdapter mAdapter;

    /**
     * Arrow views that mark a row as editable; they are hidden when the user lacks the matching
     * permission or the screen is read-only.
     */
    private View mNameEnterIv;
    private View mDescEnterIv;
    private View mAddressEnterIv;
    private View mVisibleEnterIv;
    private View mStateEnterIv;

    private View mOriginOrgLayout;
    private TextView mOriginOrgTv;

    private String mOrgId = "";
    private String mAvatarPath = "";
    /**
     * Label text as last returned by the label editor; splitLabels breaks it on full-width commas
     * for the create request and for label edits.
     */
    private String mLabels = "";
    private String mServiceId = "";
    private OrgListDef mOrgDef = null;
    /**
     * Ordinal of OrgServiceDef.ServiceDisplayType; it starts as ALL_USER in create mode and is
     * replaced by the visibility editor's result.
     */
    private int mDisplayType = 0;
    private List<OrgServicePointDef> mPoints;
    private OrgServiceDef mServiceDef;
    private int mMode = 0;
    /**
     * Code 0 to 3 for where the service is switched on. initEditView derives it from the stored
     * record, the state editor replaces it, and doServiceSwitchStatusApi turns it into two switch
     * requests.
     */
    private int mServiceState = 0;
    /**
     * Computed once in initIntentValue; it decides whether tapping a point row opens the point
     * editor or the read-only point detail, and whether the header's add button appears.
     */
    private boolean mCanEditPoints = false;
    /**
     * Caller's class name; when it equals OrgShareMediaMapActionCreatorActivity.className,
     * initView shows the screen read-only and attaches no row listeners.
     */
    private String mFromClazz = "";
    /**
     * Set by a row's locate button just before the point-detail request, and read when the reply
     * arrives to build the map icon.
     */
    private OrgServicePointDef mSelectedPoint;

    /**
     * An empty or null serviceId opens the screen in create mode; any other value opens that
     * service for editing.
     */
    public static void start(Activity activity, String orgId, String serviceId, String fromClazz) {
        Intent intent = new Intent(activity, MapServiceEditActivity.class);
        intent.putExtra("org_id", orgId);
        intent.putExtra("service_id", serviceId);
        intent.putExtra("from_clazz", fromClazz);
        activity.startActivity(intent);
    }

    /**
     * Runs before initView because every init*View method reads mMode, mServiceDef, mPoints or
     * mOrgDef. A missing intent leaves create mode with default fields.
     */
    private void initIntentValue(Intent intent) {
        if (intent != null) {
            this.mOrgId = intent.getStringExtra("org_id");
            this.mServiceId = intent.getStringExtra("service_id");
            this.mFromClazz = intent.getStringExtra("from_clazz");

            if (!TextUtils.isEmpty(this.mServiceId)) {
                this.mMode = MODE_EDIT;
                // Falls back to an empty record when the service is not in the local database, so
                // later getters have an object to work on until the detail reply fills the
                // database.
                this.mServiceDef = OrgServiceDef.getDbOrgServiceDef(this.mServiceId);
                if (this.mServiceDef == null) {
                    this.mServiceDef = new OrgServiceDef();
                }
                // Sent only in edit mode; nothing on this screen waits for its reply.
                OrgApi.visitService(getMyUid(), this.mServiceId);
            } else {
                this.mMode = MODE_CREATE;
                this.mDisplayType = OrgServiceDef.ServiceDisplayType.ALL_USER.ordinal();
                mServiceDef = new OrgServiceDef();
                mServiceState = 0;
            }

            // In create mode this runs with the empty service id; the list is not shown in that
            // mode.
            this.mPoints = OrgServicePointDef.getDbOrgServicePointDefs(this.mServiceId);
            // Called before the null check because it returns early on null; reordering in place
            // puts closed points last, which the adapter's section headers depend on.
            moveEndPointsToTail(this.mPoints);
            if (mPoints == null) {
                mPoints = new ArrayList<>();
            }
        } else {
            this.mMode = MODE_CREATE;
            this.mServiceDef = new OrgServiceDef();
        }

        // Reads the permission for the org itself, since both org ids passed to the relation
        // lookup are mOrgId.
        this.mCanEditPoints = canManageServicePoints();

        loadOrgDefValue();
    }

    /**
     * Creates the service with an avatar. BitmapUtils.downloadFile resolves the picked path to a
     * File, and the callback then sends the create request with the file as Base64 plus its name.
     */
    private void createServiceWithAvatar(String path) {
        BitmapUtils.downloadFile(MapServiceEditActivity.this, path, new FileDownloadCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(File file) {
                if (file != null && file.exists()) {
                    // Name and description are read again from the text views when the file
                    // arrives, not at the time of confirmation, so the request carries whatever
                    // the views show at that moment.
                    String nameStr = mNameTv.getText().toString();
                    String descStr = mDescTv.getText().toString();

                    OrgApi.createOrgService(
                            getMyUid(),
                            mOrgId,
                            splitLabels(mLabels),
                            nameStr,
                            descStr,
                            "",
                            FileUtil.toBase64(file),
                            file.getName(),
                            mDisplayType
                    );
                }
            }

            @Override
            public void onError(Throwable t) {
                // Only a failure to obtain the file shows this toast; a null or missing file in
                // onSuccess sends no request and shows nothing.
                ToastUtils.showText(MapServiceEditActivity.this, "创建服务失败");
            }
        });
    }

    /**
     * Receives the text-input result. The type extra selects the name or description view, and any
     * other type is dropped without calling onFieldChanged.
     */
    private void dealWithInput(String content, int type) {
        Timber.i("dealWithInput >>> str = %s", content);
        int changeType;

        if (type == TYPE_NAME) {
            mNameTv.setText(content);
            changeType = TYPE_NAME;
        } else if (type == TYPE_DESC) {
            mDescTv.setText(content);
            changeType = TYPE_DESC;
        } else {
            return;
        }

        onFieldChanged(changeType);
    }

    /**
     * Takes the first picked image's "path" value. mAvatarPath is assigned before the existence
     * check, so it keeps the path even when no preview is shown.
     */
    private void loadUri(List<ContentValues> list) {
        Timber.i("loadUri >>> images = %s", list);
        if (list != null && list.size() > 0) {
            mAvatarPath = list.get(0).getAsString("path");

            File file = new File(mAvatarPath);
            if (!file.exists()) {
                return;
            }
            ImageLoader.displayImage(MapServiceEditActivity.this, mAvatarView, Uri.fromFile(file).toString(), false);
        }
    }

    /**
     * Edit-mode avatar change: the file is uploaded as Base64 for mServiceId, and the server's
     * reply arrives as WB_UPLOAD_SERVICE_AVATAR_API.
     */
    private void uploadAvatar(String path) {
        BitmapUtils.downloadFile(MapServiceEditActivity.this, path, new FileDownloadCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(File file) {
                if (file != null && file.exists()) {
                    OrgApi.uploadServiceAvatar(getMyUid(), mServiceId, FileUtil.toBase64(file), file.getName());
                }
            }

            @Override
            public void onError(Throwable t) {

            }
        });
    }

    /**
     * Stable partition that keeps order inside each group. Example: [A open, B ended, C open, D
     * ended] becomes [A, C, B, D], because ended points are removed by the iterator and appended.
     */
    private void moveEndPointsToTail(List<OrgServicePointDef> list) {
        if (list == null || list.size() <= 0) {
            return;
        }

        List<OrgServicePointDef> arrayList = new ArrayList();
        Iterator<OrgServicePointDef> it = list.iterator();

        while (it.hasNext()) {
            OrgServicePointDef orgServicePointDef = it.next();
            if (orgServicePointDef.isEnd()) {
                arrayList.add(orgServicePointDef);
                it.remove();
            }
        }

        if (arrayList.size() > 0) {
            list.addAll(arrayList);
        }
    }

    /**
     * Splits on the full-width comma only. Example: "a，b" gives [a, b]; an empty or null string
     * gives an empty list, and an ASCII comma is not a separator here.
     */
    private List<String> splitLabels(String labels) {
        List<String> list = new ArrayList();
        if (!TextUtils.isEmpty(labels)) {
            for (String label : labels.split("，")) {
                list.add(label);
            }
        }
        return list;
    }

    /**
     * Turns a stored tag string into display form by stripping brackets and quotes and turning
     * ASCII commas into full-width ones. Example: ["a","b"] becomes a，b, which splitLabels then
     * splits into [a, b].
     */
    private String formatLabels(String tags) {
        return tags.replace("[", "").replace("]", "").replace(",", "，").replaceAll("\"", "");
    }

    /**
     * Pushes one changed field to the server, but only in edit mode. In create mode the change
     * stays in fields and views and is sent by createService, or for the switch state after
     * creation.
     */
    private void onFieldChanged(int type) {
        if (mMode != MODE_EDIT) {
            return;
        }
        if (TYPE_AVATAR == type) {
            uploadAvatar(mAvatarPath);
        } else if (TYPE_NAME == type) {
            mServiceDef.setServiceName(mNameTv.getText().toString());
            // editService always carries the full record plus a label list, so name, description
            // and visibility edits resend the stored tags to keep labels unchanged.
            OrgApi.editService(getMyUid(), mServiceDef, splitLabels(formatLabels(mServiceDef.getTagsName())));
        } else if (TYPE_DESC == type) {

            // A blank or whitespace-only description is refused here, although dealWithInput has
            // already put it into the text view; the record is left unchanged.
            if (TextUtils.isEmpty(mDescTv.getText().toString().trim())) {
                ToastUtils.showText(this, "请输入服务简介");
                return;
            } else {
                mServiceDef.setServiceIntroduction(mDescTv.getText().toString());
            }

            OrgApi.editService(getMyUid(), mServiceDef, splitLabels(formatLabels(mServiceDef.getTagsName())));
        } else if (TYPE_LABELS == type) {
            // A label edit sends mLabels from the label editor instead of the stored tags; the
            // record itself is not updated until the detail reply reloads it.
            OrgApi.editService(getMyUid(), mServiceDef, splitLabels(formatLabels(mLabels)));
        } else if (TYPE_VISIBLE == type) {
            // The record's display type is set before sending, so the request carries the newly
            // chosen visibility.
            mServiceDef.setDtp(mDisplayType);
            OrgApi.editService(getMyUid(), mServiceDef, splitLabels(formatLabels(mServiceDef.getTagsName())));
        } else if (TYPE_STATE == type) {
            doServiceSwitchStatusApi();
        }
    }

    /**
     * Shown when the org has no address. Confirming opens location selection for mOrgId and passes
     * this class name; cancelling does nothing.
     */
    private void showSetOrgLocationDialog() {
        DialogUtil.showNormalTextDialogWithCancel(MapServiceEditActivity.this, "温馨提示", "该功能需先设置组织位置，是否去设置？", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityLauncher.startSelectLocation(MapServiceEditActivity.this, MapServiceEditActivity.class.getCanonicalName(), mOrgId, "", false);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
    }

    /**
     * Binds views, then fills them for the mode. The read-only check comes last so it can hide
     * rows that initEditView or initCreateView just made visible, and skip attaching listeners.
     */
    private void initView() {
        String pageTitle = mMode == MODE_EDIT ? "编辑地图服务" : "创建地图服务";
        this.setHeaderText(pageTitle);
        this.showHeaderBackBtn(true);

        mAvatarView = (SimpleDraweeView) this.findViewById(R.id.map_service_pos_avatar);
        mNameTv = (TextView) this.findViewById(R.id.map_service_edit_name_tv);
        mDescTv = (TextView) this.findViewById(R.id.map_service_edit_desc_tv);
        mLabelTv = (TextView) this.findViewById(R.id.map_service_edit_label_tv);
        mVisibleTv = (TextView) this.findViewById(R.id.map_service_edit_visible_tv);
        mStateTv = (TextView) this.findViewById(R.id.map_service_edit_state_tv);
        mPosLayout = this.findViewById(R.id.create_map_service_pos_layout);
        mPosListView = (ListView) this.findViewById(R.id.create_map_service_pos_listview);
        mNameEnterIv = this.findViewById(R.id.map_service_edit_name_enter_iv);
        mDescEnterIv = this.findViewById(R.id.map_service_edit_desc_enter_iv);
        mAddressEnterIv = this.findViewById(R.id.map_service_edit_address_enter_iv);
        mVisibleEnterIv = this.findViewById(R.id.map_service_edit_visible_enter_iv);
        mStateEnterIv = this.findViewById(R.id.map_service_edit_state_enter_iv);

        mOriginOrgLayout = this.findViewById(R.id.map_service_edit_origin_org_layout);
        mOriginOrgTv = (TextView) this.findViewById(R.id.map_service_edit_origin_org_tv);

        if (mMode == MODE_EDIT) {
            initEditView();
        } else {
            initCreateView();
        }

        if (TextUtils.equals(OrgShareMediaMapActionCreatorActivity.className, this.mFromClazz)) {
            initReadOnlyView();
        } else {
            initListeners();
        }
    }

    /**
     * Confirm-button handler in create mode: it requires a non-empty name and description, then
     * asks for confirmation before sending a create request, with or without an avatar file.
     */
    private void createService() {
        final String nameStr = mNameTv.getText().toString();

        if (TextUtils.isEmpty(nameStr)) {
            ToastUtils.showText(MapServiceEditActivity.this, "请输入服务名称");
            return;
        }

        final String descStr = mDescTv.getText().toString();

        if (TextUtils.isEmpty(descStr)) {
            ToastUtils.showText(MapServiceEditActivity.this, "请输入服务简介");
            return;
        }

        DialogUtil.showNormalTextDialog(MapServiceEditActivity.this, "温馨提示", "确认创建服务【" + nameStr + "】", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no picked avatar the request goes out at once, with null file data and file
                // name; otherwise the file is resolved first in createServiceWithAvatar.
                if (TextUtils.isEmpty(mAvatarPath)) {
                    OrgApi.createOrgService(
                            getMyUid(),
                            mOrgId,
                            splitLabels(mLabels),
                            nameStr,
                            descStr,
                            "",
                            null,
                            null,
                            mDisplayType
                    );
                } else {
                    createServiceWithAvatar(mAvatarPath);
                }

            }
        });
    }

    private void requestServicePoints() {
        OrgApi.getOrgServicePoints(getMyUid(), mOrgId, mServiceId);
    }

    /**
     * Maps the state code onto two independent switches for the org itself and for all lower orgs:
     * 0 turns both on, 1 turns on self only, 2 turns on lower orgs only, 3 turns both off. Any
     * other value sends nothing.
     */
    private void doServiceSwitchStatusApi() {
        Timber.i("doServiceSwitchStatusApi >>> mServiceState = %s", mServiceState);
        switch (mServiceState) {
            case 0:
                OrgApi.setServiceSwitchToSelf(getMyUid(), mOrgId, mServiceId, true);
                OrgApi.setServiceSwitchToLowerAll(getMyUid(), mOrgId, mServiceId, true);
                return;
            case 1:
                OrgApi.setServiceSwitchToSelf(getMyUid(), mOrgId, mServiceId, true);
                OrgApi.setServiceSwitchToLowerAll(getMyUid(), mOrgId, mServiceId, false);
                return;
            case 2:
                OrgApi.setServiceSwitchToSelf(getMyUid(), mOrgId, mServiceId, false);
                OrgApi.setServiceSwitchToLowerAll(getMyUid(), mOrgId, mServiceId, true);
                return;
            case 3:
                OrgApi.setServiceSwitchToSelf(getMyUid(), mOrgId, mServiceId, false);
                OrgApi.setServiceSwitchToLowerAll(getMyUid(), mOrgId, mServiceId, false);
                return;
            default:
                return;
        }
    }

    /**
     * Create mode hides the origin-org and point sections, shows default state and visibility
     * texts that match mServiceState 0 and mDisplayType ALL_USER, and puts the confirm action in
     * the header.
     */
    private void initCreateView() {
        this.mOriginOrgLayout.setVisibility(View.GONE);
        this.mPosLayout.setVisibility(View.GONE);
        this.findViewById(R.id.create_map_service_service_tv).setVisibility(View.GONE);
        this.mStateTv.setText("在本组织和所有下级组织开启服务");
        this.mVisibleTv.setText("所有用户可见");
        this.mLabelTv.setVisibility(View.GONE);
        this.setsecondImageView(R.string.wb_title_ok, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                createService();
            }
        });
        this.mServiceState = 0;

        // With no service yet, the org's thumbnail fills the avatar preview until an image is
        // picked.
        ImageLoader.displayImage(MapServiceEditActivity.this, mAvatarView, mOrgDef.getOrgAvatarThumbnailImgUrl(), false);
    }

    /**
     * Fills the views from mServiceDef. Arrows are hidden per permission: editing needs the
     * service permission and that this org created the service, while the state row needs the
     * permission alone.
     */
    private void initEditView() {
        if (!canEditService()) {
            this.mNameEnterIv.setVisibility(View.GONE);
            this.mDescEnterIv.setVisibility(View.GONE);
            this.mAddressEnterIv.setVisibility(View.GONE);
            this.mVisibleEnterIv.setVisibility(View.GONE);
        }
        if (!canManageService()) {
            this.mStateEnterIv.setVisibility(View.GONE);
        }
        this.mOriginOrgLayout.setVisibility(View.VISIBLE);
        this.mOriginOrgTv.setText(this.mServiceDef.getCreateOrgName());
        this.mPosLayout.setVisibility(View.VISIBLE);
        mAdapter = new ListAdapter(MapServiceEditActivity.this, mPoints);
        this.mPosListView.setAdapter(mAdapter);
        this.findViewById(R.id.create_map_service_service_tv).setVisibility(View.VISIBLE);

        ImageLoader.displayImage(MapServiceEditActivity.this, mAvatarView, mServiceDef.getServiceThumbUrl(), false);

        this.mNameTv.setText(this.mServiceDef.getServiceName());
        this.mDescTv.setText(this.mServiceDef.getServiceIntroduction());

        String tagsStr = formatLabels(mServiceDef.getTagsName());
        this.mLabelTv.setText(tagsStr);
        if (TextUtils.isEmpty(tagsStr)) {
            this.mLabelTv.setVisibility(View.GONE);
        }
        if (this.mServiceDef.getDtp() == OrgServiceDef.ServiceDisplayType.ALL_USER.ordinal()) {
            this.mVisibleTv.setText("所有用户可见");
        } else if (this.mServiceDef.getDtp() == OrgServiceDef.ServiceDisplayType.ORG_USER.ordinal()) {
            this.mVisibleTv.setText("仅圆角组织用户可见");
        } else if (this.mServiceDef.getDtp() == OrgServiceDef.ServiceDisplayType.ANZS_USER.ordinal()) {
            this.mVisibleTv.setText("仅青年之声用户可见");
        }
        // Derives the state code from the two flags. Example: isOpen false and isLAllOpen true
        // gives code 2, the lower-orgs-only label, matching doServiceSwitchStatusApi's case 2.
        if (this.mServiceDef.isOpen() && this.mServiceDef.isLAllOpen()) {
            this.mStateTv.setText("在本组织和所有下级组织开启服务");
            this.mServiceState = 0;
        } else if (!this.mServiceDef.isOpen() && this.mServiceDef.isLAllOpen()) {
            this.mStateTv.setText("只在下级组织开启服务");
            this.mServiceState = 2;
        } else if (this.mServiceDef.isOpen() && !this.mServiceDef.isLAllOpen()) {
            this.mStateTv.setText("只在本组织开启服务");
            this.mServiceState = 1;
        } else if (!this.mServiceDef.isOpen() && !this.mServiceDef.isLAllOpen()) {
            this.mStateTv.setText("关闭服务");
            this.mServiceState = 3;
        }
        // Users with point permission get a header button that opens the point editor with an
        // empty point id. It requires the org to have an address first and shows the location
        // dialog otherwise.
        if (this.mCanEditPoints) {
            this.setsecondImageView(R.string.wb_l_all, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (TextUtils.isEmpty(MapServiceEditActivity.this.mOrgDef.getAddress())) {
                        MapServiceEditActivity.this.showSetOrgLocationDialog();
                    } else {
                        MapServicePointEditActivity.start(MapServiceEditActivity.this, mOrgId, mServiceId, "");
                    }
                }
            });
        }
    }

    /**
     * Requires both the MANAGE_ORG_SERVICE authority in this org and that this org created the
     * service, so a manager in another org cannot edit an inherited service's fields.
     */
    private boolean canEditService() {
        boolean canEdit = false;

        OrgRelationDef dbOrgRelationDef = OrgRelationDef.getDbOrgRelationDef(getMyUid(), this.mOrgId, this.mOrgId);
        if (dbOrgRelationDef.getOrgUserAuthorityToBoolean(OrgRelationDef.OrgUserAuthorityType.MANAGE_ORG_SERVICE) && TextUtils.equals(this.mOrgId, this.mServiceDef.getCreateOrgId())) {
            canEdit = true;
        }

        return canEdit;
    }

    /**
     * Opens the locate screen for a point whose detail has arrived. The icon comes from
     * mSelectedPoint, the row that started the request, and the position comes from the converted
     * server record.
     */
    private void onGetOrgServicePointDetailApi(ServicePointDef servicePointDef) {
        if (servicePointDef == null)
            return;

        ResDataICONIOSGetMapIcon mapIcon = MapIconFactory.createMapIcon(mSelectedPoint.getShowType(), mSelectedPoint.getShowName(), mSelectedPoint.getShowUrl());

        MapServicePointLocateActivity.startLocateByPos(MapServiceEditActivity.this, MapServiceConverter.toMapServiceDef(servicePointDef).getPos(), "导航", mapIcon);
    }

    /**
     * Authority alone decides this, with no creator-org check; it gates only the state row.
     */
    private boolean canManageService() {
        boolean canManage = false;

        OrgRelationDef dbOrgRelationDef = OrgRelationDef.getDbOrgRelationDef(getMyUid(), this.mOrgId, this.mOrgId);
        if (dbOrgRelationDef.getOrgUserAuthorityToBoolean(OrgRelationDef.OrgUserAuthorityType.MANAGE_ORG_SERVICE)) {
            canManage = true;
        }

        return canManage;
    }

    /**
     * Checks a separate authority from canManageService, so point editing can be allowed while
     * service editing is not, or the other way round.
     */
    private boolean canManageServicePoints() {
        boolean canManage = false;

        OrgRelationDef dbOrgRelationDef = OrgRelationDef.getDbOrgRelationDef(getMyUid(), this.mOrgId, this.mOrgId);
        if (dbOrgRelationDef.getOrgUserAuthorityToBoolean(OrgRelationDef.OrgUserAuthorityType.MANAGE_ORG_SERVICE_POINT)) {
            canManage = true;
        }

        return canManage;
    }

    /**
     * Falls back to an empty OrgListDef so callers such as initCreateView and the add-point button
     * can call getters without a null check.
     */
    private void loadOrgDefValue() {
        Timber.i("loadOrgDefValue >>> ");
        this.mOrgDef = OrgListDef.getDbOrgListDef(mOrgId);

        if (mOrgDef == null) {
            mOrgDef = new OrgListDef();
        }
    }

    /**
     * Reloads points from the local database after a point-list reply or a return from the point
     * editor. The reorder and redraw happen only when the edit-mode adapter exists.
     */
    private void refreshPoints() {
        mPoints = OrgServicePointDef.getDbOrgServicePointDefs(mServiceId);
        if (mPoints == null) {
            mPoints = new ArrayList<>();
        }
        if (mAdapter != null) {
            moveEndPointsToTail(mPoints);
            mAdapter.setPoints(mPoints);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Attaches row click handlers. In edit mode each one checks the relevant permission again
     * before opening an editor, while in create mode every row opens without a check.
     */
    private void initListeners() {
        this.findViewById(R.id.map_service_edit_name_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mMode == MODE_EDIT) {
                    if (!canEditService()) {
                        ToastUtils.showText(MapServiceEditActivity.this, "您没有编辑权限");
                        return;
                    }
                }
                // The last argument tells the input screen which field it edits; it comes back as
                // the "type" extra that dealWithInput switches on.
                ActivityLauncher.startInput(MapServiceEditActivity.this, "服务名称", mNameTv.getText().toString(), "请输入服务名称（50字以内）", 50, TYPE_NAME);
            }
        });

        this.findViewById(R.id.map_service_edit_desc_layout).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (mMode == MODE_EDIT) {
                    if (!canEditService()) {
                        ToastUtils.showText(MapServiceEditActivity.this, "您没有编辑权限");
                        return;
                    }
                }
                ActivityLauncher.startInput(MapServiceEditActivity.this, "服务简介", mDescTv.getText().toString(), "请输入服务简介（300字以内）", 300, TYPE_DESC);
            }
        });

        this.findViewById(R.id.map_service_edit_label_layout).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (mMode == MODE_EDIT) {
                    if (!canEditService()) {
                        ToastUtils.showText(MapServiceEditActivity.this, "您没有编辑权限");
                        return;
                    }
                }

                Intent intent = new Intent(MapServiceEditActivity.this, AddLabelActivity.class);
                intent.putExtra("yuanjiao.intent.action.labels", mLabelTv.getText().toString());
                // The result returns under request code 10006, where onActivityResult stores the
                // labels and shows or hides the label view.
                startActivityForResult(intent, 10006);

            }
        });

        this.findViewById(R.id.map_service_edit_vidible_layout).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (mMode == MODE_EDIT) {
                    if (!canEditService()) {
                        ToastUtils.showText(MapServiceEditActivity.this, "您没有编辑权限");
                        return;
                    }
                }
                Intent intent = new Intent(MapServiceEditActivity.this, MapServiceVisibleEditActivity.class);
                // Passes the record's current display type as the preselected option; the choice
                // returns under request code 209.
                intent.putExtra("current_select", mServiceDef.getDtp());
                startActivityForResult(intent, 209);
            }
        });

        this.findViewById(R.id.map_service_edit_state_layout).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (mMode == MODE_EDIT) {
                    if (!canManageService()) {
                        ToastUtils.showText(MapServiceEditActivity.this, "您没有编辑权限");
                        return;
                    }
                }
                Intent intent = new Intent(MapServiceEditActivity.this, MapServiceStateEditActivity.class);
                // Passes the current state code as the preselected option; the choice returns
                // under request code 208.
                intent.putExtra("current_select", mServiceState);
                startActivityForResult(intent, 208);
            }
        });

        this.mAvatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mMode == MODE_EDIT) {
                    if (!canEditService()) {
                        ToastUtils.showText(MapServiceEditActivity.this, "您没有编辑权限");
                        return;
                    }
                }
                ActivityLauncher.openImagePickerSingle(MapServiceEditActivity.this);
            }
        });

        // This layout opens the picker with the same permission check used on the avatar view.
        this.findViewById(R.id.map_service_pos_avatar_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mMode == MODE_EDIT) {
                    if (!canEditService()) {
                        ToastUtils.showText(MapServiceEditActivity.this, "您没有编辑权限");
                        return;
                    }
                }
                ActivityLauncher.openImagePickerSingle(MapServiceEditActivity.this);
            }
        });
    }

    /**
     * Replaces mServiceDef with the database copy, or an empty record, so later edits start from
     * what the server last returned.
     */
    private void loadServiceDef() {
        mServiceDef = OrgServiceDef.getDbOrgServiceDef(mServiceId);
        if (mServiceDef == null) {
            mServiceDef = new OrgServiceDef();
        }
    }

    /**
     * Hides every edit arrow, the origin-org text, the point list and the header's right button;
     * because initListeners is not called in this mode, taps on the rows do nothing.
     */
    private void initReadOnlyView() {
        this.findViewById(R.id.create_map_service_service_tv).setVisibility(View.GONE);
        this.mNameEnterIv.setVisibility(View.GONE);
        this.mDescEnterIv.setVisibility(View.GONE);
        this.mAddressEnterIv.setVisibility(View.GONE);
        this.mVisibleEnterIv.setVisibility(View.GONE);
        this.mStateEnterIv.setVisibility(View.GONE);
        this.mOriginOrgTv.setVisibility(View.GONE);
        this.mPosLayout.setVisibility(View.GONE);
        dismissRightBtn();
    }

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        int changeType;

        if (requestCode == 208) {
            if (intent == null) {
                return;
            }
            this.mServiceState = intent.getIntExtra("current_select", 0);

            if (this.mServiceState == 0) {
                this.mStateTv.setText("在本组织和所有下级组织开启服务");
            } else if (this.mServiceState == 1) {
                this.mStateTv.setText("只在本组织开启服务");
            } else if (this.mServiceState == 2) {
                this.mStateTv.setText("只在下级组织开启服务");
            } else if (this.mServiceState == 3) {
                this.mStateTv.setText("关闭服务");
            }
            changeType = TYPE_STATE;
        } else if (requestCode == 209) {
            if (intent == null) {
                return;
            }
            this.mDisplayType = intent.getIntExtra("current_select", 0);

            if (this.mDisplayType == OrgServiceDef.ServiceDisplayType.ALL_USER.ordinal()) {
                this.mVisibleTv.setText("所有用户可见");
            } else if (this.mDisplayType == OrgServiceDef.ServiceDisplayType.ANZS_USER.ordinal()) {
                this.mVisibleTv.setText("仅青年之声用户可见");
            } else if (this.mDisplayType == OrgServiceDef.ServiceDisplayType.ORG_USER.ordinal()) {
                this.mVisibleTv.setText("仅圆角组织用户可见");
            }
            changeType = TYPE_VISIBLE;
        } else if (requestCode == 10006) {
            if (intent == null) {
                return;
            }
            this.mLabels = intent.getStringExtra("yuanjiao.intent.action.labels");

            this.mLabelTv.setText(this.mLabels);
            if (TextUtils.isEmpty(this.mLabels)) {
                this.mLabelTv.setVisibility(View.GONE);
            } else {
                this.mLabelTv.setVisibility(View.VISIBLE);
            }
            changeType = TYPE_LABELS;
        } else if (1014 == requestCode) {
            // Returning from the point editor reloads points only; no field change is sent.
            refreshPoints();
            return;
        } else if (258 == requestCode) {
            if (intent != null) {
                // Text-input results go through dealWithInput, which calls onFieldChanged itself,
                // so this branch returns instead of falling through.
                dealWithInput(intent.getStringExtra("input_content"), intent.getIntExtra("type", 0));
            }
            return;
        } else if (27 == requestCode) {
            // The intent goes to ActivityResultParser as received. TYPE_AVATAR follows even when
            // loadUri found no usable file, and in edit mode that uploads whatever mAvatarPath
            // holds.
            loadUri(ActivityResultParser.parse(intent));
            changeType = TYPE_AVATAR;
        } else if (119 == requestCode) {
            // Only reloads the org record, so the add-point button sees a newly set address.
            loadOrgDefValue();
            return;
        } else {
            return;
        }

        // In create mode this returns at once, so the selections above only change fields and
        // labels.
        onFieldChanged(changeType);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(R.layout.create_map_service_layout);
        // Paired with the unregister in onDestroy; without it, replies would keep reaching a
        // destroyed screen.
        EventBus.getDefault().register(this);
        this.initIntentValue(this.getIntent());
        this.initView();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);

        super.onDestroy();
    }

    /**
     * Handles server replies. Create success closes the screen, and edit successes trigger a
     * detail fetch whose reply reloads the record. Failures that carry a message reach the toast
     * at the end through showMsg.
     */
    public void onEventMainThread(ApiEvent apiEvent) {
        boolean showMsg = false;

        if (ApiEvent.EventType.WB_CREATE_ORG_SERVICE_API == apiEvent.getEventType()) {
            if (apiEvent.getCode() == 200) {
                ToastUtils.showText(this, "创建服务成功");

                if (apiEvent.getData() != null) {
                    // The create reply's data is the new service id. It must be stored before the
                    // switch calls below, which send mServiceId.
                    this.mServiceId = (String) apiEvent.getData();
                }
                loadServiceDef();
                // Applies the state chosen during creation, because onFieldChanged ignored it in
                // create mode.
                doServiceSwitchStatusApi();
                this.finishActivity();
                return;
            }

            String msg = "";
            if (apiEvent.getData() != null) {
                msg = (String) apiEvent.getData();
            }
            if (TextUtils.isEmpty(msg)) {
                ToastUtils.showText(this, "创建服务失败");
                return;
            } else {
                showMsg = true;
            }
        } else if (ApiEvent.EventType.WB_UPLOAD_SERVICE_AVATAR_API == apiEvent.getEventType() || ApiEvent.EventType.WB_EDIT_SERVICE_API == apiEvent.getEventType() || ApiEvent.EventType.WB_SET_SERVICE_SWITCH_TO_LOWER_ALL_API == apiEvent.getEventType() || ApiEvent.EventType.WB_SET_SERVICE_SWITCH_TO_SELF_API == apiEvent.getEventType()) {
            if (apiEvent.getCode() == 200) {
                // Any successful edit, avatar upload or switch change triggers a detail fetch, so
                // the local record tracks the server; with two switch calls this runs twice.
                OrgApi.getOrgServiceDetail(getMyUid(), mOrgId, mServiceId);
                return;
            } else {
                String msg = "";
                if (apiEvent.getData() != null) {
                    msg = (String) apiEvent.getData();
                }
                if (TextUtils.isEmpty(msg)) {
                    return;
                } else {
                    showMsg = true;
                }
            }
        } else if (ApiEvent.EventType.WB_GET_ORG_SERVICE_DETAIL_API == apiEvent.getEventType()) {
            if (apiEvent.getCode() != 200) {
                return;
            }
            // Reloads only the record; the views are not refreshed from it here.
            loadServiceDef();
            return;
        } else if (ApiEvent.EventType.WB_GET_ORG_SERVICE_POINTS_API_ALL == apiEvent.getEventType()) {
            if (apiEvent.getCode() != 200) {
                return;
            }
            refreshPoints();
            return;
        } else if (ApiEvent.EventType.SWG_GET_ORG_SERVICE_POINT_DETAIL_API == apiEvent.getEventType()) {
            // Point-detail replies may come from requests made on other screens, so one is acted
            // on only while this screen is current.
            if (!TextUtils.equals(AppContext.currentClassName, TAG))
                return;

            if (apiEvent.getCode() != 200) {
                return;
            }

            onGetOrgServicePointDetailApi((ServicePointDef) apiEvent.getData());
        } else {
            return;
        }

        // Reached only from failure branches whose data is a non-empty string, so the toast shows
        // the server's message.
        if (showMsg) {
            ToastUtils.showText(this, apiEvent.getData().toString());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        requestServicePoints();
    }

    /**
     * Lists points grouped as open first, then closed, relying on moveEndPointsToTail having
     * ordered the list. It shows a header with the group size on the first row of each group.
     */
    private class ListAdapter extends BaseAdapter {
        private Context context;
        private List<OrgServicePointDef> points;

        public ListAdapter(Context context, List<OrgServicePointDef> points) {
            this.context = context;
            this.points = points;
        }

        /**
         * Counts closed points across the whole list for the closed header, independent of the row
         * being drawn.
         */
        private int countEndPoints() {
            int count = 0;
            if (points != null && points.size() > 0) {
                for (OrgServicePointDef point : points) {
                    if (point.isEnd()) {
                        count++;
                    }
                }
            }
            return count;
        }

        private int countOpenPoints() {
            int count = 0;
            if (points != null && points.size() > 0) {
                for (OrgServicePointDef point : points) {
                    if (!point.isEnd()) {
                        count++;
                    }
                }
            }
            return count;
        }

        /**
         * Only replaces the reference; the caller must call notifyDataSetChanged, as refreshPoints
         * does.
         */
        public void setPoints(List<OrgServicePointDef> points) {
            this.points = points;
        }

        @Override
        public int getCount() {
            // An empty or null list yields zero rows, so getItem and getView are never asked for a
            // position.
            if (points != null && points.size() > 0) {
                return points.size();
            }
            return 0;
        }

        @Override
        public Object getItem(int position) {
            if (points != null && points.size() > 0) {
                return points.get(position);
            }
            return null;
        }

        @Override
        public long getItemId(int position) {
            // The id is the row position, not the point id, so ids shift whenever the list is
            // reloaded or reordered.
            if (points != null && points.size() > 0) {
                return position;
            }
            return 0;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            View itemView;
            ViewHolder viewHolder;
            if (view == null) {
                viewHolder = new ViewHolder();
                itemView = LayoutInflater.from(this.context).inflate(R.layout.map_service_list_item, null);
                viewHolder.nameTv = (TextView) itemView.findViewById(R.id.map_service_list_item_name);
                viewHolder.countTv = (TextView) itemView.findViewById(R.id.map_service_list_item_count);
                viewHolder.imageView = (SimpleDraweeView) itemView.findViewById(R.id.map_service_list_item_imageview);
                viewHolder.markTv = (TextView) itemView.findViewById(R.id.map_service_list_item_marktv);
                viewHolder.markCountTv = (TextView) itemView.findViewById(R.id.map_service_list_item_mark_count_tv);
                viewHolder.markLayout = itemView.findViewById(R.id.map_service_list_item_mark_layout);
                viewHolder.locateBtn = (PrintButton) itemView.findViewById(R.id.map_service_list_item_locate_icon);
                itemView.setTag(viewHolder);
            } else {
                itemView = view;
                viewHolder = (ViewHolder) view.getTag();
            }

            final OrgServicePointDef point = (OrgServicePointDef) getItem(position);

            viewHolder.nameTv.setText(point.getPointName());
            viewHolder.countTv.setText("");
            viewHolder.countTv.setVisibility(View.INVISIBLE);
            viewHolder.imageView.setVisibility(View.VISIBLE);

            ImageLoader.displayImage(this.context, viewHolder.imageView, point.getPointThumbUrl(), false);

            // Section header above the first open point and the first closed point
            if (point.isEnd()) {
                // A closed point at position 0 means the list has no open points, so the closed
                // header goes on the first row.
                if (position == 0) {
                    viewHolder.markLayout.setVisibility(View.VISIBLE);
                    viewHolder.markTv.setText("已关闭服务点");
                    viewHolder.markCountTv.setText(String.format(Locale.US, "(%s)", countEndPoints()));
                } else if (point.isEnd() && !points.get(position - 1).isEnd()) {
                    viewHolder.markLayout.setVisibility(View.VISIBLE);
                    viewHolder.markTv.setText("已关闭服务点");
                    viewHolder.markCountTv.setText(String.format(Locale.US, "(%s)", countEndPoints()));
                } else {
                    viewHolder.markLayout.setVisibility(View.GONE);
                    viewHolder.markTv.setText("");
                    viewHolder.markCountTv.setText("");
                }
            } else if (position == 0) {
                viewHolder.markLayout.setVisibility(View.VISIBLE);
                viewHolder.markTv.setText("已开启服务点");
                viewHolder.markCountTv.setText(String.format(Locale.US, "(%s)", countOpenPoints()));
            } else {
                viewHolder.markLayout.setVisibility(View.GONE);
                viewHolder.markTv.setText("");
                viewHolder.markCountTv.setText("");
            }

            viewHolder.locateBtn.setVisibility(View.VISIBLE);
            viewHolder.locateBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The point is remembered before the request, because the reply carries only
                    // the server record and onGetOrgServicePointDetailApi still needs the row's
                    // icon fields.
                    mSelectedPoint = point;
                    ShareServiceFacade.getOrgServicePointDetail(getMyUid(), point.getPointId());
                }
            });
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Permission chosen once in initIntentValue decides between the point editor
                    // and the read-only point detail.
                    if (mCanEditPoints) {
                        MapServicePointEditActivity.start(MapServiceEditActivity.this, mOrgId, mServiceId, point.getPointId());
                    } else {
                        ActivityLauncher.startServicePosDetail(MapServiceEditActivity.this, point, null);
                    }
                }
            });
            return itemView;
        }

        /**
         * Caches a row's child views so recycled rows skip findViewById; it is attached to the row
         * through setTag.
         */
        class ViewHolder {
            TextView nameTv;
            TextView countTv;
            SimpleDraweeView imageView;
            PrintButton locateBtn;
            TextView markTv;
            TextView markCountTv;
            View markLayout;

            ViewHolder() {
            }
        }
    }

}
