/*
 * Tests the shop, the VIP goods and the payment screens. A goods list leads to PayTypeActivity,
 * where each payment type either opens the server's payment page in WebActivity, opens
 * PayBankActivity for a card form, or reports a failure. Helpers read goods titles, pick a goods
 * row, fetch the payment page the app opened, and read fields of the server's order by reflection
 * on the backend's held orders map. Orders stay unpaid unless the test calls payOrder itself.
 */
package com.meta.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.dradavex.app.R;
import com.meta.chat.cache.UserAccount;
import com.meta.chat.model.UserProfile;

import java.io.InputStream;
import java.net.URL;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The shop, the VIP goods and the payment paths: every path runs to the payment stand-ins and ends
 * unpaid; only the test's own call confirms an order.
 */
@RunWith(RobolectricTestRunner.class)
public class PayScreensTest extends ScreensTesting {

    /** The titles of a goods list once its reply has come. */
    static String titles(Activity screen, int id) throws Exception {
        // The list fills after the server replies, so the helper waits for an adapter, then builds
        // each row from it and joins the goodname texts with commas, none before the first.
        AdapterView<?> list = (AdapterView<?>) screen.findViewById(id);
        await(() -> list.getAdapter() != null);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            out.append(out.length() > 0 ? "," : "").append(((TextView) row.findViewById(R.id.goodname)).getText());
        }
        return out.toString();
    }

    /** Picks an item of the goods list once its reply has come, and the payment types that the app opens for it. */
    PayTypeActivity choose(Activity screen, int position) throws Exception {
        ListView goods = (ListView) screen.findViewById(R.id.goodsList);
        await(() -> goods.getAdapter() != null);
        // The payment types screen is opened from the very intent the click started, so its extras
        // set the pay type and goods id.
        goods.performItemClick(null, position, position);
        Intent intent = started();
        assertEquals(PayTypeActivity.class.getName(), intent.getComponent().getClassName());
        return open(PayTypeActivity.class, intent);
    }

    /** The payment page that the app opened, as the server shows it. */
    String paymentPage() throws Exception {
        Intent intent = started();
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("充值中心", intent.getStringExtra("title"));
        // The url extra points at the server, so the page is fetched over HTTP and read whole as
        // UTF-8 text.
        try (InputStream in = new URL(intent.getStringExtra("url")).openStream()) {
            return new String(in.readAllBytes(), "UTF-8");
        }
    }

    /** A field of the server's order that the payment page shows. */
    Object order(String page, String field) throws Exception {
        // The order id is the text between 订单 plus a space and the first full-width colon; the +3
        // skips those two characters and the space. The held orders map is keyed by that id, and
        // the named field is read by reflection, so a renamed field in the backend's order class
        // breaks this helper.
        Object order = ((Map<?, ?>) held("orders")).get(page.substring(page.indexOf("订单 ") + 3, page.indexOf("：")));
        java.lang.reflect.Field f = order.getClass().getDeclaredField(field);
        f.setAccessible(true);
        return f.get(order);
    }

    /**
     * Clicks a payment type button and opens the PayBankActivity it starts, where the card forms
     * live.
     */
    PayBankActivity payBank(PayTypeActivity types, int button) throws Exception {
        click(types, button);
        return open(PayBankActivity.class, started());
    }

    @Test
    public void theShopListsTheChatCardsAndAChosenOneIsPaidForInThePaymentTypes() throws Exception {
        ShopActivity shop = open(ShopActivity.class);
        assertEquals("私信包月,私信包季", titles(shop, R.id.goodsList));
        PayTypeActivity types = choose(shop, 1);
        assertEquals(80, types.payType);
        assertEquals(2, types.goodsId);

        // Alipay opens the payment page directly, showing the chosen goods and an unpaid order,
        // and the profile still has no card.
        click(types, R.id.paytype_alipay);
        String page = paymentPage();
        assertTrue(page, page.contains("私信包季") && page.contains("订单未支付"));
        assertFalse(new UserProfile(String.valueOf(request("getUserInfo"))).hasCard());
        // My goods are in the account, behind the shop's right button.
        click(shop, R.id.top_right_button);
        assertEquals(AccountActivity.class.getName(), started().getComponent().getClassName());
        // Only the test's own call pays the order.
        open(MainActivity.class);
        assertFalse(new UserAccount(app).getProfile().hasCard());
        // The order id is cut from the page the same way order() cuts it.
        assertTrue(backend.payOrder(page.substring(page.indexOf("订单 ") + 3, page.indexOf("："))));
        // The admin's chat message tells the main screen, which unlocks the card.
        await(() -> new UserAccount(app).getProfile().hasCard());
        assertTrue(new UserAccount(app).getProfile().hasCard());
    }

    @Test
    public void theVipGoodsLeadToThePaymentTypesWhereWeChatSaysItIsNotInstalled() throws Exception {
        PayVipActivity vip = open(PayVipActivity.class);
        assertEquals("VIP会员一个月,VIP会员一年", titles(vip, R.id.goodsList));
        // count2 may be absent before the first click, so the expected count is 1 then and one
        // more than before otherwise; the wait compares with Objects.equals because either side
        // may be null.
        Object clicks = ((Map<?, ?>) held("clicks")).get("count2");
        PayTypeActivity types = choose(vip, 0);
        assertEquals(50, types.payType);
        await(() -> !java.util.Objects.equals(((Map<?, ?>) held("clicks")).get("count2"), clicks));
        assertEquals(clicks == null ? 1 : (Integer) clicks + 1, ((Map<?, ?>) held("clicks")).get("count2"));
        // Robolectric's package manager has no WeChat app installed, so this type only shows the
        // toast and no order is paid.
        click(types, R.id.paytype_weixin);
        assertEquals("你还没有安装微信,请使用其他方式支付", toast());
        assertFalse(new UserProfile(String.valueOf(request("getUserInfo"))).isVip());
    }

    @Test
    public void aBankOfTheGridPaysThroughUnionPayAndAnotherThroughTheBankCardForm() throws Exception {
        PayTypeActivity types = choose(open(ShopActivity.class), 0);
        PayBankActivity bank = payBank(types, R.id.paytype_bank);
        GridView grid = (GridView) bank.findViewById(R.id.bankGrid);
        // Bank 0 goes through the UnionPay plugin: its PayActivity is built from the started
        // intent, its result is delivered back by hand, and the bank screen shows the failure
        // dialog.
        grid.performItemClick(null, 0, 0);
        Intent unionPay = started();
        Activity plugin = Robolectric.buildActivity(com.unionpay.uppay.PayActivity.class, unionPay).setup().get();
        shadowOf(bank).receiveResult(unionPay, shadowOf(plugin).getResultCode(), shadowOf(plugin).getResultIntent());
        assertEquals("支付失败！", dialogMessage());

        ((GridView) bank.findViewById(R.id.bankGrid)).performItemClick(null, 1, 1);
        // Another bank shows the card form; submitting it empty fails the card number check first.
        click(bank, R.id.submit);
        assertEquals("银行卡号错误", toast());
        type(bank, R.id.cardNo, "6228480012345678");
        type(bank, R.id.uname, "张三");
        type(bank, R.id.uid, "110101199001011234");
        type(bank, R.id.phone, "13800138000");
        click(bank, R.id.submit);
        String page = paymentPage();
        assertTrue(page.contains("订单未支付"));
        assertEquals("1", order(page, "bank"));
    }

    @Test
    public void theCreditAndPhoneCardFormsCheckTheirFieldsAndEndOnTheUnpaidPaymentPage() throws Exception {
        PayTypeActivity types = choose(open(PayVipActivity.class), 1);
        PayBankActivity credit = payBank(types, R.id.paytype_credit);
        // The fields are checked in order, so with card, name and id filled the phone is the first
        // one refused.
        type(credit, R.id.cardNo, "4512893012345678");
        type(credit, R.id.uname, "李四");
        type(credit, R.id.uid, "110101199001011234");
        click(credit, R.id.submit);
        assertEquals("手机号码错误", toast());
        type(credit, R.id.phone, "13900139000");
        click(credit, R.id.submit);
        assertEquals("999", order(paymentPage(), "bank"));

        PayBankActivity phone = payBank(types, R.id.paytype_phone);
        // rbYD picks the carrier; a 6-digit password is refused and a 16-digit one goes through.
        click(phone, R.id.rbYD);
        type(phone, R.id.cardNo, "12345678901234567");
        type(phone, R.id.pwd, "123456");
        click(phone, R.id.submit);
        assertEquals("密码错误", toast());
        type(phone, R.id.pwd, "1234567890123456");
        click(phone, R.id.submit);
        assertTrue(paymentPage().contains("订单未支付"));
        assertFalse(new UserProfile(String.valueOf(request("getUserInfo"))).isVip());
    }

    @Test
    public void aRechargeTheServerRefusesShowsTheFailure() throws Exception {
        // The intent is built by hand with goods id 99, which the server refuses, so the recharge
        // ends in a failure dialog and the form stays open.
        Intent intent = new Intent(app, PayBankActivity.class).putExtra("curMode", "paytype_phone")
                .putExtra("pay", 30).putExtra("gid", 99);
        PayBankActivity phone = open(PayBankActivity.class, intent);
        click(phone, R.id.rbLT);
        type(phone, R.id.cardNo, "12345678901234567");
        type(phone, R.id.pwd, "1234567890123456");
        click(phone, R.id.submit);
        assertEquals("提交失败，请检查后重试。", dialogMessage());
        assertFalse(phone.isFinishing());
    }
}
