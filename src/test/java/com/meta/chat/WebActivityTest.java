/*
 * Checks WebActivity, which the payment screens open with a "url" and a "title". The WebView has
 * to load the given page under that title, and the back button has to close it. Its
 * WebPayViewClient follows the pages as they finish. When a page has a merchantUrl query
 * parameter, the client remembers that value, cut at the next "&". Reaching that page closes the
 * screen at once, and reaching any other page asks for confirmation before it closes.
 */
package com.meta.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.dradavex.app.R;
import com.meta.chat.app.MsApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

    /**
     * Opens the screen through create, start and resume with the extras that a payment screen
     * sends.
     */
    static WebActivity open(String url) {
        // As the payment screens open a pay page.
        Intent intent = new Intent(MsApplication.getInstance(), WebActivity.class).putExtra("url", url).putExtra("title", "充值中心");
        return Robolectric.buildActivity(WebActivity.class, intent).setup().get();
    }

    @Test
    public void thePageGivenOpensUnderItsTitleAndBackCloses() {
        WebActivity web = open("http://127.0.0.1:30480/web/pay.aspx?no=T1");
        assertEquals("http://127.0.0.1:30480/web/pay.aspx?no=T1", shadowOf((WebView) web.findViewById(R.id.webClient)).getLastLoadedUrl());
        assertEquals("充值中心", ((TextView) web.findViewById(R.id.title)).getText().toString());
        web.findViewById(R.id.back).performClick();
        assertTrue(web.isFinishing());
    }

    @Test
    public void thePayPageClosesAtTheMerchantsReturnPageAndAsksBeforeLeavingAnother() {
        WebActivity web = open("http://127.0.0.1:30480/web/pay.aspx?no=T1");
        WebView view = (WebView) web.findViewById(R.id.webClient);
        // The client installed on the WebView is fetched back, so that page loads can be simulated
        // without a network.
        WebPayViewClient client = (WebPayViewClient) shadowOf(view).getWebViewClient();
        // This page only sets the merchant page, taken from merchantUrl up to the next "&". The
        // page finished after it is not that one, so the screen asks instead of closing.
        client.onPageFinished(view, "http://pay.example/go?a=1&merchantUrl=http://shop.example/view.aspx&b=2");
        client.onPageFinished(view, "http://other.example/view.aspx");
        assertFalse(web.isFinishing());
        // The screen finishes only once the confirm dialog is accepted.
        ChatActivityTest.confirm();
        assertTrue(web.isFinishing());

        web = open("http://127.0.0.1:30480/web/pay.aspx?no=T2");
        view = (WebView) web.findViewById(R.id.webClient);
        client = (WebPayViewClient) shadowOf(view).getWebViewClient();
        // Here merchantUrl is the last parameter, so its value runs to the end of the address.
        client.onPageFinished(view, "http://pay.example/go?merchantUrl=http://shop.example/view.aspx");
        client.onPageFinished(view, "http://shop.example/view.aspx");
        // Reaching exactly the remembered merchant page closes the screen with no dialog.
        assertTrue(web.isFinishing());
    }
}
