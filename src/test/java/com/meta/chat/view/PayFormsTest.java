/*
 * Exercises the payment views: BankCardView's grid of banks, and two card forms whose submit
 * buttons check the typed fields. On a failed check a form shows a toast and hands nothing on;
 * otherwise it calls an overridden method with the values in a fixed argument order. Every
 * override copies its arguments into sent. An empty list after a bad submit therefore proves
 * nothing was handed on, and list equality checks each value's position as well as the value.
 */
package com.meta.chat.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dradavex.app.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The payment pages: the bank grid, and the card forms that check their fields and hand them on. */
@RunWith(RobolectricTestRunner.class)
public class PayFormsTest {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    List<String> sent = new ArrayList<String>();

    /**
     * Sets the text of the EditText with this id inside form; the cast fails if the id names
     * another kind of view.
     */
    void type(View form, int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }

    @Test
    public void bankGridHandsOnThePickedBank() {
        BankCardView view = new BankCardView(activity);
        // The listener gets a view whose id and tag are recorded as "id:tag".
        view.setOnClickListenerBank(v -> sent.add(v.getId() + ":" + v.getTag()));
        assertEquals(17, view.bankGrid.getAdapter().getCount());
        // Tapping position 3 reports the grid's own id, R.id.bankGrid, with tag 3, rather than a
        // row view.
        view.bankGrid.performItemClick(null, 3, 3);
        assertEquals("[" + R.id.bankGrid + ":3]", sent.toString());
    }

    /** The credit card page is the bank card form, so this is the bank card form's path too. */
    @Test
    public void cardFormChecksItsFieldsAndHandsOnPhoneIdAndNameInTheirPlaces() {
        CardRechargeDialog form = new CardRechargeDialog(activity) {
            @Override
            public void onRecharge(String card_name, String card_type, String card_sn, String card_pwd, String amt,
                    String tel, String id_number, String name, String big_bank_id, String small_bank_id) {
                sent.addAll(Arrays.asList(card_name, card_type, card_sn, card_pwd, amt, tel, id_number, name,
                        big_bank_id, small_bank_id));
            }
        };
        // 30 appears both in the payText label and later as the amt argument "30".
        form.setPay(30);
        assertEquals("充值金额30元", ((TextView) form.findViewById(R.id.payText)).getText().toString());
        // Only the card number is filled, and with four digits it is rejected: the toast names the
        // card number and onRecharge is never called.
        type(form, R.id.cardNo, "6222");
        form.findViewById(R.id.submit).performClick();
        assertEquals("银行卡号错误", ShadowToast.getTextOfLatestToast());
        assertTrue(sent.isEmpty());

        type(form, R.id.cardNo, "6222020200112233");
        type(form, R.id.uname, "张三");
        type(form, R.id.uid, "110101199001011234");
        type(form, R.id.phone, "13800138000");
        form.findViewById(R.id.submit).performClick();
        // Expected arguments: card_name "2", card_type "14", the card number, no password, amt
        // "30", then phone, ID number and name in the tel, id_number and name slots, and null for
        // both bank ids.
        assertEquals(Arrays.asList("2", "14", "6222020200112233", null, "30", "13800138000", "110101199001011234", "张三",
                null, null), sent);
    }

    @Test
    public void phoneCardFormNeedsAnOperatorAndSendsItsCode() {
        PhoneCardView form = new PhoneCardView(activity) {
            @Override
            public void pay(String payType, String card_type, String card_no, String card_pwd, String money,
                    String extra1, String extra2, String extra3, String extra4, String extra5) {
                sent.addAll(Arrays.asList(payType, card_type, card_no, card_pwd, money, extra1));
            }
        };
        form.setPay(50);
        type(form, R.id.cardNo, "123456789012");
        type(form, R.id.pwd, "87654321");
        // Card number and password are filled, but with no operator chosen the submit shows the
        // operator toast and pay is not called.
        form.findViewById(R.id.submit).performClick();
        assertEquals("请选择（充值卡类型）", ShadowToast.getTextOfLatestToast());
        assertTrue(sent.isEmpty());

        form.findViewById(R.id.rbLT).performClick();
        form.findViewById(R.id.submit).performClick();
        // Choosing rbLT gives card_type "UNICOM". payType is "1", money is "50" from setPay, and
        // extra1 is null.
        assertEquals(Arrays.asList("1", "UNICOM", "123456789012", "87654321", "50", null), sent);
    }
}
