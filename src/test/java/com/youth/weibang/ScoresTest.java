package com.youth.weibang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentValues;

import com.youth.weibang.api2.ContactSync;
import com.youth.weibang.api2.OrgApi;
import com.youth.weibang.def.OrgNoticeBoardListDef1;
import com.youth.weibang.def.ScoreItemDef;
import com.youth.weibang.def.ScoreListDef;
import com.youth.weibang.event.ApiEvent;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Score (review) notices: published by the org's creator, a member scores once (a second time is
 * refused) and the count shows on the next list; the exported scores file lists each score; the
 * notice's detail opens, and 查看评分详情 -> 导出 there exports the scores.
 */
@RunWith(RobolectricTestRunner.class)
public class ScoresTest {

    /**
     * ME is the uid sent as the acting user in every publish and score request, and ORG is the org
     * that every notice goes to.
     */
    static final String ME = "u10001";
    static final String ORG = "o20001";

    @BeforeClass
    public static void startServer() throws Exception {
        ServerSession.startServer();
    }

    @Before
    public void signIn() {
        SignedIn.asZhangSan();
        // Both publish and the notice list name ORG, so each test waits until the sync after
        // sign-in has stored that org locally.
        ServerSession.await(() -> ContactSync.getOrgById(ORG) != null, 30_000);
    }

    @After
    public void endScreens() {
        Bar.endScreens();
    }

    /**
     * Returns the server-given score id of the stored part whose title matches; if more than one
     * row matches, the last one found wins, and the assert fails if none does.
     */
    static String publish(String title) {
        ScoreListDef score = new ScoreListDef();
        score.setTitle(title);
        score.setGradeType("FiveStars");
        List<ScoreItemDef> items = new ArrayList<>();
        // Each item's sequence number is items.size() + 1, read before the add, so 服务态度 gets 1 and
        // 活动组织 gets 2.
        for (String text : List.of("服务态度", "活动组织")) {
            ScoreItemDef item = new ScoreItemDef();
            item.setScoreSeq(items.size() + 1);
            item.setTextContent(text);
            items.add(item);
        }
        score.setScoreItemList(items);
        // The catcher registers on construction, so it is created before the send; the answer
        // event cannot then arrive before anyone listens.
        ServerSession.EventCatcher sent = new ServerSession.EventCatcher(ApiEvent.EventType.WB_SEND_NOTICE_SCORE_API);
        ContactSync.sendNoticeScore(ME, ORG, "", true, OrgNoticeBoardListDef1.NoticeBoardLevel.NONE, 0L,
                new ArrayList<>(List.of(1, 2, 3)), score, "", false, 0);
        assertEquals(200, sent.await(20_000).getCode());
        ScoreListDef stored = null;
        for (ScoreListDef s : ScoreListDef.findAllByWhere("")) {
            if (title.equals(s.getTitle())) {
                stored = s;
            }
        }
        assertNotNull("the score part is stored", stored);
        return stored.getScoreId();
    }

    /**
     * Scores only the first stored item of the notice and returns the event whatever its code, so
     * a caller can check a refusal as well as a success.
     */
    static ApiEvent score(String scoreId, int number) {
        ContentValues item = new ContentValues();
        item.put("score_item_id", ScoreItemDef.getDbScoreItemDefs(scoreId).get(0).getScoreItemId());
        item.put("score_number", number);
        ServerSession.EventCatcher done = new ServerSession.EventCatcher(ApiEvent.EventType.WB_NOTICE_DOSCORE_API);
        OrgApi.noticeDoscoreMany(ME, ORG, scoreId, List.of(item), false, "青年志愿者协会", "张三");
        return done.await(20_000);
    }

