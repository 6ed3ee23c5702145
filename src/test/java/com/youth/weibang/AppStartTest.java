/*
 * Walks a cold start the way a user meets it. The launcher intent opens MainActivity, and after
 * one second of main-looper time MainActivity must hand over to GuideActivity. The guide's button
 * leads to LoginActivity, and a login against the server started in the class hook must open
 * FragmentTabs. Robolectric only records a started activity, so each step builds the next screen
 * from the intent the previous one recorded. The idle and waitForStartedActivity helpers alternate
 * looper idling with real sleeps, so that work finishing on network threads can post back to the
 * main thread, and savePicture renders each screen to a PNG.
 */
package com.youth.weibang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.youth.weibang.event.AppPrefs;
import com.youth.weibang.ui.FragmentTabs;
import com.youth.weibang.ui.GuideActivity;
import com.youth.weibang.ui.LoginActivity;
import com.youth.weibang.ui.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start, as a user meets it: the launcher's splash, the guide on a first start, the login
 * screen, a login with an account that the stand-in server holds, and the main tabs. Each screen
 * is saved as a picture under target/start/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    /**
     * Runs once for the class, before either test, so both tests share one server and its data.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        ServerSession.startServer();
    }

    @Test
    public void launcherLeadsThroughGuideAndLoginToMainTabs() throws Exception {
        // Done before the first screen is built, as in ChatTest's per-test setup, so no
        // main-thread event left queued by an earlier test is still pending.
        ServerSession.releaseMainThreadPoster();
        // Built the way the home screen sends it, action MAIN with the LAUNCHER category, so
        // MainActivity receives the same intent as on a real start.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(AppContext.getContext(), MainActivity.class.getName());
        // setup() takes the activity through create, start, post-create, resume and visible, so
        // its window is attached and can be drawn by savePicture.
        MainActivity splash = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        savePicture(splash, "1-splash");

        // Advances the paused main looper's clock by 1000 ms, running every delayed task due by
        // then; the splash must have started its next screen within that second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        // Pops the first recorded intent; if the splash started nothing, this is null and the next
        // line fails with a NullPointerException rather than an assertion.
        Intent toGuide = shadowOf(splash).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), toGuide.getComponent().getClassName());
        // The splash must finish itself after handing over, so that pressing back cannot return to
        // it.
        assertTrue(splash.isFinishing());

        // The guide is expected because this run starts with no stored preferences, which the app
        // reads as a first start.
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, toGuide).setup().get();
        savePicture(guide, "2-guide");
        guide.findViewById(R.id.iguide_btn).performClick();
        Intent toLogin = shadowOf(guide).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
        savePicture(login, "3-login");
        ((EditText) login.findViewById(R.id.login_user_name_et)).setText("13800000001");
        ((EditText) login.findViewById(R.id.login_password_et)).setText("123456");
        // The submit tap starts a network login off the main thread, so the started screen cannot
        // be read straight away.
        login.findViewById(R.id.login_submit_btn).performClick();

        // Polls for up to 30 s because the login answer arrives on another thread and reaches the
        // main looper only when it is idled.
        Intent toTabs = waitForStartedActivity(login, 30_000);
        assertEquals(FragmentTabs.class.getName(), toTabs.getComponent().getClassName());
        FragmentTabs tabs = Robolectric.buildActivity(FragmentTabs.class, toTabs).setup().get();
        // Two seconds of idling let the tabs finish their first loads before the picture is taken
        // and their texts are read.
        idle(2000);
        savePicture(tabs, "4-main-tabs");
        assertFalse(tabs.isFinishing());
        assertTrue("the first tab shows the session list", Bar.texts(tabs).contains("会话"));
    }

    /**
     * Reads the first-screen ads value stored in the user preferences, with "" as the default, so
     * an empty result means either never fetched or cleared by the test.
     */
    static String firstScreenAds() {
        return AppPrefs.getString(AppContext.getContext(), AppPrefs.userPrefsName, "first_screen_advertisements", "");
    }

    @Test
    public void aScreenResumedWithinEightHoursOfTheLastAdFetchFetchesNone() throws Exception {
        ServerSession.releaseMainThreadPoster();
        FragmentTabs tabs = Bar.signInThroughScreens("13800000001", "123456");
        // Resuming the tabs triggers an ads fetch, so a non-empty value shows that the fetch
        // stored its result; the wait gives up after 20 s.
        ServerSession.await(() -> !firstScreenAds().isEmpty(), 20_000); // fetched as the tabs resumed
        // Clearing the value means that any later fetch would show up as a non-empty string again.
        AppPrefs.setString(AppContext.getContext(), AppPrefs.userPrefsName, "first_screen_advertisements", "");
        // Opening this row resumes another screen well inside eight hours of the fetch awaited
        // above, so no new fetch may refill the value.
        SettingsTest.openMineRow(tabs, "个人设置");
        Bar.idle(2000);
        Bar.endScreens();
        assertEquals("", firstScreenAds());
    }

    /**
     * Repeats three steps until a wall-clock deadline: idle the main looper, check for a recorded
     * intent, then sleep 50 ms. For example, a 30000 ms timeout allows about 600 rounds. It
     * returns the first intent found, which removes that intent from the shadow's queue, and it
     * throws an AssertionError naming the timeout if no intent appears.
     */
    static Intent waitForStartedActivity(Activity activity, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            // Runs the tasks that network threads posted to the main looper, such as a login
            // callback that starts the next screen.
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            // The real sleep gives background threads time to work, since idling the looper does
            // not move them forward.
            Thread.sleep(50);
        }
        throw new AssertionError("no screen was started within " + timeoutMs + " ms");
    }

    /**
     * Runs the same idle-and-sleep loop for the full wall time without any early exit; for
     * example, 2000 ms gives about 40 rounds of 50 ms.
     */
    static void idle(long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    /**
     * Draws the window's decor view into an ARGB_8888 bitmap and writes it as
     * target/start/<name>.png, replacing any earlier file of that name. Real pixels come out only
     * because the class runs in GraphicsMode NATIVE.
     */
    static void savePicture(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // A view that has not been laid out reports a width or height of 0, so 480x800 is used
        // instead to keep createBitmap from rejecting a zero size.
        int w = root.getWidth() > 0 ? root.getWidth() : 480;
        int h = root.getHeight() > 0 ? root.getHeight() : 800;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/start");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
