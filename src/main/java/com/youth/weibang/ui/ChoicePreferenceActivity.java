/*
 * Shows the server's hobby list so the user can mark one as their choice. onCreate stores the
 * incoming hobby extra in the static ChoicePreferencelvAdapter.currentHobby, registers with
 * EventBus and requests the list through ContactSync.getHobbyList while a loading dialog is shown.
 * The WB_GET_HOBBY_LIST reply wraps each HobbyListDef in a SelectableHobby, preselects the one
 * whose name matches currentHobby and installs a new adapter. Row clicks ask the adapter to select
 * a row. addpreference opens a dialog whose two buttons both just close it.
 */
package com.youth.weibang.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;

import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.adapter.ChoicePreferencelvAdapter;
import com.youth.weibang.api2.ContactSync;
import com.youth.weibang.def.HobbyListDef;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.widget.LoadingDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ChoicePreferenceActivity extends BaseActivity  implements View.OnClickListener,AdapterView.OnItemClickListener{

	public String TAG = "ChoicePreferenceActivity";
    private ListView listView;
    private Dialog addDialog;
    private ChoicePreferencelvAdapter adapter = null;
    /**
     * Created with the activity; shown in onCreate until the hobby list reply arrives.
     */
    private LoadingDialog progressHelper = new LoadingDialog();
    @Override
    public String getKey() {
        return TAG;
    }

    /**
     * Builds a new dialog on every call and routes both of its buttons to this activity's onClick.
     */
    public void addpreference(View v){
        addDialog = new Dialog(ChoicePreferenceActivity.this, R.style.Dialog);
        addDialog.setContentView(R.layout.dialog_add_preference);
        addDialog.show();
        ((Button) addDialog.findViewById(R.id.dialog_is_show_cancel_btn)).setOnClickListener(this);
        ((Button) addDialog.findViewById(R.id.dialog_is_show_sure_btn)).setOnClickListener(this);

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choicepreference);
        setHeaderText("");
        showHeaderBackBtn(true);
        listView=(ListView)findViewById(R.id.choicepreference_lv);
        listView.setOnItemClickListener(this);
        EventBus.getDefault().register(ChoicePreferenceActivity.this);
        // The reply comes back asynchronously as WB_GET_HOBBY_LIST, which is why the EventBus
        // registration comes first.
        ContactSync.getHobbyList("0", "");
        progressHelper.show(this, "", true);
        String hobbyName = getIntent().getStringExtra("hobby");
        // Held in a static field of the adapter class, so every adapter instance shares it and it
        // outlives this activity.
        ChoicePreferencelvAdapter.currentHobby = hobbyName;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(ApiEvent event) {
        // Events are dropped unless this activity is AppContext.currentActivity, so replies that
        // arrive while another screen is current are ignored.
        if (AppContext.currentActivity != this) {
            return;
        }
        if (ApiEvent.EventType.WB_GET_HOBBY_LIST == event.getType()) {
            // 取得兴趣列表返回状态
            progressHelper.dismiss();
            // The loading dialog is dismissed before this switch for any reply code. Only code 200
            // builds the list and code 1 shows a toast; other codes do nothing more.
            switch (event.getCode()) {
                case 200:
                    List<HobbyListDef> datas = null;
                    try {
                        // An empty or missing list leaves the previous adapter in place, and any
                        // exception while building the list is only printed.
                        if (event.getData() != null && event.getData() instanceof List) {
                            datas = (List<HobbyListDef>) event.getData();
                        }
                        if (datas != null && datas.size() > 0) {
                             ArrayList<SelectableHobby> error = new ArrayList<SelectableHobby>();
                             adapter = new ChoicePreferencelvAdapter(ChoicePreferenceActivity.this);


                            for(HobbyListDef mDatas : datas){
                                SelectableHobby selectableHobby = new SelectableHobby();
                                // An exact, case-sensitive name match decides which row starts
                                // selected.
                                if(ChoicePreferencelvAdapter.currentHobby.equals(mDatas.getHobbyName())) {
                                    selectableHobby.setSelected(true);
                                }else {
                                    selectableHobby.setSelected(false);
                                }
                                selectableHobby.setHobby(mDatas);
                                error.add(selectableHobby);
                            }
                            adapter.setItems(error);
                            listView.setAdapter(adapter);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 1:
                    ToastUtils.showText(ChoicePreferenceActivity.this, "");
                    break;
            }

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.dialog_is_show_cancel_btn:
                addDialog.dismiss();
                break;
            case R.id.dialog_is_show_sure_btn:

                addDialog.dismiss();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        CheckBox cb = (CheckBox) view.findViewById(R.id.choicepreference_item_cb);
        // Only an unchecked row triggers selectItem, so clicking the current choice again changes
        // nothing. Clicks before the list loads are ignored while adapter is still null.
        if(!cb.isChecked()){
            if (this.adapter != null){
                this.adapter.selectItem(position);
            }
        }

    }
    /**
     * Non-static inner class pairing one HobbyListDef with a selected flag, which is set here when
     * the list is built.
     */
    public class SelectableHobby {
        boolean selected;
        HobbyListDef hobby;
        public HobbyListDef getHobby() {
            return hobby;
        }

        public void setHobby(HobbyListDef hobby) {
            this.hobby = hobby;
        }


        public void setSelected(boolean selected) {
            this.selected = selected;
        }
        public boolean isSelected() {
            return selected;
        }

    }
}
