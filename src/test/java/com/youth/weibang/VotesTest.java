/*
 * Tests vote notices end to end under Robolectric against a local server session that is started
 * once and shared by every test. Before each test the same user signs in, and the test waits until
 * the org ORG is in the local cache. A test then drives ContactSync or OrgApi calls, waits on an
 * EventCatcher for the matching ApiEvent, and checks the local database or a screen. Each catcher
 * is created before the call it waits on, so it is already listening when the reply arrives. The
 * helpers vote, publish and storedVote build a vote, send it and find it again by title.
 */
package com.youth.weibang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.youth.weibang.api2.ContactSync;
import com.youth.weibang.api2.OrgApi;
import com.youth.weibang.def.NoticeParamDef;
import com.youth.weibang.def.OrgNoticeBoardListDef1;
import com.youth.weibang.def.VoteItemDef;
import com.youth.weibang.def.VoteListDef;
import com.youth.weibang.def.VoteRelationalDef;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.widget.notice.ItemListView;
import com.youth.weibang.widget.notice.NoticeTypeTabView;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Vote notices: published by the org's creator (as NoticeVoteConfigActivity sends one), the local
 * notice takes the server's id and the vote is stored under it; a member votes once (a second
 * vote is refused) and the count shows when the list is fetched again; a plain member's vote
 * notice is refused and stays marked as not sent. The exported votes file lists who chose what.
 */
@RunWith(RobolectricTestRunner.class)
public class VotesTest {

    /**
     * ME is the signed-in user's uid, passed as the caller when lists are fetched; ORG is the org
     * where that user's vote notices are accepted with 200.
     */
    static final String ME = "u10001";
    static final String ORG = "o20001";

    @BeforeClass
    public static void startServer() throws Exception {
        // Starts once per class, so every test sees the votes and notices of the earlier tests;
        // this is why titles carry a random suffix.
        ServerSession.startServer();
    }

    @Before
    public void signIn() {
        SignedIn.asZhangSan();
        // Polls getOrgById for up to 30 000 ms; the tests that publish to ORG assume its data has
        // already synced.
        ServerSession.await(() -> ContactSync.getOrgById(ORG) != null, 30_000);
    }

    @After
    public void endScreens() {
        // Closes the screens a test opened so they do not carry into the next test.
        Bar.endScreens();
    }

    /**
     * Options get seq 1..n in argument order, e.g. vote("t", "a", "b") gives a seq 1 and b seq 2;
     * the option ids used for voting are built from these seqs.
     */
    static VoteListDef vote(String title, String... options) {
        VoteListDef vote = new VoteListDef();
        vote.setVoteTitle(title);
        List<VoteItemDef> items = new ArrayList<>();
        for (int i = 0; i < options.length; i++) {
            VoteItemDef item = new VoteItemDef();
            item.setVoteItemSeq(i + 1);
            item.setTextContent(options[i]);
            items.add(item);
        }
        vote.setVoteItemList(items);
        return vote;
    }

    static int publish(String orgId, VoteListDef... votes) {
        // Waits for the reply to the vote send, up to 20 000 ms, and returns only its code.
        ServerSession.EventCatcher sent = new ServerSession.EventCatcher(ApiEvent.EventType.WB_SEND_ORG_NOTICE_BOARD_VOTE);
        // The List.of values are copied into an ArrayList, so the list handed to the send call is
        // modifiable.
        List<Integer> levels = new ArrayList<>(List.of(1, 2, 3));
        ContactSync.sendOrgNoticeBoardVote(orgId, "", true, OrgNoticeBoardListDef1.NoticeBoardLevel.NONE,
                0L, levels, List.of(votes), "", false, 0);
        return sent.await(20_000).getCode();
    }

    /**
     * Scans every stored vote (empty where clause) and keeps the last one whose title equals the
     * given one exactly; returns null when none matches.
     */
    static VoteListDef storedVote(String title) {
        VoteListDef found = null;
        for (VoteListDef v : VoteListDef.findAllByWhere("")) {
            if (title.equals(v.getVoteTitle())) {
                found = v;
            }
        }
        return found;
    }

