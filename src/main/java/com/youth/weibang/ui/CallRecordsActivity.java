/*
 * Shows the call records stored in the local database and lets the user call someone back or open
 * a chat. Records are read from CallRecordDef at creation and read again whenever a
 * WB_REFRESH_RECORD_VIEW event succeeds. A call tap stores the target and entry context in fields,
 * passes the checkChatAllowed gate, then goes to prepareCall. prepareCall either shows
 * PhoneCallMenu at once or first asks ShareServiceFacade for a lower-org user's phone. That reply
 * comes back as an ApiEvent and reaches handlePhone. Records are marked read on resume and on
 * back.
 */
package com.youth.weibang.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.example.weibang.swaggerclient.model.ResBodyGetLowerOrgUserPhone;
import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.adapter.CallRecordAdapter;
import com.youth.weibang.api3.ShareServiceFacade;
import com.youth.weibang.def.BrowseLowerOrgUserDef;
import com.youth.weibang.def.CallRecordDef;
import com.youth.weibang.def.PersonChatHistoryListDef;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.event.AppPrefs;
import com.youth.weibang.event.DebugLog;
import com.youth.weibang.util.ActivityLauncher;
import com.youth.weibang.util.SkinUtil;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.widget.DialogUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 电话拨打记录
 */
public class CallRecordsActivity extends BaseActivity {
	/**
	 * Also compared with AppContext.currentClassName to decide whether events are forwarded to
	 * eventHandler.
	 */
	public final static String TAG = CallRecordsActivity.class.getSimpleName();

	private ListView          listView = null;
	public CallRecordAdapter adapter   = null;
	private List<CallRecordDef> records = null;

    private RecallPhoneDialogHelper eventHandler = null;
    /**
     * Created only in prepareCall and cleared in onPause, so a phone result that arrives later
     * finds it null.
     */
    private PhoneCallMenu callHandler = null;
    /**
     * These four fields are copied from the tapped record and read by prepareCall when it builds
     * PhoneCallMenu.
     */
    private String targetUid = "";
    private String enterId = "";
    private String enterName = "";
    private PersonChatHistoryListDef.EnterType enterType = PersonChatHistoryListDef.EnterType.NONE;

    private CallRecordAdapter.CallRecordListener recordListener = new CallRecordAdapter.CallRecordListener() {
        @Override
        public void onCallClick(CallRecordDef callRecordDef) {
            if (callRecordDef != null) {
                if (!TextUtils.isEmpty(callRecordDef.getUid())) {
                    // A record whose uid matches the current user only gets a toast, and no call
                    // is prepared.
                    if (callRecordDef.getUid().equals(getMyUid())) {
                        ToastUtils.showText(CallRecordsActivity.this, "您不能自己给自己打电话!");
                        return;
                    }

                    targetUid = callRecordDef.getUid();
                    enterId = callRecordDef.getEnterId();
                    enterName = callRecordDef.getEnterName();
                    enterType = PersonChatHistoryListDef.EnterType.getType(callRecordDef.getEnterType());

                    // A true result ends the tap here, so prepareCall runs only when the check
                    // returns false.
                    if (ActivityLauncher.checkChatAllowed(CallRecordsActivity.this, callRecordDef.getUid(), enterId, enterName, enterType)) {
                        return;
                    }

                    prepareCall();
                }
            }
        }

        @Override
        public void onChatClick(CallRecordDef callRecordDef) {
            if (callRecordDef == null) { return; }

            // This local enterType shadows the field, so opening a chat leaves the stored call
            // context untouched.
            PersonChatHistoryListDef.EnterType enterType = PersonChatHistoryListDef.EnterType.getType(callRecordDef.getEnterType());
            O2OSessionActivity1.startO2OSessionActivityWithTag(CallRecordsActivity.this,
                    callRecordDef.getUid(), enterType, callRecordDef.getEnterId(), callRecordDef.getEnterName(), "");
        }
    };


	@Override
	public String getKey() {
		return TAG;
	}


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Marks every record read after the base back handling has run.
        CallRecordDef.setDbAllCallRecordToReaded();

        boolean isAlreadyStart = AppPrefs.isAutoStartLifecycle(CallRecordsActivity.this, false);
        DebugLog.logInfo(TAG, "------ auto start = " + isAlreadyStart);

