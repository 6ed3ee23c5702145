package com.youth.weibang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.youth.weibang.ServerSession.EventCatcher;
import com.youth.weibang.api2.ContactSync;
import com.youth.weibang.api2.LabelApi;
import com.youth.weibang.api2.OrgApi;
import com.youth.weibang.api2.SyncManager;
import com.youth.weibang.def.LabelCommentsDef;
import com.youth.weibang.def.LabelRelationDef;
import com.youth.weibang.def.LabelsDef.LabelType;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.ui.LableDetailActivity;
import com.youth.weibang.ui.NoticeCommentActivity3;

import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Comments on a label: a comment is sent (LabelApi.sendTextLabelComment, as the comment screens
 * send it) and the label's detail screen (LableDetailActivity) lists it from the server; a label
 * whose comments its owner has turned off refuses new ones.
 */
@RunWith(RobolectricTestRunner.class)
public class CommentsTest {

    private static final long WAIT = 30_000;

    @BeforeClass
    public static void startServer() throws Exception {
        ServerSession.startServer();
    }

    @Before
    public void login() throws Exception {
        assertEquals(200, ServerSession.login("13800000001", "123456"));
    }

    /** Adds a label to the current user and returns its stored relation. */
    private static LabelRelationDef newLabel(String name) {
        EventCatcher catcher = new EventCatcher(ApiEvent.EventType.WB_ADD_LABEL);
        LabelApi.addLabel(LabelType.HOBBY, name);
        assertEquals(200, catcher.await(WAIT).getCode());
        for (LabelRelationDef r : LabelApi.getDbUserLabels(SyncManager.getCurrentUid(), LabelType.HOBBY)) {
            if (r.getLabelDef() != null && name.equals(r.getLabelDef().getLabelName())) {
                return r;
            }
        }
        throw new AssertionError("label " + name + " not stored");
    }

    private static ApiEvent sendComment(LabelRelationDef label, String text) {
        EventCatcher catcher = new EventCatcher(ApiEvent.EventType.WB_SEND_LABEL_COMMENT);
        LabelApi.sendTextLabelComment(label.getUid(), LabelType.HOBBY, label.getUserLabelId(), text, false);
        return catcher.await(WAIT);
    }

    @Test
    public void commentOnALabelIsListedOnItsDetailScreen() {
        LabelRelationDef label = newLabel("跑步" + System.nanoTime() % 100000);
        assertEquals(200, sendComment(label, "坚持就是胜利").getCode());
        assertEquals(1, LabelApi.getDbLabelRelationDef(LabelType.HOBBY, label.getUserLabelId()).getCommentsCount());

        // The screen must fetch the comment from the server, not find the copy kept on sending.
        LabelCommentsDef.deleteByWhere("userLabelId = '" + label.getUserLabelId() + "'");
        Intent intent = new Intent().putExtra("label", label);
        EventCatcher fetched = new EventCatcher(ApiEvent.EventType.WB_GET_USER_LABEL_COMMENTS);
        LableDetailActivity screen = Robolectric.buildActivity(LableDetailActivity.class, intent).setup().get();
        assertEquals(200, fetched.await(WAIT).getCode());

        ListView list = screen.findViewById(R.id.lable_detail_comment_lv);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("张三：坚持就是胜利", list.getAdapter().getItem(0));
    }

    @Test
    public void emptyCommentIsNotSent() {
        LabelRelationDef label = newLabel("游泳" + System.nanoTime() % 100000);

        assertEquals(1, sendComment(label, "").getCode());
        assertEquals(0, LabelCommentsDef.findAllByWhere("userLabelId = '" + label.getUserLabelId() + "'").size());
    }

    @Test
    public void labelWithCommentsTurnedOffRefusesComments() {
        LabelRelationDef label = newLabel("滑雪" + System.nanoTime() % 100000);
        EventCatcher catcher = new EventCatcher(ApiEvent.EventType.WB_DISABLE_COMMENTS);
        LabelApi.disableComments(LabelType.HOBBY, label.getUserLabelId(), true);
        assertEquals(200, catcher.await(WAIT).getCode());
        assertEquals(1, LabelApi.getDbLabelRelationDef(LabelType.HOBBY, label.getUserLabelId()).getDisableComments());

        assertEquals(403, sendComment(label, "还能评论吗").getCode());
        List<LabelCommentsDef> stored = LabelCommentsDef.findAllByWhere("userLabelId = '" + label.getUserLabelId() + "'");
        assertTrue(stored.isEmpty());
    }

    @Test
    public void labelWithoutCommentsReportsAnEmptyPage() {
        LabelRelationDef label = newLabel("钓鱼" + System.nanoTime() % 100000);
        EventCatcher catcher = new EventCatcher(ApiEvent.EventType.WB_GET_USER_LABEL_COMMENTS);
        LabelApi.getUserLabelComments(label.getUid(), LabelType.HOBBY, label.getUserLabelId(), 0, 20, 0, "");

        assertEquals(3, catcher.await(WAIT).getCode());
    }

    @Test
    public void flowerTabOfANoticeWithoutFlowersShowsItsEmptyState() throws Exception {
        SignedIn.asZhangSan();
        ServerSession.await(() -> ContactSync.getOrgById(NoticesTest.ORG) != null, WAIT);
        String title = "植树节通知" + System.nanoTime() % 10000;
        EventCatcher sent = new EventCatcher(ApiEvent.EventType.WB_SEND_ORG_NOTICE_MSG);
        OrgApi.sendTextNotice(NoticesTest.textNotice(NoticesTest.ORG, title));
        assertEquals(200, sent.await(WAIT).getCode());
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        NoticeCommentActivity3.start(from, NoticesTest.fetchListed(NoticesTest.ORG, title));
        Activity notice = Bar.follow(from);
        Bar.idle(1000);

        Bar.click(Bar.withText(notice.getWindow().getDecorView(), "送花"));
        ServerSession.await(() -> Bar.texts(notice).contains("暂无送花记录"), WAIT);
        assertTrue(!Bar.texts(notice).contains("送花记录加载中"));
    }
}
