/*
 * Signs in through the screens, opens a person chat with u10002 through ActivityLauncher, and
 * sends a typed text by tapping 发送. The test then waits up to 20 s until a shown content view of a
 * chat row holds exactly that text. rowShows searches the view tree depth-first, and the screens
 * are closed after every test.
 */
package com.youth.weibang;

import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.youth.weibang.def.PersonChatHistoryListDef;
import com.youth.weibang.util.ActivityLauncher;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** A text sent in a person chat shows in its row, in the text view that the row holders fill. */
@RunWith(RobolectricTestRunner.class)
public class ChatRowsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        Bar.startServer();
    }

    /**
     * Returns true when this view or any view below it has the row text id, is shown on screen
     * with all its ancestors, and holds exactly the given text. String.valueOf turns a null text
     * into "null", so equals never receives null.
     */
    static boolean rowShows(View v, String text) {
        if (v.getId() == R.id.session_textitem_content_tv && v.isShown()
                && text.equals(String.valueOf(((TextView) v).getText()))) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (rowShows(((ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    @After
    public void endScreens() {
        // Closes the screens this test opened, so that the next test does not find them still
        // running.
        Bar.endScreens();
    }

    @Test
    public void sentTextShowsInItsRow() throws Exception {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity from = Bar.signInThroughScreens("13800000001", "123456");
        ActivityLauncher.startPersonChat(from, "u10002", PersonChatHistoryListDef.EnterType.ENTER_PERSON, "", "", "");
        Activity chat = Bar.follow(from);
        // The suffix nanoTime % 1000 is a value from 0 to 999, so a text from an earlier run is
        // unlikely to match.
        String text = "明天一起去图书馆" + System.nanoTime() % 1000;
        ((EditText) chat.findViewById(R.id.input_et)).setText(text);
        Bar.click(Bar.withText(chat.getWindow().getDecorView(), "发送"));
        Bar.idle(2000);
        // Sending goes through the server on another thread, so the row is polled until it appears
        // instead of being read right after the tap.
        ServerSession.await(() -> rowShows(chat.getWindow().getDecorView(), text), 20_000);
    }
}
