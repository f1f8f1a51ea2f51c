/*
 * Tests the partner wishes editor, TaProfileEditActivity, opened from my profile through the
 * inherited openEdit helper. choose picks spinner items by their visible label, and submit saves
 * them on the test backend; profileOf(me) then shows how the labels are stored. The edit screen's
 * result is handed to my profile by hand, because results are only recorded here, not delivered,
 * and a second editor opened from my profile must preselect everything. The second test changes
 * the stored password so that the server refuses the saves of both editor screens.
 */
package com.meta.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.dradavex.app.R;
import com.meta.chat.cache.UserAccount;
import com.meta.chat.message.RequestManager;
import com.meta.chat.model.UserProfile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Editing what I want in a partner (TaProfileEditActivity), opened from my profile, saved on the
 * server stand-in and shown again.
 */
@RunWith(RobolectricTestRunner.class)
public class TaProfileEditActivityTest extends ProfileTesting {

    @Test
    public void myPartnerWishesAreSavedAndShownAgain() throws Exception {
        // Before any save, my profile shows the no-limit label for the partner's age.
        TaProfileEditActivity edit = openEdit(TaProfileEditActivity.class, R.id.iv_edit_ta);
        assertEquals("不限", text(profile, R.id.tv_taAge));
        choose(edit, R.id.age1, "25");
        choose(edit, R.id.age2, "35");
        choose(edit, R.id.hei1, "165");
        choose(edit, R.id.hei2, "180");
        choose(edit, R.id.region_prov, "上海");
        choose(edit, R.id.region_city, "徐汇");
        choose(edit, R.id.native_prov, "北京");
        choose(edit, R.id.native_city, "海淀");
        choose(edit, R.id.s_mar, "未婚");
        choose(edit, R.id.s_edu, "本科");
        choose(edit, R.id.s_incom, "5000-10000");
        choose(edit, R.id.s_trade, "教育");
        ((TextView) edit.findViewById(R.id.et_ta_profile)).setText("真诚");
        // The save is asynchronous. The screen finishes and shows its toast only after the server
        // replies.
        click(edit, R.id.btn_submit);
        await(() -> edit.isFinishing());
        assertEquals("希望的Ta修改成功", ShadowToast.getTextOfLatestToast());

        // The labels are stored as codes. The region pair reads 202, the native pair 102, and
        // marital, education, income and trade read 1, 3, 3 and 3, while the free text is kept as
        // typed.
        UserProfile saved = profileOf(me);
        assertEquals("25 35 165 180", saved.getAgeMin() + " " + saved.getAgeMax() + " " + saved.getHeightMin() + " "
                + saved.getHeightMax());
        assertEquals(202, saved.getRegionFilter());
        assertEquals(102, saved.getNativeFilter());
        assertEquals("1 3 3 3 真诚", saved.getMarriage() + " " + saved.getEducation() + " " + saved.getIncomeFilter()
                + " " + saved.getTrade() + " " + saved.getCondProfile());

        // My profile shows what the edit screen hands back, and the next edit starts from it.
        assertEquals(1, shadowOf(edit).getResultCode());
        // Delivers the edit screen's result intent to my profile for the request it started, as
        // the system would when the editor closes.
        shadowOf(profile).receiveResult(shadowOf(profile).getNextStartedActivityForResult().intent, 1,
                shadowOf(edit).getResultIntent());
        // The age pair is shown as a range with a unit, and the region as province and city joined
        // together.
        assertEquals("25 - 35岁", text(profile, R.id.tv_taAge));
        assertEquals("上海徐汇", text(profile, R.id.tv_taRegion));
        assertEquals("未婚", text(profile, R.id.tv_taMar));
        click(profile, R.id.iv_edit_ta);
        // The second editor is opened from the intent that my profile started, so it gets what the
        // profile now holds.
        TaProfileEditActivity again = open(TaProfileEditActivity.class, started());
        assertEquals("25 35 165 180", selected(again, R.id.age1) + " " + selected(again, R.id.age2) + " "
                + selected(again, R.id.hei1) + " " + selected(again, R.id.hei2));
        assertEquals("上海 徐汇", selected(again, R.id.region_prov) + " " + selected(again, R.id.region_city));
        assertEquals("北京 海淀", selected(again, R.id.native_prov) + " " + selected(again, R.id.native_city));
        assertEquals("未婚 本科 5000-10000 教育", selected(again, R.id.s_mar) + " " + selected(again, R.id.s_edu) + " "
                + selected(again, R.id.s_incom) + " " + selected(again, R.id.s_trade));
        assertEquals("真诚", text(again, R.id.et_ta_profile));
        // Left at once, the screen shows no progress that a late reply asks for.
        again.finish();
        // The test passes only if showProgress returns without error on a screen that is already
        // finishing.
        again.showProgress();
    }

    @Test
    public void aSaveTheServerRefusesShowsTheFailureAndBothEditScreensStay() throws Exception {
        TaProfileEditActivity ta = openEdit(TaProfileEditActivity.class, R.id.iv_edit_ta);
        click(profile, R.id.iv_edit_me);
        // Both editors stay open at the same time, so one refused reply is checked against each of
        // them.
        MyProfileEditActivity mine = open(MyProfileEditActivity.class, started());
        // A password the server does not know: it refuses the signature.
        app.getSharedPreferences(app.getPackageName() + ".Account", 0).edit().putString("password", "wrong").commit();
        // A new account, read from those preferences, is handed to the request manager so that it
        // signs with the changed password.
        RequestManager.getInstance().setAccount(new UserAccount(app));
        click(ta, R.id.btn_submit);
        await(() -> "希望的Ta修改失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("希望的Ta修改失败", ShadowToast.getTextOfLatestToast());
        click(mine, R.id.btn_submit);
        await(() -> "基本资料修改失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("基本资料修改失败", ShadowToast.getTextOfLatestToast());
        // A refused save shows only its failure toast and leaves both screens open.
        assertFalse(ta.isFinishing() || mine.isFinishing());
    }
}
