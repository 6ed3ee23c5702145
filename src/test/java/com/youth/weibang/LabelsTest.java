/*
 * Exercises the app's label, industry-tag and label-discussion features end to end against the
 * stub server started once for the class, with one account logged in before each test. Most tests
 * register an EventCatcher for an ApiEvent type, call a LabelApi method, wait for the event and
 * then check its code, its data and the rows left in the local database. Others act as a second
 * account through OtherUser, or drive real screens through Robolectric and the Bar helpers. Server
 * state carries over between tests, so names get a time-based suffix, and any reflection patch on
 * the stub routes is undone in a finally block.
 */
package com.youth.weibang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.EditText;

import com.youth.weibang.ServerSession.EventCatcher;
import com.youth.weibang.api2.ContactSync;
import com.youth.weibang.api2.LabelApi;
import com.youth.weibang.api2.SyncManager;
import com.youth.weibang.def.LabelDiscussionGroupChatsDef;
import com.youth.weibang.def.LabelRelationDef;
import com.youth.weibang.def.LabelsDef.LabelType;
import com.youth.weibang.def.TagIndustryDef;
import com.youth.weibang.def.TagIndustryRelationDef;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.ui.HobbyDiscussGroupMsgActivity1;
import com.youth.weibang.ui.InterestPersonListActivity;
import com.youth.weibang.ui.MyHobbyCommentListActivity;
import com.youth.weibang.ui.YouthQuoraCommentsActivity;
import com.youth.weibang.ui.YouthQuoraLabelManageActivity;
import com.youth.weibang.ui.YouthQuoraMapActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * Tags: a user adds a label to himself (LabelApi.addLabel, as the label screens do), reads his
 * labels back, writes its self-assessment (as CommitLableCommentActivity does), finds the people
 * who hold the same label and how far they are (as LabelActivity does for
 * InterestPersonListActivity), only those who joined 志愿者 when it searches volunteers only, and the answerers of a 青年之声 label (as YouthQuoraMapActivity
 * does), tags himself in an industry (LabelApi.addTagIndustryByUid, as TagIndustryManageActivity
 * does) and comments on and praises an industry tag (as TagIndustryTagCommentActivity does),
 * against the stand-in server; results as the app sees them, in its events and its database. An
 * answerer of 青年之声 (李四) adds an expertise label and opens its comments; 我评论过的 lists each
 * comment on another's label.
 */
@RunWith(RobolectricTestRunner.class)
public class LabelsTest {

    /**
     * Upper bound in milliseconds for each event wait and each UI condition that uses it; 30_000
     * is 30 seconds.
     */
    private static final long WAIT = 30_000;

    /**
     * The server starts once for the whole class, so labels, tags and messages from earlier tests
     * are still there in later ones.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        ServerSession.startServer();
    }

    @Before
    public void login() throws Exception {
        // Every test starts logged in as the first account; a login that does not return 200 fails
        // the test before its body runs.
        assertEquals(200, ServerSession.login("13800000001", "123456"));
    }

    @After
    public void endScreens() {
        // Finishes the screens a test opened, so the next test does not see them.
        Bar.endScreens();
    }

    /**
     * Adds a suffix of up to five digits taken from System.nanoTime(), so a name added in one test
     * does not clash with the same base name left on the shared server. For example, "摄影" might
     * become "摄影48213".
     */
    private static String unique(String name) {
        return name + System.nanoTime() % 100000;
    }

    private static ApiEvent addLabel(LabelType type, String name) {
        // The catcher is registered before the call, so a reply posted while addLabel is still
        // running is caught too.
        EventCatcher catcher = new EventCatcher(ApiEvent.EventType.WB_ADD_LABEL);
        LabelApi.addLabel(type, name);
        return catcher.await(WAIT);
    }

    /**
     * Reads the current user's labels of one type from the local database, not from the server.
     * The result is their label names, in stored order.
     */
    private static List<String> dbLabelNames(LabelType type) {
        List<String> names = new ArrayList<>();
        List<LabelRelationDef> list = LabelApi.getDbUserLabels(SyncManager.getCurrentUid(), type);
        // A null result from the database gives an empty list, so callers can use contains()
        // without a null check.
        if (list != null) {
            for (LabelRelationDef r : list) {
                // A relation without a label definition adds a null entry instead of failing.
                names.add(r.getLabelDef() == null ? null : r.getLabelDef().getLabelName());
            }
        }
        return names;
    }

    /**
     * The data of the add event is a ContentValues holding the new label_id, and the label must
     * also show up in the local HOBBY rows.
     */
    @Test
    public void addLabelToOneselfSavesItLocally() {
        String name = unique("摄影");
        ApiEvent event = addLabel(LabelType.HOBBY, name);

        assertEquals(200, event.getCode());
        ContentValues cv = (ContentValues) event.getData();
        assertFalse(cv.getAsString("label_id").isEmpty());
        assertTrue(dbLabelNames(LabelType.HOBBY).contains(name));
    }

