package com.youth.weibang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.youth.weibang.def.UserConfigDef;
import com.youth.weibang.event.AppInfo;
import com.youth.weibang.ui.FragmentTabs;
import com.youth.weibang.ui.InputActivity;
import com.youth.weibang.ui.LoginActivity;
import com.youth.weibang.ui.SettingAboutActivity;
import com.youth.weibang.ui.SettingsPersonalInfoActivity;
import com.youth.weibang.ui.SoftLogActivity;
import com.youth.weibang.widget.WBSwitchButton;
import com.youth.weibang.widget.timewheel.WheelView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store.User;
import stubserver.StubServer;

/**
 * 我的, as a user goes through it: 个人设置's 预设头像 shows the server's default avatars, and the one
 * chosen shows on 我的 after a new login; 个人设置 leads to the edit rows, where a new nickname, sex and
 * password take effect (the next login uses the new password and shows the new name), and a picked
 * birthday, a new 单位, 工种, 异地通勤, 职业, 爱好 and 所在城市 are still shown after 注销 and a new login;
 * a friend's new name reaches 通讯录; 通用设置's status bar switch
 * lets a friend's text raise a system notification (one's own from another device raises none);
 * 关于 checks for an upgrade, sends feedback and shows the log.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        Bar.startServer();
    }

    /**
     * Switches to the 我的 tab, clicks the row found by its text, and returns the screen that the
     * click started.
     */
    static Activity openMineRow(FragmentTabs tabs, String row) throws Exception {
        Bar.click(Bar.withText(tabs.getWindow().getDecorView(), "我的"));
        Bar.click(Bar.withText(tabs.getWindow().getDecorView(), row));
        return Bar.follow(tabs);
    }

    @After
    public void endScreens() {
        Bar.endScreens();
    }

    @Test
    public void aPresetAvatarShowsInThePickerAndChosenOnMine() throws Exception {
        // A new account keeps the avatar change away from the seeded users that other tests sign
        // in as.
        String uid = OtherUser.newAccount("吴九");
        User user = StubServer.get().store().users.get(uid);
        FragmentTabs tabs = Bar.signInThroughScreens(user.account, "123456");
        SettingsPersonalInfoActivity personal = Bar.follow(openMineRow(tabs, "个人设置"));
        Bar.click(personal.findViewById(R.id.perssonal_info_setting_h_img));
        Bar.click(Bar.withText(Bar.lastDialog().getWindow().getDecorView(), "预设头像"));
        Activity picker = Bar.follow(personal);
        android.widget.GridView grid = picker.findViewById(R.id.avatar_select_gridview);
        // The grid counts as loaded once six cells exist and the sixth one's image has a drawable.
        ServerSession.await(() -> grid.getChildCount() == 6 && grid.getChildAt(5).<android.widget.ImageView>findViewById(
                R.id.avatar_select_imageview).getDrawable() != null, 10_000);

        // This picks the cell at index 1, the second one, and the wait below expects default_2.png
        // for it.
        Bar.click(grid.getChildAt(1).findViewById(R.id.avatar_select_imageview));
        Activity preview = Bar.follow(picker);
        Bar.click(preview.findViewById(R.id.imageselector_header_right_btn));
        shadowOf(picker).receiveResult(shadowOf(picker).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                shadowOf(preview).getResultIntent());
        Bar.click(picker.findViewById(R.id.header_right_iv));
        shadowOf(personal).receiveResult(shadowOf(personal).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                shadowOf(picker).getResultIntent());
        // The server's stored avatarUrl tells when the chosen avatar was saved, before the test
        // signs in again.
        ServerSession.await(() -> user.avatarUrl.endsWith("/avatars/default_2.png"), 10_000);

        // A new sign-in makes 我的 show the head from the saved account and not from the state of
        // the earlier session.
        FragmentTabs again = Bar.signInThroughScreens(user.account, "123456");
        Bar.click(Bar.withText(again.getWindow().getDecorView(), "我的"));
        com.facebook.drawee.view.SimpleDraweeView head = again.findViewById(R.id.settings_user_head_iv);
        ServerSession.await(() -> head.getHierarchy().hasImage(), 10_000);
    }

    @Test
    public void personalSettingsChangeNicknameSexAndPassword() throws Exception {
        String uid = OtherUser.newAccount("钱七");
        User user = StubServer.get().store().users.get(uid);
        FragmentTabs tabs = Bar.signInThroughScreens(user.account, "123456");
        SettingsPersonalInfoActivity personal = Bar.follow(openMineRow(tabs, "个人设置"));

        Bar.click(Bar.withText(personal.getWindow().getDecorView(), "昵称"));
        Activity nickname = Bar.follow(personal);
        ((EditText) nickname.findViewById(R.id.settings_modify_et)).setText("钱七七");
        Bar.click(nickname.findViewById(R.id.header_right_iv));
        // The nickname screen finishes once its save has gone through, so its finishing is the
        // sign that the next row can be edited.
        ServerSession.await(nickname::isFinishing, 10_000);

        Bar.click(Bar.withText(personal.getWindow().getDecorView(), "性别"));
        // The sex row opens a dialog, and the short idle lets it show before lastDialog is read.
        Bar.idle(300);
        Dialog sex = Bar.lastDialog();
        Bar.click(Bar.withText(sex.getWindow().getDecorView(), "女"));
        // Choosing 女 must reach the server as sex 2.
        ServerSession.await(() -> user.sex == 2, 10_000);

        Bar.click(Bar.withText(personal.getWindow().getDecorView(), "修改密码"));
        Activity password = Bar.follow(personal);
        ((EditText) password.findViewById(R.id.updatepassword_curpwd)).setText("123456");
        ((EditText) password.findViewById(R.id.updatepassword_newpwd)).setText("qian777");
        ((EditText) password.findViewById(R.id.updatepassword_newpwd_sure)).setText("qian777");
        Bar.click(password.findViewById(R.id.header_right_iv));
        ServerSession.await(password::isFinishing, 10_000);

        // Signing in with qian777 only succeeds if the password change reached the server, and the
        // personal screen then shows the new name and sex.
        FragmentTabs again = Bar.signInThroughScreens(user.account, "qian777");
        Activity edited = Bar.follow(openMineRow(again, "个人设置"));
        List<String> shown = Bar.texts(edited);
        assertTrue(shown.toString(), shown.contains("钱七七") && shown.contains("女"));
    }

    @Test
    public void aboutChecksUpgradeSendsFeedbackAndShowsLog() throws Exception {
        // Uses the seeded account 13800000002, since this test changes nothing on the account.
        FragmentTabs tabs = Bar.signInThroughScreens("13800000002", "123456");
        SettingAboutActivity about = (SettingAboutActivity) openMineRow(tabs, "关于");

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Bar.click(Bar.withText(about.getWindow().getDecorView(), "检查更新"));
        Bar.idle(2000);
        // With no newer version stored, the check answers with this toast.
        ServerSession.await(() -> ShadowToast.showedToast("没有可以升级版本"), 20_000);
        // After a version is added, the second check must show a dialog that contains the content
        // of the last entry in androidVersions.
        StubServer.get().store().addAndroidVersion(3, "1.2.0", "新版本", "更快的地图");
        Bar.click(Bar.withText(about.getWindow().getDecorView(), "检查更新"));
        Bar.idle(2000);
        List<Map<String, Object>> versions = StubServer.get().store().androidVersions;
        View upgrade = Bar.lastDialog().getWindow().getDecorView();
        assertTrue("the upgrade dialog tells what the newest version brings",
                Bar.texts(upgrade).contains(versions.get(versions.size() - 1).get("content")));

        Bar.click(Bar.withText(about.getWindow().getDecorView(), "问题反馈"));
        Activity feedback = Bar.follow(about);
        ((EditText) feedback.findViewById(R.id.submit_feedback_input_et)).setText("首页很好用");
        Bar.click(feedback.findViewById(R.id.submit_feedback_commit_btn));
        ServerSession.await(feedback::isFinishing, 10_000);
        // The toast text is passed as the assertion message, so a failure shows what was shown
        // instead.
        assertTrue(Bar.lastToast(), Bar.lastToast().startsWith("感谢您的反馈"));

        Bar.click(Bar.withText(about.getWindow().getDecorView(), "日志文件"));
        Activity log = Bar.follow(about);
        assertEquals(SoftLogActivity.class, log.getClass());
        String shown = ((TextView) log.findViewById(R.id.dialog_logs_tv)).getText().toString();
        // The log screen's text starts with V followed by the app's version name.
        assertTrue(shown, shown.startsWith("V" + AppInfo.getVersionName(log)));
    }

    /** A finger's tap (a switch toggles on the touch, not on a click). */
    static void tap(View v) throws Exception {
        // The DOWN and the UP share the down time t and are 50 ms apart at (5, 5), a point inside
        // the view.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        // The idle lets the switch's change, and any request it starts, run on the main looper.
        Bar.idle(500);
    }

    /**
     * Drags a wheel by whole items (positive: to earlier ones) and lets go after holding still: a
     * fling or a part item would start the wheel's animation, which reposts itself at once and so
     * never ends on the host's paused main looper.
     */
    static void drag(WheelView wheel, int items) throws Exception {
        // getItemHeight is private, so it is called by reflection; each move step then shifts the
        // wheel by exactly one item.
        Method itemHeight = WheelView.class.getDeclaredMethod("getItemHeight");
        itemHeight.setAccessible(true);
        int h = (Integer) itemHeight.invoke(wheel);
        long t = SystemClock.uptimeMillis();
        float y = 100;
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, y, 0));
        for (int i = 1; i <= Math.abs(items); i++) {
            // A positive count moves the finger down by one item height per step, and a negative
            // count moves it up, so an item count of 3 goes from y 100 to 100 + 3h.
            y += Integer.signum(items) * h;
            wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, MotionEvent.ACTION_MOVE, 20, y, 0));
        }
        // The clock jumps 1000 ms past the last move, and five moves at the same y follow 20 ms
        // apart. The speed at the UP is therefore zero, and no fling starts.
        t += Math.abs(items) * 50 + 1000;
        for (int i = 0; i < 5; i++) {
            wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, 20, y, 0));
        }
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 20, y, 0));
        Bar.idle(300);
    }

    @Test
    public void birthdayCompanyWorkAndCommutingAreShownAfterLogoutAndLogin() throws Exception {
        User user = StubServer.get().store().users.get(OtherUser.newAccount("周九"));
        FragmentTabs tabs = Bar.signInThroughScreens(user.account, "123456");
        Activity personal = Bar.follow(openMineRow(tabs, "个人设置"));
        Bar.click(Bar.withText(personal.getWindow().getDecorView(), "出生日期"));
        Dialog picker = Bar.lastDialog();
        WheelView year = picker.findViewById(R.id.time_picker_day);
        // The target year index is 1998 + 100 minus this year, so the wheel's first item is taken
        // as 100 years back, and the drag is current minus target. The month target 4 and the day
        // target 19 count from zero, which gives the 05 and 20 of the 1998-05-20 expected below.
        drag(year, year.getCurrentItem() - (1998 + 100 - Calendar.getInstance().get(Calendar.YEAR)));
        WheelView month = picker.findViewById(R.id.time_picker_hour);
        drag(month, month.getCurrentItem() - 4);
        WheelView day = picker.findViewById(R.id.time_picker_mins);
        drag(day, day.getCurrentItem() - 19);
        Bar.click(picker.findViewById(R.id.time_picker_sure_btn));
        // date_of_birth appears in the account's additional fields once the server stored the
        // picked day.
        ServerSession.await(() -> user.additional.containsKey("date_of_birth"), 10_000);

        Bar.click(Bar.withText(personal.getWindow().getDecorView(), "单位"));
        Activity company = Bar.follow(personal);
        ((EditText) company.findViewById(R.id.settings_modify_et)).setText("上海市青年志愿者协会");
        Bar.click(company.findViewById(R.id.header_right_iv));
        ServerSession.await(company::isFinishing, 10_000);

        Bar.click(Bar.withText(personal.getWindow().getDecorView(), "工种"));
        ShadowActivity.IntentForResult started = shadowOf(personal).getNextStartedActivityForResult();
        Activity work = Robolectric.buildActivity(InputActivity.class, started.intent).setup().get();
        ((EditText) work.findViewById(R.id.settings_modify_et)).setText("电工");
        work.findViewById(R.id.header_right_iv).performClick();
        shadowOf(personal).receiveResult(started.intent, shadowOf(work).getResultCode(), shadowOf(work).getResultIntent());
        Bar.click(Bar.withText(personal.getWindow().getDecorView(), "异地通勤"));
        Dialog commuting = Bar.lastDialog();
        Bar.click(Bar.withText(commuting.getWindow().getDecorView(), "是"));
        // The choice 是 takes effect only after the bottom menu's confirm button.
        Bar.click(commuting.findViewById(R.id.bottom_menu_sure_btn));
        ServerSession.await(() -> user.additional.containsKey("whether_elsewhere_commuting"), 10_000);
        // 职业 takes three taps and closes by itself (0), 爱好 closes with the left header button, and
        // 所在城市 closes with the right one.
        choose(personal, "职业", 0, "信息技术", "软件", "软件工程师");
        choose(personal, "爱好", R.id.header_left_iv, "摄影");
        choose(personal, "所在城市", R.id.header_right_iv, "广东省", "深圳市", "南山区");
        // Waits until the server has both the hobby and the administration field, the one the city
        // choice is checked by here.
        ServerSession.await(() -> user.hobby.equals("摄影") && user.additional.containsKey("administration"), 10_000);
        Bar.idle(500);
        // The personal screen is finished before 注销, so it is not left open over the new login.
        personal.finish();

        Bar.click(Bar.withText(tabs.getWindow().getDecorView(), "注销"));
        Bar.click(Bar.lastDialog().findViewById(R.id.dialog_normal_text_view_sure_btn));
        // 注销 starts the login screen, which is built from the app's next started intent and then
        // filled in by hand.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        ((EditText) login.findViewById(R.id.login_user_name_et)).setText(user.account);
        ((EditText) login.findViewById(R.id.login_password_et)).setText("123456");
        Bar.click(login.findViewById(R.id.login_submit_btn));
        // The main tabs are built from whatever the login screen starts, waited for up to 30 s,
        // and the idle lets their first load finish.
        FragmentTabs again = Robolectric.buildActivity(FragmentTabs.class, Bar.waitStarted(login, 30_000)).setup().get();
        Bar.idle(2000);
        List<String> shown = Bar.texts(Bar.follow(openMineRow(again, "个人设置")));
        // The list is the assertion message, so a failure shows every text the personal screen
        // held.
        assertTrue(shown.toString(), shown.contains("1998-05-20") && shown.contains("上海市青年志愿者协会")
                && shown.contains("电工") && shown.contains("是") && shown.contains("软件/软件工程师")
                && shown.contains("摄影") && shown.contains("省,深圳市,南山区"));
    }

    /** Opens a row's picker for a result, taps the texts, then the closing button (0: the picker closes itself). */
    static void choose(Activity personal, String row, int close, String... taps) throws Exception {
        // The picker's class is read from the started intent, so the one helper serves any row
        // that opens a screen for a result.
        Bar.click(Bar.withText(personal.getWindow().getDecorView(), row));
        ShadowActivity.IntentForResult started = shadowOf(personal).getNextStartedActivityForResult();
        Activity picker = Robolectric.buildActivity(Class.forName(started.intent.getComponent().getClassName())
                .asSubclass(Activity.class), started.intent).setup().get();
        // The idle lets the picker load its list before its texts are looked up.
        Bar.idle(1000);
        for (String t : taps) {
            Bar.click(Bar.withText(picker.getWindow().getDecorView(), t));
        }
        // With close set to 0, no button is clicked, because the picker has set its result itself
        // after the last tap.
        if (close != 0) {
            Bar.click(picker.findViewById(close));
        }
        shadowOf(personal).receiveResult(started.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    @Test
    public void friendsNewNameReachesTheContactsList() throws Exception {
        FragmentTabs tabs = Bar.signInThroughScreens("13800000001", "123456");
        Bar.click(Bar.withText(tabs.getWindow().getDecorView(), "通讯录"));
        OtherUser lisi = new OtherUser("u10002");
        try {
            // 李四 renames himself straight on the server, and the app has to show the new name in
            // 通讯录 without any action of its own.
            lisi.call("api.userHandler.update_user_info", new JSONObject().put("my_uid", "u10002").put("nickname", "李四哥"));
            ServerSession.await(() -> Bar.withText(tabs.getWindow().getDecorView(), "李四哥") != null, 10_000);
        } finally {
            // The finally block restores 李四 even on failure, because other tests, such as the
            // status bar test below, expect that name.
            lisi.call("api.userHandler.update_user_info", new JSONObject().put("my_uid", "u10002").put("nickname", "李四"));
        }
    }

    @Test
    public void statusBarShowsFriendsTextButNotOnesOwnFromAnotherDevice() throws Exception {
        FragmentTabs tabs = Bar.signInThroughScreens("13800000001", "123456");
        Activity general = openMineRow(tabs, "通用设置");
        WBSwitchButton statusBar = general.findViewById(R.id.new_nofity_show_on_statusbar);
        // A tap toggles the switch, so it is tapped only when it is off; a switch that was already
        // on stays on.
        if (!statusBar.isOpen()) {
            tap(statusBar);
        }
        // The saved user config shows when the switch's change was stored.
        ServerSession.await(() -> UserConfigDef.getDbConfigDef(SignedIn.ME).isShowMsgInStatusBar(), 10_000);
        general.finish();
        // Home: the app goes to the background
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(tabs);
        InstrumentationRegistry.getInstrumentation().callActivityOnStop(tabs);
        NotificationManager manager = (NotificationManager) tabs.getSystemService(Context.NOTIFICATION_SERVICE);
        ShadowNotificationManager bar = shadowOf(manager);

        // 李四 sends ME a text while the tabs are stopped, which must raise exactly one notification
        // titled 李四.
        ChatTest.lisiSends("api.msgHandler.send_msg_by_text", new JSONObject().put("opt_uid", SignedIn.ME).put("text", "晚上一起吃饭吗"));
        ServerSession.await(() -> bar.size() == 1, 10_000);
        assertEquals("李四", bar.getAllNotifications().get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // Cancelling all notifications sets the count back to zero for the next check.
        manager.cancelAll();

        // The nanoTime suffix makes the text unique, so inHistory finds this message and not an
        // older one.
        String mine = "好的，六点见" + System.nanoTime() % 10000;
        // The message goes out through the server under ME's own token, as if sent from another
        // device, with a unique client tag.
        new OtherUser(SignedIn.ME).call("api.msgHandler.send_msg_by_text", new JSONObject().put("my_uid", SignedIn.ME)
                .put("opt_uid", "u10002").put("text", mine).put("msg_client_tag", "g" + System.nanoTime()));
        ServerSession.await(() -> ChatTest.inHistory("u10002", mine) != null, 10_000);
        // Once the message is in the history, a further idle gives a notification time to appear
        // before the count of zero is checked.
        Bar.idle(1000);
        assertEquals(0, bar.size());
    }

    @Test
    public void mineOffersMembershipPurchaseWhereTheServerAllowsIt() throws Exception {
        FragmentTabs tabs = Bar.signInThroughScreens("13800000001", "123456");
        Bar.click(Bar.withText(tabs.getWindow().getDecorView(), "我的"));
        assertTrue(Bar.texts(tabs).contains("购买会员"));
    }

    /** 我的 -> 企业设置 -> the setting: its list of my orgs, once both orgs are listed. */
    static Activity orgSettingList(FragmentTabs tabs, String setting) throws Exception {
        // The list counts as loaded when it has exactly two rows, so the account used must belong
        // to two orgs.
        Activity orgSettings = openMineRow(tabs, "企业设置");
        Bar.click(Bar.withText(orgSettings.getWindow().getDecorView(), setting));
        Activity list = Bar.follow(orgSettings);
        android.widget.ListView rows = list.findViewById(R.id.setting_org_lv);
        ServerSession.await(() -> rows.getChildCount() == 2, 10_000);
        return list;
    }

    static WBSwitchButton orgSwitch(Activity list, int row) {
        android.widget.ListView rows = list.findViewById(R.id.setting_org_lv);
        // The row index is a child index of the ListView, so rows 0 and 1 are only reachable while
        // both are laid out.
        return rows.getChildAt(row).findViewById(R.id.list_item_tv_with_cb_cb);
    }

    /** Taps the switches of both orgs of the list and waits until the member rows keep the setting as on. */
    static void switchBoth(FragmentTabs tabs, String uid, String setting, boolean on) throws Exception {
        Activity list = orgSettingList(tabs, setting);
        tap(orgSwitch(list, 0));
        tap(orgSwitch(list, 1));
        // Every member row of the uid must match the setting: 屏蔽 settings read isOrgBlackMsg, and
        // others read getOrgUserVisible() == 1. One mismatch keeps the wait going, and with no
        // rows at all the check passes at once.
        ServerSession.await(() -> {
            for (com.youth.weibang.def.OrgUserListDefRelational row
                    : com.youth.weibang.def.OrgUserListDefRelational.getDbOrgUserRelationalDefsByUid(uid)) {
                if ((setting.startsWith("屏蔽") ? row.isOrgBlackMsg() : row.getOrgUserVisible() == 1) != on) {
                    return false;
                }
            }
            return true;
        }, 10_000);
        list.finish();
    }

    static void reopensAs(FragmentTabs tabs, String setting, boolean on) throws Exception {
        Activity again = orgSettingList(tabs, setting);
        // The setting name is the assertion message, so a failure tells which setting reopened
        // wrongly.
        assertEquals(setting, on, orgSwitch(again, 0).isOpen());
        assertEquals(setting, on, orgSwitch(again, 1).isOpen());
        again.finish();
    }

    @Test
    public void blockedAndInvisibleOrgsReopenAsSetAndOffAgain() throws Exception {
        String uid = OtherUser.newAccount("周十");
        // The new user is a plain member of two new orgs created by u10002, which gives the two
        // rows that orgSettingList waits for.
        OrgsTest.newOrg("城南读书会", uid, stubserver.Store.OrgMember.MEMBER, "u10002", stubserver.Store.OrgMember.CREATOR);
        OrgsTest.newOrg("城北读书会", uid, stubserver.Store.OrgMember.MEMBER, "u10002", stubserver.Store.OrgMember.CREATOR);
        String account = StubServer.get().store().users.get(uid).account;
        FragmentTabs tabs = Bar.signInThroughScreens(account, "123456");
        String[] settings = {"屏蔽组织消息", "对组织隐身"};
        for (String setting : settings) {
            // Each setting is turned on and then off, and after every change the list is reopened
            // to show the switches as stored.
            for (boolean on : new boolean[]{true, false}) {
                switchBoth(tabs, uid, setting, on);
                reopensAs(tabs, setting, on);
            }
        }
        for (String setting : settings) {
            // Both settings end on before the logout, so the check after the new sign-in can tell
            // synced state from defaults.
            switchBoth(tabs, uid, setting, true);
        }
        // 我的 → 注销 opens the login screen; signed in again from the launcher, the rows come from the org sync
        Bar.click(Bar.withText(tabs.getWindow().getDecorView(), "我的"));
        Bar.click(tabs.findViewById(R.id.setting_enter_cancel_layout));
        Bar.click(Bar.lastDialog().findViewById(R.id.dialog_normal_text_view_sure_btn));
        List<String> started = new ArrayList<>();
        // Every started intent is drained until none is left, and the login screen must be among
        // them.
        for (android.content.Intent next; (next = shadowOf(tabs).getNextStartedActivity()) != null; ) {
            started.add(String.valueOf(next.getComponent()));
        }
        assertTrue(started.toString(), started.toString().contains("LoginActivity"));
        // After the new sign-in, the rows come from the org sync, so both settings must still
        // reopen as on.
        tabs = Bar.signInThroughScreens(account, "123456");
        for (String setting : settings) {
            reopensAs(tabs, setting, true);
        }
    }

    /** The digits the captcha image shows (the stand-in draws them as the SVG's text). */
    static String captcha(ServerSession.EventCatcher loaded) {
        String svg = ((android.content.ContentValues) loaded.await(10_000).getData()).getAsString("svg");
        // The leading .* is greedy and (?s) lets it cross lines, so the digits of the last
        // >digits</text> are kept; for <svg><text>4821</text></svg> that gives 4821.
        return svg.replaceAll("(?s).*>(\\d+)</text>.*", "$1");
    }

    static android.graphics.drawable.Drawable drawnCaptcha(Activity report, android.graphics.drawable.Drawable before) {
        android.widget.ImageView picture = report.findViewById(R.id.infom_auth_code_iv);
        // Waits for a PictureDrawable that is not the earlier one and has a positive width, which
        // means a new picture has been drawn; the first call passes null.
        ServerSession.await(() -> picture.getDrawable() instanceof android.graphics.drawable.PictureDrawable
                && picture.getDrawable() != before && picture.getDrawable().getIntrinsicWidth() > 0, 10_000);
        return picture.getDrawable();
    }

    static void confirmReport(Activity report) throws Exception {
        Bar.click(report.findViewById(R.id.infom_commit_btn));
        // Each commit asks for confirmation in a dialog, whose confirm button sends the report.
        Bar.click(Bar.lastDialog().findViewById(R.id.dialog_normal_text_view_sure_btn));
    }

    @Test
    public void aReportIsRefusedWithoutTextOrWithAWrongCaptchaAndKeptWithTheRightOne() throws Exception {
        FragmentTabs tabs = Bar.signInThroughScreens("13800000001", "123456");
        SettingAboutActivity about = (SettingAboutActivity) openMineRow(tabs, "关于");
        ServerSession.EventCatcher first = new ServerSession.EventCatcher(com.youth.weibang.event.ApiEvent.EventType.WB_GET_VALIDATE_CODE_PIC);
        Bar.click(about.findViewById(R.id.setting_about_report_view));
        Activity report = Bar.follow(about);
        String shown = captcha(first);
        android.graphics.drawable.Drawable drawn = drawnCaptcha(report, null);
        EditText code = report.findViewById(R.id.infom_auth_code_edt);

        // With no report text, the commit is refused with this toast before any request.
        Bar.click(report.findViewById(R.id.infom_commit_btn));
        assertEquals("请输入举报内容", Bar.lastToast());

        ((EditText) report.findViewById(R.id.infom_content_edt)).setText("有人冒充本组织招募志愿者");
        // Puts in a code that always differs from the one shown: 1111 when the shown code is 0000,
        // and 0000 otherwise.
        code.setText(shown.equals("0000") ? "1111" : "0000");
        // A refused code makes the screen load a new captcha, so the catcher registers before the
        // confirm.
        ServerSession.EventCatcher reloaded = new ServerSession.EventCatcher(com.youth.weibang.event.ApiEvent.EventType.WB_GET_VALIDATE_CODE_PIC);
        confirmReport(report);
        String next = captcha(reloaded);
        drawnCaptcha(report, drawn);
        // After the refusal, the code field is emptied along with the picture's reload.
        assertEquals("", code.getText().toString());

        // The reloaded code is accepted, and the screen finishes.
        code.setText(next);
        confirmReport(report);
        ServerSession.await(report::isFinishing, 10_000);
    }

    /** The picture reports the stand-in keeps, oldest first. */
    static List<?> reportsOnTheServer() throws Exception {
        // The reports live in a private static STATES map of the route class, keyed by the store,
        // so both it and the state's reports list are read by reflection.
        java.lang.reflect.Field states = Class.forName("stubserver.RoutesSystem").getDeclaredField("STATES");
        states.setAccessible(true);
        Object state = ((Map<?, ?>) states.get(null)).get(StubServer.get().store());
        java.lang.reflect.Field reports = state.getClass().getDeclaredField("reports");
        reports.setAccessible(true);
        return (List<?>) reports.get(state);
    }

    @Test
    public void aPictureUploadedAndThenDeletedIsNotSentWithTheReport() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        FragmentTabs tabs = Bar.signInThroughScreens("13800000001", "123456");
        SettingAboutActivity about = (SettingAboutActivity) openMineRow(tabs, "关于");
        ServerSession.EventCatcher first = new ServerSession.EventCatcher(com.youth.weibang.event.ApiEvent.EventType.WB_GET_VALIDATE_CODE_PIC);
        Bar.click(about.findViewById(R.id.setting_about_report_view));
        Activity report = Bar.follow(about);
        String shown = captcha(first);
        // A blank 40 by 40 PNG in the cache directory stands for the picked picture.
        java.io.File png = new java.io.File(AppContext.getContext().getCacheDir(), "report-pic.png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(png)) {
            android.graphics.Bitmap.createBitmap(40, 40, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        ServerSession.EventCatcher uploaded = new ServerSession.EventCatcher(com.youth.weibang.event.ApiEvent.EventType.WB_UPLOAD_RES_API);
        Bar.click(report.findViewById(R.id.infom_image_addpic));
        // The picture picker's answer is given by hand as an OK result whose path extra points at
        // the PNG.
        shadowOf(report).receiveResult(shadowOf(report).getNextStartedActivity(), Activity.RESULT_OK,
                new android.content.Intent().putExtra("path", png.getAbsolutePath()));
        assertEquals(200, uploaded.await(20_000).getCode());
        Bar.idle(300);
        android.view.ViewGroup images = report.findViewById(R.id.infom_images_layout);
        Bar.click(images.getChildAt(0).findViewById(R.id.inform_image_pic_del));
        // Deleting the only picture must leave the images layout empty.
        assertEquals(0, images.getChildCount());

        ((EditText) report.findViewById(R.id.infom_content_edt)).setText("有人冒充本组织招募志愿者");
        ((EditText) report.findViewById(R.id.infom_auth_code_edt)).setText(shown);
        confirmReport(report);
        ServerSession.await(report::isFinishing, 10_000);
        List<?> reports = reportsOnTheServer();
        // The newest report on the server must carry an empty imgs list, so the deleted upload was
        // not sent.
        assertEquals("[]", String.valueOf(((Map<?, ?>) reports.get(reports.size() - 1)).get("imgs")));
    }

    /**
     * The report screen asks its captcha before the client's dispatch gave the https host (as a client
     * just restarted is): the ask is answered with a failure, and a refresh then shows the captcha.
     */
    @Test
    public void aCaptchaAskedBeforeTheHttpsHostIsKnownIsAnsweredAndARefreshShowsIt() throws Exception {
        FragmentTabs tabs = Bar.signInThroughScreens("13800000001", "123456");
        SettingAboutActivity about = (SettingAboutActivity) openMineRow(tabs, "关于");
        // mHttpsHost is private, so it is blanked by reflection on the client's instance before
        // the report screen asks for its captcha.
        java.lang.reflect.Field host = com.youth.weibang.pomelo.PomeloClient.class.getDeclaredField("mHttpsHost");
        host.setAccessible(true);
        host.set(com.youth.weibang.pomelo.PomeloClient.getInstance(), "");
        ServerSession.EventCatcher first = new ServerSession.EventCatcher(com.youth.weibang.event.ApiEvent.EventType.WB_GET_VALIDATE_CODE_PIC);
        Bar.click(about.findViewById(R.id.setting_about_report_view));
        Activity report = Bar.follow(about);
        // The early captcha ask is answered with code 8, as the javadoc describes.
        assertEquals(8, first.await(10_000).getCode());

        // Waits until the client's field is no longer empty, so the refresh can reach the server.
        ServerSession.await(() -> { try { return !"".equals(host.get(com.youth.weibang.pomelo.PomeloClient.getInstance())); }
            catch (IllegalAccessException e) { throw new AssertionError(e); } }, 10_000);
        ServerSession.EventCatcher again = new ServerSession.EventCatcher(com.youth.weibang.event.ApiEvent.EventType.WB_GET_VALIDATE_CODE_PIC);
        // The refresh control asks again, and this time the captcha must load and be drawn.
        Bar.click(report.findViewById(R.id.infom_auth_code_update_ptv));
        captcha(again);
        drawnCaptcha(report, null);
    }
}
