/*
 * Opens the database that DBHelper creates, through its DAOs, and checks what it holds. This
 * covers the area tree, the enum lists of each type, the texts UserProfile reads for its codes,
 * and relations and meets stored per account. Each DAO is built on the application context. The
 * account name given to RelateDao and MeetDao keeps rows apart, so the same key under two accounts
 * gives two records.
 */
package com.meta.chat.dao;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.meta.chat.app.MsApplication;
import com.meta.chat.model.OptionItem;
import com.meta.chat.model.Relation;
import com.meta.chat.model.RoomInfo;
import com.meta.chat.model.SimpleOption;
import com.meta.chat.model.UserProfile;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The database that DBHelper creates: the dictionaries it loads and what the profile reads from
 * them, and the relations kept in it.
 */
@RunWith(RobolectricTestRunner.class)
public class DBHelperTest {
    MsApplication app;

    @Before
    public void start() {
        shadowOf(Looper.getMainLooper()).idle();
        app = MsApplication.getInstance();
    }

    /**
     * Options come either as OptionItem or as SimpleOption. Anything else is cast to SimpleOption
     * and throws ClassCastException. The labels keep the list's order.
     */
    static List<String> labels(List options) {
        List<String> labels = new ArrayList<String>();
        for (Object option : options) {
            labels.add(option instanceof OptionItem ? ((OptionItem) option).getLabel() : ((SimpleOption) option).getLabel());
        }
        return labels;
    }

    @Test
    public void aNewDatabaseHoldsTheAreaTreeAndTheEnumsOfEachType() {
        AreaDao areas = new AreaDao(app);
        // -1 lists the top level. 3 lists the children of the third top entry. 302 names one of
        // those children, and getFullName joins the parent's label and the child's label.
        assertEquals("[北京, 上海, 广东, 四川]", labels(areas.listChildren(-1)).toString());
        assertEquals("[广州, 深圳]", labels(areas.listChildren(3)).toString());
        assertEquals("广东深圳", areas.getFullName(302));
        EnumDao enums = new EnumDao(app);
        // Indexed by type; index 0 is unused because types run from 1 to 9.
        int[] sizes = { 0, 4, 5, 4, 4, 3, 6, 5, 5, 3 };
        for (int type = 1; type <= 9; type++) {
            assertEquals(sizes[type], enums.getEnumsByType(type).size());
        }
        assertEquals("丧偶", enums.getEnumName(3, EnumDao.TYPE_MARRIAGE));
    }

    @Test
    public void aProfileShowsTheTextsOfItsCodes() {
        // Every code is a string. One trait code or hobby code yields several labels, as the two
        // list assertions show.
        UserProfile profile = new UserProfile("{'region':'401','native':'1','mar':'2','edu':'3','incom':'4','trade':'1',"
                + "'blood':'4','part':'1','live':'3','trait':'6','hobby':'17'}");
        assertEquals("四川成都", profile.getRegionName());
        assertEquals("北京", profile.getNativeName());
        assertEquals("离异", profile.getMarriageText());
        assertEquals("本科", profile.getEducationText());
        assertEquals("10000以上", profile.getIncomeText());
        assertEquals("计算机/互联网", profile.getTradeText());
        assertEquals("AB型", profile.getBloodText());
        assertEquals("眼睛", profile.getPartText());
        assertEquals("视情况而定", profile.getLivingText());
        assertEquals("[开朗, 体贴]", labels(profile.getTraits()).toString());
        assertEquals("[读书, 运动]", labels(profile.getHobbies()).toString());
    }

    @Test
    public void aRelationIsKeptPerAccount() {
        Relation relation = new Relation("bob", "alice");
        relation.setAttention(1);
        // The relation is inserted and then updated through separate DAO instances. Reading it
        // back through a third shows that both fields reached the database.
        new RelateDao(app, "alice").insertRelate(relation);
        relation.setShield("取消屏蔽");
        new RelateDao(app, "alice").updateRelate("bob", relation);

        Relation kept = new RelateDao(app, "alice").findRelate("bob");
        assertEquals(1, kept.getAttention());
        assertEquals("取消屏蔽", kept.getShield());
        // The same contact under another account has no row.
        assertEquals(null, new RelateDao(app, "carol").findRelate("bob"));
    }

    @Test
    public void aMeetChangedByOneAccountStaysAsItWasForAnother() {
        String meet = "{'id':'7','subject':'%s','user':{'username':'dave'},'users':[]}";
        // Both accounts store meet 7 with the same subject. Only alice's copy is then updated, so
        // the two accounts must read different subjects.
        new MeetDao(app, "alice").insert(new RoomInfo(String.format(meet, "喝咖啡")));
        new MeetDao(app, "carol").insert(new RoomInfo(String.format(meet, "喝咖啡")));
        new MeetDao(app, "alice").update(new RoomInfo(String.format(meet, "去唱歌")));
        assertEquals("去唱歌", ((RoomInfo) new MeetDao(app, "alice").getMeets(0, 10, 1).get(0)).getString("subject"));
        assertEquals("喝咖啡", ((RoomInfo) new MeetDao(app, "carol").getMeets(0, 10, 1).get(0)).getString("subject"));
    }
}