    @Test
    public void addingTheSameLabelTwiceIsRefusedWithTheServersText() {
        String name = unique("篮球");
        assertEquals(200, addLabel(LabelType.HOBBY, name).getCode());

        // The second add uses the same name and type. The server refuses it with 403, and the
        // event carries the server's own text instead of a ContentValues.
        ApiEvent again = addLabel(LabelType.HOBBY, name);

        assertEquals(403, again.getCode());
        assertEquals("该标签已添加", again.getData());
    }

    @Test
    public void fetchingOwnLabelsKeepsEveryLabelOfEveryType() {
        String a = unique("书法");
        String b = unique("围棋");
        String need = unique("找家教");
        // Adds two HOBBY labels and one NEED label, so the single fetch below can be checked
        // against both types.
        assertEquals(200, addLabel(LabelType.HOBBY, a).getCode());
        assertEquals(200, addLabel(LabelType.HOBBY, b).getCode());
        assertEquals(200, addLabel(LabelType.NEED, need).getCode());

        EventCatcher catcher = new EventCatcher(ApiEvent.EventType.WB_GET_LABELS);
        // The fetch asks for HOBBY only and passes null as the first argument. The NEED check
        // afterwards asserts that this fetch does not drop the stored rows of other types.
        LabelApi.getUserLabels(null, LabelType.HOBBY);
        ApiEvent event = catcher.await(WAIT);

        assertEquals(200, event.getCode());
        List<String> hobbies = dbLabelNames(LabelType.HOBBY);
        assertTrue(hobbies.toString(), hobbies.contains(a) && hobbies.contains(b));
        assertTrue(dbLabelNames(LabelType.NEED).contains(need));
    }

    @Test
    public void tagIndustryIsAddedAndEveryTagOfTheIndustryKept() {
        String industry = unique("ind");
        String first = unique("志愿服务");
        String second = unique("社区治理");

        // The first add of an industry. The event data is the new tag id, which
        // findTagIndustryById resolves from the local database.
        EventCatcher catcher = new EventCatcher(ApiEvent.EventType.WB_ADD_TAG_INDUSTRY);
        LabelApi.addTagIndustryByUid(industry, first);
        ApiEvent event = catcher.await(WAIT);
        assertEquals(200, event.getCode());
        TagIndustryDef saved = LabelApi.findTagIndustryById((String) event.getData());
        assertNotNull(saved);
        assertEquals(first, saved.getTagIndustryName());

        // A second tag in the same industry must be kept next to the first, giving exactly two
        // relations for this user and industry.
        catcher = new EventCatcher(ApiEvent.EventType.WB_ADD_TAG_INDUSTRY);
        LabelApi.addTagIndustryByUid(industry, second);
        assertEquals(200, catcher.await(WAIT).getCode());

        List<TagIndustryRelationDef> relations = LabelApi.findTagIndustryRelations(SyncManager.getCurrentUid(), industry);
        assertNotNull(relations);
        assertEquals(2, relations.size());
    }

    @Test
    public void tagIndustryWithoutANameSendsNothing() {
        // An empty tag name makes the add answer with code 1, not 200, and no relation is stored
        // for the industry.
        EventCatcher catcher = new EventCatcher(ApiEvent.EventType.WB_ADD_TAG_INDUSTRY);
        String industry = unique("ind");
        LabelApi.addTagIndustryByUid(industry, "");

        assertEquals(1, catcher.await(WAIT).getCode());
        assertNull(LabelApi.findTagIndustryRelations(SyncManager.getCurrentUid(), industry));
    }

    @Test
    public void selfAssessmentIsKeptOnItsLabel() {
        String name = unique("围棋");
        assertEquals(200, addLabel(LabelType.HOBBY, name).getCode());
        LabelRelationDef label = null;
        // Scans the stored HOBBY relations and keeps the last one whose label name matches. If
        // none matches, label stays null and the next call fails.
        for (LabelRelationDef r : LabelApi.getDbUserLabels(SyncManager.getCurrentUid(), LabelType.HOBBY)) {
            label = r.getLabelDef() != null && name.equals(r.getLabelDef().getLabelName()) ? r : label;
        }

        EventCatcher catcher = new EventCatcher(ApiEvent.EventType.WB_MODIFY_SELF_ASSESSMENT);
        // The self-assessment is addressed by the relation's user label id, not by the label id.
        // The same id reads the stored row back below.
        LabelApi.modifySelfAssessment(LabelType.HOBBY, "下了十年", label.getUserLabelId());

        assertEquals(200, catcher.await(WAIT).getCode());
        assertEquals("下了十年", LabelApi.getDbLabelRelationDef(LabelType.HOBBY, label.getUserLabelId()).getSelfAssessment());
    }