    @Test
    public void publishedVoteIsStoredUnderTheNoticeId() {
        // The suffix is System.nanoTime() modulo 10000, so repeated runs on the same server rarely
        // reuse a title.
        String title = "活动地点投票" + System.nanoTime() % 10000;
        assertEquals(200, publish(ORG, vote(title, "人民公园", "图书馆")));

        VoteListDef stored = storedVote(title);
        assertNotNull(stored);
        // Finding the notice under the vote's id shows the local notice was re-keyed with the
        // server's id once the reply came.
        OrgNoticeBoardListDef1 notice = OrgNoticeBoardListDef1.getDbNoticeDef(ORG, stored.getVoteId(), 119);
        assertNotNull("the local notice took the server's id", notice);
        assertTrue(notice.isNoticeBoardSendSucceed());
    }

    @Test
    public void bothVotesOfATwoVoteNoticeStayLinkedToTheNotice() {
        String title = "周末活动投票" + System.nanoTime() % 10000;
        assertEquals(200, publish(ORG, vote(title, "爬山", "游泳"), vote(title + "时间", "周六", "周日")));

        // the stand-in names a notice's first vote by the notice's id
        String noticeId = storedVote(title).getVoteId();
        // The second vote's title is title plus a suffix, and storedVote matches exactly, so
        // noticeId comes from the first vote; one relation row per vote gives the expected 2.
        assertEquals(2, VoteRelationalDef.findAllByWhere("relationalId = '" + noticeId + "'").size());
    }

    @Test
    public void memberVotesOnceAndTheCountShowsOnTheNextList() {
        String title = "聚餐时间投票" + System.nanoTime() % 10000;
        assertEquals(200, publish(ORG, vote(title, "周五晚上", "周六中午")));
        String voteId = storedVote(title).getVoteId();

        ServerSession.EventCatcher voted = new ServerSession.EventCatcher(ApiEvent.EventType.WB_NOTICE_VOTE);
        // the server names a vote's options <vote id>_<seq>
        ContactSync.noticeVote(voteId, List.of(voteId + "_1"), false, ORG, "青年志愿者协会", "张三");
        // The first vote, on option seq 1, is accepted.
        assertEquals(200, voted.await(20_000).getCode());

        ServerSession.EventCatcher again = new ServerSession.EventCatcher(ApiEvent.EventType.WB_NOTICE_VOTE);
        // A second vote by the same user on another option must be rejected even though the option
        // differs.
        ContactSync.noticeVote(voteId, List.of(voteId + "_2"), false, ORG, "青年志愿者协会", "张三");
        ApiEvent refused = again.await(20_000);
        assertEquals(409, refused.getCode());
        // The refusal carries the message text as its data.
        assertEquals("您已经投过票了", refused.getData());

        ServerSession.EventCatcher listed = new ServerSession.EventCatcher(ApiEvent.EventType.WB_GET_ORG_NOTICE_BOARD_LIST);
        // The count is only checked after the list is fetched again, because the stored vote's
        // counts are refreshed from that list reply.
        ContactSync.fetchOrgNoticeBoardList(ME, ORG, "", 0, 5);
        assertEquals(200, listed.await(20_000).getCode());
        assertEquals(1, VoteListDef.getDbVoteListDef(voteId).getNanoVoteUserCount());
    }

    @Test
    public void plainMembersVoteNoticeIsRefusedAndMarkedNotSent() {
        String orgId = NoticesTest.orgWhereIAmAMember();
        // In an org where the user is a plain member, the server answers 403.
        assertEquals(403, publish(orgId, vote("成员的投票", "是", "否")));

        List<OrgNoticeBoardListDef1> local = OrgNoticeBoardListDef1.listNotice(orgId, "", 0, 10);
        assertEquals(1, local.size());
        assertFalse(local.get(0).isNoticeBoardSendSucceed());
        // A refused notice never receives a server id, so its board id stays null or empty.
        assertTrue(local.get(0).getNoticeBoardId() == null || local.get(0).getNoticeBoardId().isEmpty());
    }

