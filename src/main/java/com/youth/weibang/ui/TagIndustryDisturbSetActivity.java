/*
 * Shows a single switch for the tag industry's do-not-disturb flag. onCreate asks LabelApi for the
 * current value, and the GET event sets the switch from it. Each tap sends the switch's new state
 * under user_tag_industry_donot_disturb, and the SET event confirms it or turns the switch back.
 * Both events are dropped unless this screen is the current activity.
 */
package com.youth.weibang.ui;

import android.content.ContentValues;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.api2.LabelApi;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.widget.WBSwitchButton;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import timber.log.Timber;

/**
 * 行业标签防打扰设置
 */
public class TagIndustryDisturbSetActivity extends BaseActivity {

    private static String TAG = TagIndustryDisturbSetActivity.class.getSimpleName();

    private WBSwitchButton switchButton;
    private String tagIndustryId = "";

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.interest_disturb_set_layout);
        EventBus.getDefault().register(this);

        setHeaderText("防打扰设置");
        showHeaderBackBtn(true);

        // The caller puts tag_industry_id only when the tag industry is stored; the industry id
        // stands in for it otherwise.
        tagIndustryId = getIntent().getStringExtra("tag_industry_id");
        if (TextUtils.isEmpty(tagIndustryId)) {
            tagIndustryId = getIntent().getStringExtra("industry_id");
        }
        Timber.i("onCreate >>> tagIndustryId = %s", tagIndustryId);

        switchButton = (WBSwitchButton) findViewById(R.id.interest_disturb_cb);
        switchButton.setClickCallback(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, Boolean> infoMap = new HashMap<>();
                // isOpen is read after the tap, so the request carries the state the user just
                // chose.
                infoMap.put("user_tag_industry_donot_disturb", switchButton.isOpen());
                LabelApi.setTagIndustryDisturbInfo(tagIndustryId, infoMap);
            }
        });

        List<String> tagIndustryIds = new ArrayList<>();
        // A one-element list; the answer is looked up under the same id in the returned
        // ContentValues.
        tagIndustryIds.add(tagIndustryId);
        LabelApi.getTagIndustryDisturbInfo(tagIndustryIds);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(ApiEvent event) {
        if (AppContext.currentActivity != this) {
            return;
        }
        if (ApiEvent.EventType.WB_SET_TAG_INDUSTRY_DISTURB_INFO == event.getEventType()) {
            if (event.getCode() == 200) {
                // On success the switch stays where the tap left it, and the toast wording follows
                // that state.
                ToastUtils.showText(this, switchButton.isOpen() ? "已开启不可被搜索" : "已关闭不可被搜索");
            } else {
                // The toast names the state that was tried before setState turns the switch back.
                // For example, a tap to turn it on that fails shows the "failed to turn on" text
                // and leaves the switch off.
                ToastUtils.showText(this, switchButton.isOpen() ? "开启不可被搜索失败" : "关闭不可被搜索失败");
                // The switch goes back to the state the server still holds.
                switchButton.setState(!switchButton.isOpen());
            }
        } else if (ApiEvent.EventType.WB_GET_TAG_INDUSTRY_DISTURB_INFO == event.getEventType()) {
            // Only a 200 code with ContentValues data moves the switch; otherwise it keeps its
            // layout default.
            if (event.getCode() == 200 && event.getData() instanceof ContentValues) {
                String value = ((ContentValues) event.getData()).getAsString(tagIndustryId);
                // "1" or "true" under this id mean on. Any other value, including a missing key
                // (which reads as null), means off.
                switchButton.setState(TextUtils.equals(value, "1") || TextUtils.equals(value, "true"));
            }
        }
    }
}
