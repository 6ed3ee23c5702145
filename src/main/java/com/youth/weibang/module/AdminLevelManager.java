/*
 * Drives a two-step flow that gives an organization its administrative level before its detail
 * page opens. setAdminLevel records the pending org id in the shared orgId field. Admins of an org
 * with no level get a prompt that leads to the region picker, and everyone else goes straight to
 * the detail page. Results come back through handleEvent: a selection event triggers the server
 * call, and the later set-level event opens the detail page and ends the flow. While orgId is
 * empty no flow is pending and every event is ignored.
 */
package com.youth.weibang.module;

import android.app.Activity;
import android.content.ContentValues;
import android.text.TextUtils;
import android.view.View;

import com.youth.weibang.api2.ContactSync;
import com.youth.weibang.def.OrgListDef;
import com.youth.weibang.def.OrgUserListDefRelational;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.util.ActivityLauncher;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.widget.DialogUtil;

import timber.log.Timber;

/**
 * 用于处理设置administrativeLevel
 *
 */
public class AdminLevelManager {

    /**
     * Passed to the region picker as its caller tag.
     */
    public static final String TAG = "c";

    /**
     * Id of the org whose level is being set; setAdminLevel sets it, and it is reset to empty when
     * the flow ends or is cancelled.
     */
    private String orgId = "";

    private static AdminLevelManager instance;

    /**
     * Lazily creates one shared instance so the pending orgId survives between the call that
     * starts the flow and the events that finish it.
     */
    public static AdminLevelManager getInstance() {
        if (instance == null) {
            instance = new AdminLevelManager();
        }

        return instance;
    }


    public AdminLevelManager() {

    }

    /**
     * 提示先设置行政级别
     *
     * @param activity
     */
    private void showSetLevelFirstDialog(final Activity activity) {
        DialogUtil.showConfirmDialog(activity, "温馨提示", "请先设置本组织行政级别", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityLauncher.startOrgAdminRegion(activity, TAG, orgId);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling abandons the flow, so later events for this org are ignored.
                AdminLevelManager.this.orgId = "";
            }
        });
    }

    public void handleEvent(final Activity activity, ApiEvent event) {
        Timber.i("onEvent >>> %s", event.getType());

        if (TextUtils.isEmpty(this.orgId)) {
            Timber.i("onEvent >>> orgId is empty");
            return;
        }

        if (ApiEvent.EventType.WB_SET_ADMINISTRATIVE_LEVEL == event.getType()) {
            if (event.getCode() != 200) {
                ToastUtils.showText(activity, "设置行政区域失败");
            } else {
                if (event.getData() != null) {
                    String orgId = (String) event.getData();
                    if (!TextUtils.isEmpty(this.orgId) && TextUtils.equals(orgId, this.orgId)) {
                        ActivityLauncher.startOrgDetail(activity, orgId, orgId, "");
                    }
                }
            }

            // Runs after both failure and success, so one set-level event always closes the flow.
            this.orgId = "";

        } else if (ApiEvent.EventType.WB_SELECT_ADMINISTRATIVE == event.getType()) {

            if (event.getData() == null) {
                return;
            }

            handleSelectAdminResult((ContentValues) event.getData());
        }
    }

    private void handleSelectAdminResult(ContentValues contentValues) {
        Timber.i("doSetAdminLevelApi >>> values = %s", contentValues);

        if (contentValues == null) {
            return;
        }

        String selectId = contentValues.getAsString("selece_id");
        String orgId = contentValues.getAsString("intent_org_id");
        // Drops selections made for an org other than the pending one, and any selection when
        // nothing is pending.
        if (TextUtils.isEmpty(this.orgId) || !TextUtils.equals(orgId, this.orgId)) {
            return;
        }

        ContactSync.setAdminister(orgId, selectId);

    }

    public void setAdminLevel(Activity activity, String userId, String orgId) {
        this.orgId = orgId;

        OrgListDef orgDef = OrgListDef.getDbOrgListDef(orgId);

        if (orgDef == null) {
            orgDef = new OrgListDef();
        }

        Timber.i("setAdminLevel >>> orgDef = %s, getOrgAdministrationName = %s", orgDef.getOrgName(), orgDef.getOrgAdministrationName());

        // The level is looked up with the id from the stored record, not the orgId argument.
        OrgUserListDefRelational.OrgUserLevels level = OrgUserListDefRelational.getOrgUserLevel(userId, orgDef.getOrgId());

        //检查当前用户的管理级别
        if (OrgUserListDefRelational.OrgUserLevels.SUPER_ADMIN == level
                || OrgUserListDefRelational.OrgUserLevels.SYSTEM_MANAGER == level) {

            // An empty name and the literal 无 both count as no level set yet; orgId stays set so
            // the dialog's buttons can use it.
            if (TextUtils.isEmpty(orgDef.getOrgAdministrationName())
                    || TextUtils.equals("无", orgDef.getOrgAdministrationName())) {
                showSetLevelFirstDialog(activity);
            } else {
                this.orgId = "";

                // 进入组织详情页
                ActivityLauncher.startOrgDetail(activity, orgDef.getOrgId(), orgDef.getOrgId(), "");
            }

        } else {
            this.orgId = "";

            // 进入组织详情页
            ActivityLauncher.startOrgDetail(activity, orgDef.getOrgId(), orgDef.getOrgId(), "");
        }
    }

}
