package com.youth.weibang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.example.weibang.swaggerclient.model.ResBodyGetOrgTags;
import com.example.weibang.swaggerclient.model.Tag;
import com.youth.weibang.ServerSession.EventCatcher;
import com.youth.weibang.api2.SyncManager;
import com.youth.weibang.api3.EntryTracker;
import com.youth.weibang.def.AppListDef;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.event.AppPrefs;
import com.youth.weibang.ui.AppEntryHelper;
import com.youth.weibang.ui.FragmentTabs;
import com.youth.weibang.ui.TagIndustryActivity;
import com.youth.weibang.ui.TagManageMactivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.Store;
import stubserver.StubServer;

/**
 * Personal tags through their screens (TagManageMactivity, TagDetailActivity), a praise given
 * twice, and the 专业行业 app of 发现 entering its industry map, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class TagsTest {

    private static final long WAIT = 30_000;

    @BeforeClass
    public static void startServer() throws Exception {
        Bar.startServer();
    }

    private static String unique(String name) {
        return name + System.nanoTime() % 1000;
    }

    @Test
    public void personalTagsAreSavedListedCommentedAndPraised() throws Exception {
        FragmentTabs tabs = Bar.signInThroughScreens("13800000001", "123456");
        String first = unique("篮球");
        String second = unique("摄影");
        // As the tags row of SettingsPersonalInfoActivity starts it.
        TagManageMactivity.start(tabs, "", 20);
        Activity manage = Bar.follow(tabs);
        EditText input = manage.findViewById(R.id.persion_tag_management_input_et);
        for (String name : Arrays.asList(first, second)) {
            input.setText(name);
            Bar.click(manage.findViewById(R.id.persion_tag_management_add_btn));
        }
        Bar.click(manage.findViewById(R.id.header_right_iv));
        Bar.idle(2000);
        assertTrue(manage.isFinishing());

        TagManageMactivity.start(tabs, "", 20);
        Activity again = Bar.follow(tabs);
        Bar.idle(1000);
        assertTrue(Bar.texts(again).toString(), Bar.texts(again).containsAll(Arrays.asList(first, second)));

        Bar.click(Bar.withText(again.getWindow().getDecorView(), first));
        Activity detail = Bar.follow(again);
        ((EditText) detail.findViewById(R.id.input_et)).setText("打得真好");
        Bar.click(detail.findViewById(R.id.input_text_tv));
        Bar.idle(2000);
        assertTrue(Bar.texts(detail).toString(), Bar.texts(detail).contains("打得真好"));

        Bar.click(detail.findViewById(R.id.tag_detail_good_btn));
        Bar.idle(2000);
        assertEquals("1", ((TextView) detail.findViewById(R.id.tag_detail_good_num_textview)).getText().toString());
    }

    @Test
    public void aTagPraisedTwiceIsRefusedAsAlreadyPraised() throws Exception {
        Bar.signInThroughScreens("13800000001", "123456");
        String uid = SyncManager.getCurrentUid();
        String name = unique("读书");
        EventCatcher added = new EventCatcher(ApiEvent.EventType.SWG_ADD_USER_TAG);
        EntryTracker.addUserTags("", uid, new ArrayList<>(Arrays.asList(name)));
        ApiEvent event = added.await(WAIT);
        assertEquals(200, event.getCode());
        String id = null;
        for (Tag t : ((ResBodyGetOrgTags) event.getData()).getData().getTags()) {
            id = name.equals(t.getTagName()) ? t.getId() : id;
        }

        EventCatcher praised = new EventCatcher(ApiEvent.EventType.SWG_PRAISE_TAG);
        EntryTracker.praiseTag("", uid, id);
        assertEquals(200, praised.await(WAIT).getCode());
        EventCatcher again = new EventCatcher(ApiEvent.EventType.SWG_PRAISE_TAG);
        EntryTracker.praiseTag("", uid, id);
        assertEquals(610, again.await(WAIT).getCode());
    }

    @Test
    public void industryAppOfDiscoverEntersItsMap() throws Exception {
        Store store = StubServer.get().store();
        String industryId = unique("ind");
        synchronized (store) {
            Map<String, Object> industry = new LinkedHashMap<>();
            industry.put("industry_id", industryId);
            industry.put("industry_name", "社会工作");
            industry.put("has_map", 1);
            store.industries.computeIfAbsent("u10001", k -> new ArrayList<>()).add(industry);
        }
        FragmentTabs tabs = Bar.signInThroughScreens("13800000001", "123456");
        Bar.idle(1500);
        // A user who allowed the location before (the app's own dialog, and the system's).
        AppPrefs.setPermissionAccessLocation(tabs, true);
        shadowOf(tabs.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        AppListDef app = AppListDef.parseObject(new JSONObject().put("app_id", "app_industry")
                .put("app_title", "专业行业").put("app_type", AppListDef.AppType.INDUSTRY.ordinal())
                .put("industry_id", industryId));

        new AppEntryHelper(tabs, "u10001", "EnterDiscover").openApp(app);

        assertNotEquals("行业信息错误，进入失败", Bar.lastToast());
        Intent next = Bar.waitStarted(tabs, 10_000);
        assertEquals(TagIndustryActivity.class.getName(), next.getComponent().getClassName());
    }
}