        // When the auto-start flag is set, it is cleared before FragmentTabs starts, so a later
        // back press does not launch it again.
        if (isAlreadyStart) {
            DebugLog.logInfo(TAG, "------ auto start = " + isAlreadyStart);
            AppPrefs.setAutoStartLifecycle(CallRecordsActivity.this, false);
            startActivity(new Intent(CallRecordsActivity.this, FragmentTabs.class));
        }
    }

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.call_record_listview);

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
        // A null result becomes an empty list, so the adapter and the clear button's size check
        // always have a list.
        records = CallRecordDef.getDbCallRecordDefs();

        if (records == null) { records = new ArrayList<>(); }
    }

    private void initView() {
        setHeaderText("通话记录");
        setFistImageView(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CallRecordsActivity.this.onBackPressed();
            }
        });

        adapter = new CallRecordAdapter(this, getMyUid(), records, recordListener);

        listView = (ListView) findViewById(R.id.call_record_listview);

		listView.setAdapter(adapter);

        // The dialog appears only when records exist. Confirming clears the database, but the
        // shown list is rebuilt only when a WB_REFRESH_RECORD_VIEW event arrives.
        setsecondImageView(SkinUtil.getDeleteStringId(getAppTheme()), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (records != null && records.size() > 0) {
                    DialogUtil.showNormalTextDialog(CallRecordsActivity.this, "温馨提示", "确定清空所有通话记录吗？", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CallRecordDef.clearDbAllCallRecords();
                        }
                    });
                }
            }
        });
    }

    @SuppressWarnings("unused")
	public void onEventMainThread(ApiEvent apiEvent){
        // Events reach eventHandler only while this activity is the current class name and a
        // handler exists.
        if (TextUtils.equals(AppContext.currentClassName, TAG) && eventHandler != null) {
            eventHandler.onEvent(apiEvent);
        }

        if (ApiEvent.EventType.WB_REFRESH_RECORD_VIEW == apiEvent.getEventType()) {
            if (apiEvent.getEventCode() == 200) {
                // The list is reloaded from the database rather than taken from the event object.
                records = CallRecordDef.getDbCallRecordDefs();

                adapter.setRecords(records);
                adapter.notifyDataSetChanged();
            }
        } else if (ApiEvent.EventType.SWG_USER_GET_LOWER_ORG_USER_PHONE_POST_ASYNC == apiEvent.getEventType()) {
            // proData stays null on a non-200 code, so handlePhone falls back to the plain call
            // menu. A 200 with no body returns early and shows nothing.
            ResBodyGetLowerOrgUserPhone proData = null;
            if (apiEvent.getEventCode() == 200) {
                if (apiEvent.getEventObject() == null) { return; }

                proData = (ResBodyGetLowerOrgUserPhone) apiEvent.getEventObject();
            }

            handlePhone(proData);
        }
    }

    private void handlePhone(ResBodyGetLowerOrgUserPhone proData) {
        if (proData != null) {
            // A lower-org user's phone from the server is offered in the phone chooser. The
            // callHandler null checks drop results that arrive after onPause.
            if (callHandler != null) { callHandler.showPhoneChooser(proData.getData().getToPhone(), false); }

        } else {
            // A failed lookup falls back to showCallOrWarn, the same path prepareCall takes for
            // users not browsed from a lower org.
            if (callHandler != null) { callHandler.showCallOrWarn(); }
        }
    }

    private void prepareCall() {
        // A new menu is built for every call tap from the stored target fields, replacing any
        // earlier one. Its action listener does nothing.
        callHandler = new PhoneCallMenu(this, getMyUid(), targetUid, enterId, enterName, enterType);
        callHandler.setOnCallActionListener(new PhoneCallMenu.OnCallActionListener() {
            @Override
            public void onItemClick() { }
        });

        // A target browsed from a lower organization needs a server lookup first, using the stored
        // from-org, to-org and to-uid. The menu is shown later by handlePhone.
        if (BrowseLowerOrgUserDef.isExist(targetUid)) {
            BrowseLowerOrgUserDef lowerOrgUserDef = BrowseLowerOrgUserDef.getDbBrowseLowerOrgUserDef(targetUid);
            ShareServiceFacade.getLowerOrgUserPhone("", getMyUid(), getMyUid(),
                    lowerOrgUserDef.getFromOrgId(), lowerOrgUserDef.getToOrgId(), lowerOrgUserDef.getToUid());
        } else {
            callHandler.showCallOrWarn();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // After a pause the user must tap again to call, since prepareCall is the only place a
        // menu is created.
        callHandler = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Marks every record read each time the screen becomes visible.
        CallRecordDef.setDbAllCallRecordToReaded();
    }
}