    /** The user's position as the map screens send it (update_user_city_pos). */
    private static void placeInShanghai(String uid, double lat, double lng) throws Exception {
        // Sends a position as another account, always with the same city id and name, so every
        // user placed this way shares one city.
        new OtherUser(uid).call("api.mapHandler.update_user_city_pos", new org.json.JSONObject()
                .put("city_id", "289").put("city_name", "上海市").put("lat", lat).put("lng", lng));
    }

    @Test
    public void peopleWithTheSameLabelAreFoundAtTheirDistance() throws Exception {
        String name = unique("徒步");
        // Another account takes the same hobby. The current user searches for it below and must
        // find that account alone.
        new OtherUser("u10003").call("api.hobbyHandler.add_hobby_by_uid",
                new org.json.JSONObject().put("my_uid", "u10003").put("hobby_name", name));
        // The two points are 0.008° of latitude and 0.014° of longitude apart, about 890 m
        // north–south and 1330 m east–west, which gives the roughly 1598 m checked below.
        placeInShanghai("u10003", 31.2400, 121.4900);
        placeInShanghai("u10001", 31.2320, 121.4760);

        EventCatcher catcher = new EventCatcher(ApiEvent.EventType.WB_GET_LABEL_USER_LIST_RANDOM);
        // A search for one hobby name with a count of 30, an empty fourth argument and false for
        // the volunteers-only flag. The reply arrives as a list of LabelRelationDef in the event
        // data.
        LabelApi.getLabelUserListRandom(LabelType.HOBBY, java.util.Arrays.asList(name), 30, "", false, null);
        ApiEvent event = catcher.await(WAIT);

        assertEquals(200, event.getCode());
        @SuppressWarnings("unchecked")
        List<LabelRelationDef> people = (List<LabelRelationDef>) event.getData();
        assertEquals(1, people.size());
        assertEquals("u10003", people.get(0).getUserInfoDef().getUid());
        assertEquals(name, people.get(0).getLabelNames());
        // Allows 10 metres either way around the expected distance.
        assertEquals(1598, people.get(0).getDistance(), 10);
    }

    @Test
    public void aVolunteerIsFoundByTheVolunteersOnlySearchUntilHeQuits() throws Exception {
        String name = unique("篮球");
        OtherUser wang = new OtherUser("u10003");
        wang.call("api.hobbyHandler.add_hobby_by_uid", new org.json.JSONObject().put("my_uid", "u10003").put("hobby_name", name));
        // Joining volunteers is what makes the volunteers-only search return this account. After
        // the quit below, the same search must return nobody.
        wang.call("api.userHandler.join_volunteer", new org.json.JSONObject().put("my_uid", "u10003"));
        assertEquals(1, volunteersWith(name).size());

        wang.call("api.userHandler.quit_volunteer", new org.json.JSONObject().put("my_uid", "u10003"));
        assertEquals(0, volunteersWith(name).size());
    }

    /**
     * Same search as the distance test but with the volunteers-only flag set to true; it fails the
     * calling test unless the reply code is 200.
     */
    @SuppressWarnings("unchecked")
    private static List<LabelRelationDef> volunteersWith(String name) {
        EventCatcher catcher = new EventCatcher(ApiEvent.EventType.WB_GET_LABEL_USER_LIST_RANDOM);
        LabelApi.getLabelUserListRandom(LabelType.HOBBY, Arrays.asList(name), 30, "", true, null);
        ApiEvent event = catcher.await(WAIT);
        assertEquals(200, event.getCode());
        return (List<LabelRelationDef>) event.getData();
    }

