package com.youth.weibang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import com.youth.weibang.ServerSession.EventCatcher;
import com.youth.weibang.api2.AppListManager;
import com.youth.weibang.def.AppListDef;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.ui.ApplicationListActivity;
import com.youth.weibang.ui.FragmentTabs;
import com.youth.weibang.ui.YouthQuoraListActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * 发现: the tab lists the top-level apps the user subscribes to, the youth Q&A app lists its child
 * apps, and 应用管理 lists every app, where a subscription makes an app join the tab.
 */
@RunWith(RobolectricTestRunner.class)
public class DiscoverAppsTest {

    private static final long WAIT = 30_000;

    @BeforeClass
    public static void startServer() throws Exception {
        Bar.startServer();
    }

    private static FragmentTabs openDiscover() throws Exception {
        FragmentTabs tabs = Bar.signInThroughScreens("13800000001", "123456");
        Bar.click(Bar.withText(tabs.getWindow().getDecorView(), "发现"));
        Bar.idle(2000);
        return tabs;
    }

    @Test
    public void discoverListsTheSubscribedAppsAndTheQandAAppItsChildren() throws Exception {
        FragmentTabs tabs = openDiscover();
        List<String> shown = Bar.texts(tabs);
        assertTrue(shown.toString(), shown.contains("圈内快讯") && shown.contains("我的关注"));
        assertFalse(shown.toString(), shown.contains("兴趣爱好"));

        Bar.click(Bar.withText(tabs.getWindow().getDecorView(), "青年问答"));
        YouthQuoraListActivity qa = Bar.follow(tabs);
        assertTrue(Bar.texts(qa).toString(), Bar.texts(qa).containsAll(List.of("兴趣爱好", "家教辅导", "志愿者", "社会工作")));
    }

    @Test
    public void appManagementOpensAndASubscribedAppJoinsDiscover() throws Exception {
        FragmentTabs tabs = openDiscover();
        Bar.click(tabs.findViewById(R.id.header_right_iv));
        Dialog menu = Bar.lastDialog();
        Bar.click(Bar.withText(menu.getWindow().getDecorView(), "应用管理"));
        Activity manage = Bar.follow(tabs);
        assertTrue(manage instanceof ApplicationListActivity);
        assertTrue(Bar.texts(manage).toString(), Bar.texts(manage).contains("圈内快讯"));

        EventCatcher subscribed = new EventCatcher(ApiEvent.EventType.WB_SUBSCRIBE_APP);
        AppListManager.subscribeApp("app_contribution");
        assertEquals(200, subscribed.await(WAIT).getCode());
        List<String> ids = new ArrayList<>();
        for (AppListDef app : AppListDef.getDbSubscribeAppList("0")) {
            ids.add(app.getAppId());
        }
        assertTrue(ids.toString(), ids.contains("app_contribution") && !ids.contains("app_hobby"));
    }
}
