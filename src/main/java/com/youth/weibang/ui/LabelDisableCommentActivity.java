/*
 * Lets the owner of a label switch comments on that label off or on. The switch starts from the
 * locally stored relation found by the id in the intent. Each tap sends the new switch state
 * through LabelApi. The matching ApiEvent then either confirms the change with a toast or flips
 * the switch back.
 */
package com.youth.weibang.ui;

import android.os.Bundle;
import android.view.View;

import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.api2.LabelApi;
import com.youth.weibang.def.TagIndustryRelationDef;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.widget.WBSwitchButton;

import de.greenrobot.event.EventBus;

import timber.log.Timber;

/**
 * 标签评论设置：标签的主人在这里关闭或打开评论
 */
public class LabelDisableCommentActivity extends BaseActivity {

    private static String TAG = LabelDisableCommentActivity.class.getSimpleName();

    private WBSwitchButton disableSwitch;
    /**
     * Taken from the "user_tag_industry_id" extra. It serves both to look up the stored relation
     * and as the key of the request.
     */
    private String userTagIndustryId = "";

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.label_disable_comment_layout);
        EventBus.getDefault().register(this);

        userTagIndustryId = getIntent().getStringExtra("user_tag_industry_id");
        String tagName = getIntent().getStringExtra("tag_name");
        Timber.i("onCreate >>> userTagIndustryId = %s, tagName = %s", userTagIndustryId, tagName);

        setHeaderText(tagName);
        showHeaderBackBtn(true);

        disableSwitch = (WBSwitchButton) findViewById(R.id.label_disable_comment_cb);
        TagIndustryRelationDef relation = LabelApi.findTagIndustryRelationById(userTagIndustryId);
        // With no stored relation, the switch starts as not disabled.
        disableSwitch.setState(relation != null && relation.isDisableComments());
        disableSwitch.setClickCallback(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the state the switch has just taken, so an open switch asks for comments
                // to be disabled.
                LabelApi.disableTagIndustryComments(userTagIndustryId, disableSwitch.isOpen());
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(ApiEvent event) {
        // Only the screen in front reacts, so results for requests made elsewhere do not toast
        // here.
        if (AppContext.currentActivity != this) {
            return;
        }
        if (ApiEvent.EventType.WB_DISABLE_TAG_INDUSTRY_COMMENTS == event.getEventType()) {
            if (event.getCode() == 200) {
                // The toast wording follows the switch's state when the result arrives.
                ToastUtils.showText(this, disableSwitch.isOpen() ? "已关闭评论" : "已开启评论");
            } else {
                ToastUtils.showText(this, "设置失败");
                // On failure the switch is inverted back to its state before the tap. This relies
                // on no second tap having changed it in the meantime.
                disableSwitch.setState(!disableSwitch.isOpen());
            }
        }
    }
}