    @Test
    public void personListShowsNearPeopleInWholeMetresAndFarOnesInKm() throws Exception {
        String name = unique("围棋");
        for (String uid : Arrays.asList("u10002", "u10003")) {
            new OtherUser(uid).call("api.hobbyHandler.add_hobby_by_uid",
                    new org.json.JSONObject().put("my_uid", uid).put("hobby_name", name));
        }
        // This account shares the current user's longitude and is 0.00455° of latitude away, about
        // 506 m. The other account is about 1.6 km away, so one row falls under a kilometre and
        // one over.
        placeInShanghai("u10002", 31.23655, 121.4760);
        placeInShanghai("u10003", 31.2400, 121.4900);
        placeInShanghai("u10001", 31.2320, 121.4760);

        EventCatcher catcher = new EventCatcher(ApiEvent.EventType.WB_GET_LABEL_USER_LIST_RANDOM);
        LabelApi.getLabelUserListRandom(LabelType.HOBBY, Arrays.asList(name), 30, "", false, null);
        // as LabelActivity opens the list of the people found
        Bundle bundle = new Bundle();
        // The found relations are copied into an ArrayList so they can go into the Bundle as one
        // Serializable.
        bundle.putSerializable("relation_list", new ArrayList<>((List<?>) catcher.await(WAIT).getData()));
        bundle.putStringArrayList("label_names", new ArrayList<>(Arrays.asList(name)));
        // The screen gets the label type as the enum's ordinal, not as its name.
        bundle.putInt("label_type", LabelType.HOBBY.ordinal());
        Activity list = Robolectric.buildActivity(InterestPersonListActivity.class, new Intent(
                RuntimeEnvironment.getApplication(), InterestPersonListActivity.class).putExtras(bundle)).setup().get();

        List<String> shown = Bar.texts(list);
        // Under a kilometre the list shows whole metres ("506 m"); farther away it shows
        // kilometres with one decimal, so about 1598 m becomes "1.6 km".
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("506 m", "1.6 km")));
    }

    @Test
    public void answererFoundInYouthVoiceIsOneOfItsUsers() throws Exception {
        String name = unique("考研");
        // The other account gets a 青年之声 answerer label. Searching it as YOUTH_ANS is what this
        // test checks.
        new OtherUser("u10002").call("api.tagQnzsAnswerHandler.add_tag_qnzs_answer_by_uid",
                new org.json.JSONObject().put("my_uid", "u10002").put("tag_qnzs_answer_name", name));

        EventCatcher catcher = new EventCatcher(ApiEvent.EventType.WB_GET_LABEL_USER_LIST_RANDOM);
        LabelApi.getLabelUserListRandom(LabelType.YOUTH_ANS, java.util.Arrays.asList(name), 30, "", false, null);
        // The search reply must carry 200, and that same search is what leaves the found account
        // known to ContactSync as a 青年之声 user.
        assertEquals(200, catcher.await(WAIT).getCode());
        // so that the chat opened from 青年之声 offers his labels for comments (点赞和评论)
        assertTrue(ContactSync.isYouthQuoraUser("u10002"));
    }

    @Test
    public void industryTagCommentAndPraiseAreCountedOnce() {
        String industry = unique("ind");
        EventCatcher added = new EventCatcher(ApiEvent.EventType.WB_ADD_TAG_INDUSTRY);
        LabelApi.addTagIndustryByUid(industry, unique("调解"));
        assertEquals(200, added.await(WAIT).getCode());
        // The first relation stored for the new industry supplies both ids that the comment and
        // praise calls need.
        TagIndustryRelationDef tag = LabelApi.findTagIndustryRelations(SyncManager.getCurrentUid(), industry).get(0);

        EventCatcher commented = new EventCatcher(ApiEvent.EventType.WB_SEND_TAG_INDUSTRY_COMMENT);
        LabelApi.sendTagIndustryTextComment(tag.getTagIndustryId(), tag.getUserTagIndustryId(), "很专业", false);
        assertEquals(200, commented.await(WAIT).getCode());
        EventCatcher praised = new EventCatcher(ApiEvent.EventType.WB_DO_TAG_INDUSTRY_GOOD_OR_BAD_REVIEW);
        // A praise with value 1. Afterwards the stored relation must count one comment and one
        // praise.
        LabelApi.doTagIndustryGoodOrBadReview(tag.getTagIndustryId(), tag.getUserTagIndustryId(), 1);
        assertEquals(200, praised.await(WAIT).getCode());
        TagIndustryRelationDef stored = LabelApi.findTagIndustryRelationById(tag.getUserTagIndustryId());
        assertEquals(1, stored.getCommentsCount());
        assertEquals(1, stored.getPraiseCount());

        EventCatcher again = new EventCatcher(ApiEvent.EventType.WB_DO_TAG_INDUSTRY_GOOD_OR_BAD_REVIEW);
        // Praising the same tag a second time is answered with 80904 instead of 200.
        LabelApi.doTagIndustryGoodOrBadReview(tag.getTagIndustryId(), tag.getUserTagIndustryId(), 1);
        assertEquals(80904, again.await(WAIT).getCode());
    }

    @Test
    public void discussionScreenLeavesItsMessagesAndInputBarRoomUnderTheLabels() {
        String name = unique("摄影");
        assertEquals(200, addLabel(LabelType.HOBBY, name).getCode());
        List<String> ids = new ArrayList<>();
        for (LabelRelationDef r : LabelApi.getDbUserLabels(SyncManager.getCurrentUid(), LabelType.HOBBY)) {
            // Collects the label id (not the user label id) of the new hobby, which is what
            // fetchLabelDetails takes.
            if (name.equals(r.getLabelDef().getLabelName())) ids.add(r.getLabelDef().getLabelId());
        }
        EventCatcher entered = new EventCatcher(ApiEvent.EventType.WB_ENTER_DISCUSSION_GROUP);
        // Fetching the details together with a city makes the app enter the label's discussion
        // group. The event data is that group's id, which opens the screen below.
        LabelApi.fetchLabelDetails(ids, "289", "上海市");
        android.content.Intent intent = new android.content.Intent(AppContext.getContext(), HobbyDiscussGroupMsgActivity1.class)
                .putExtra("yuanjiao.intent.action.TAG_DISCUSS_ID", (String) entered.await(WAIT).getData());
        HobbyDiscussGroupMsgActivity1 screen = Robolectric.buildActivity(HobbyDiscussGroupMsgActivity1.class, intent).setup().get();
        ViewGroup labels = screen.findViewById(R.id.hobby_discuss_msg_label_group);
        // Waits until the label strip has children and a height, so the height comparison below
        // uses laid-out sizes.
        ServerSession.await(() -> labels.getChildCount() > 0 && labels.getHeight() > 0, WAIT);
        // The message area's frame must stay taller than the label strip, so the strip does not
        // take the whole screen.
        assertTrue(screen.findViewById(R.id.ptr_recyclerView_frame).getHeight() > labels.getHeight());
    }

    @Test
    public void aPlayedVoiceInTheDiscussionIsMarkedReadOnItsOwnRow() throws Exception {
        // Two rows in the same group, so marking one row can be checked not to touch the other.
        for (String id : new String[] {"m1", "m2"}) {
            LabelDiscussionGroupChatsDef.save(LabelDiscussionGroupChatsDef.parseObject(new org.json.JSONObject()
                    .put("msg_id", id).put("discussion_group_id", "t1")));
        }
        // Marks only message m1 as played and records its local audio path. m2 must stay unread
        // afterwards.
        LabelApi.updateDiscussionGroupAudioRead("t1", "m1", "/voice/m1.amr", 1);
        LabelDiscussionGroupChatsDef played = LabelDiscussionGroupChatsDef.findAllByWhere("msgId = 'm1'").get(0);
        assertTrue(played.isAudioReaded());
        assertEquals("/voice/m1.amr", played.getLocalAudioUrl());
        assertFalse(LabelDiscussionGroupChatsDef.findAllByWhere("msgId = 'm2'").get(0).isAudioReaded());
    }

    /**
     * Posts a text to the seeded discussion group as the second account. The text doubles as the
     * client tag, so each message sent this way has its own tag.
     */
    private static void liSays(String text) throws Exception {
        new OtherUser("u10002").call("api.tagGroupHandler.sendTextDiscussionGroupMsg", new org.json.JSONObject()
                .put("my_uid", "u10002").put("tag_group_id", "t60001").put("msg_content", text).put("msg_client_tag", text));
    }

    @Test
    public void seededDiscussionGroupOpensFromHomeAndChats() throws Exception {
        liSays("周六去拍照吗");
        // Signs in through the real login screens, so the group shows up on the home tabs as it
        // would for a user.
        Activity tabs = Bar.signInThroughScreens("13800000001", "123456");
        Bar.click(Bar.withText(tabs.getWindow().getDecorView(), "摄影"));
        // Bar.follow opens whatever screen the click started, here the discussion chat.
        Activity chat = Bar.follow(tabs);
        assertTrue(Bar.texts(chat).toString(), Bar.texts(chat).contains("周六去拍照吗"));
        for (String text : new String[] {"好啊，几点", "带上三脚架"}) {
            ((EditText) chat.findViewById(R.id.session_detail_edit_text)).setText(text);
            Bar.click(chat.findViewById(R.id.session_detail_send_btn_iv));
            // Lets the send run before waiting for the sent text to appear in the chat.
            Bar.idle(1000);
            ServerSession.await(() -> Bar.texts(chat).contains(text), 20_000);
        }
        // A message from the other account after the chat is open must also appear without
        // reopening it.
        liSays("九点东门见");
        Bar.idle(2000);
        ServerSession.await(() -> Bar.texts(chat).containsAll(Arrays.asList("带上三脚架", "九点东门见")), 20_000);
    }

    @Test
    public void sentDiscussionTextsLoseTheFailedMarkOnceTheServerAnswers() throws Exception {
        Activity tabs = Bar.signInThroughScreens("13800000001", "123456");
        Bar.click(Bar.withText(tabs.getWindow().getDecorView(), "摄影"));
        Activity chat = Bar.follow(tabs);
        // Two unique texts, so the server count below cannot match messages from other tests.
        String[] texts = {unique("明早七点集合"), unique("记得带备用电池")};
        for (String text : texts) {
            ((EditText) chat.findViewById(R.id.session_detail_edit_text)).setText(text);
            Bar.click(chat.findViewById(R.id.session_detail_send_btn_iv));
            Bar.idle(1000);
        }
        ViewGroup rows = chat.findViewById(R.id.ptr_recyclerView);
        // No visible row may still show the send-failed mark once the server has answered both
        // sends. A row without the mark view passes.
        for (int i = 0; i < rows.getChildCount(); i++) {
            android.view.View mark = rows.getChildAt(i).findViewById(R.id.session_item_send_error_iv);
            assertFalse(Bar.texts(rows.getChildAt(i)).toString(), mark != null && mark.isShown());
        }
        String stored = new OtherUser("u10002").call("api.tagGroupHandler.getDiscussionGroupMsg", new org.json.JSONObject()
                .put("my_uid", "u10002").put("tag_group_id", "t60001").put("limit", 100)).toString();
        // Counts how often each text is stored by splitting the reply's JSON on the exact field
        // and value. The -1 limit keeps trailing pieces, so one copy gives 2 pieces and a count of
        // 1, while a duplicate send would give 2. The split pattern is a regex, which works here
        // because the texts contain no regex metacharacters.
        for (String text : texts) assertEquals(1, stored.split("\"text_content\":\"" + text + "\"", -1).length - 1);
    }

    @Test
    public void answererOfYouthVoiceAddsAnExpertiseAndOpensItsComments() throws Exception {
        // Signs in as the second account, so this user is the answerer whose expertise labels the
        // screens show.
        Bar.signInThroughScreens("13800000002", "123456");
        Activity map = Robolectric.buildActivity(YouthQuoraMapActivity.class).setup().get();
        map.findViewById(R.id.interest_add_lable_btn).performClick();
        // The manage screen is built from the intent that the map's add button started for a
        // result, so it gets the same extras the app would pass.
        Activity manage = Robolectric.buildActivity(YouthQuoraLabelManageActivity.class,
                shadowOf(map).getNextStartedActivityForResult().intent).setup().get();
        assertTrue(Bar.texts(manage).toString(), Bar.texts(manage).contains("我的专家特长标签(点击标签查看详情)"));

        // A shorter three-digit suffix than unique() gives.
        String name = "辅导" + System.nanoTime() % 1000;
        EditText input = manage.findViewById(R.id.yq_lable_management_input_et);
        input.setText(name);
        Bar.click(manage.findViewById(R.id.yq_lable_management_add_btn));
        // The screen clears the input once the add is answered, so an empty field marks the label
        // as saved.
        ServerSession.await(() -> input.length() == 0, WAIT);
        // Clicking the new label must start the comments screen for it.
        Bar.click(Bar.withText(manage.getWindow().getDecorView(), name));
        assertEquals(YouthQuoraCommentsActivity.class.getName(), shadowOf(manage).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void eachCommentOnAnothersLabelIsListedInMyComments() throws Exception {
        String name = unique("摄影");
        // The other account adds the hobby, and the server reply supplies the user label id that
        // the comments are aimed at.
        String userLabelId = new OtherUser("u10002").call("api.hobbyHandler.add_hobby_by_uid", new org.json.JSONObject()
                .put("my_uid", "u10002").put("hobby_name", name)).getJSONObject("data").getString("user_label_id");
        for (String text : new String[] {"拍得真好", "下次一起去外滩拍夜景"}) {
            EventCatcher sent = new EventCatcher(ApiEvent.EventType.WB_SEND_LABEL_COMMENT);
            // Each comment is sent by the current user onto the other account's label; each send
            // must be answered with 200.
            LabelApi.sendTextLabelComment("u10002", LabelType.HOBBY, userLabelId, text, false);
            assertEquals(200, sent.await(WAIT).getCode());
        }

        // The list of my comments must show both texts, one row per comment.
        Activity mine = Robolectric.buildActivity(MyHobbyCommentListActivity.class).setup().get();
        Bar.idle(1000);
        ServerSession.await(() -> Bar.texts(mine).containsAll(Arrays.asList("拍得真好", "下次一起去外滩拍夜景")), 20_000);
    }

    @Test
    public void discussionOpenedBeforeItsGroupIsStoredShowsItsMessages() throws Exception {
        String text = unique("周日去拍照吗");
        liSays(text);
        // Removes the locally stored group row after the message was sent, so the screen opens
        // with no stored group and must still load the messages.
        com.youth.weibang.def.LabelDiscussionGroupDef.deleteByWhere("discussionGroupId = 't60001'");
        // A plain activity starts the chat through an Intent, the way other screens open it, so
        // Bar.follow can pick up the started screen.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        from.startActivity(new Intent(from, HobbyDiscussGroupMsgActivity1.class)
                .putExtra("yuanjiao.intent.action.TAG_DISCUSS_ID", "t60001"));
        Activity chat = Bar.follow(from);
        Bar.idle(2000);
        ServerSession.await(() -> Bar.texts(chat).contains(text), 20_000);
    }

    @Test
    public void myIndustryCommentsOfAFailedFirstPageComeWithTheNextPull() throws Exception {
        String industry = unique("ind");
        EventCatcher added = new EventCatcher(ApiEvent.EventType.WB_ADD_TAG_INDUSTRY);
        LabelApi.addTagIndustryByUid(industry, unique("调解"));
        assertEquals(200, added.await(WAIT).getCode());
        TagIndustryRelationDef tag = LabelApi.findTagIndustryRelations(SyncManager.getCurrentUid(), industry).get(0);
        String text = unique("调解得很专业");
        EventCatcher commented = new EventCatcher(ApiEvent.EventType.WB_SEND_TAG_INDUSTRY_COMMENT);
        LabelApi.sendTagIndustryTextComment(tag.getTagIndustryId(), tag.getUserTagIndustryId(), text, false);
        assertEquals(200, commented.await(WAIT).getCode());

        // The active network info is saved so it can be put back whatever happens while the screen
        // opens offline.
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) AppContext.getContext()
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo online = cm.getActiveNetworkInfo();
        Activity mine;
        try {
            // With no active network, the screen's first page load fails.
            shadowOf(cm).setActiveNetworkInfo(null);
            Activity from = Robolectric.buildActivity(Activity.class).setup().get();
            from.startActivity(new Intent(from, com.youth.weibang.ui.TagIndustryMyCommentActivity.class).putExtra("industry_id", industry));
            mine = Bar.follow(from);
        } finally {
            // Restores the network before any assertion, so later tests and the pull below run
            // online.
            shadowOf(cm).setActiveNetworkInfo(online);
        }
        // The comment sent before going offline must not be on screen after the failed first load.
        assertFalse(Bar.texts(mine).contains(text));
        ((com.handmark.pulltorefresh.library.PullToRefreshListView) mine.findViewById(R.id.my_comment_listview)).setRefreshing();
        // The pull-to-refresh started above reloads the list now that the network is back, and the
        // stored comment must then appear.
        Bar.idle(2000);
        ServerSession.await(() -> Bar.texts(mine).contains(text), 20_000);
    }

    /** Runs the call while the stand-in answers the route with code 200 and no data. */
    private static <T> T answeredWithoutData(String route, java.util.concurrent.Callable<T> call) throws Exception {
        // Reads the stub server's static route groups by reflection. The swap below happens in
        // that array, so the server uses the replacement on its next request.
        java.lang.reflect.Field field = Class.forName("stubserver.Routes").getDeclaredField("GROUPS");
        field.setAccessible(true);
        Object[] groups = (Object[]) field.get(null);
        Class<?> group = Class.forName("stubserver.Routes$Group");
        int i = 0;
        while (!groups[i].getClass().getName().equals("stubserver.RoutesTags")) i++;
        Object tags = groups[i];
        // Wraps the tag group in a dynamic proxy of the group interface. An answer call for the
        // chosen route, matched on its second argument, returns a map holding only code 200; every
        // other call goes to the real group.
        groups[i] = java.lang.reflect.Proxy.newProxyInstance(group.getClassLoader(), new Class<?>[] {group}, (proxy, method, args) -> {
            if (method.getName().equals("answer") && route.equals(args[1])) {
                return new java.util.LinkedHashMap<String, Object>(java.util.Map.of("code", 200));
            }
            // setAccessible lets the proxy call the method even when the group interface or its
            // method is not public.
            method.setAccessible(true);
            return method.invoke(tags, args);
        });
        try {
            return call.call();
        } finally {
            // Puts the original group back even when the call throws, so later tests get the usual
            // replies.
            groups[i] = tags;
        }
    }

    /** An industry tag added with a 200 reply that carries no relation: the add is still answered. */
    @Test
    public void tagIndustryAddAnsweredWithoutItsRelationIsStillAnswered() throws Exception {
        // The route answers with 200 but without the relation, so the event must still come with
        // code 200 and its data must be null.
        ApiEvent event = answeredWithoutData("api.tagIndustryHandler.add_tag_industry_by_uid", () -> {
            EventCatcher catcher = new EventCatcher(ApiEvent.EventType.WB_ADD_TAG_INDUSTRY);
            LabelApi.addTagIndustryByUid(unique("ind"), unique("调解"));
            return catcher.await(WAIT);
        });
        assertEquals(200, event.getCode());
        assertNull(event.getData());
    }

    /** A user whose tag info holds no do-not-disturb object: the switches are still answered, none set. */
    @Test
    public void tagIndustryDisturbInfoWithoutItsObjectIsAnsweredEmpty() throws Exception {
        // Calls the tag routes' static state accessor by reflection to reach the store's tag
        // state. Both reading and changing that state happen while holding the store's lock.
        java.lang.reflect.Method state = Class.forName("stubserver.RoutesTags").getDeclaredMethod("state", stubserver.Store.class);
        state.setAccessible(true);
        stubserver.Store store = stubserver.StubServer.get().store();
        Object st;
        synchronized (store) {
            st = state.invoke(null, store);
        }
        java.lang.reflect.Field field = st.getClass().getDeclaredField("tagInfos");
        field.setAccessible(true);
        @SuppressWarnings("unchecked")
        java.util.Map<String, java.util.Map<String, Object>> infos = (java.util.Map<String, java.util.Map<String, Object>>) field.get(st);
        java.util.Map<String, Object> before;
        synchronized (store) {
            // Gives the current account an empty tag-info map and keeps the previous entry so the
            // finally block can restore it.
            before = infos.put("u10001", new java.util.LinkedHashMap<>());
        }
        try {
            EventCatcher catcher = new EventCatcher(ApiEvent.EventType.WB_GET_TAG_INDUSTRY_DISTURB_INFO);
            LabelApi.getTagIndustryDisturbInfo(Arrays.asList("ti1"));
            ApiEvent event = catcher.await(WAIT);
            assertEquals(200, event.getCode());
            // With no do-not-disturb object to read, the reply is an empty ContentValues, not a
            // missing one.
            assertEquals(0, ((ContentValues) event.getData()).size());
        } finally {
            synchronized (store) {
                // Puts back the earlier entry, or removes the key if there was none, so the store
                // ends as it was.
                if (before == null) infos.remove("u10001"); else infos.put("u10001", before);
            }
        }
    }

    /** A position sent to a discussion with a 200 reply that carries no message: the send is still answered. */
    @Test
    public void discussionPositionAnsweredWithoutItsMessageIsStillAnswered() throws Exception {
        // A unique group id, so the event data can be matched to this send.
        String group = unique("tpos");
        ApiEvent event = answeredWithoutData("api.tagGroupHandler.sendPosDiscussionGroupMsg", () -> {
            LabelApi.sendTagGroupPosMsg(SyncManager.getCurrentUid(), group, com.youth.weibang.def.PosMsgDef.newInsDef(
                    31.2320, 121.4760, "289", "上海市", "外滩", "中山东一路", 18, ""));
            // the send's own 200 for the stored row came at once; this one is the reply's
            EventCatcher catcher = new EventCatcher(ApiEvent.EventType.WB_SEND_LABEL_DISCUSSION_GROUP_MSG);
            return catcher.await(WAIT);
        });
        assertEquals(200, event.getCode());
        // The event data is the group id the position was sent to.
        assertEquals(group, event.getData());
    }

    @Test
    public void aFailedDiscussionTextResentWhileOfflineStaysStored() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        from.startActivity(new Intent(from, HobbyDiscussGroupMsgActivity1.class)
                .putExtra("yuanjiao.intent.action.TAG_DISCUSS_ID", "t60001"));
        Activity chat = Bar.follow(from);
        Bar.idle(2000);
        String text = unique("明早七点集合");
        // Builds a sent-but-failed text row by hand. It has a guid but no server message id, and
        // it is typed as a label-discussion text.
        LabelDiscussionGroupChatsDef failed = new LabelDiscussionGroupChatsDef();
        failed.setDiscussionGroupId("t60001");
        failed.setUid(SyncManager.getCurrentUid());
        failed.setMsgGuid("g" + text);
        failed.setMsgType(com.youth.weibang.api2.PomeloMessageHub.MessageType.MSG_LABEL_DISCUSSION_GROUP_TEXT.getCode());
        failed.setTextContent(text);
        // Timestamped a minute ahead of now.
        failed.setMsgTime(System.currentTimeMillis() + 60_000);
        LabelDiscussionGroupChatsDef.save(failed);
        // Posts the event a finished send produces, which makes the open chat show the stored row
        // without a server round trip.
        ApiEvent.post(ApiEvent.EventType.WB_SEND_LABEL_DISCUSSION_GROUP_MSG, 200, (Object) "t60001");
        // The row must be visible before its failed mark can be clicked.
        ServerSession.await(() -> Bar.texts(chat).contains(text), WAIT);
        android.view.View row = Bar.withText(chat.getWindow().getDecorView(), text);
        while (!(row.getParent() instanceof android.support.v7.widget.RecyclerView)) row = (android.view.View) row.getParent();

        // The resend runs with no active network, and the saved network info is put back in the
        // finally block.
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) AppContext.getContext()
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo online = cm.getActiveNetworkInfo();
        try {
            shadowOf(cm).setActiveNetworkInfo(null);
            // Taps the row's failed mark, then confirms resending in the dialog it opens.
            Bar.click(row.findViewById(R.id.session_item_send_error_iv));
            Bar.click(Bar.lastDialog().getWindow().findViewById(R.id.dialog_normal_text_view_sure_btn));
        } finally {
            shadowOf(cm).setActiveNetworkInfo(online);
        }
        // Resending offline must leave exactly one stored row with this guid, neither deleted nor
        // duplicated.
        assertEquals(1, LabelDiscussionGroupChatsDef.findAllByWhere("msgGuid = 'g" + text + "'").size());
    }

    @Test
    public void youthVoiceAuthThatFailsWithoutDataStillTellsTheScreen() {
        // The auth request is made with no active network, so the request itself fails without any
        // reply data.
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) AppContext.getContext()
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo online = cm.getActiveNetworkInfo();
        EventCatcher auth = new EventCatcher(ApiEvent.EventType.WB_YOUTH_QUORA_USER_AUTH);
        try {
            shadowOf(cm).setActiveNetworkInfo(null);
            LabelApi.requestQuoraUserAuth();
            // The screen must still get the auth event, here with code 8.
            assertEquals(8, auth.await(WAIT).getCode());
        } finally {
            shadowOf(cm).setActiveNetworkInfo(online);
        }
    }
}
