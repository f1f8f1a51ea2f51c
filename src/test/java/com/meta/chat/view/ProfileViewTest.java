/*
 * Feeds ProfileView a UserProfile parsed from a JSON string and checks the texts it derives. Codes
 * become labels, the birthday becomes a star sign, trait and hobby become words, tags become
 * counted words in wordFlow, and cond fills the wanted-partner rows. The view is then laid out to
 * check the height of the word area. Finally a user with no cond is set to check the defaults.
 */
package com.meta.chat.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.dradavex.app.R;
import com.meta.chat.model.UserProfile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProfileViewTest {

    /**
     * Reads the text of the TextView with this id; the cast fails for any other kind of view.
     */
    String text(ProfileView view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void profileShowsTheUsersFieldsAndTheWantedPartnersAsTexts() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ProfileView view = new ProfileView(activity);
        // Worked values from the asserts below: region "302" shows "广东深圳", native "101" shows
        // "北京东城", and birthday "1990-05-01" shows "金牛座".
        view.setUser(new UserProfile("{'username':'lily','birthday':'1990-05-01','height':'165','region':'302','native':'101','mar':'1',"
                + "'edu':'3','trade':'2','incom':'3','hous':'1','car':'0','blood':'1','trait':'5','hobby':'12',"
                + "'profile':'喜欢旅行','tags':{'tag0':'0','tag1':'2'},'cond':{'age1':'25','age2':'35','hei1':'170',"
                + "'hei2':'300','region':'1','native':'0','mar':'2','edu':'3','trade':'1','incom':'4','profile':'真诚'}}"));
        assertEquals("广东深圳", text(view, R.id.tv_region));
        assertEquals("北京东城", text(view, R.id.tv_native));
        assertEquals("未婚", text(view, R.id.tv_mar));
        assertEquals("本科", text(view, R.id.tv_edu));
        assertEquals("金融", text(view, R.id.tv_trade));
        assertEquals("有", text(view, R.id.tv_isHous));
        assertEquals("金牛座", text(view, R.id.tv_constellation));
        // Each trait and hobby word is followed by a space, trailing space included, so "5" shows
        // as "温柔 体贴 ".
        assertEquals("温柔 体贴 ", text(view, R.id.tv_trait));
        assertEquals("电影 旅行 ", text(view, R.id.tv_hobby));
        assertEquals("VIP会员可见 (查看)", text(view, R.id.contact_info));
        // The first child of wordFlow holds the first tag's word with its count appended as "x2".
        assertEquals("漂亮 x2", ((TextView) view.wordFlow.getChildAt(0)).getText().toString());
        assertEquals("25 - 35岁", text(view, R.id.tv_taAge));
        // hei1 "170" with hei2 "300" shows "170cm以上", so this upper value is shown as having no
        // upper limit.
        assertEquals("170cm以上", text(view, R.id.tv_taHeight));
        assertEquals("北京", text(view, R.id.tv_taRegion));
        assertEquals("离异", text(view, R.id.tv_taMar));
        assertEquals("计算机/互联网", text(view, R.id.tv_taTrade));
        assertEquals("真诚", text(view, R.id.tv_taProfile));
        // Laid out, the words' area ends at the last row of words.
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), 0);
        view.layout(0, 0, 480, view.getMeasuredHeight());
        View last = view.wordFlow.getChildAt(view.wordFlow.getChildCount() - 1);
        // After layout, the wordsflow container's height param equals the bottom of its last word,
        // so the area ends at the last row.
        assertEquals(last.getBottom(), view.findViewById(R.id.wordsflow).getLayoutParams().height);

        // A user who set no wanted age or height is open to any.
        view.setUser(new UserProfile("{'username':'mia','birthday':'1992-01-01'}"));
        assertEquals("不限", text(view, R.id.tv_taAge));
        assertEquals("不限", text(view, R.id.tv_taHeight));
    }
}
