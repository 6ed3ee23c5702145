package com.youth.weibang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;

import com.youth.weibang.ServerSession.EventCatcher;
import com.youth.weibang.api2.LabelApi;
import com.youth.weibang.api2.SyncManager;
import com.youth.weibang.def.LabelRelationDef;
import com.youth.weibang.def.LabelsDef.LabelType;
import com.youth.weibang.def.TagIndustryDef;
import com.youth.weibang.def.TagIndustryRelationDef;
import com.youth.weibang.event.ApiEvent;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Tags: a user adds a label to himself (LabelApi.addLabel, as the label screens do), reads his
 * labels back, and tags himself in an industry (LabelApi.addTagIndustryByUid, as
 * TagIndustryManageActivity does), against the stand-in server; results as the app sees them,
 * in its events and its database.
 */
@RunWith(RobolectricTestRunner.class)
public class LabelsTest {

    private static final long WAIT = 30_000;

    @BeforeClass
    public static void startServer() throws Exception {
        ServerSession.startServer();
    }

    @Before
    public void login() throws Exception {
        assertEquals(200, ServerSession.login("13800000001", "123456"));
    }

    private static String unique(String name) {
        return name + System.nanoTime() % 100000;
    }

    private static ApiEvent addLabel(LabelType type, String name) {
        EventCatcher catcher = new EventCatcher(ApiEvent.EventType.WB_ADD_LABEL);
        LabelApi.addLabel(type, name);
        return catcher.await(WAIT);
    }

    private static List<String> dbLabelNames(LabelType type) {
        List<String> names = new ArrayList<>();
        List<LabelRelationDef> list = LabelApi.getDbUserLabels(SyncManager.getCurrentUid(), type);
        if (list != null) {
            for (LabelRelationDef r : list) {
                names.add(r.getLabelDef() == null ? null : r.getLabelDef().getLabelName());
            }
        }
        return names;
    }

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

        ApiEvent again = addLabel(LabelType.HOBBY, name);

        assertEquals(403, again.getCode());
        assertEquals("该标签已添加", again.getData());
    }

    @Test
    public void fetchingOwnLabelsKeepsEveryLabelOfEveryType() {
        String a = unique("书法");
        String b = unique("围棋");
        String need = unique("找家教");
        assertEquals(200, addLabel(LabelType.HOBBY, a).getCode());
        assertEquals(200, addLabel(LabelType.HOBBY, b).getCode());
        assertEquals(200, addLabel(LabelType.NEED, need).getCode());

        EventCatcher catcher = new EventCatcher(ApiEvent.EventType.WB_GET_LABELS);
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

        EventCatcher catcher = new EventCatcher(ApiEvent.EventType.WB_ADD_TAG_INDUSTRY);
        LabelApi.addTagIndustryByUid(industry, first);
        ApiEvent event = catcher.await(WAIT);
        assertEquals(200, event.getCode());
        TagIndustryDef saved = LabelApi.findTagIndustryById((String) event.getData());
        assertNotNull(saved);
        assertEquals(first, saved.getTagIndustryName());

        catcher = new EventCatcher(ApiEvent.EventType.WB_ADD_TAG_INDUSTRY);
        LabelApi.addTagIndustryByUid(industry, second);
        assertEquals(200, catcher.await(WAIT).getCode());

        List<TagIndustryRelationDef> relations = LabelApi.findTagIndustryRelations(SyncManager.getCurrentUid(), industry);
        assertNotNull(relations);
        assertEquals(2, relations.size());
    }

    @Test
    public void tagIndustryWithoutANameSendsNothing() {
        EventCatcher catcher = new EventCatcher(ApiEvent.EventType.WB_ADD_TAG_INDUSTRY);
        String industry = unique("ind");
        LabelApi.addTagIndustryByUid(industry, "");

        assertEquals(1, catcher.await(WAIT).getCode());
        assertNull(LabelApi.findTagIndustryRelations(SyncManager.getCurrentUid(), industry));
    }
}
