/*
 * Robolectric tests that drive the app's map features against a stub server, which is started once
 * for the class: an account signs in before each test, and its screens are closed after each one.
 * Location fixes come from the baidu.location.* system properties. Each test sets the fix it
 * needs, and the latitude and longitude are cleared afterwards. Server answers are observed as
 * ApiEvents: an EventCatcher for the event type is created before the call or tap that causes the
 * event, and is then awaited for at most WAIT. Screens that a tap starts are not run by
 * Robolectric on its own, so the tests build each one from the recorded intent and hand its result
 * back with receiveResult. Other accounts act through OtherUser calls, and the server's store, the
 * local database and the system properties are shared between tests.
 */
package com.youth.weibang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.Manifest;
import android.content.ContentValues;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.baidu.mapapi.model.LatLng;
import com.youth.weibang.ServerSession.EventCatcher;
import com.youth.weibang.api.PomeloApiRequests;
import com.youth.weibang.api2.MapAttentionHelper;
import com.youth.weibang.api2.OrgApi;
import com.youth.weibang.api2.SyncManager;
import com.youth.weibang.def.MapAttentionGpsInfoDef;
import com.youth.weibang.def.NotificationMsgListDef;
import com.youth.weibang.def.UserInfoDef;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.location.SingleLocationHelper;
import com.youth.weibang.api2.OrgApi;
import com.youth.weibang.def.OrgListDef;
import com.youth.weibang.ui.MapAttentionActivity;
import com.youth.weibang.ui.MapServicePointActActivity;
import com.youth.weibang.ui.AddLabelActivity;
import com.youth.weibang.ui.MapServiceActivity2;
import com.youth.weibang.def.OrgServicePointActDef;
import com.youth.weibang.event.AppPrefs;
import android.graphics.Bitmap;
import java.io.File;
import java.io.FileOutputStream;
import com.youth.weibang.ui.MapServiceEditActivity;
import com.youth.weibang.ui.MapServicePosDetailActivity;
import com.youth.weibang.ui.MapServicePosListActivity;
import com.youth.weibang.ui.MapServiceStateEditActivity;
import com.youth.weibang.util.ActivityLauncher;
import com.youth.weibang.ui.MapServiceListActivity;
import com.youth.weibang.ui.MapServicePointEditActivity;
import com.youth.weibang.ui.OrgDetailActivity;
import com.youth.weibang.ui.ShareLocationActivity;
import com.youth.weibang.util.TimeUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * Maps: the user's own position from the device locator (the Baidu stand-in, whose fix is the
 * baidu.location.* setting) reaches the server and the local user row; map attention (the user
 * asks to watch another, who agrees and uploads a track the user then loads and sees on
 * MapAttentionActivity; a request to watch the user, accepted in 通知); and the refusals those
 * rest on; a map service's point found nearby by a search word, opened to its detail; an org's
 * service points moved to its new position (是 after setting the org's position, as its manager does
 * in 组织详情 -> 组织位置, where the map's first centre, a point the server can't name, is no crash); the org's
 * saved location lets its service list add a service; a new point's address row opens the map; a new
 * point with an icon type and a staff member chosen is created, closes its screen and gets that staff;
 * a point reached from the nearby list through 组织的服务 and the service editor's rows takes an uploaded
 * picture, and its activities with sign-up items (the stand-in's tags) and pictures are listed nearby,
 * reopened with their own display picture and edited, and a refused change is not kept; the service labels and the tags drawer
 * offer the stand-in's tags.
 * watched members are released in one batch (批量解除足迹圈关注) and one is deleted from 已解除的; a
 * city's statistics list its points; a place searched by name sets the org's location or is sent to 李四.
 */
@RunWith(RobolectricTestRunner.class)
public class MapsTest {

    /**
     * Upper bound in milliseconds, 30 seconds, for every event await and every ServerSession.await
     * poll in this class; a wait that runs past it fails the test instead of hanging.
     */
    private static final long WAIT = 30_000;

    @BeforeClass
    public static void startServer() throws Exception {
        // Runs once before any test in the class, so every test talks to the same server and sees
        // what earlier tests left in its store.
        ServerSession.startServer();
    }

    @Before
    public void login() {
        // Each test starts signed in as the same account; the sign-in must answer 200, or the test
        // stops here before touching any screen.
        assertEquals(200, ServerSession.login("13800000001", "123456"));
    }

    @After
    public void endScreens() {
        // Closes the screens a test left open so they do not keep reacting to events or location
        // fixes in the next test.
        Bar.endScreens();
    }

    @After
    public void clearFix() {
        // Only the fix's coordinates are cleared, so a later test starts with no fix unless it
        // sets one; aLocationScreenLeftBeforeItsFixLocatesNoMore depends on that.
        System.clearProperty("baidu.location.latitude");
        System.clearProperty("baidu.location.longitude");
    }

    @Test
    public void locatedPositionIsUploadedAndKeptOnTheOwnUserRow() {
        // The fix the locator reports, with its city and city code; they must be set before the
        // helper below is constructed, since constructing it is what starts the locate here.
        System.setProperty("baidu.location.latitude", "31.2304");
        System.setProperty("baidu.location.longitude", "121.4737");
        System.setProperty("baidu.location.city", "上海市");
        System.setProperty("baidu.location.cityCode", "289");

        EventCatcher catcher = new EventCatcher(ApiEvent.EventType.WB_USER_UPDATE_CITY_POS);
        // No listener is passed, so the result is seen only through the update event awaited next
        // and through the local user row.
        new SingleLocationHelper(AppContext.getContext(), null);
        assertEquals(200, catcher.await(WAIT).getCode());

        // The row is read back from the local database for the current uid, which shows that the
        // uploaded position was also written locally.
        UserInfoDef me = UserInfoDef.getDbUserDef(SyncManager.getCurrentUid());
        // Compared with a tolerance of 1e-9, so the coordinates must come back as set, with no
        // rounding to fewer decimals.
        assertEquals(31.2304, me.getLatitude(), 1e-9);
        assertEquals(121.4737, me.getLongitude(), 1e-9);
        assertEquals("289", me.getCityId());
    }

    @Test
    public void watcherSeesTheTrackOnceTheWatchedUserAgrees() throws Exception {
        // A fresh account is used for each run, so that no earlier attention relation with it
        // exists on the server.
        String friend = OtherUser.newAccount("赵六");
        OtherUser watched = new OtherUser(friend);
        // The launch event is caught before applyAttention sends the request; 200 means the server
        // accepted the request to watch.
        EventCatcher launched = new EventCatcher(ApiEvent.EventType.WB_LAUNCH_MAP_ATTENTION);
        MapAttentionHelper.applyAttention(friend);
        assertEquals(200, launched.await(WAIT).getCode());

        // The relation names u10001 as the watcher and the new account as the one watched; the
        // watched account agrees to it on its own connection.
        JSONObject relation = new JSONObject().put("calling_uid", "u10001").put("called_uid", friend);
        assertEquals(200, watched.call("mapAttention.mapAttentionHandler.agree_map_attention", relation).getInt("code"));
        // two points as FootprintUploadServer uploads them: "time;lat;lng;type;radius", time in ms
        long now = System.currentTimeMillis();
        // Keeps the first point inside today, because the track is loaded by day. For example, at
        // 00:00:30 the value now - 60000 falls on the previous day at 23:59:30, so the midnight
        // parsed from today's date is used instead; for the rest of the day the first point is a
        // minute before now.
        long first = Math.max(now - 60_000, TimeUtils.parseDateTime(TimeUtils.formatNow("yyyy-MM-dd"), "yyyy-MM-dd"));
        JSONArray uploaded = new JSONArray().put(first + ";39.9042;116.4074;1;30").put(now + ";39.9050;116.4080;1;30");
        // The watched account uploads its two points itself; the list goes under the key
        // upload_map_attention_info_list.
        assertEquals(200, watched.call("mapAttention.mapAttentionHandler.upload_pos_for_map_attention",
                new JSONObject().put("upload_map_attention_info_list", uploaded)).getInt("code"));

        EventCatcher users = new EventCatcher(ApiEvent.EventType.WB_GET_MAP_ATTENTION_USER_COLLECTION);
        // The attention users must be synced before isAttended can report the new relation from
        // local data.
        MapAttentionHelper.syncMapAttentionUsers();
        assertEquals(200, users.await(WAIT).getCode());
        assertTrue(MapAttentionHelper.isAttended(friend));

        EventCatcher track = new EventCatcher(ApiEvent.EventType.WB_GET_LASTEST_MAP_ATTENTION_INFO_LIST_BY_DAY);
        // Loads the watched account's track for the day; it comes back as two points, in the order
        // they were uploaded.
        MapAttentionHelper.syncLastDayGpsInfo(friend);
        assertEquals(200, track.await(WAIT).getCode());
        List<MapAttentionGpsInfoDef> points = MapAttentionHelper.getLastDayGpsInfoList(friend);
        assertEquals(2, points.size());
        // The earlier point comes first, which shows the list keeps time order rather than, say,
        // newest first.
        assertEquals(39.9042, points.get(0).getLatitudeInDouble(), 1e-9);

        // The screen is opened for the watched uid through the extraCalledUid extra, as a caller
        // would open it.
        MapAttentionActivity screen = Robolectric.buildActivity(MapAttentionActivity.class,
                new Intent().putExtra(MapAttentionActivity.extraCalledUid, friend)).setup().get();
        // The range label the screen shows, start and end in HH:mm joined by ~. For example,
        // points at 09:14:10 and 09:15:10 give "09:14~09:15".
        String times = TimeUtils.formatDate(first, "HH:mm") + "~" + TimeUtils.formatDate(now, "HH:mm");
        // The label appears only after the screen has loaded the track, so it is polled for rather
        // than read at once.
        ServerSession.await(() -> Bar.texts(screen).contains(times), WAIT);
        assertTrue(Bar.texts(screen).contains(TimeUtils.formatNow("yyyy-MM-dd")));
    }

    @Test
    public void aRequestToWatchIsAcceptedInNotices() throws Exception {
        String watcher = OtherUser.newAccount("吴十");
        // The other account sends a watch request for u10001; the reply is not checked, and the
        // test relies on the notice that arrives locally.
        new OtherUser(watcher).call("mapAttention.mapAttentionHandler.launch_map_attentions",
                new JSONObject().put("calling_uid", watcher).put("called_uids", new JSONArray().put("u10001")));
        // Waits for a notice from that account that is still awaiting validation. request is
        // evaluated twice in each poll, and the first check keeps the second from reading a
        // missing notice.
        ServerSession.await(() -> request(watcher) != null && request(watcher).isValidation(), WAIT);

        // Accepts the request in the notices screen by the notice's text; the text includes the
        // sender's name in brackets.
        OrgsTest.acceptInNotices("[吴十]申请关注您的位置");
        // Once the request is accepted, the same notice is no longer marked for validation.
        ServerSession.await(() -> !request(watcher).isValidation(), WAIT);
        // Both views of the relation must hold: the watcher is attentioning this user, and this
        // user now has followers.
        assertTrue(MapAttentionHelper.isAttentioning(watcher) && MapAttentionHelper.hasFollowers());
    }

    /**
     * Scans the local notice list in stored order and returns the first notice whose calling id
     * matches. It returns null when none does, and if there are duplicates the later ones are
     * never seen.
     */
    private static NotificationMsgListDef request(String callingUid) {
        for (NotificationMsgListDef def : NotificationMsgListDef.getDbNotificationMsgList()) {
            if (callingUid.equals(def.getCallingId())) {
                return def;
            }
        }
        return null;
    }

    @Test
    public void trackOfAUserWhoNeverAgreedIsRefused() {
        String stranger = OtherUser.newAccount("钱七");
        EventCatcher launched = new EventCatcher(ApiEvent.EventType.WB_LAUNCH_MAP_ATTENTION);
        // The stranger is asked to be watched but never agrees, so the request is launched (200)
        // and nothing more.
        MapAttentionHelper.applyAttention(stranger);
        assertEquals(200, launched.await(WAIT).getCode());

        EventCatcher track = new EventCatcher(ApiEvent.EventType.WB_GET_LASTEST_MAP_ATTENTION_INFO_LIST_BY_DAY);
        MapAttentionHelper.syncLastDayGpsInfo(stranger);
        // Without the watched user's consent the server refuses the track with 403.
        assertEquals(403, track.await(WAIT).getCode());
        // After the refusal the local track for that uid stays empty, which shows a failed load
        // writes nothing.
        assertTrue(MapAttentionHelper.getLastDayGpsInfoList(stranger).isEmpty());
    }

    @Test
    public void agreeingToARequestNobodyMadeIsRefused() {
        String stranger = OtherUser.newAccount("孙八");
        EventCatcher agreed = new EventCatcher(ApiEvent.EventType.WB_AGREE_MAP_ATTENTION);
        // Agrees, as the current user, to a request the stranger never made; the last argument is
        // empty.
        MapAttentionHelper.agreeAttention(stranger, SyncManager.getCurrentUid(), "");

        // With no such request on the server the answer is 404, and no relation is recorded
        // locally.
        assertEquals(404, agreed.await(WAIT).getCode());
        assertTrue(!MapAttentionHelper.isAttentioning(stranger));
    }

    @Test
    public void watchingOneselfSendsNoRequest() {
        EventCatcher myself = new EventCatcher(ApiEvent.EventType.WB_LAUNCH_MAP_ATTENTION_MYSELF);
        // Launching attention on one's own uid is answered with the MYSELF event instead of a
        // launch to the server; its code is 200.
        MapAttentionHelper.processLaunchMapAttention(SyncManager.getCurrentUid());

        assertEquals(200, myself.await(WAIT).getCode());
    }

    @Test
    public void servicePointFoundNearbyOpensItsDetail() throws Exception {
        LatLng here = new LatLng(31.2304, 121.4737);
        // The search word and the map state the nearby list is opened with; the pin and the user's
        // own point are the same place.
        Intent search = new Intent().putExtra("search_key", "志愿").putExtra("zoom_level", 14f)
                .putExtra("pin_latlng", here).putExtra("my_point_latlng", here);
        EventCatcher found = new EventCatcher(ApiEvent.EventType.WB_SEARCH_ORG_SERVICE_POS_API);
        MapServicePosListActivity list = Robolectric.buildActivity(MapServicePosListActivity.class, search).setup().get();
        assertEquals(200, found.await(WAIT).getCode());
        // Shows the found point's distance from that place, as the list formats it.
        assertTrue(Bar.texts(list).contains("195m"));

        // Tapping the point's row records an intent to open its detail instead of starting it, so
        // the next line takes that intent.
        Bar.click(Bar.withText(list.getWindow().getDecorView(), "人民广场志愿服务站"));
        Intent opened = shadowOf(list).getNextStartedActivity();
        EventCatcher detail = new EventCatcher(ApiEvent.EventType.WB_GET_ORG_SERVICE_POINT_DETAIL_API);
        // The detail screen is built from the recorded intent, and its detail request is answered
        // before its text is read.
        MapServicePosDetailActivity screen = Robolectric.buildActivity(MapServicePosDetailActivity.class, opened).setup().get();
        assertEquals(200, detail.await(WAIT).getCode());
        // The staff name is set only after the detail answer is applied, so it is polled for; the
        // other fields are read once it shows.
        ServerSession.await(() -> Bar.texts(screen).contains("李四"), WAIT);

        List<String> texts = Bar.texts(screen);
        // The assertion message is the screen's full text, so a failure shows what the detail
        // screen did display.
        assertTrue(texts.toString(), texts.containsAll(List.of("周一至周五提供咨询与帮扶", "上海市黄浦区人民大道120号",
                "021-63270001", "志愿服务", "青年志愿者协会")));
    }

    /** Taps a row of the service editor, types the text in the input screen it opens and confirms. */
    private static void type(Activity editor, int row, String text) throws Exception {
        Bar.click(editor.findViewById(row));
        // The row starts its input screen for a result; the recorded request carries both the
        // intent and the request code.
        ShadowActivity.IntentForResult started = shadowOf(editor).getNextStartedActivityForResult();
        // The input screen's class is read from the intent, so the same helper serves every row,
        // whatever screen that row opens.
        Activity in = Robolectric.buildActivity(Class.forName(started.intent.getComponent().getClassName())
                .asSubclass(Activity.class), started.intent).setup().get();
        ((EditText) in.findViewById(R.id.settings_modify_et)).setText(text);
        // The header's right icon confirms; it sets the input screen's result code and result
        // intent.
        in.findViewById(R.id.header_right_iv).performClick();
        // Hands that result back to the editor against the started intent, as the system would
        // when the input screen closes.
        shadowOf(editor).receiveResult(started.intent, shadowOf(in).getResultCode(), shadowOf(in).getResultIntent());
    }

    @Test
    public void createdServiceKeepsTheStateChosenForIt() throws Exception {
        // The service is created as this account, which the steps below require to manage the
        // org's services.
        SignedIn.asZhangSan();
        // The nanoTime suffix, 0 to 9999, makes the name differ between runs, so the list search
        // below finds this run's service.
        String name = "青年就业指导" + System.nanoTime() % 10000;
        // A bare activity that is only a context to start screens from; Bar.follow then builds
        // what it started.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        MapServiceEditActivity.start(from, "o20001", "", "");
        Activity editor = Bar.follow(from);
        type(editor, R.id.map_service_edit_name_layout, name);
        type(editor, R.id.map_service_edit_desc_layout, "每周三下午提供就业咨询");
        // The state row opens the state screen for a result, which is handled by hand here because
        // it has no text field to type into.
        Bar.click(editor.findViewById(R.id.map_service_edit_state_layout));
        ShadowActivity.IntentForResult started = shadowOf(editor).getNextStartedActivityForResult();
        MapServiceStateEditActivity state = Robolectric.buildActivity(MapServiceStateEditActivity.class, started.intent).setup().get();
        // Ticks the option whose text is checked at the end of the test, the service opened only
        // in lower-level orgs.
        Bar.click(state.findViewById(R.id.edit_map_service_state_underlayout));
        Bar.click(state.findViewById(R.id.header_right_iv));
        shadowOf(editor).receiveResult(started.intent, shadowOf(state).getResultCode(), shadowOf(state).getResultIntent());
        Bar.click(editor.findViewById(R.id.header_right_iv));
        // Saving asks for confirmation in a dialog, and the service is sent only after its 确定
        // button is tapped.
        Bar.click(Bar.withText(Bar.lastDialog().getWindow().getDecorView(), "确定"));
        // The editor finishes itself once the save is answered, so finishing is the sign that the
        // save is done.
        ServerSession.await(editor::isFinishing, WAIT);
        // Lets the main looper run for 1.5 s more before the list is opened.
        Bar.idle(1500);

        ActivityLauncher.startMapServiceList(from, "o20001", "");
        Activity list = Bar.follow(from);
        // The list loads from the server, so the new name is polled for before it is tapped.
        ServerSession.await(() -> Bar.texts(list).contains(name), WAIT);
        Bar.click(Bar.withText(list.getWindow().getDecorView(), name));
        Activity reopened = Bar.follow(list);
        // The reopened editor shows the state that was chosen, which shows the state was stored
        // with the service.
        assertTrue(Bar.texts(reopened).toString(), Bar.texts(reopened).contains("只在下级组织开启服务"));
    }

    @Test
    public void orgsServicePointsMoveToItsNewPosition() {
        EventCatcher moved = new EventCatcher(ApiEvent.EventType.WB_UPLOAD_ORG_ALL_SERVICE_POINTS_POS_API);
        // to where 人民广场志愿服务站 (sp1) stands, so that only 外滩服务点 (sp2) moves
        OrgApi.uploadOrgAllServicePointsPos(SyncManager.getCurrentUid(), "o20001", "289", "上海市", "上海市黄浦区人民大道120号",
                System.currentTimeMillis(), 31.2316, 121.4752);
        // The server accepted moving all of the org's points to the given position, city 289.
        assertEquals(200, moved.await(WAIT).getCode());

        JSONObject[] detail = new JSONObject[1];
        // The callback writes into a one-element array, because a lambda cannot assign a local
        // variable; a non-null entry means the answer arrived.
        PomeloApiRequests.getOrgServicePointDetail(SyncManager.getCurrentUid(), "sp2", r -> detail[0] = r);
        ServerSession.await(() -> detail[0] != null, WAIT);
        // sp_pos holds the point's address and its gps array, latitude at index 0 and longitude at
        // index 1.
        JSONObject pos = detail[0].optJSONObject("data").optJSONObject("sp_pos");
        assertEquals("上海市黄浦区人民大道120号", pos.optString("address"));
        assertEquals(31.2316, pos.optJSONArray("gps").optDouble(0), 1e-9);
        assertEquals(121.4752, pos.optJSONArray("gps").optDouble(1), 1e-9);
    }

    @Test
    public void managerSetsTheOrgsPositionInItsDetailAndMovesItsServicePoints() throws Exception {
        // Opens the org's location map from its detail screen, with the fix in place.
        Activity map = orgLocationMap().get();
        // 定位: the pin goes to the fix, named after the map's first centre was
        Bar.click(map.findViewById(R.id.map_select_location_btn));
        ServerSession.await(() -> "上海市黄浦区人民大道120号".equals(((EditText) map.findViewById(R.id.map_location_et)).getText().toString()), WAIT);

        // Saving the location needs confirmation, and the question about the service points is
        // asked only after the save succeeds.
        Bar.click(map.findViewById(R.id.header_right_iv));
        Bar.click(Bar.withText(Bar.lastDialog().getWindow().getDecorView(), "确定"));
        ServerSession.await(() -> Bar.texts(Bar.lastDialog().getWindow().getDecorView()).contains("组织位置设置成功，是否更新本组织服务点位置？"), WAIT);
        // Answering 是 moves the service points; the toast below is the screen's report that they
        // were updated.
        Bar.click(Bar.withText(Bar.lastDialog().getWindow().getDecorView(), "是"));
        ServerSession.await(() -> ShadowToast.showedToast("已将本组织的服务点地址更新"), WAIT);
    }

    @Test
    public void savedOrgLocationLetsTheServiceListAddAService() throws Exception {
        // The org must be in the local database before its position is saved, so this waits for
        // the org list sync.
        ServerSession.await(() -> OrgListDef.getDbOrgListDef("o20001") != null, WAIT);
        EventCatcher saved = new EventCatcher(ApiEvent.EventType.WB_UPLOAD_ORG_POS_API);
        // Saves the org's position directly through the API with the current account's uid.
        OrgApi.uploadOrgPos("u10001", "o20001", "青年志愿者协会", "289", "上海市", "上海市黄浦区人民大道120号", "人民广场", 31.2316, 121.4752);
        ApiEvent event = saved.await(WAIT);
        assertEquals(200, event.getCode());
        // The event carries the saved position as ContentValues, and its address is the one sent.
        assertEquals("上海市黄浦区人民大道120号", ((ContentValues) event.getData()).getAsString("address"));

        ActivityController<MapServiceListActivity> list = Robolectric.buildActivity(MapServiceListActivity.class,
                new Intent().putExtra("org_id", "o20001")).setup();
        // With the org's location saved, the header button opens the service editor instead of
        // refusing.
        list.get().findViewById(R.id.header_right_iv).performClick();
        assertEquals(MapServiceEditActivity.class.getName(), shadowOf(list.get()).getNextStartedActivity().getComponent().getClassName());
        // Takes the list through pause, stop and destroy so it does not stay alive into the next
        // test.
        list.pause().stop().destroy();
    }

    @Test
    public void newPointsAddressRowOpensTheMapAtTheFix() throws Exception {
        // The address row's map locates only with the fine-location permission granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        System.setProperty("baidu.location.latitude", "31.2316");
        System.setProperty("baidu.location.longitude", "121.4752");
        System.setProperty("baidu.location.city", "上海市");
        System.setProperty("baidu.location.cityCode", "289");
        ServerSession.await(() -> OrgListDef.getDbOrgListDef("o20001") != null, WAIT);
        Intent create = new Intent().putExtra("org_id", "o20001").putExtra("service_id", "sv1").putExtra("service_point_id", "");
        // A new point has an empty service_point_id; the org and service ids say where it will go.
        ActivityController<MapServicePointEditActivity> point = Robolectric.buildActivity(MapServicePointEditActivity.class, create).setup();
        point.get().findViewById(R.id.map_servicepos_edit_address_layout).performClick();

        // The address row starts the map for a result; the map is built from that recorded intent.
        Intent opened = shadowOf(point.get()).getNextStartedActivityForResult().intent;
        ActivityController<ShareLocationActivity> map = Robolectric.buildActivity(ShareLocationActivity.class, opened).setup();
        // Polls up to 100 times at 200 ms, about 20 s in all, for the fix's address to show on the
        // map.
        for (int i = 0; i < 100 && !Bar.texts(map.get()).contains("上海市黄浦区人民大道120号"); i++) {
            Bar.idle(200);
        }
        // Asserts again after the loop, so that running out of tries fails with the screen's text
        // as the message.
        assertTrue(Bar.texts(map.get()).toString(), Bar.texts(map.get()).contains("上海市黄浦区人民大道120号"));
        // Both screens are torn down in reverse order of opening, so that neither keeps locating.
        map.pause().stop().destroy();
        point.pause().stop().destroy();
    }

    /** Picks in the screen that the row opens for a result and hands the result back (request 39: the icon type, 259: the staff). */
    private static void pick(Activity editor, int row, int rowToTick, int confirm) throws Exception {
        // The row starts a picker for a result; its class is read from the intent, as in type.
        Bar.click(editor.findViewById(row));
        ShadowActivity.IntentForResult started = shadowOf(editor).getNextStartedActivityForResult();
        Activity in = Robolectric.buildActivity(Class.forName(started.intent.getComponent().getClassName())
                .asSubclass(Activity.class), started.intent).setup().get();
        // The picker's list is found through OrgsTest.avatarGrid, which is cast to ListView here.
        android.widget.ListView list = (android.widget.ListView) OrgsTest.avatarGrid(in.getWindow().getDecorView());
        // Waits until the list has a row at the wanted index. For example, rowToTick 1 needs a
        // count of at least 2.
        ServerSession.await(() -> list.getCount() > rowToTick, WAIT);
        Bar.idle(300);
        // getChildAt counts only the rows laid out on screen, so the index works for rows near the
        // top.
        Bar.click(list.getChildAt(rowToTick));
        // Each picker has its own confirm button, so the caller passes its id: an icon for the
        // icon type, a text for the staff.
        Bar.click(in.findViewById(confirm));
        shadowOf(editor).receiveResult(started.intent, shadowOf(in).getResultCode(), shadowOf(in).getResultIntent());
    }

    @Test
    public void newServicePointIsCreatedWithItsStaff() throws Exception {
        ServerSession.await(() -> OrgListDef.getDbOrgListDef("o20001") != null, WAIT);
        EventCatcher saved = new EventCatcher(ApiEvent.EventType.WB_UPLOAD_ORG_POS_API);
        // The org's position is saved first, because a point is created for an org that has a
        // location.
        OrgApi.uploadOrgPos("u10001", "o20001", "青年志愿者协会", "289", "上海市", "上海市黄浦区人民大道120号", "人民广场", 31.2316, 121.4752);
        assertEquals(200, saved.await(WAIT).getCode());
        Intent create = new Intent().putExtra("org_id", "o20001").putExtra("service_id", "sv1").putExtra("service_point_id", "");
        Activity point = Robolectric.buildActivity(MapServicePointEditActivity.class, create).setup().get();
        type(point, R.id.map_servicepos_edit_name_layout, "外滩便民服务点");
        type(point, R.id.map_servicepos_edit_desc_layout, "周末提供便民维修");
        // Picks the second icon type and the second staff member; the two pickers confirm with
        // different header buttons.
        pick(point, R.id.map_servicepos_edit_icon_type_layout, 1, R.id.header_right_iv);
        pick(point, R.id.map_servicepos_edit_users_layout, 1, R.id.header_right_text);
        // The editor shows the chosen type's label and the chosen staff name before saving.
        assertTrue(Bar.texts(point).toString(), Bar.texts(point).containsAll(List.of("服务", "李四")));

        EventCatcher created = new EventCatcher(ApiEvent.EventType.WB_ADD_SERVICE_POINTS_API);
        // Both catchers exist before the save, since creating the point also adds its staff in a
        // second request.
        EventCatcher staffAdded = new EventCatcher(ApiEvent.EventType.WB_ADD_ORG_SERVICE_POINT_CS_API);
        Bar.click(point.findViewById(R.id.header_right_iv));
        Bar.click(Bar.withText(Bar.lastDialog().getWindow().getDecorView(), "确定"));
        // The created event's data is the new point's id, which is used below to load its staff.
        String pointId = (String) created.await(WAIT).getData();
        ServerSession.await(point::isFinishing, WAIT);
        // The last toast is the failure message, so a wrong toast is shown in the report.
        assertTrue(Bar.lastToast(), ShadowToast.showedToast("创建服务点成功"));
        assertEquals(200, staffAdded.await(WAIT).getCode());
        JSONObject[] staff = new JSONObject[1];
        PomeloApiRequests.loadOrgServicePointCsList("u10001", "o20001", pointId, r -> staff[0] = r);
        ServerSession.await(() -> staff[0] != null, WAIT);
        // The staff list is matched as text, so the picked member's uid u10002 must appear exactly
        // as "uid":"u10002".
        assertTrue(staff[0].toString(), staff[0].toString().contains("\"uid\":\"u10002\""));
    }

    @Test
    public void theCityPickerListsCitiesAndHandsBackThePickedOne() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // Opens the picker with an empty first argument and 上海 as the second argument.
        com.youth.weibang.ui.CityListActivity.start(from, "", "上海");
        Activity picker = Bar.follow(from);
        android.widget.ListView cities = picker.findViewById(R.id.activity_citylist_city_lv);
        // The list must hold cities other than the one it was opened with.
        assertTrue(Bar.texts(picker).toString(), Bar.texts(picker).containsAll(List.of("北京", "成都")));
        // Clicking position 0 goes through the list's own item-click handling, which sets the
        // picker's result.
        cities.performItemClick(cities.getChildAt(0), 0, 0);
        Intent picked = shadowOf(picker).getResultIntent();
        assertEquals("北京", picked.getStringExtra("cityName"));
        // The code is checked exactly as the list hands it back together with the name.
        assertEquals("131", picked.getStringExtra("cityCode"));
    }
    /** 附近的服务's list → 人民广场志愿服务站 → 组织的服务 → 志愿服务 (the service editor) → the point's row. */
    private static Activity pointEditorFromTheNearbyList() throws Exception {
        LatLng here = new LatLng(31.2304, 121.4737);
        // The same search as in servicePointFoundNearbyOpensItsDetail, so the same first point can
        // be found.
        MapServicePosListActivity list = Robolectric.buildActivity(MapServicePosListActivity.class, new Intent()
                .putExtra("search_key", "志愿").putExtra("zoom_level", 14f).putExtra("pin_latlng", here)
                .putExtra("my_point_latlng", here)).setup().get();
        // Each step waits for the text it will tap, because every screen fills its rows from a
        // server answer.
        ServerSession.await(() -> Bar.withText(list.getWindow().getDecorView(), "人民广场志愿服务站") != null, WAIT);
        Bar.click(Bar.withText(list.getWindow().getDecorView(), "人民广场志愿服务站"));
        Activity detail = Bar.follow(list);
        ServerSession.await(() -> Bar.texts(detail).contains("青年志愿者协会"), WAIT);
        // The detail screen's org service row leads to the org's list of services.
        Bar.click(detail.findViewById(R.id.map_service_org_service_layout));
        Activity services = Bar.follow(detail);
        ServerSession.await(() -> Bar.withText(services.getWindow().getDecorView(), "志愿服务") != null, WAIT);
        Bar.click(Bar.withText(services.getWindow().getDecorView(), "志愿服务"));
        Activity editor = Bar.follow(services);
        // The service editor lists its points, and tapping the point opens the point's editor,
        // which is returned.
        ServerSession.await(() -> Bar.withText(editor.getWindow().getDecorView(), "人民广场志愿服务站") != null, WAIT);
        Bar.click(Bar.withText(editor.getWindow().getDecorView(), "人民广场志愿服务站"));
        return Bar.follow(editor);
    }

    /** Adds a display picture (添加展示图) to the screen's picture list from the picker; its upload's event. */
    private static ApiEvent addDisplayPicture(Activity screen, int list, File picture, ApiEvent.EventType uploadedAs) throws Exception {
        // The caller passes the id of the picture list, so the helper serves both point and
        // activity screens.
        android.view.View images = screen.findViewById(list);
        // The root button adds an empty entry, which shows the 删除 text, before any picture is
        // chosen.
        Bar.click(images.findViewById(R.id.notice_items_root_btn));
        // Created after the add tap and before the picker result, so it catches only the upload
        // that the result triggers.
        EventCatcher uploaded = new EventCatcher(uploadedAs);
        // The entry is found through its 删除 label; its parent's first child is the picture slot
        // that starts the picker.
        Bar.click(((android.view.ViewGroup) Bar.withText(images, "删除").getParent()).getChildAt(0));
        // Answers the picker with RESULT_OK and the file's path in the path extra, which is the
        // upload's input.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("path", picture.getAbsolutePath()));
        return uploaded.await(WAIT);
    }

    @Test
    public void servicePointPictureIsUploadedFromThePointEditor() throws Exception {
        SignedIn.asZhangSan();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity point = pointEditorFromTheNearbyList();
        ApiEvent uploaded = addDisplayPicture(point, R.id.map_service_point_image_add_view, picture("point-pic.png"),
                ApiEvent.EventType.WB_UPLOAD_RES_API_POINT);
        assertEquals(200, uploaded.getCode());
        // The uploaded picture's address, o_url, points under /res/ on the server.
        assertTrue(uploaded.getData().toString(), ((JSONObject) uploaded.getData()).optString("o_url").contains("/res/"));
        // The link field takes input only once a picture has been uploaded.
        assertTrue("the picture's link may be set", NoticesTest.withHint(point.getWindow().getDecorView(), "添加链接地址").isEnabled());
    }

    private static File picture(String name) throws Exception {
        // Written to the app's cache directory; a second call with the same name overwrites the
        // file.
        File png = new File(AppContext.getContext().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(png)) {
            // A blank 40 by 40 ARGB bitmap compressed to PNG at quality 100 is enough for an
            // upload.
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return png;
    }

    /**
     * From the point's header ≡: 报名 -> + 添加项目: a stand-in tag ticked, one typed in (an empty one ignored), 确定;
     * an icon and a display picture; 确定 creates it.
     */
    private static String createActivityWithItems(String name, String typed, File picture) throws Exception {
        Activity point = pointEditorFromTheNearbyList();
        // The activity screen loads its tags when it opens, so the catcher is created before the
        // tap that opens it.
        EventCatcher tags = new EventCatcher(ApiEvent.EventType.WB_GET_ACT_TAGS_API);
        Bar.click(point.findViewById(R.id.header_right_iv));
        Activity act = Bar.follow(point);
        assertEquals(200, tags.await(WAIT).getCode());
        type(act, R.id.map_serviceaction_edit_name_layout, name);
        type(act, R.id.map_serviceaction_edit_desc_layout, name + "的简介");
        // Turning on sign-up shows the items row that the add link below belongs to.
        Bar.click(act.findViewById(R.id.map_serviceaction_edit_signup_box));
        Bar.click(act.findViewById(R.id.act_items_add_tv));
        android.view.View dialog = Bar.lastDialog().getWindow().getDecorView();
        // The items dialog offers the tags loaded by the screen, which are checked by three of
        // their names.
        assertTrue(Bar.texts(dialog).toString(), Bar.texts(dialog).containsAll(List.of("姓名", "手机号码", "性别")));
        Bar.click(Bar.withText(dialog, "手机号码"));
        // The first add tap is made with the field empty and must add nothing; only the typed tag
        // is added by the second tap.
        Bar.click(dialog.findViewById(R.id.gridview_dlg_tag_addbtn));
        ((EditText) dialog.findViewById(R.id.gridview_dlg_tag_et)).setText(typed);
        Bar.click(dialog.findViewById(R.id.gridview_dlg_tag_addbtn));
        Bar.click(dialog.findViewById(R.id.gridview_dlg_tag_sure_btn));
        // The ticked tag and the typed one both appear on the activity screen after 确定.
        assertTrue(Bar.texts(act).toString(), Bar.texts(act).containsAll(List.of("手机号码", typed)));

        EventCatcher uploaded = new EventCatcher(ApiEvent.EventType.WB_UPLOAD_RES_API_ACT);
        // The avatar row starts a picker; its answer with the file's path leads to an upload for
        // the activity.
        Bar.click(act.findViewById(R.id.map_service_act_avatar_ll));
        shadowOf(act).receiveResult(shadowOf(act).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("path", picture.getAbsolutePath()));
        assertEquals(200, uploaded.await(WAIT).getCode());
        // The display picture's file name carries the typed text's hash, so the two activities
        // made in one test get different pictures.
        assertEquals(200, addDisplayPicture(act, R.id.map_service_act_image_add_view, picture("shown-" + typed.hashCode() + ".png"),
                ApiEvent.EventType.WB_UPLOAD_RES_API_ACT).getCode());
        EventCatcher created = new EventCatcher(ApiEvent.EventType.WB_ADD_SERVICE_POINT_ACTION_API);
        Bar.click(act.findViewById(R.id.header_right_iv));
        Bar.click(Bar.withText(Bar.lastDialog().getWindow().getDecorView(), "确定"));
        ApiEvent event = created.await(WAIT);
        // The server's message is the assertion text, so a refusal says why.
        assertEquals(event.getMessage(), 200, event.getCode());
        // The event's data is the new activity's id.
        return (String) event.getData();
    }

    @Test
    public void pointActivitiesWithItemsAreListedNearbyReopenedAndEdited() throws Exception {
        SignedIn.asZhangSan();
        // Waits until the LBS manager path is saved in the app's preferences, which the activity
        // screens read.
        ServerSession.await(() -> !AppPrefs.getLbsManagerPath(AppContext.getContext()).isEmpty(), WAIT);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File png = picture("act-pic.png");
        // The nanoTime suffix, 0 to 9999, keeps this run's activity names apart from those of
        // earlier runs.
        String n = String.valueOf(System.nanoTime() % 10000);
        String first = createActivityWithItems("周末义诊" + n, "特长", png);
        createActivityWithItems("敬老院探访" + n, "紧急联系人", png);
        // The activity stored locally keeps the avatar's file name at the end of its picture
        // address.
        assertTrue(OrgServicePointActDef.getDbOrgServicePointActDef(first).getActPic().endsWith("/act-pic.png"));

        LatLng here = new LatLng(31.2304, 121.4737);
        MapServicePosListActivity list = Robolectric.buildActivity(MapServicePosListActivity.class, new Intent()
                .putExtra("search_key", "志愿").putExtra("zoom_level", 14f).putExtra("pin_latlng", here)
                .putExtra("my_point_latlng", here)).setup().get();
        // Both new activities are listed near the point once the nearby search answers.
        ServerSession.await(() -> Bar.texts(list).containsAll(List.of("周末义诊" + n, "敬老院探访" + n)), WAIT);
        Bar.click(Bar.withText(list.getWindow().getDecorView(), "周末义诊" + n));
        Activity reopened = Bar.follow(list);
        assertTrue(Bar.texts(reopened).toString(), Bar.texts(reopened).containsAll(List.of("编辑服务点活动",
                "周末义诊" + n, "周末义诊" + n + "的简介", "手机号码", "特长")));
        // The second activity's typed item does not appear, so each activity shows only its own
        // items.
        assertTrue(!Bar.texts(reopened).contains("紧急联系人"));
        android.view.ViewGroup shown = reopened.findViewById(R.id.map_service_act_image_add_view).findViewById(R.id.notice_items_root_root);
        // The reopened activity has exactly one display picture, its own, even though the other
        // activity also has one.
        assertEquals("its own display picture only", 1, shown.getChildCount());
        // The picture is matched by the file name made from the typed text's hash, not by the
        // hash's value.
        assertTrue(((com.youth.weibang.widget.notice.ExternalLinkView) shown.getChildAt(0)).getTopUrl().endsWith("/shown-" + "特长".hashCode() + ".png"));

        EventCatcher modified = new EventCatcher(ApiEvent.EventType.WB_MODIFY_SERVICE_POINT_ACTIVITY_API);
        // Changing the name is sent at once, without a save tap, which the awaited modify event
        // shows.
        type(reopened, R.id.map_serviceaction_edit_name_layout, "周末义诊改" + n);
        assertEquals(200, modified.await(WAIT).getCode());
        // Reopens the activity through its start method with the point sp1 and the new id, so the
        // changed name must come from stored data.
        MapServicePointActActivity.start(list, "sp1", first, "");
        Activity again = Bar.follow(list);
        assertTrue(Bar.texts(again).toString(), Bar.texts(again).containsAll(List.of("周末义诊改" + n, "特长")));
    }


    @Test
    public void serviceLabelsOfferTheRecommendedOnesAndTheDrawerTheSystemTags() throws Exception {
        SignedIn.asZhangSan();
        ServerSession.await(() -> !AppPrefs.getLbsManagerPath(AppContext.getContext()).isEmpty(), WAIT);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        MapServiceEditActivity.start(from, "o20001", "", "");
        Activity editor = Bar.follow(from);
        Bar.click(editor.findViewById(R.id.map_service_edit_label_layout));
        ShadowActivity.IntentForResult started = shadowOf(editor).getNextStartedActivityForResult();
        Activity labels = Robolectric.buildActivity(AddLabelActivity.class, started.intent).setup().get();
        // The label screen lists labels from the server, so it is polled for two of them.
        ServerSession.await(() -> Bar.texts(labels).containsAll(List.of("志愿服务", "助老助残")), WAIT);
        Bar.click(Bar.withText(labels.getWindow().getDecorView(), "志愿服务"));
        Bar.click(labels.findViewById(R.id.header_right_iv));
        // The chosen label is handed back to the editor, which shows it in its label field.
        shadowOf(editor).receiveResult(started.intent, shadowOf(labels).getResultCode(), shadowOf(labels).getResultIntent());
        assertEquals("志愿服务", ((android.widget.TextView) editor.findViewById(R.id.map_service_edit_label_tv)).getText().toString());

        // The service map needs the permission and a fix before it asks for the org service tags.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        System.setProperty("baidu.location.latitude", "31.2304");
        System.setProperty("baidu.location.longitude", "121.4737");
        EventCatcher system = new EventCatcher(ApiEvent.EventType.WB_GET_ORG_SERVICE_TAGS_API);
        Activity map = Robolectric.buildActivity(MapServiceActivity2.class).setup().get();
        assertEquals(200, system.await(WAIT).getCode());
        // The map's tags drawer shows both a sign-up item tag and service labels.
        ServerSession.await(() -> Bar.texts(map).containsAll(List.of("姓名", "志愿服务", "助老助残")), WAIT);
    }

    @Test
    public void anActivityChangeTheServerRefusesIsNotKeptLocally() {
        // An activity id the server does not know; changing it must be refused.
        OrgServicePointActDef def = OrgServicePointActDef.newInstance();
        def.setActId("act-unknown");
        def.setActName("无人知晓的活动");
        EventCatcher modified = new EventCatcher(ApiEvent.EventType.WB_MODIFY_SERVICE_POINT_ACTIVITY_API);
        OrgApi.modifyServicePointActivity(SyncManager.getCurrentUid(), def);
        // The server answers 403 to the change.
        assertEquals(403, modified.await(WAIT).getCode());
        // After the refusal no row for that id exists locally, which shows a failed change is not
        // written.
        assertEquals(null, OrgServicePointActDef.getDbOrgServicePointActDef("act-unknown"));
    }


    /** 张三 watches the user, who agrees (as 通知's 同意 does). */
    private static void watched(String uid) throws Exception {
        // Sends the launch as u10001 and the agreement as the watched uid, each on its own
        // connection; neither reply is checked here.
        JSONObject relation = new JSONObject().put("calling_uid", "u10001").put("called_uid", uid);
        new OtherUser("u10001").call("mapAttention.mapAttentionHandler.launch_map_attention", relation);
        new OtherUser(uid).call("mapAttention.mapAttentionHandler.agree_map_attention", relation);
    }

    @Test
    public void watchedMembersAreReleasedInOneBatchAndOneIsDeletedFromTheReleased() throws Exception {
        // This test signs in through the screens, because the contacts tabs returned are where the
        // org list lives.
        com.youth.weibang.ui.FragmentTabs tabs = Bar.signInThroughScreens("13800000001", "123456");
        watched("u10002");
        watched("u10003");
        // Both relations must be known locally before the batch screen can list them.
        ServerSession.await(() -> MapAttentionHelper.isAttended("u10002") && MapAttentionHelper.isAttended("u10003"), WAIT);
        // 通讯录 -> 组织 -> long-press the org -> 批量解除足迹圈关注 -> 全选 -> ✓ -> 确定
        android.widget.AdapterView<?> orgs = NoticesTest.orgList(tabs);
        // Calls the list's long-click listener directly on the first org row.
        orgs.getOnItemLongClickListener().onItemLongClick(orgs, orgs.getChildAt(0), 0, 0);
        Bar.idle(300);
        android.widget.AdapterView<?> menu = OrgsTest.avatarGrid(Bar.lastDialog().getWindow().getDecorView());
        // Moves the menu grid to its last entry, so that the entry looked for next is among the
        // rows shown.
        menu.setSelection(menu.getCount() - 1);
        Bar.idle(300);
        Bar.click(NoticesTest.shownRow("批量解除足迹圈关注"));
        Activity batch = Bar.follow(tabs);
        assertTrue(Bar.texts(batch).toString(), Bar.texts(batch).containsAll(List.of("李四", "王五")));
        // Selecting all marks every listed member, and the release then goes out in one request.
        Bar.click(batch.findViewById(R.id.all_select_check_box));
        EventCatcher released = new EventCatcher(ApiEvent.EventType.WB_DISBAND_MAP_ATTENTION);
        Bar.click(batch.findViewById(R.id.header_right_iv));
        Bar.click(Bar.withText(Bar.lastDialog().getWindow().getDecorView(), "确定"));
        assertEquals(200, released.await(WAIT).getCode());
        EventCatcher users = new EventCatcher(ApiEvent.EventType.WB_GET_MAP_ATTENTION_USER_COLLECTION);
        // A fresh sync of the users shows that both relations ended on the server, not only on the
        // screen.
        MapAttentionHelper.syncMapAttentionUsers();
        assertEquals(200, users.await(WAIT).getCode());
        assertTrue(!MapAttentionHelper.isAttended("u10002") && !MapAttentionHelper.isAttended("u10003"));

        // 关注人员列表 -> 已解除的 -> long-press 王五 -> 删除 -> 确定
        Activity list = Robolectric.buildActivity(com.youth.weibang.ui.MapAttentionListActivity.class).setup().get();
        // Lets the list screen load for one second before its tab is tapped.
        Bar.idle(1000);
        Bar.click(Bar.withText(list.getWindow().getDecorView(), "已解除的"));
        // Each tab's list is found by its tag, which is the tab's own text.
        android.widget.ListView ended = list.getWindow().getDecorView().findViewWithTag("已解除的");
        ServerSession.await(() -> Bar.withText(ended, "王五") != null, WAIT);
        View row = Bar.withText(ended, "王五");
        // The text sits inside the row view, so this climbs to the view whose parent is the list,
        // the row that takes the long press.
        while (row.getParent() != ended) {
            row = (View) row.getParent();
        }
        row.performLongClick();
        Bar.idle(300);
        Bar.click(NoticesTest.shownRow("删除"));
        EventCatcher deleted = new EventCatcher(ApiEvent.EventType.WB_DELETE_DISBAND_ATTENTION_USER);
        Bar.click(Bar.withText(Bar.lastDialog().getWindow().getDecorView(), "确定"));
        // Deleting removes the member from the released list on the server; the row then leaves
        // the list.
        assertEquals(200, deleted.await(WAIT).getCode());
        ServerSession.await(() -> Bar.withText(ended, "王五") == null, WAIT);
        // Only the deleted member leaves the list; the other released member stays.
        assertTrue(Bar.texts(ended).contains("李四"));
    }

    /** The row of the list that shows this text, long-pressed, then the menu's entry and 确定. */
    private static void fromRowMenu(android.widget.ListView list, String text, String entry) throws Exception {
        // Climbs from the text to the list's direct child, the same way as the batch release test.
        View row = Bar.withText(list, text);
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        row.performLongClick();
        Bar.idle(300);
        Bar.click(NoticesTest.shownRow(entry));
        Bar.click(Bar.withText(Bar.lastDialog().getWindow().getDecorView(), "确定"));
    }

    @Test
    public void aMemberReleasedTwiceIsListedOnceAmongTheReleased() throws Exception {
        Bar.signInThroughScreens("13800000001", "123456");
        ActivityController<com.youth.weibang.ui.MapAttentionListActivity> shown =
                Robolectric.buildActivity(com.youth.weibang.ui.MapAttentionListActivity.class).setup();
        View screen = shown.get().getWindow().getDecorView();
        android.widget.ListView mine = screen.findViewWithTag("我关注的");
        // The same member is watched and released twice, so the released list could receive two
        // entries for them.
        for (int i = 0; i < 2; i++) {
            // 关注人员列表 -> 我关注的 -> long-press 王五 -> 解除关注 -> 确定
            watched("u10003");
            // The tab is tapped again in each round so that the list reloads with the new
            // relation.
            Bar.click(Bar.withText(screen, "我关注的"));
            ServerSession.await(() -> Bar.withText(mine, "王五") != null, WAIT);
            EventCatcher released = new EventCatcher(ApiEvent.EventType.WB_DISBAND_MAP_ATTENTION);
            fromRowMenu(mine, "王五", "解除关注");
            assertEquals(200, released.await(WAIT).getCode());
            ServerSession.await(() -> Bar.withText(mine, "王五") == null, WAIT);
        }
        Bar.click(Bar.withText(screen, "已解除的"));
        android.widget.ListView ended = screen.findViewWithTag("已解除的");
        ServerSession.await(() -> Bar.withText(ended, "王五") != null, WAIT);
        int rows = 0;
        // Counts the shown rows that hold the name, and exactly one must: repeated releases of one
        // member make a single row.
        for (int i = 0; i < ended.getChildCount(); i++) {
            rows += Bar.withText(ended.getChildAt(i), "王五") != null ? 1 : 0;
        }
        assertEquals(1, rows);
        EventCatcher deleted = new EventCatcher(ApiEvent.EventType.WB_DELETE_DISBAND_ATTENTION_USER);
        fromRowMenu(ended, "王五", "删除");
        assertEquals(200, deleted.await(WAIT).getCode());
        ServerSession.await(() -> Bar.withText(ended, "王五") == null, WAIT);
        shown.pause().stop().destroy();
    }

    @Test
    public void aReleasedWatcherTappedAmongTheReleasedOpensTheirHistory() throws Exception {
        Bar.signInThroughScreens("13800000001", "123456");
        // 李四 watches me, I agree, then 李四 releases it
        JSONObject relation = new JSONObject().put("calling_uid", "u10002").put("called_uid", "u10001");
        new OtherUser("u10002").call("mapAttention.mapAttentionHandler.launch_map_attention", relation);
        new OtherUser("u10001").call("mapAttention.mapAttentionHandler.agree_map_attention", relation);
        EventCatcher users = new EventCatcher(ApiEvent.EventType.WB_GET_MAP_ATTENTION_USER_COLLECTION);
        MapAttentionHelper.syncMapAttentionUsers();
        assertEquals(200, users.await(WAIT).getCode());
        // The release is pushed to this user as a notify event, which is awaited without checking
        // its code.
        EventCatcher released = new EventCatcher(ApiEvent.EventType.WB_DISBAND_MAP_ATTENTION_NOTIFY);
        assertEquals(200, new OtherUser("u10002").call("mapAttention.mapAttentionHandler.disband_map_attention", relation).getInt("code"));
        released.await(WAIT);
        // 关注人员列表 -> 已解除的 -> tap 李四
        Activity list = Robolectric.buildActivity(com.youth.weibang.ui.MapAttentionListActivity.class).setup().get();
        Bar.idle(1000);
        Bar.click(Bar.withText(list.getWindow().getDecorView(), "已解除的"));
        android.widget.ListView ended = list.getWindow().getDecorView().findViewWithTag("已解除的");
        ServerSession.await(() -> Bar.withText(ended, "李四") != null, WAIT);
        View row = Bar.withText(ended, "李四");
        while (row.getParent() != ended) {
            row = (View) row.getParent();
        }
        // Tapping a released row sets the list screen's result instead of opening another screen.
        Bar.click(row);
        Intent picked = shadowOf(list).getResultIntent();
        assertEquals("u10002", picked.getStringExtra(com.youth.weibang.ui.MapAttentionListActivity.calledUidExtra));
        // The result marks the relation as released, so the caller can open its history.
        assertTrue(picked.getBooleanExtra(com.youth.weibang.ui.MapAttentionListActivity.isDisbindExtra, false));
        EventCatcher deleted = new EventCatcher(ApiEvent.EventType.WB_DELETE_DISBAND_ATTENTION_USER);
        // Deletes the released entry through the helper, so that it does not carry into later
        // tests.
        MapAttentionHelper.deleteDisbandAttentionUser("u10002", "u10001");
        assertEquals(200, deleted.await(WAIT).getCode());
    }

    @Test
    public void cityStatisticsListTheCitysServicePoints() throws Exception {
        // 附近的服务 in 上海 → the statistics bar → the city's statistics
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The fix must be in place before the map opens, since its statistics bar names the
        // located city.
        locatedIn上海();
        ActivityController<MapServiceActivity2> shown = Robolectric.buildActivity(MapServiceActivity2.class).setup();
        Activity map = shown.get();
        android.widget.TextView bar = map.findViewById(R.id.service_statistic_textview);
        ServerSession.await(() -> bar.getText().toString().contains("上海市"), WAIT);
        // Tapping the bar opens the city's statistics screen, which is followed from the map.
        Bar.click(map.findViewById(R.id.map_service_bar_layout));
        Activity screen = Bar.follow(map);
        ServerSession.await(() -> Bar.texts(screen).contains("人民广场志愿服务站"), WAIT);
        assertTrue(Bar.texts(screen).contains("外滩服务点"));
        shown.pause().stop().destroy(); // left, it takes no later test's statistics
    }

    private static void locatedIn上海() {
        // Sets the fix, city and city code in one place for every test that locates in this city;
        // the after-test cleanup clears only the coordinates.
        System.setProperty("baidu.location.latitude", "31.232");
        System.setProperty("baidu.location.longitude", "121.476");
        System.setProperty("baidu.location.city", "上海市");
        System.setProperty("baidu.location.cityCode", "289");
    }

    /** 组织详情 -> 组织位置, located in 上海: the org's map (to be destroyed, so that it leaves the events to the next one). */
    private static ActivityController<com.youth.weibang.ui.MapServiceSelectLocationActivity> orgLocationMap() throws Exception {
        locatedIn上海();
        // The org detail screen reads the org from the local database, so this waits for it to be
        // synced.
        ServerSession.await(() -> OrgListDef.getDbOrgListDef("o20001") != null, WAIT);
        OrgDetailActivity detail = Robolectric.buildActivity(OrgDetailActivity.class,
                new Intent().putExtra(OrgDetailActivity.MY_ORG_ID_KEY, "o20001")).setup().get();
        // The address row starts the location map; waitStarted gives the intent once it has been
        // recorded.
        Bar.click(detail.findViewById(R.id.org_detail_address_layout));
        ActivityController<com.youth.weibang.ui.MapServiceSelectLocationActivity> map = Robolectric.buildActivity(
                com.youth.weibang.ui.MapServiceSelectLocationActivity.class, Bar.waitStarted(detail, WAIT)).setup();
        // Lets the map run for 1.5 s, so its first centre is in place before the test acts on it.
        Bar.idle(1500);
        return map;
    }

    @Test
    public void placeFoundInTheOrgLocationSearchSetsTheOrgsLocation() throws Exception {
        // 外滩服务点 back at 外滩, away from the map's first centre (other tests move the org's points to 人民广场)
        assertEquals(200, new OtherUser("u10001").call("api.serviceHandler.edit_service_point", new JSONObject()
                .put("my_uid", "u10001").put("spid", "sp2").put("sp_pos", new JSONObject().put("gps", new JSONArray("[31.24,121.49]"))
                .put("address", "上海市黄浦区中山东一路18号").put("address_title", "外滩").put("city_id", "289").put("city_name", "上海市"))).getInt("code"));
        // Opened after the point was moved, so the search below is done from the map's first
        // centre.
        ActivityController<com.youth.weibang.ui.MapServiceSelectLocationActivity> controller = orgLocationMap();
        Activity map = controller.get();
        Bar.click(map.findViewById(R.id.map_select_search_btn));
        ShadowActivity.IntentForResult started = shadowOf(map).getNextStartedActivityForResult();
        Activity search = Robolectric.buildActivity(com.youth.weibang.ui.MapPOIActivity.class, started.intent).setup().get();
        ((EditText) search.findViewById(R.id.map_poi_search_et)).setText("火星基地");
        Bar.click(search.findViewById(R.id.map_poi_search_btn));
        // A word with no match makes the search screen say that nothing was found, and it stays
        // open for a second search.
        ServerSession.await(() -> Bar.texts(search).contains("未找到相关地点"), WAIT);
        // a place away from the map's first centre (人民大道120号), picked from the result rows
        ((EditText) search.findViewById(R.id.map_poi_search_et)).setText("外滩");
        Bar.click(search.findViewById(R.id.map_poi_search_btn));
        View rows = search.findViewById(R.id.map_poi_list_view);
        ServerSession.await(() -> Bar.withText(rows, "外滩") != null, WAIT);
        // Picking a result row sets the search screen's result, which is handed back to the map.
        Bar.click(Bar.withText(rows, "外滩"));
        shadowOf(map).receiveResult(started.intent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        // The map's address field takes the picked place's address.
        ServerSession.await(() -> "上海市黄浦区中山东一路18号".equals(((EditText) map.findViewById(R.id.map_location_et)).getText().toString()), WAIT);

        EventCatcher saved = new EventCatcher(ApiEvent.EventType.WB_UPLOAD_ORG_POS_API);
        Bar.click(map.findViewById(R.id.header_right_iv));
        Bar.click(Bar.withText(Bar.lastDialog().getWindow().getDecorView(), "确定"));
        // The saved position's ContentValues carry the address of the place that was searched for.
        ContentValues pos = (ContentValues) saved.await(WAIT).getData();
        assertEquals("上海市黄浦区中山东一路18号", pos.getAsString("address"));
        // Destroyed at the end so it does not catch the org position events of a later test.
        controller.pause().stop().destroy();
    }

    @Test
    public void placeFoundInTheChatsLocationSearchIsSentToLisi() throws Exception {
        locatedIn上海();
        ActivityController<ShareLocationActivity> shown = Robolectric.buildActivity(ShareLocationActivity.class, new Intent()
                .putExtra("activity_name", com.youth.weibang.ui.O2OSessionActivity1.class.getCanonicalName())).setup();
        ShareLocationActivity share = shown.get();
        EditText address = share.findViewById(R.id.share_location_et);
        // Waits until the fix has filled the address field before replacing its text.
        ServerSession.await(() -> address.length() > 0, WAIT);
        address.setText("人民广场");
        Bar.click(share.findViewById(R.id.map_select_search_btn));
        ServerSession.await(() -> "上海市黄浦区人民大道120号".equals(address.getText().toString()), WAIT);
        // The header's text button confirms the place; the screen finishes with the place as its
        // result.
        share.findViewById(R.id.header_right_text).performClick();
        ServerSession.await(share::isFinishing, WAIT);
        shown.pause().stop().destroy(); // finished, as the system ends it
        // what the chat does with the picked place (O2OSessionActivity1's result): its 位置 message to 李四
        Intent picked = shadowOf(share).getResultIntent();
        // Sends what the chat would send, built from the result's extras: latitude, longitude,
        // city id, address and image address.
        com.youth.weibang.api2.ApiRequests.sendPosByUid("u10001", "u10002", com.youth.weibang.def.PosMsgDef.newInsDef(
                picked.getDoubleExtra("location_lat", 0), picked.getDoubleExtra("location_lng", 0), picked.getStringExtra("location_city_id"),
                "", "", picked.getStringExtra("location_address"), 17, picked.getStringExtra("extra_img_url")),
                "u10001", "联系人", com.youth.weibang.def.PersonChatHistoryListDef.EnterType.ENTER_PERSON);
        stubserver.Store store = stubserver.StubServer.get().store();
        ServerSession.await(() -> {
            // The check holds the store's lock while it reads the message list.
            synchronized (store) {
                // Matches an o2o position notice to u10002 whose text is the searched place's
                // address.
                return store.messages.stream().anyMatch(m -> "notify_o2o_pos_msg".equals(m.notifyType) && "u10002".equals(m.toUid)
                        && "上海市黄浦区人民大道120号".equals(m.content.get("text")));
            }
        }, WAIT);
    }

    @Test
    public void theFirstOfAMonthPickedForATrackIsTheDayShown() throws Exception {
        long start = TimeUtils.parseDateTime("2024-03-15 08:00", "yyyy-MM-dd HH:mm");
        Activity times = Robolectric.buildActivity(com.youth.weibang.ui.MapAttentionSelectTimeActivity.class, new Intent()
                .putExtra("starttime", start).putExtra("endtime", start + 3_600_000)).setup().get();
        Bar.click(times.findViewById(R.id.map_atten_date_tv));
        Intent started = shadowOf(times).getNextStartedActivityForResult().intent;
        Activity date = Robolectric.buildActivity(com.youth.weibang.ui.SelectDateActivity.class, started).setup().get();
        ((com.youth.weibang.widget.timewheel.WheelView) date.findViewById(R.id.day)).setCurrentItem(0); // turned to 1
        date.findViewById(R.id.header_right_iv).performClick();
        // The picked date is handed back, and the screen shows it as year, month and day.
        shadowOf(times).receiveResult(started, shadowOf(date).getResultCode(), shadowOf(date).getResultIntent());
        assertTrue(Bar.texts(times).toString(), Bar.texts(times).contains("2024年3月1日"));
    }

    @Test
    public void aPointsShareMediaListSetAgainKeepsItsRows() {
        Activity point = Robolectric.buildActivity(Activity.class).setup().get();
        // A list with one empty item is enough to count rows.
        List<com.example.weibang.swaggerclient.model.ShareMediaInfo> medias = new java.util.ArrayList<>();
        medias.add(new com.example.weibang.swaggerclient.model.ShareMediaInfo());
        com.youth.weibang.adapter.ActListAdapter adapter = new com.youth.weibang.adapter.ActListAdapter(point, medias);
        // Passing the same list again must leave one row, not clear the adapter or double it.
        adapter.setItems(medias);
        assertEquals(1, adapter.getCount());
    }

    @Test
    public void theMenuOfServicesReportsOnlyTheCheckedOneOnDone() throws Exception {
        Activity creator = Robolectric.buildActivity(Activity.class).setup().get();
        List<ContentValues> services = new java.util.ArrayList<>();
        for (String name : new String[]{"志愿服务", "青年就业服务"}) {
            ContentValues item = new ContentValues();
            item.put("name", name);
            // Only the second service starts checked.
            item.put("item_checked", "青年就业服务".equals(name));
            services.add(item);
        }
        List<ContentValues> reported = new java.util.ArrayList<>();
        com.youth.weibang.widget.DialogUtil.showBottomMenuDialog(creator, services, "创建新服务", "", "完成",
                new com.youth.weibang.widget.DialogUtil.BottomMenuListener() {
                    @Override public void onLeftClick() { }
                    @Override public void onSureClick(ContentValues item) { reported.add(item); }
                    @Override public void onClearClick() { }
                    @Override public void onItemSelected(ContentValues item) { }
                    @Override public void onSelectionCleared() { }
                });
        // 完成 reports the checked item through onSureClick.
        Bar.click(Bar.withText(Bar.lastDialog().getWindow().getDecorView(), "完成"));
        // Exactly the checked item is reported, the same ContentValues object.
        assertEquals(List.of(services.get(1)), reported);
    }

    @Test
    public void aTagTypedIntoTheItemsDialogGivenNoTagsIsAddedAndChosen() throws Exception {
        Activity act = Robolectric.buildActivity(Activity.class).setup().get();
        List<com.youth.weibang.def.VideoTagDef> chosen = new java.util.ArrayList<>();
        // No tags are offered, so the dialog starts empty and the typed tag is the only choice.
        com.youth.weibang.widget.DialogUtil.showVideoTagDialog(act, "设置用户填写项目", null, 10,
                new com.youth.weibang.widget.DialogUtil.TagSelectListener() {
                    @Override public void onTagsSelected(List<com.youth.weibang.def.VideoTagDef> tags) { chosen.addAll(tags); }
                    @Override public void onError(String msg) { }
                });
        View dialog = Bar.lastDialog().getWindow().getDecorView();
        ((EditText) dialog.findViewById(R.id.gridview_dlg_tag_et)).setText("特长");
        // The typed tag is added and chosen, and 确定 hands it to onTagsSelected.
        Bar.click(dialog.findViewById(R.id.gridview_dlg_tag_addbtn));
        Bar.click(dialog.findViewById(R.id.gridview_dlg_tag_sure_btn));
        assertEquals(1, chosen.size());
        assertEquals("特长", chosen.get(0).getTag());
    }

    @Test
    public void aLocationScreenLeftBeforeItsFixLocatesNoMore() throws Exception {
        // no fix yet: the screen keeps locating while it is open
        ActivityController<ShareLocationActivity> shown = Robolectric.buildActivity(ShareLocationActivity.class, new Intent()
                .putExtra("activity_name", com.youth.weibang.ui.O2OSessionActivity1.class.getCanonicalName())).setup();
        EditText address = shown.get().findViewById(R.id.share_location_et);
        // The screen runs for half a second with no fix, so it is still locating.
        Bar.idle(500);
        shown.pause().stop().destroy(); // the user leaves it
        // The fix appears only after the screen is destroyed.
        locatedIn上海();
        Bar.idle(5000);
        // Five seconds after the fix, the field is still empty, which shows the destroyed screen
        // no longer takes fixes.
        assertEquals("", address.getText().toString());
    }

    /** 张三's service map, once one shared item whose icon is at this address was added at this point. */
    private static com.youth.weibang.ui.ServiceMapController serviceMapWithSharedItem(LatLng at, String iconUrl) throws Exception {
        SignedIn.asZhangSan();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        System.setProperty("baidu.location.latitude", "31.2304");
        System.setProperty("baidu.location.longitude", "121.4737");
        Activity map = Robolectric.buildActivity(MapServiceActivity2.class).setup().get();
        // Lets the map run for two seconds before the controller is taken.
        Bar.idle(2000);
        // The controller is a private field of the map screen, read by reflection.
        java.lang.reflect.Field field = MapServiceActivity2.class.getDeclaredField("mMapController");
        field.setAccessible(true);
        com.youth.weibang.ui.ServiceMapController controller = (com.youth.weibang.ui.ServiceMapController) field.get(map);
        com.youth.weibang.swagger.model.MapServiceDef shared = new com.youth.weibang.swagger.model.MapServiceDef();
        shared.setType("ShareMedia");
        com.example.weibang.swaggerclient.model.ShareMediaInfo info = new com.example.weibang.swaggerclient.model.ShareMediaInfo();
        info.setShowUrl(iconUrl);
        shared.setShareMediaInfo(info);
        java.util.Map<LatLng, List<com.youth.weibang.swagger.model.MapServiceDef>> found = new java.util.HashMap<>();
        // A mutable list of one shared item is placed at the given point.
        found.put(at, new java.util.ArrayList<>(List.of(shared)));
        // Adds the overlays for the found items, which fetches each shared item's icon.
        controller.addSearchPointOverlays(found);
        return controller;
    }

    @Test
    public void aSharedItemsRemoteIconMarkerIsAddedOnTheUiThread() throws Exception {
        com.youth.weibang.ui.ServiceMapController controller = serviceMapWithSharedItem(new LatLng(31.2316, 121.4752),
                stubserver.StubServer.get().baseUrl() + "/staticimage?width=40&height=40&n=" + System.nanoTime());
        int anchorOnly = controller.getBaiduMap().getOverlays().size();
        // the icon is fetched on a pool thread; the map is not touched until the main looper runs
        Thread.sleep(3000);
        // Without a main looper run, the count is unchanged after 3 s, so the marker is added only
        // on the UI thread.
        assertEquals(anchorOnly, controller.getBaiduMap().getOverlays().size());
        // Once the looper runs, exactly one marker is added.
        ServerSession.await(() -> controller.getBaiduMap().getOverlays().size() == anchorOnly + 1, WAIT);
    }

    @Test
    public void aSharedItemWhoseIconFailsToLoadGetsAMarkerWithItsTypeIcon() throws Exception {
        LatLng at = new LatLng(31.2316, 121.4752);
        com.youth.weibang.ui.ServiceMapController controller = serviceMapWithSharedItem(at,
                "http://127.0.0.1:1/icon" + System.nanoTime() + ".png"); // nothing listens there
        int anchorOnly = controller.getBaiduMap().getOverlays().size();
        // The failed fetch still adds a marker.
        ServerSession.await(() -> controller.getBaiduMap().getOverlays().size() == anchorOnly + 1, WAIT);
        // Null bounds means the whole map; get() fails the test if no marker stands at the point.
        com.baidu.mapapi.map.Marker marker = controller.getBaiduMap().getMarkersInBounds(null).stream()
                .filter(m -> at.equals(m.getPosition())).findFirst().get();
        assertTrue("the marker has a picture", marker.getIcon() != null && marker.getIcon().getBitmap() != null);
    }

    @Test
    public void aLocateTapWhoseNearbyListIsClosedBeforeTheAnswerOpensNoMap() throws Exception {
        SignedIn.asZhangSan();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        System.setProperty("baidu.location.latitude", "31.2304");
        System.setProperty("baidu.location.longitude", "121.4737");
        System.setProperty("baidu.location.city", "上海市");
        System.setProperty("baidu.location.cityCode", "289");
        // 李四, a friend, is in the same city
        assertEquals(200, new OtherUser("u10002").call("api.mapHandler.update_user_city_pos", new JSONObject()
                .put("city_id", "289").put("city_name", "上海市").put("lat", 31.2320).put("lng", 121.4750)).getInt("code"));
        Activity map = Robolectric.buildActivity(com.youth.weibang.ui.FriendMapActivity1.class).setup().get();
        com.baidu.mapapi.map.MapView mapView = map.findViewById(R.id.activity_map_view);
        LatLng lisi = new LatLng(31.2320, 121.4750);
        // Waits until the friend's marker is shown at its reported position.
        ServerSession.await(() -> mapView.getMap().getMarkersInBounds(null).stream().anyMatch(m -> lisi.equals(m.getPosition())), WAIT);
        android.graphics.Point at = mapView.getMap().getProjection().toScreenLocation(lisi);
        long t = android.os.SystemClock.uptimeMillis();
        // A down and up five pixels above the marker's projected point, 50 ms apart, is handled as
        // a tap on the marker.
        mapView.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, at.x, at.y - 5, 0));
        mapView.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, at.x, at.y - 5, 0));
        Bar.idle(500);
        // The tap opens a list dialog that holds the friend's name.
        android.app.Dialog list = Bar.lastDialog();
        assertTrue(Bar.texts(list.getWindow().getDecorView()).contains("李四"));

        // 定位, then the list is closed before the place's name comes back
        list.findViewById(R.id.pop_write_locate_btn).performClick();
        // The list is cancelled right after 定位, before the place's name comes back.
        list.cancel();
        Bar.idle(3000);
        // After three seconds nothing has been started from the map, so the answer that arrived
        // late opens no map.
        assertEquals(null, shadowOf(map).getNextStartedActivity());
    }
}
