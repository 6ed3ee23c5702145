/*
 * Lets the user turn a do-not-disturb switch on or off for the label type passed in the launching
 * intent. onCreate fixes labelType and quoraMode, shows the value cached in user prefs, and then
 * asks the server for the user tag info. A tap sends setLabelDisturb with the keys for that type.
 * The WB_LABEL_DISTURB reply either stores the new state in prefs or flips the switch back, and
 * the WB_GET_LABEL_USER_INFO reply overwrites both the switch and the prefs. labelType and
 * quoraMode are shared by all three paths, so each path picks matching server keys and pref keys.
 */
package com.youth.weibang.ui;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.api2.ContactSync;
import com.youth.weibang.api2.LabelApi;
import com.youth.weibang.api2.SyncManager;
import com.youth.weibang.def.LabelsDef;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.event.AppPrefs;
import com.youth.weibang.event.DebugLog;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.widget.WBSwitchButton;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 *
 * 防打扰设置Activity
 *
 */
public class InterestDisturbSetActivity extends BaseActivity {

    private static String TAG = InterestDisturbSetActivity.class.getSimpleName();

    private WBSwitchButton interestSwitch;
    private LabelsDef.LabelType labelType;
    /**
     * Set once in onCreate from the current uid. For the quiz and answer types it chooses which
     * server keys are sent and which pref key is read and written.
     */
    private boolean quoraMode= false;


