/*
 * Tests the edit screen for my details, reached from my profile through openEdit. Each field is
 * set through its date dialog, spinner or multiple choice dialog, submitted to the server, then
 * read back both from the server profile and from my profile screen once the edit's result is
 * delivered to it. A second test checks that submitting without opening the trait and hobby
 * dialogs keeps their stored values.
 */
package com.meta.chat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;

import com.dradavex.app.R;
import com.meta.chat.model.UserProfile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Editing my details (MyProfileEditActivity), opened from my profile, saved on the server
 * stand-in and shown again.
 */
@RunWith(RobolectricTestRunner.class)
public class MyProfileEditActivityTest extends ProfileTesting {

    /** Checks the items of the multiple choice dialog that is open, then confirms. */
    static void check(String... items) {
        // For each wanted label, every row of the latest alert dialog is scanned and matching rows
        // are clicked; a label matching no row is passed over silently, and clicking a row already
        // checked toggles it off.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        for (String item : items) {
            for (int i = 0; i < dialog.getListView().getCount(); i++) {
                if (dialog.getListView().getItemAtPosition(i).toString().equals(item)) {
                    dialog.getListView().performItemClick(null, i, i);
                }
            }
        }
        // The positive button applies the choices, and idling lets the dialog's handler finish
        // before the next step.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void myDetailsAreSavedAndShownAgain() throws Exception {
        MyProfileEditActivity edit = openEdit(MyProfileEditActivity.class, R.id.iv_edit_me);
        click(edit, R.id.birthday);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months start at 0, so 4 is May and the server stores 1990-05-20.
        date.updateDate(1990, 4, 20);
        date.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        choose(edit, R.id.height, "172");
        choose(edit, R.id.region_prov, "广东");
        choose(edit, R.id.region_city, "深圳");
        choose(edit, R.id.native_prov, "四川");
        choose(edit, R.id.native_city, "绵阳");
        choose(edit, R.id.s_mar, "离异");
        choose(edit, R.id.s_trade, "金融");
        choose(edit, R.id.s_edu, "硕士");
        choose(edit, R.id.s_incom, "10000以上");
        choose(edit, R.id.s_hous, "有");
        choose(edit, R.id.s_car, "有");
        choose(edit, R.id.s_blood, "AB型");
        choose(edit, R.id.s_part, "眼睛");
        choose(edit, R.id.s_live, "不接受");
        click(edit, R.id.s_trait);
        // Two traits and two hobbies are checked; the server keeps each set as one integer, 9 for
        // both pairs here.
        check("温柔", "幽默");
        click(edit, R.id.s_hobby);
        check("读书", "旅行");
        ((android.widget.TextView) edit.findViewById(R.id.et_profile)).setText("爱读书");
        ((android.widget.TextView) edit.findViewById(R.id.et_contact_info)).setText("13900000000");
        click(edit, R.id.btn_submit);
        await(() -> edit.isFinishing());
        assertEquals("基本资料修改成功", ShadowToast.getTextOfLatestToast());

        UserProfile saved = profileOf(me);
        assertEquals("1990-05-20", saved.getString("birthday"));
        assertEquals(172, saved.getHeight());
        // Each province and city pair is stored as one code, 302 and 402, which my profile turns
        // back into names.
        assertEquals(302, saved.getInt("region"));
        assertEquals(402, saved.getInt("native"));
        assertEquals("离异 金融 硕士 10000以上 有 有 AB型 眼睛 不接受", saved.getMarriageText() + " " + saved.getTradeText()
                + " " + saved.getEducationText() + " " + saved.getIncomeText() + " " + saved.getHouseText() + " "
                + saved.getCarText() + " " + saved.getBloodText() + " " + saved.getPartText() + " " + saved.getLivingText());
        assertEquals(9, saved.getInt("trait"));
        assertEquals(9, saved.getInt("hobby"));
        assertEquals("爱读书", saved.getProfileText());
        assertEquals("13900000000", saved.getMobileText());

        // My profile shows what the edit screen hands back, and the next edit starts from it.
        assertEquals(1, shadowOf(edit).getResultCode());
        // The profile started the edit for a result, so that request is taken back and paired with
        // the edit's result code 1 and intent; Robolectric delivers nothing on its own.
        shadowOf(profile).receiveResult(shadowOf(profile).getNextStartedActivityForResult().intent, 1,
                shadowOf(edit).getResultIntent());
        assertEquals("广东深圳", text(profile, R.id.tv_region));
        assertEquals("四川绵阳", text(profile, R.id.tv_native));
        // The trait text on my profile has a space after every label, the last included.
        assertEquals("温柔 幽默 ", text(profile, R.id.tv_trait));
        click(profile, R.id.iv_edit_me);
        // The second edit opens from the intent the profile starts and shows the saved values, the
        // date in its long form.
        MyProfileEditActivity again = open(MyProfileEditActivity.class, started());
        assertEquals("1990年05月20日", text(again, R.id.birthday));
        assertEquals("172", selected(again, R.id.height));
        assertEquals("广东", selected(again, R.id.region_prov));
        assertEquals("深圳", selected(again, R.id.region_city));
        assertEquals("绵阳", selected(again, R.id.native_city));
        assertEquals("离异", selected(again, R.id.s_mar));
        assertEquals("不接受", selected(again, R.id.s_live));
        assertEquals("温柔, 幽默", text(again, R.id.s_trait));
        assertEquals("读书, 旅行", text(again, R.id.s_hobby));
        assertEquals("13900000000", text(again, R.id.et_contact_info));
    }

    @Test
    public void traitsAndHobbiesStayWhenTheirDialogsAreNotOpened() throws Exception {
        // trait 5 and hobby 12 are set before the screen opens, and the edit screen shows each as
        // two labels.
        request("setUserinfo", "trait", 5, "hobby", 12);
        MyProfileEditActivity edit = openEdit(MyProfileEditActivity.class, R.id.iv_edit_me);
        assertEquals("温柔, 体贴", text(edit, R.id.s_trait));
        assertEquals("电影, 旅行", text(edit, R.id.s_hobby));
        // Submitting without opening those dialogs must send the stored values unchanged.
        click(edit, R.id.btn_submit);
        await(() -> edit.isFinishing());
        assertEquals(5, profileOf(me).getInt("trait"));
        assertEquals(12, profileOf(me).getInt("hobby"));
    }
}
