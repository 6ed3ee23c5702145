package com.youth.weibang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.youth.weibang.ui.FragmentTabs;
import com.youth.weibang.ui.SettingAboutActivity;
import com.youth.weibang.ui.SettingsPersonalInfoActivity;
import com.youth.weibang.ui.SoftLogActivity;

import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.Store.User;
import stubserver.StubServer;

/**
 * 我的, as a user goes through it: 个人设置 leads to the edit rows, where a new nickname, sex and
 * password take effect (the next login uses the new password and shows the new name); 关于 checks
 * for an upgrade, sends feedback and shows the log.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        Bar.startServer();
    }

    static Activity openMineRow(FragmentTabs tabs, String row) throws Exception {
        Bar.click(Bar.withText(tabs.getWindow().getDecorView(), "我的"));
        Bar.click(Bar.withText(tabs.getWindow().getDecorView(), row));
        return Bar.follow(tabs);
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
        ServerSession.await(nickname::isFinishing, 10_000);

        Bar.click(Bar.withText(personal.getWindow().getDecorView(), "性别"));
        Bar.idle(300);
        Dialog sex = Bar.lastDialog();
        Bar.click(Bar.withText(sex.getWindow().getDecorView(), "女"));
        ServerSession.await(() -> user.sex == 2, 10_000);

        Bar.click(Bar.withText(personal.getWindow().getDecorView(), "修改密码"));
        Activity password = Bar.follow(personal);
        ((EditText) password.findViewById(R.id.updatepassword_curpwd)).setText("123456");
        ((EditText) password.findViewById(R.id.updatepassword_newpwd)).setText("qian777");
        ((EditText) password.findViewById(R.id.updatepassword_newpwd_sure)).setText("qian777");
        Bar.click(password.findViewById(R.id.header_right_iv));
        ServerSession.await(password::isFinishing, 10_000);

        FragmentTabs again = Bar.signInThroughScreens(user.account, "qian777");
        Activity edited = Bar.follow(openMineRow(again, "个人设置"));
        List<String> shown = Bar.texts(edited);
        assertTrue(shown.toString(), shown.contains("钱七七") && shown.contains("女"));
    }

    @Test
    public void aboutChecksUpgradeSendsFeedbackAndShowsLog() throws Exception {
        FragmentTabs tabs = Bar.signInThroughScreens("13800000002", "123456");
        SettingAboutActivity about = (SettingAboutActivity) openMineRow(tabs, "关于");

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Bar.click(Bar.withText(about.getWindow().getDecorView(), "检查更新"));
        Bar.idle(2000);
        assertEquals("the manifest's version is the newest stored", "没有可以升级版本", Bar.lastToast());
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
        assertTrue(Bar.lastToast(), Bar.lastToast().startsWith("感谢您的反馈"));

        Bar.click(Bar.withText(about.getWindow().getDecorView(), "日志文件"));
        assertEquals(SoftLogActivity.class, Bar.follow(about).getClass());
    }
}
