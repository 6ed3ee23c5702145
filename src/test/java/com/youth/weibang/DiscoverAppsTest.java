/*
 * Robolectric tests drive the signed-in app through the 发现 tab and its child screens: the Q&A app
 * list, the 青年之声 map, app management, 我的贡献 and the 扫一扫 album scan. The server starts once for the
 * class. Most tests sign in through the screens, click labels found by their text, follow the
 * screen each click starts, and wait up to WAIT for state that the server feeds back.
 * scanFromAlbum is the shared path for QR codes, and GroupsTest calls it too: a code's ImageView
 * is saved as a PNG and handed to the capture screen as the album's pick, and the page that the
 * tabs then start is returned. endScreens runs after every test, before the next one signs in
 * again.
 */
package com.youth.weibang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ImageView;

import com.youth.weibang.ServerSession.EventCatcher;
import com.youth.weibang.api2.AppListManager;
import com.youth.weibang.def.AppListDef;
import com.youth.weibang.def.GroupListDef;
import com.youth.weibang.def.OrgListDef;
import com.youth.weibang.def.UserInfoDef;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.library.zxing.CaptureActivity;
import com.youth.weibang.library.zxing.decoding.QRCodeDecoder;
import com.youth.weibang.library.zxing.encode.QRCodeEncoder;
import com.youth.weibang.ui.ApplicationListActivity;
import com.youth.weibang.ui.FragmentTabs;
import com.youth.weibang.ui.GroupDetailActivity;
import com.youth.weibang.ui.MyTwoDimenCodeActivity;
import com.youth.weibang.ui.NewPersonDetailActivity;
import com.youth.weibang.ui.OrgDetailActivity;
import com.youth.weibang.ui.OrgQRCodeActivity;
import com.youth.weibang.ui.ThirdAppListActivity;
import com.youth.weibang.ui.WalletDonationActivity;
import com.youth.weibang.widget.WBSwitchButton;
import com.youth.weibang.ui.YouthQuoraListActivity;
import com.youth.weibang.ui.YouthQuoraMapActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * 发现: the tab lists the top-level apps the user subscribes to, the youth Q&A app lists its child
 * apps, among them 青年之声 (whose map sends the located user's position), 扫一扫 reads a QR code
 * from an album picture, and 应用管理 lists every app, where a subscription makes an app join the
 * tab.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DiscoverAppsTest {

    /**
     * Shared timeout for every server-dependent wait in this class; GroupsTest passes the same
     * figures directly.
     */
    private static final long WAIT = 30_000;

    @BeforeClass
    public static void startServer() throws Exception {
        // Started once for the class rather than per test, so accounts and subscriptions made by
        // earlier tests remain on the server.
        Bar.startServer();
    }

    private static FragmentTabs openDiscover() throws Exception {
        // Signs in the fixed account with the same number and password that most tests here use,
        // then switches to the 发现 tab; the idle gives the tab's list time to fill before callers
        // read its texts.
        FragmentTabs tabs = Bar.signInThroughScreens("13800000001", "123456");
        Bar.click(Bar.withText(tabs.getWindow().getDecorView(), "发现"));
        Bar.idle(2000);
        return tabs;
    }

    @After
    public void endScreens() {
        // Closing the screens after each test keeps a tab left open from starting a second page
        // when a later test scans a code.
        Bar.endScreens();
    }

    @Test
    public void discoverListsTheSubscribedAppsAndTheQandAAppItsChildren() throws Exception {
        FragmentTabs tabs = openDiscover();
        List<String> shown = Bar.texts(tabs);
        // The account's own subscriptions, 圈内快讯 and 我的关注, must show at the top level of the tab,
        // while 兴趣爱好 must not.
        assertTrue(shown.toString(), shown.contains("圈内快讯") && shown.contains("我的关注"));
        assertFalse(shown.toString(), shown.contains("兴趣爱好"));

        // 青年问答 opens a list of child apps instead of a single page, and all four child names must
        // appear in it.
        Bar.click(Bar.withText(tabs.getWindow().getDecorView(), "青年问答"));
        YouthQuoraListActivity qa = Bar.follow(tabs);
        assertTrue(Bar.texts(qa).toString(), Bar.texts(qa).containsAll(List.of("兴趣爱好", "家教辅导", "志愿者", "社会工作")));
    }

    @Test
    public void youthVoiceOpensFromTheQandAAppAndTellsWhereTheUserIs() throws Exception {
        // The map needs the fine-location grant. The properties below supply the position, and the
        // finally block clears them so that later tests start without it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Map<String, String> fix = Map.of("baidu.location.latitude", "31.232", "baidu.location.longitude", "121.476",
                "baidu.location.city", "上海市", "baidu.location.cityCode", "289");
        System.getProperties().putAll(fix);
        try {
            FragmentTabs tabs = openDiscover();
            Bar.click(Bar.withText(tabs.getWindow().getDecorView(), "青年问答"));
            YouthQuoraListActivity qa = Bar.follow(tabs);
            Bar.click(Bar.withText(qa.getWindow().getDecorView(), "青年之声"));
            // Opening 青年之声 first asks for consent in a dialog, and 同意 must be tapped before the
            // map screen can be followed.
            Bar.click(Bar.withText(Bar.lastDialog().getWindow().getDecorView(), "同意"));
            assertTrue(Bar.follow(qa) instanceof YouthQuoraMapActivity);
            // The test passes once the stored row of u10001 carries the latitude 31.232 that was
            // set above, which shows that the map sent the position to the server.
            ServerSession.await(() -> UserInfoDef.getDbUserDef("u10001").getLatitude() == 31.232, WAIT);
        } finally {
            fix.keySet().forEach(System::clearProperty);
        }
    }

    @Test
    public void albumPictureOfOnesOwnCodeOpensOnesOwnPage() throws Exception {
        // The capture screen is given camera and storage permissions up front, so no permission
        // prompt interrupts the scan.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        FragmentTabs tabs = Bar.signInThroughScreens("13800000001", "123456");
        // The my-QR page is built on its own, outside the tabs, only to get its drawn code; the
        // scan itself still runs from the tabs.
        MyTwoDimenCodeActivity mine = Robolectric.buildActivity(MyTwoDimenCodeActivity.class).setup().get();
        Intent page = scanFromAlbum(tabs, mine.findViewById(R.id.my_dimen_code_imageview));
        // Scanning your own code must lead to the person page, with your own uid in the PERSON_UID
        // extra.
        assertEquals(NewPersonDetailActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("u10001", page.getStringExtra("yuanjiao.intent.action.PERSON_UID"));
    }

    @Test
    public void albumPicturesOfAnOrgsAndAGroupsCodesOpenTheOrgAndTheGroup() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        FragmentTabs tabs = Bar.signInThroughScreens("13800000001", "123456");
        // The scan resolves codes against the locally stored org and group, so the test waits
        // until the sign-in's syncs have stored both.
        ServerSession.await(() -> OrgListDef.getDbOrgListDef("o20001") != null && GroupListDef.getDbGroupDef("q30001") != null, WAIT);
        // 组织二维码 / 群组二维码 (usage 0 / 1) make a code anew and show it
        Intent org = scanFromAlbum(tabs, Robolectric.buildActivity(OrgQRCodeActivity.class, new Intent()
                .putExtra("opt_id", "o20001").putExtra("usage", 0)).setup().get().findViewById(R.id.org_qrcode_imageview));
        // An org code (usage 0) must open the org page with the org id in its extra.
        assertEquals(OrgDetailActivity.class.getName(), org.getComponent().getClassName());
        assertEquals("o20001", org.getStringExtra(OrgDetailActivity.EXTRA_ORG_ID));
        Intent group = scanFromAlbum(tabs, Robolectric.buildActivity(OrgQRCodeActivity.class, new Intent()
                .putExtra("opt_id", "q30001").putExtra("usage", 1)).setup().get().findViewById(R.id.org_qrcode_imageview));
        // A group code (usage 1) must open the group page with the group id in the GROUP_ID extra.
        assertEquals(GroupDetailActivity.class.getName(), group.getComponent().getClassName());
        assertEquals("q30001", group.getStringExtra("yuanjiao.intent.action.GROUP_ID"));
    }

    @Test
    public void albumPicturesOfOthersCodesOpenTheirPagesWithTheirNames() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A fresh account signs in, so both scanned users are other people to it. Its sign-in
        // number is 139 followed by the uid without its first character.
        String me = OtherUser.newAccount("钱七");
        FragmentTabs tabs = Bar.signInThroughScreens("139" + me.substring(1), "123456");
        for (String[] who : new String[][] {{"u10001", "张三"}, {"u10002", "李四"}}) {
            // his 我的二维码 (genMyQRCode), drawn as the my-QR page draws it
            String code = new OtherUser(who[0]).call("api.systemHandler.genMyQRCode", new JSONObject()
                    .put("my_uid", who[0]).put("expired_time", 0)).getJSONObject("data").getString("qr_code");
            ImageView picture = new ImageView(tabs);
            picture.setImageBitmap(QRCodeEncoder.createQRCode(code, 600, 600, null));
            // The intent the scan returns is started here from the tabs, so that the person page
            // can be followed.
            tabs.startActivity(scanFromAlbum(tabs, picture));
            NewPersonDetailActivity page = Bar.follow(tabs);
            TextView name = page.findViewById(R.id.person_detail_name_tv);
            // The name arrives asynchronously, so the test waits for it instead of asserting at
            // once. Each loop pass must show that user's own name, not the name from the previous
            // pass.
            ServerSession.await(() -> who[1].equals(name.getText().toString()), WAIT);
        }
    }

    @Test
    public void anAlbumPictureOfACodeWhoseDataMimicAFinderPatternIsRead() {
        // an org's code as its page draws it, whose data hide its finder patterns from zxing's search
        String code = "https://127.0.0.1:33704/qr/org/o20001/c105";
        // Encoding at 300 by 300 and then decoding must return exactly the same string.
        assertEquals(code, QRCodeDecoder.decode(QRCodeEncoder.createQRCode(code, 300, 300, null)));
    }

    /** The code, once shown, saved as an album picture and read by 扫一扫's 相册: the page the scan opens. */
    static Intent scanFromAlbum(FragmentTabs tabs, ImageView code) throws Exception {
        // The code image may still be missing after the page is set up, so the test waits for a
        // drawable before reading it.
        ServerSession.await(() -> code.getDrawable() != null, WAIT);
        // The file lives in the tabs' cache dir under a fixed name, so each call overwrites the
        // previous picture.
        File picture = new File(tabs.getCacheDir(), "code.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            ((BitmapDrawable) code.getDrawable()).getBitmap().compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        // The capture screen is started from the tabs, and the tabs receive its result further
        // down.
        CaptureActivity.start(tabs, 60, true, "", "");
        CaptureActivity scan = Bar.follow(tabs);
        Bar.click(Bar.withText(scan.getWindow().getDecorView(), "相册"));
        // Tapping 相册 launches a picker for a result. Its intent is captured so that the picture's
        // Uri can be handed back as if the user had picked it.
        Intent album = shadowOf(scan).getNextStartedActivityForResult().intent;
        // Robolectric also records a launch for a result among the plain started activities, so
        // the next plain start is this same picker, and it must use ACTION_GET_CONTENT.
        assertEquals(Intent.ACTION_GET_CONTENT, shadowOf(scan).getNextStartedActivity().getAction());
        // The picture's file Uri is returned as the picker's result. The capture screen decodes it
        // and sets its own result, which is read on the next line.
        shadowOf(scan).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // The capture result is delivered to the tabs under the request they launched it with, and
        // that is what makes the tabs open the page for the decoded code.
        shadowOf(tabs).receiveResult(shadowOf(tabs).getNextStartedActivityForResult().intent,
                shadowOf(scan).getResultCode(), shadowOf(scan).getResultIntent());
        // The page can start only after the tabs have handled the code, so the test waits for the
        // start instead of checking at once.
        Intent page = Bar.waitStarted(tabs, WAIT);
        Bar.idle(500);
        // After a short idle no second activity may have started: one scan must open exactly one
        // page.
        assertNull(shadowOf(tabs).getNextStartedActivity());
        return page;
    }

    @Test
    public void appManagementOpensAndASubscribedAppJoinsDiscover() throws Exception {
        FragmentTabs tabs = openDiscover();
        // The right header icon opens a menu dialog, and 应用管理 is chosen from it.
        Bar.click(tabs.findViewById(R.id.header_right_iv));
        Dialog menu = Bar.lastDialog();
        Bar.click(Bar.withText(menu.getWindow().getDecorView(), "应用管理"));
        Activity manage = Bar.follow(tabs);
        assertTrue(manage instanceof ApplicationListActivity);
        // The management list shows every app, including ones already subscribed such as 圈内快讯.
        assertTrue(Bar.texts(manage).toString(), Bar.texts(manage).contains("圈内快讯"));

        // The catcher is registered before the call, so an answer that arrives quickly is not
        // missed.
        EventCatcher subscribed = new EventCatcher(ApiEvent.EventType.WB_SUBSCRIBE_APP);
        AppListManager.subscribeApp("app_contribution");
        assertEquals(200, subscribed.await(WAIT).getCode());
        List<String> ids = new ArrayList<>();
        // The subscription is checked in the stored list read with "0": app_contribution must now
        // be in it, and app_hobby must still be absent.
        for (AppListDef app : AppListDef.getDbSubscribeAppList("0")) {
            ids.add(app.getAppId());
        }
        assertTrue(ids.toString(), ids.contains("app_contribution") && !ids.contains("app_hobby"));
    }

    @Test
    public void youthVoiceTabListsTheQandAApps() throws Exception {
        FragmentTabs tabs = Bar.signInThroughScreens("13800000001", "123456");
        ViewGroup bar = tabs.findViewById(R.id.tabhost_tablayout);
        // The bottom bar has five tabs. The one at index 2 opens the Q&A child list for app_quora,
        // as the APP_ID check below confirms.
        assertEquals(5, bar.getChildCount());

        Bar.click(bar.getChildAt(2));
        ThirdAppListActivity apps = Bar.follow(tabs);
        // The children arrive asynchronously, so the test waits for them instead of asserting at
        // once.
        ServerSession.await(() -> Bar.texts(apps).containsAll(List.of("兴趣爱好", "家教辅导", "志愿者")), WAIT);
        assertEquals("app_quora", apps.getIntent().getStringExtra("yuanjiao.intent.action.APP_ID"));
    }

    @Test
    public void youthVoiceTabWithNoStoredAppsShowsTheAppsTheServerSends() throws Exception {
        FragmentTabs tabs = Bar.signInThroughScreens("13800000001", "123456");
        // Deleting the stored children of app_quora forces the list to be filled from what the
        // server sends, not from the database.
        AppListDef.deleteByWhere("parentId = 'app_quora'");
        ViewGroup bar = tabs.findViewById(R.id.tabhost_tablayout);

        Bar.click(bar.getChildAt(2));
        ThirdAppListActivity apps = Bar.follow(tabs);
        ServerSession.await(() -> Bar.texts(apps).containsAll(List.of("兴趣爱好", "家教辅导", "志愿者")), WAIT);
    }

    /**
     * Selects the row whose AppListDef has the given id, so that its views get laid out and its
     * text can be found. Items that are not AppListDef are skipped. If the id is absent, the
     * selection does not change and the method only idles.
     */
    private static void scrollTo(ListView list, String appId) throws InterruptedException {
        for (int i = 0; i < list.getCount(); i++) {
            if (list.getItemAtPosition(i) instanceof AppListDef && appId.equals(((AppListDef) list.getItemAtPosition(i)).getAppId())) {
                list.setSelection(i);
            }
        }
        Bar.idle(500);
    }

    private static WBSwitchButton switchOf(View row) {
        // Climbs from the label's view through its parents until one of them contains the switch.
        // The first such ancestor is the enclosing row, so the switch returned belongs to that
        // row.
        for (View v = row; ; v = (View) v.getParent()) {
            View s = v.findViewById(R.id.app_item_checkbox);
            if (s instanceof WBSwitchButton) {
                return (WBSwitchButton) s;
            }
        }
    }

    @Test
    public void myContributionRightAfterSignInShowsTheAccountsFigureAndList() throws Exception {
        // A brand-new account has no donations, so its figure is 0.00 and its list is empty, which
        // is what the last two checks rely on.
        String uid = OtherUser.newAccount("郑十");
        FragmentTabs tabs = Bar.signInThroughScreens("139" + uid.substring(1), "123456");
        View root = tabs.getWindow().getDecorView();
        Bar.click(Bar.withText(root, "发现"));
        Bar.click(tabs.findViewById(R.id.header_right_iv));
        Bar.click(Bar.withText(Bar.lastDialog().getWindow().getDecorView(), "应用管理"));
        Activity manage = Bar.follow(tabs);
        // A ListView lays out only visible rows, so the list is scrolled to the row before its
        // label is looked up.
        scrollTo(manage.findViewById(R.id.activity_applist_listview), "app_contribution");
        EventCatcher subscribed = new EventCatcher(ApiEvent.EventType.WB_SUBSCRIBE_APP);
        // The switch is tapped the way a user would, and the catcher confirms that the server
        // accepted the subscription.
        SettingsTest.tap(switchOf(Bar.withText(manage.getWindow().getDecorView(), "我的贡献")));
        assertEquals(200, subscribed.await(WAIT).getCode());
        manage.finish();

        // Switching to another tab and back to 发现 shows the new subscription in the tab's list
        // before the list is scrolled to it.
        Bar.click(Bar.withText(root, "我的"));
        Bar.click(Bar.withText(root, "发现"));
        scrollTo(tabs.findViewById(R.id.component_applist_listview), "app_contribution");
        Bar.click(Bar.withText(root, "我的贡献"));
        WalletDonationActivity mine = Bar.follow(tabs);
        TextView figure = mine.findViewById(R.id.donation_money_tv);
        // The figure fills asynchronously, so the test waits for 0.00. The empty-list text must be
        // visible because the new account has no records.
        ServerSession.await(() -> "0.00".equals(figure.getText().toString()), WAIT);
        assertEquals(View.VISIBLE, mine.findViewById(R.id.no_message_text).getVisibility());
    }

    @Test
    public void twoCodesSavedToTheAlbumAreBothKeptThere() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Bar.signInThroughScreens("13800000001", "123456");
        ImageView mine = Robolectric.buildActivity(MyTwoDimenCodeActivity.class).setup().get().findViewById(R.id.my_dimen_code_imageview);
        ImageView org = Robolectric.buildActivity(OrgQRCodeActivity.class, new Intent()
                .putExtra("opt_id", "o20001").putExtra("usage", 0)).setup().get().findViewById(R.id.org_qrcode_imageview);
        // The album directory is counted before and after, so that files already there do not
        // affect the check.
        File album = com.youth.weibang.util.FileUtil.getCameraDir();
        int before = album.list().length;
        for (ImageView code : new ImageView[] {mine, org}) {
            ServerSession.await(() -> code.getDrawable() != null, WAIT);
            // A long press on the code opens a dialog that offers 保存到相册.
            code.performLongClick();
            Bar.idle(300);
            Bar.click(Bar.withText(Bar.lastDialog().getWindow().getDecorView(), "保存到相册"));
            assertEquals("已保存到相册", Bar.lastToast());
            Bar.idle(1000); // the user turns to the next code
        }
        // Each save must add its own file; if both were saved under one name, the count would rise
        // by only one.
        assertEquals(before + 2, album.list().length);
    }
}