    /**
     * Walks the view tree depth first, in child order, so EditTexts come out in layout order; e.g.
     * a group holding edit A and then a group holding edit B yields [A, B].
     */
    static void collectEdits(View v, List<EditText> out) {
        if (v instanceof EditText) {
            out.add((EditText) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collectEdits(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    @Test
    public void textVoteFromTheEditorIsStoredWithItsOptionsUnderTheNotice() {
        // as NoticeEditActivity joins them: the type tab (文本投票) sets the item list's type
        ItemListView items = new ItemListView(AppContext.getContext());
        NoticeTypeTabView tab = new NoticeTypeTabView(AppContext.getContext());
        // The listener is set before setVoteData, so whatever type the tab reports reaches the
        // item list.
        tab.setCheckListener(items::setItemType);
        tab.setVoteData(null);
        List<EditText> edits = new ArrayList<>();
        collectEdits(items, edits);
        // Fills the first two option fields; the test relies on the item list having at least two
        // EditTexts.
        edits.get(0).setText("人民公园");
        edits.get(1).setText("植物园");

        String title = "春游地点投票" + System.nanoTime() % 10000;
        NoticeParamDef param = NoticesTest.textNotice(ORG, title);
        param.setMsgType(119);
        // Nothing else in this test sets the vote on param, so the vote that is sent must be the
        // one checkVoteItems builds from the entered options.
        assertTrue("a text vote needs no pictures", items.checkVoteItems(param));
        ServerSession.EventCatcher sent = new ServerSession.EventCatcher(ApiEvent.EventType.WB_SEND_ORG_NOTICE_MSG);
        OrgApi.sendVoteNotice(param);
        assertEquals(200, sent.await(20_000).getCode());

        OrgNoticeBoardListDef1 notice = NoticesTest.fetchListed(ORG, title);
        // The notice's board id from the fetched list serves as the relational id of its vote.
        VoteListDef vote = ContactSync.getVoteByRelationalId(notice.getNoticeBoardId());
        assertEquals(VoteListDef.VoteType.VOTE_TEXT.getValue(), vote.getVoteType());
        assertEquals(2, vote.getVoteItemList().size());
        // Options keep the order in which they were typed.
        assertEquals("人民公园", vote.getVoteItemList().get(0).getTextContent());
        assertEquals("植物园", vote.getVoteItemList().get(1).getTextContent());
    }

    @Test
    public void exportedVotesFileListsTheVoter() throws Exception {
        String title = "聚会地点投票" + System.nanoTime() % 10000;
        assertEquals(200, publish(ORG, vote(title, "人民公园", "图书馆")));
        String voteId = storedVote(title).getVoteId();
        ServerSession.EventCatcher voted = new ServerSession.EventCatcher(ApiEvent.EventType.WB_NOTICE_VOTE);
        // Votes for option seq 2, the second option text.
        ContactSync.noticeVote(voteId, List.of(voteId + "_2"), false, ORG, "青年志愿者协会", "张三");
        assertEquals(200, voted.await(20_000).getCode());
        // Each exported row has the voter's name and the chosen option's text, separated by a
        // comma.
        assertTrue(NoticesTest.exported(voteId, 4, title).contains("张三,图书馆"));
    }

    @Test
    public void aVoteNoticesOptionsAreListedOneUnderAnother() throws Exception {
        String title = "志愿服务时间投票" + System.nanoTime() % 10000;
        NoticeParamDef param = NoticesTest.textNotice(ORG, title);
        param.setMsgType(119);
        VoteListDef vote = vote(title, "周六上午", "周日下午");
        vote.setVoteType(VoteListDef.VoteType.VOTE_TEXT.getValue());
        // Copies the vote's type onto each item so that the vote and its options agree.
        vote.getVoteItemList().forEach(item -> item.setVoteType(vote.getVoteType()));
        param.setVoteDef(vote);
        ServerSession.EventCatcher sent = new ServerSession.EventCatcher(ApiEvent.EventType.WB_SEND_ORG_NOTICE_MSG);
        OrgApi.sendVoteNotice(param);
        assertEquals(200, sent.await(20_000).getCode());

        android.app.Activity detail = NoticesTest.noticeDetail(title);
        ViewGroup options = detail.findViewById(R.id.notice_detail_header_vote_text_items_view);
        // Waits until both option rows exist and the second has been placed below the top edge,
        // meaning layout has run.
        ServerSession.await(() -> options.getChildCount() == 2 && options.getChildAt(1).getTop() > 0, 20_000);
        assertEquals(options.getChildAt(0).getLeft(), options.getChildAt(1).getLeft());
        // Equal left edges, with the second row as wide as its container, show the rows are
        // stacked rather than side by side.
        assertEquals(options.getWidth(), options.getChildAt(1).getWidth());
    }

    @Test
    public void aVoteCastOnTheDetailScreenOfAnAllAnonymousVoteCountsAsAnonymous() throws Exception {
        String title = "匿名评议投票" + System.nanoTime() % 10000;
        VoteListDef vote = vote(title, "赞成", "反对");
        // The anonymous type is stored as the enum's ordinal, while the vote type elsewhere uses
        // getValue().
        vote.setAnonymousType(VoteListDef.AnonymousType.ALL_ANONYMOUS.ordinal());
        vote.setMaxMultiSelect(1);
        // One choice per vote and one vote allowed, so tapping a single option is enough to
        // commit.
        vote.setMaxVoteCount(1);
        assertEquals(200, publish(ORG, vote));
        String voteId = storedVote(title).getVoteId();

        android.app.Activity from = org.robolectric.Robolectric.buildActivity(android.app.Activity.class).setup().get();
        com.youth.weibang.ui.NoticeCommentActivity3.start(from, ORG, voteId);
        // Follows the screen started by start() from the bare host activity.
        android.app.Activity detail = Bar.follow(from);
        ViewGroup options = detail.findViewById(R.id.notice_detail_header_vote_text_items_view);
        // Lets pending work run for 1500 ms before polling for the option rows.
        Bar.idle(1500);
        ServerSession.await(() -> options.getChildCount() == 2, 20_000);
        Bar.click(options.getChildAt(0));
        // The catcher is created after the option is selected but before the commit tap that sends
        // the vote.
        ServerSession.EventCatcher voted = new ServerSession.EventCatcher(ApiEvent.EventType.WB_NOTICE_VOTE);
        Bar.click(detail.findViewById(R.id.notice_detail_header_vote_commit_btn));
        assertEquals(200, voted.await(20_000).getCode());

        ServerSession.EventCatcher listed = new ServerSession.EventCatcher(ApiEvent.EventType.WB_GET_ORG_NOTICE_BOARD_LIST);
        ContactSync.fetchOrgNoticeBoardList(ME, ORG, "", 0, 5);
        assertEquals(200, listed.await(20_000).getCode());
        // An all-anonymous vote adds to the anonymous count only; the other count stays 0.
        assertEquals(1, VoteListDef.getDbVoteListDef(voteId).getAnoVoteUserCount());
        assertEquals(0, VoteListDef.getDbVoteListDef(voteId).getNanoVoteUserCount());
    }

    /** A picture vote's options (VotePicAdapter) are listed with their descriptions, and a tap reports the option. */
    @Test
    public void pictureOptionsAreListedAndATapReportsTheOption() {
        android.app.Activity activity = org.robolectric.Robolectric.buildActivity(android.app.Activity.class).setup().get();
        VoteItemDef red = new VoteItemDef();
        red.setPicDesc("红队");
        VoteItemDef blue = new VoteItemDef();
        blue.setPicDesc("蓝队");
        List<VoteItemDef> tapped = new ArrayList<>();
        com.youth.weibang.adapter.VotePicAdapter adapter = new com.youth.weibang.adapter.VotePicAdapter(
                activity, List.of(red, blue), (item, checked) -> tapped.add(item));
        assertEquals(2, adapter.getCount());
        // A null convertView makes the adapter build a fresh row for position 1.
        View row = adapter.getView(1, null, new android.widget.ListView(activity));
        assertTrue(Bar.texts(row).toString(), Bar.texts(row).contains("蓝队"));
        row.findViewById(R.id.vote_pic_item_root).performClick();
        // Exactly one report, for the tapped item; the checked flag the listener receives is
        // ignored.
        assertEquals(List.of(blue), tapped);
    }

    @Test
    public void voteDetailShowsTheChartAndOptionsAndAnOptionListsItsVoters() throws Exception {
        String title = "春游集合地点投票" + System.nanoTime() % 10000;
        assertEquals(200, publish(ORG, vote(title, "人民公园", "图书馆")));
        String voteId = storedVote(title).getVoteId();
        for (String uid : List.of(ME, "u10002")) {
            // Both users, including ME, vote for option seq 1 straight through the server call, so
            // the voter group later shows a count of 2.
            new OtherUser(uid).call("api.voteHandler.org_notice_voting", new org.json.JSONObject().put("my_uid", uid)
                    .put("vote_id", voteId).put("vote_item_ids", new org.json.JSONArray().put(voteId + "_1")));
        }

        android.app.Activity from = org.robolectric.Robolectric.buildActivity(android.app.Activity.class).setup().get();
        com.youth.weibang.ui.NoticeCommentActivity3.start(from, ORG, voteId);
        android.app.Activity detail = Bar.follow(from);
        Bar.click(detail.findViewById(R.id.notice_detail_header_vote_detail_view));
        android.app.Activity votes = Bar.follow(detail);
        Bar.shot(votes, "vote-detail");
        // The chart's first child having height shows it has been laid out.
        assertTrue(((ViewGroup) votes.findViewById(R.id.notice_vote_detail_pie_chart_view)).getChildAt(0).getHeight() > 0);
        // Option rows read "选项<seq>," followed by the option text.
        View option = Bar.withText(votes.findViewById(R.id.notice_vote_detail_lv), "选项1,人民公园");
        assertTrue(option.getHeight() > 0);
        assertNotNull(Bar.withText(votes.findViewById(R.id.notice_vote_detail_lv), "选项2,图书馆"));

        Bar.click(option);
        android.app.Activity voters = Bar.follow(votes);
        // Voter groups load asynchronously; the org's group label carries its voter count in
        // parentheses.
        ServerSession.await(() -> Bar.withText(voters.getWindow().getDecorView(), "青年志愿者协会(2)") != null, 20_000);
        // Tapping the group lists its members' names.
        Bar.click(Bar.withText(voters.getWindow().getDecorView(), "青年志愿者协会(2)"));
        List<String> names = Bar.texts(voters);
        assertTrue(names.toString(), names.contains("张三") && names.contains("李四"));
    }

    /** A picture vote's options, listed on a screen: each picture is square, as wide as its row. */
    @Test
    public void pictureOptionsShowTheirPicturesSquareOnceListed() throws Exception {
        android.app.Activity activity = org.robolectric.Robolectric.buildActivity(android.app.Activity.class).setup().get();
        VoteItemDef red = new VoteItemDef();
        red.setPicDesc("红队");
        android.widget.ListView list = new android.widget.ListView(activity);
        // Setting the list as content view gives it a real size, so its rows get laid out.
        activity.setContentView(list);
        list.setAdapter(new com.youth.weibang.adapter.VotePicAdapter(activity, List.of(red), (item, checked) -> { }));
        Bar.idle(500);

        View picture = list.getChildAt(0).findViewById(R.id.vote_pic_item_imageview);
        assertTrue(picture.getWidth() > 0);
        // The picture must be visible (width above 0) and square, with height equal to width.
        assertEquals(picture.getWidth(), picture.getHeight());
    }
}
