/*
 * Lists version release notes. onCreate registers with EventBus and calls
 * EntryTracker.getAndroidVersionList with the user id and the app version name. When an ApiEvent
 * of type SWG_GET_ANDROID_VERSION_LIST with code 200 and data reaches onEventMainThread,
 * showVersionList fills the list. Each row shows the title and the getPt value formatted as
 * "MM月dd日". Tapping a row hands the entry's detail URL to ActivityLauncher.handleQrAction.
 */
package com.youth.weibang.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.weibang.swaggerclient.model.ResBodyGetAndroidVersionList;
import com.example.weibang.swaggerclient.model.VersionInfo;
import com.youth.weibang.R;
import com.youth.weibang.api3.EntryTracker;
import com.youth.weibang.def.QRActionDef;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.event.AppInfo;
import com.youth.weibang.util.ActivityLauncher;
import com.youth.weibang.util.TimeUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class VersionIntroduceActivity extends BaseActivity {

    /**
     * Returned by getKey as this screen's key.
     */
    public String tag = "VersionIntroduceActivity";

    private ListView listView;

    private List<VersionInfo> versionList = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activty_version_introduce);

        EventBus.getDefault().register(this);

        setHeaderText("版本升级说明");
        showHeaderBackBtn(true);

        listView = (ListView)findViewById(R.id.version_introduce_list);

        // Starts empty, so a list without data shows no rows.
        versionList = new ArrayList<>();

        EntryTracker.getAndroidVersionList("", getMyUid(), AppInfo.getVersionName(this));
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate, so no events are delivered after the screen is
        // destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public String getKey() {
        return tag;
    }

    /**
     * Other event types, non-200 codes and null data are ignored, leaving the list unchanged.
     */
    public void onEventMainThread(ApiEvent event) {

        if (ApiEvent.EventType.SWG_GET_ANDROID_VERSION_LIST == event.getType()) {
            if (event.getCode() == 200 && event.getData() != null) {

                showVersionList((ResBodyGetAndroidVersionList)event.getData());
            }
        }

    }

    private void showVersionList(ResBodyGetAndroidVersionList list) {

        // A response without a list keeps the previous versionList, but a new adapter is still
        // installed over it.
        if (list != null && list.getData() != null && list.getData().getVersionInfoList() != null) {

            versionList = list.getData().getVersionInfoList();
        }

        listView.setAdapter(new BaseAdapter() {

            @Override
            public int getCount() {
                // Reads the field at call time, so the adapter always reflects the list assigned
                // just before it was set.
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
                View vi = LayoutInflater.from(VersionIntroduceActivity.this).inflate(R.layout.item_version_update, null);

                TextView title = (TextView)vi.findViewById(R.id.version_introduce_title_tv);
                TextView date = (TextView)vi.findViewById(R.id.version_introduce_date_tv);

                final VersionInfo info = (VersionInfo)getItem(position);

                title.setText(info.getTitle());
                // Unlike the help screen, this screen shows the date slot of the shared row
                // layout.
                date.setText(TimeUtils.formatDate(info.getPt(), "MM月dd日"));

                vi.findViewById(R.id.version_introduce_layout).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // info is final, so each row's click handler opens that row's own detail
                        // URL.
                        ActivityLauncher.handleQrAction(VersionIntroduceActivity.this, QRActionDef.newInsDef(info.getUrlDetail(), null));
                    }
                });

                return vi;
            }
        });

    }

}
