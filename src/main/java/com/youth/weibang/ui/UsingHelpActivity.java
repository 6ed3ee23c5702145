/*
 * Shows a list of help entries taken from an ApiEvent of type SWG_GET_ANDROID_HELP_LIST. Each row
 * shows an entry title, and tapping it passes the entry's detail URL to
 * ActivityLauncher.handleQrAction. onCreate binds the list and alert views, starts versionList as
 * an empty list and registers with EventBus, which delivers to onEventMainThread until onDestroy
 * unregisters. showHelpList either adopts the received list or shows a "no help" alert, and then
 * installs a new adapter over versionList.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.weibang.swaggerclient.model.ResBodyGetAndroidHelpList;
import com.example.weibang.swaggerclient.model.VersionInfo;
import com.youth.weibang.R;
import com.youth.weibang.api3.EntryTracker;
import com.youth.weibang.def.QRActionDef;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.util.ActivityLauncher;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class UsingHelpActivity extends BaseActivity {

    public static final String TAG = UsingHelpActivity.class.getSimpleName();
    private ListView listView;
    private TextView alertText;
    private List<VersionInfo> versionList = null;


    /**
     * Starts the screen without expecting a result.
     */
    public static void start(Activity context) {

        Intent intent = new Intent(context, UsingHelpActivity.class);
        context.startActivity(intent);
    }



    /**
     * When the response or any nested level is null, versionList keeps whatever it held before,
     * and the alert text is shown.
     */
    private void showHelpList(ResBodyGetAndroidHelpList list) {
        String txt = "";
        if (list != null && list.getData() != null && list.getData().getVersionInfoList() != null) {

            versionList = list.getData().getVersionInfoList();
        }else {
            txt = "暂无使用帮助";
        }

        // An empty string hides the alert, so receiving a list clears any earlier alert.
        setAlertText(txt);
        if (versionList != null) {
            Timber.i("onGetAndroidHelpList >>> size = %s", versionList.size());
        }

        listView.setAdapter(new BaseAdapter() {

            @Override
            public int getCount() {
                // getCount and getItem read the versionList field at call time rather than a copy
                // taken when the adapter was built.
                return versionList != null ? versionList.size() : 0;
            }

            @Override
            public Object getItem(int position) {
                return versionList != null ? versionList.get(position) : new VersionInfo();
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A new row view is inflated for every position; convertView is not reused.
                View vi = LayoutInflater.from(UsingHelpActivity.this).inflate(R.layout.item_version_update, null);

                TextView title = (TextView)vi.findViewById(R.id.version_introduce_title_tv);
                TextView date = (TextView)vi.findViewById(R.id.version_introduce_date_tv);

                // Help rows hide the date slot that the shared item_version_update layout
                // provides.
                date.setVisibility(View.GONE);

                final VersionInfo info = (VersionInfo)getItem(position);

                title.setText(info.getTitle());

                vi.findViewById(R.id.version_introduce_layout).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // info is final, so each row's click handler captures that row's own
                        // entry.
                        ActivityLauncher.handleQrAction(UsingHelpActivity.this, QRActionDef.newInsDef(info.getUrlDetail(), null));
                    }
                });

                return vi;
            }
        });

    }

    private void setAlertText(String txt) {
            alertText.setText(txt);
            alertText.setVisibility(TextUtils.isEmpty(txt) ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_view_activity_layout);

        EventBus.getDefault().register(this);

        setHeaderText("使用帮助");
        showHeaderBackBtn(true);

        listView = (ListView)findViewById(R.id.list_view);
        alertText = (TextView)findViewById(R.id.alert_textview);

        // Empty, with initial capacity 1, until a help list arrives.
        versionList = new ArrayList<>(1);

        EntryTracker.trackEntry("", getMyUid());
    }
    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public String getKey() {
        return TAG;
    }

    public void onEventMainThread(ApiEvent event) {

        if (ApiEvent.EventType.SWG_GET_ANDROID_HELP_LIST == event.getType()) {
            // Any other code or null data leaves the list and alert as they are.
            if (event.getCode() == 200 && event.getData() != null) {

                showHelpList((ResBodyGetAndroidHelpList)event.getData());
            }
        }

    }
}
