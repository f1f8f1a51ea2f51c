/*
 * Shows the account screen: a grid of the user's goods and a flow of received tags with their
 * counts. Setup sends a goods request and a profile request. Both replies return to onMessage,
 * which tells them apart by tag, fills the grid or the tag flow, and toggles the empty-state
 * views.
 */
package com.meta.chat;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradavex.app.R;
import com.meta.chat.ad.Logger;
import com.meta.chat.ad.NumberUtils;
import com.meta.chat.adapter.UserGoodAdapter;
import com.meta.chat.app.MsApplication;
import com.meta.chat.cache.UserAccount;
import com.meta.chat.message.MessageCallback;
import com.meta.chat.message.RequestManager;
import com.meta.chat.message.ResultHandler;
import com.meta.chat.model.Extras;
import com.meta.chat.model.OrderItem;
import com.meta.chat.model.UserProfile;
import com.meta.chat.view.FlowView;

import java.util.LinkedList;
import java.util.List;

public class AccountActivity extends ToolbarActivity implements View.OnClickListener, MessageCallback {
    GridView goodsGrid;
    List goods;
    List items = new LinkedList<>();
    FlowView wordFlow;

    @Override
    protected boolean isBackEnabled() {
        finish();
        return true;
    }

    @Override
    protected void initData() {
        // These lookups read the layout set by initViews, so initViews must have run first or they
        // return null.
        this.goodsGrid = (GridView) findViewById(R.id.goodsList);
        setTitle("我的账户");
        setRightButton("服务", this);
        this.wordFlow = (FlowView) findViewById(R.id.tv_wordflow);
        this.wordFlow.setCallback(new AccountWordsHeightHandler(this));
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_account);
    }

    @Override
    protected void initListeners() {
        // Both requests share one progress indicator, and onMessage dismisses it on each reply, so
        // the first reply to arrive hides it.
        showProgress();
        requestUserGoods();
        requestUserInfo();
    }

    @Override
    public void onMessage(int resultCode, Object data, String tag) {
        if (resultCode == 1) {
            // Any tag other than getUserGoods, such as getUserInfo, is parsed as the profile
            // reply.
            if (tag.equals("getUserGoods")) {
                this.goods = OrderItem.parseList(data.toString(), OrderItem.factory());
                UserGoodAdapter goodAd = new UserGoodAdapter(this, this.goods);
                this.goodsGrid.setAdapter(goodAd);
                // The no-goods view is only ever hidden here, so it stays hidden after a later
                // empty reply.
                if (this.goods.size() > 0) {
                    findViewById(R.id.nogood).setVisibility(View.GONE);
                }
            } else {
                Extras info = new UserProfile(data.toString()).getTags();
                int count = 0;
                try {
                    UserAccount account = new UserAccount(this);
                    // A sex value of 384 picks the arr_man labels; any other value picks
                    // arr_women.
                    String[] tags = account.getProfile().getSex() == 384 ? MsApplication.getInstance().getResources().getStringArray(R.array.arr_man) : MsApplication.getInstance().getResources().getStringArray(R.array.arr_women);
                    this.wordFlow.removeAllViews();
                    // Walks tag0, tag1 and so on up to the number of entries in the tags bundle;
                    // requestUserInfo asks for tag0 through tag21.
                    for (int i = 0; i < info.getValues().size(); i++) {
                        String key = "tag" + i;
                        if (info.getInt(key) > 0) {
                            // Recovers the index from the key: tag7 gives substring 7 and idx 7,
                            // the same as i.
                            int idx = NumberUtils.parseIntOr(key.substring(3), 0);
                            TextView txt = new TextView(this);
                            txt.setBackgroundResource(R.drawable.button);
                            txt.setPadding(10, 5, 10, 5);
                            // The label is the tag text plus its count, so a count of 3 renders as
                            // text x3. An idx past the end of the labels array throws and lands in
                            // the catch.
                            txt.setText(String.valueOf(tags[idx]) + " x" + info.getString(key));
                            txt.setTextColor(Color.parseColor("#ffffff"));
                            txt.setTextSize(2, 14.0f);
                            this.wordFlow.addView(txt);
                            count++;
                        }
                    }
                } catch (Exception e) {
                    Logger.logMessage("ProfileView", e.toString());
                }
                if (count != 0) {
                    findViewById(R.id.tv_noaward).setVisibility(View.GONE);
                    LinearLayout zone = (LinearLayout) findViewById(R.id.wordsflow);
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) zone.getLayoutParams();
                    // Grows a short tag area. A height of 120 becomes 300, while 160 or more is
                    // left alone; wrap_content and match_parent are negative, so they also become
                    // 300.
                    if (params.height < 160) {
                        params.height = 300;
                        zone.setLayoutParams(params);
                    }
                } else {
                    findViewById(R.id.tv_noaward).setVisibility(View.VISIBLE);
                }
            }
        }
        // Runs for every reply, success or not, so the indicator also closes when a request fails.
        dismissProgress();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_right_button:
                startActivity(new Intent(this, ShopActivity.class));
                finish();
                return;
            default:
                return;
        }
    }

    private void requestUserInfo() {
        showProgress();
        // The tag comes back with the reply and routes it to onMessage's profile branch.
        ResultHandler params = new ResultHandler(this, this, "getUserInfo");
        params.putParam("username", RequestManager.getInstance().getUsername());
        // The template's tags section names tag0 through tag21, the keys that the tag loop in
        // onMessage reads back.
        params.putParam("format", "{'userid':'{userid}','username':'{username}','groupid':'{groupid}','name':'{name}','appid':'{appid}','mob':'{mob}','birthday':'{birthday  t=yyyy-MM-dd}','sex':'{sex}','height':'{height}','region':'{region}','native':'{native}','mar':'{mar}','edu':'{edu}','trade':'{trade}','incom':'{incom}','hous':'{hous}','car':'{car}','blood':'{blood}','part':'{part}','live':'{live}','trait':'{trait}','hobby':'{hobby}','profile':'{profile}','logindate':'{logindate}','totalview':'{totalview}','prostate':'{prostate}','hascard':'{card}','isvip':'{isvip}','cond':\"<cond>{'age1':'{age1}','age2':'{age2}','hei1':'{hei1}','hei2':'{hei2}','region':'{region}','native':'{native}','mar':'{mar}','trade':'{trade}','edu':'{edu}','incom':'{incom}','profile':'{profile}'}</cond>\",'tags':\"<tags>{'tag0':'{tag0}','tag1':'{tag1}','tag2':'{tag2}','tag3':'{tag3}','tag4':'{tag4}','tag5':'{tag5}','tag6':'{tag6}','tag7':'{tag7}','tag8':'{tag8}','tag9':'{tag9}','tag10':'{tag10}','tag11':'{tag11}','tag12':'{tag12}','tag13':'{tag13}','tag14':'{tag14}','tag15':'{tag15}','tag16':'{tag16}','tag17':'{tag17}','tag18':'{tag18}','tag19':'{tag19}','tag20':'{tag20}','tag21':'{tag21}'}</tags>\",'gifts':\"<gifts>{'qty':'{qty}',<good>'title':'{subject}','pic':'<ThumbnailAtt>{filepath}</ThumbnailAtt>'</good>},</gifts>\",'alum':\"<alum>{'item':'{item}'},</alum>\",'Relate':\"<Relate>{'fav':'{fav}','denys':'{denys}','msgs':'{msgs}'}</Relate>\"},'balance':'{balance}','counter':'{<counter>\"chat\":\"{count4}\"</counter>}'}");
        RequestManager.getInstance().send(params);
    }

    private void requestUserGoods() {
        ResultHandler params = new ResultHandler(this, this, "getUserGoods");
        // Only the goods request sets a retry count, here 5.
        params.setRetryCount(5);
        RequestManager.getInstance().send(params);
    }
}