    @Test
    public void memberScoresOnceAndTheCountShowsOnTheNextList() {
        String scoreId = publish("志愿服务满意度点评" + System.nanoTime() % 10000);

        assertEquals(200, score(scoreId, 8).getCode());
        // The second score from the same user must be refused with 409 and this exact message, and
        // the test keeps it at 9 so that a wrongly accepted score would change the average.
        ApiEvent again = score(scoreId, 9);
        assertEquals(409, again.getCode());
        assertEquals("您已经点评过了", again.getMessage());

        // The counts reach the local store only with the next notice list, so the list is fetched
        // again before reading them.
        ServerSession.EventCatcher listed = new ServerSession.EventCatcher(ApiEvent.EventType.WB_GET_ORG_NOTICE_BOARD_LIST);
        ContactSync.fetchOrgNoticeBoardList(ME, ORG, "", 0, 5);
        assertEquals(200, listed.await(20_000).getCode());
        ScoreListDef refreshed = null;
        for (ScoreListDef s : ScoreListDef.findAllByWhere("")) {
            if (scoreId.equals(s.getScoreId())) {
                refreshed = s;
            }
        }
        // One scorer and an average of 8.0 show that only the accepted 8 counted; the refused 9
        // would have made it 8.5.
        assertEquals(1, refreshed.getTotalUserCount());
        ScoreItemDef first = ScoreItemDef.getDbScoreItemDefs(scoreId).get(0);
        assertEquals(1, first.getTotalScoreUserCount());
        assertEquals(8.0, first.getTotalAverageScore(), 0.001);
    }

    @Test
    public void exportedScoresFileListsTheScore() throws Exception {
        String title = "讲座满意度点评" + System.nanoTime() % 10000;
        String scoreId = publish(title);
        assertEquals(200, score(scoreId, 7).getCode());
        // An exported row holds the scorer's name, the item text and the number, so a 7 on the
        // first item reads 张三,服务态度,7.
        assertTrue(NoticesTest.exported(scoreId, 3, title).contains("张三,服务态度,7"));
    }

    @Test
    public void scoreNoticeDetailOpensAndItsParticipationDetailExportsTheScores() throws Exception {
        String title = "义卖活动点评" + System.nanoTime() % 10000;
        assertEquals(200, score(publish(title), 6).getCode());
        Activity detail = NoticesTest.noticeDetail(title);
        Bar.click(Bar.withText(detail.getWindow().getDecorView(), "查看评分详情"));
        Activity participation = Bar.follow(detail);
        // One accepted 6 gives one scorer and an average of 6.0 in this summary line.
        assertTrue(Bar.texts(participation).contains("共1人评分，平均分6.0"));
        Bar.click(participation.findViewById(R.id.header_right_iv));
        Bar.click(Bar.withText(Bar.lastDialog().getWindow().getDecorView(), "确定"));
        Activity export = Bar.follow(participation);
        assertEquals(title + "_评分.csv", NoticesTest.savedName(export));
        assertTrue(NoticesTest.savedFile(export).contains("张三,服务态度,6"));
    }

    @Test
    public void scoreOptionListsItsTwoRatersWithTheirScores() throws Exception {
        String title = "植树活动点评" + System.nanoTime() % 10000;
        String scoreId = publish(title);
        assertEquals(200, score(scoreId, 6).getCode());
        // The second rating goes straight to the server with 李四's own token (u10002), so the app
        // only learns of it when the raters screen loads its list.
        new OtherUser("u10002").call("api.scoreHandler.org_notice_doscore_many", new org.json.JSONObject()
                .put("my_uid", "u10002").put("score_id", scoreId).put("doscore_list", new org.json.JSONArray().put(new org.json.JSONObject()
                        .put("score_item_id", ScoreItemDef.getDbScoreItemDefs(scoreId).get(0).getScoreItemId()).put("score_number", 9))));
        Activity detail = NoticesTest.noticeDetail(title);
        Bar.click(Bar.withText(detail.getWindow().getDecorView(), "查看评分详情"));
        Activity participation = Bar.follow(detail);
        Bar.click(Bar.withText(participation.getWindow().getDecorView(), "选项1,服务态度"));
        Activity raters = Bar.follow(participation);
        // The screen fills its list only after a fetch, so the test waits for 李四's 9 first; 张三's 6
        // is then checked directly.
        ServerSession.await(() -> Bar.texts(raters).contains("李四（青年志愿者协会） 9分"), 20_000);
        assertTrue(Bar.texts(raters).contains("张三（青年志愿者协会） 6分"));
    }
}