    //获取标签信息
    private void loadUserTagInfo () {
        // Only the user_tag_info key is requested. The reply arrives later as a
        // WB_GET_LABEL_USER_INFO event in onEventMainThread.
        List<String> infoKeyList = new ArrayList<>();
        infoKeyList.add("user_tag_info");
        LabelApi.getLabelUserInfo("", infoKeyList);
    }

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.interest_disturb_set_layout);
        // Registered before loadUserTagInfo runs, so the reply event can reach this instance. It
        // is paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this);

        setHeaderText("防打扰设置");
        showHeaderBackBtn(true);

        quoraMode = ContactSync.isYouthQuoraUser(SyncManager.getCurrentUid());

        interestSwitch = (WBSwitchButton)findViewById(R.id.interest_disturb_cb);

        interestSwitch.setClickCallback(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DebugLog.logInfo(TAG, "set mCheckBox isChecked = " + interestSwitch.isOpen());

                HashMap<String, Boolean> params = new HashMap<>();
                // Both tutor keys get the same value, so one switch covers demand and supply
                // alike.
                if (labelType == LabelsDef.LabelType.TUTOR_DEMAND
                        || labelType == LabelsDef.LabelType.TUTOR_SUPPLY) {
                    params.put("user_tag_tutor_demand_donot_disturb", interestSwitch.isOpen());
                    params.put("user_tag_tutor_supply_donot_disturb", interestSwitch.isOpen());
                } else if (labelType == LabelsDef.LabelType.YOUTH_QUIZ
                        || labelType == LabelsDef.LabelType.YOUTH_ANS) {
                    // Quora users set the problem key and the answer key together; other users set
                    // only the problem key.
                    if (quoraMode) {
                        params.put("user_tag_qnzs_problem_donot_disturb", interestSwitch.isOpen());
                        params.put("user_tag_qnzs_answer_donot_disturb", interestSwitch.isOpen());
                    }
                    else {
                        params.put("user_tag_qnzs_problem_donot_disturb", interestSwitch.isOpen());
                    }
                }



                // One request for every label type. For any other label type the map is empty
                // but is still sent.
                LabelApi.setLabelDisturb(params);
            }
        });

        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra falls back to HOBBY, which none of the branches below or in
            // onEventMainThread handle, so the switch keeps its layout state. A null intent leaves
            // labelType null, with the same effect.
            labelType = LabelsDef.LabelType.getType(intent.getIntExtra("enter_label_type", LabelsDef.LabelType.HOBBY.ordinal()));
        }

        // These pref keys must match the ones written in onEventMainThread: label_disturb for the
        // tutor types, and youth_quora_disturb or youth_problem_disturb for the quiz and answer
        // types.
        if (labelType == LabelsDef.LabelType.TUTOR_DEMAND
                || labelType == LabelsDef.LabelType.TUTOR_SUPPLY) {
            interestSwitch.setState(AppPrefs.getBoolean(this, AppPrefs.userPrefsName, "label_disturb"));
        } else if (labelType == LabelsDef.LabelType.YOUTH_QUIZ
                || labelType == LabelsDef.LabelType.YOUTH_ANS) {
            if (quoraMode) {
                interestSwitch.setState(AppPrefs.getBoolean(this, AppPrefs.userPrefsName, "youth_quora_disturb"));
            }
            else {
                interestSwitch.setState(AppPrefs.getBoolean(this, AppPrefs.userPrefsName, "youth_problem_disturb"));
            }
        }

        // Runs after the cached state is shown, so the pref value appears at once and is replaced
        // when the server reply comes in.
        loadUserTagInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(ApiEvent event) {

        // Only reacts while this instance is AppContext.currentActivity; otherwise the event is
        // dropped.
        if (AppContext.currentActivity != this) {
            return;
        }

        if (ApiEvent.EventType.WB_LABEL_DISTURB == event.getEventType()) {
            if (event.getStatusCode() != 200) {
                // The toast is picked from the state the user tried to set. The switch is then
                // flipped back to its previous state.
                ToastUtils.showText(this, interestSwitch.isOpen() ? "开启不可被搜索失败" : "关闭不可被搜索失败");
                interestSwitch.setState(!interestSwitch.isOpen());
                return;
            }

            if (labelType == LabelsDef.LabelType.TUTOR_DEMAND
                    || labelType == LabelsDef.LabelType.TUTOR_SUPPLY) {
                // Prefs are only written after a 200 reply, so they hold the last state the server
                // accepted.
                AppPrefs.setBoolean(this, AppPrefs.userPrefsName, "label_disturb", interestSwitch.isOpen());
            } else if (labelType == LabelsDef.LabelType.YOUTH_QUIZ
                    || labelType == LabelsDef.LabelType.YOUTH_ANS) {
                if (quoraMode) {
                    AppPrefs.setBoolean(this, AppPrefs.userPrefsName, "youth_quora_disturb", interestSwitch.isOpen());
                }
                else {
                    AppPrefs.setBoolean(this, AppPrefs.userPrefsName, "youth_problem_disturb", interestSwitch.isOpen());
                }
            }

            ToastUtils.showText(this, interestSwitch.isOpen() ? "已开启不可被搜索" : "已关闭不可被搜索");

        } else if (ApiEvent.EventType.WB_GET_LABEL_USER_INFO == event.getEventType()) {
            if (event.getStatusCode() == 200) {
                if (event.getData() == null) {
                    return;
                }

                // Only a ContentValues payload is read; any other payload leaves the switch and
                // prefs unchanged.
                if (!(event.getData() instanceof ContentValues)) {
                    return;
                }

                ContentValues cv = (ContentValues) event.getData();
                if (cv != null) {
                    if (labelType == LabelsDef.LabelType.TUTOR_DEMAND
                            || labelType == LabelsDef.LabelType.TUTOR_SUPPLY) {
                        // For the tutor types only tutor_demand is read, and it drives the one
                        // switch that supply shares.
                        boolean tutor_demand = cv.getAsBoolean("tutor_demand");
                        interestSwitch.setState(tutor_demand);

                        AppPrefs.setBoolean(this, AppPrefs.userPrefsName, "label_disturb", tutor_demand);
                    } else if (labelType == LabelsDef.LabelType.YOUTH_QUIZ
                            || labelType == LabelsDef.LabelType.YOUTH_ANS) {
                        if (quoraMode){
                            // Quora users read youth_quora and other users read youth_problem,
                            // using the same pref key that onCreate reads.
                            boolean youth_quora = cv.getAsBoolean("youth_quora");
                            interestSwitch.setState(youth_quora);

                            AppPrefs.setBoolean(this, AppPrefs.userPrefsName, "youth_quora_disturb", youth_quora);
                        } else {
                            boolean youth_problem = cv.getAsBoolean("youth_problem");
                            interestSwitch.setState(youth_problem);

                            AppPrefs.setBoolean(this, AppPrefs.userPrefsName, "youth_problem_disturb", youth_problem);
                        }
                    }
                }
            }
        }
    }
}
