/*
 * Sends a card-and-password recharge as a "recharge" request, with the PayBankActivity as both
 * ResultHandler arguments.
 */
package com.meta.chat;

import android.content.Context;

import com.meta.chat.message.RequestManager;
import com.meta.chat.message.ResultHandler;
import com.meta.chat.view.PhoneCardView;

class CardPwRechargeListener extends PhoneCardView {
    final PayBankActivity activity;

    CardPwRechargeListener(PayBankActivity payBankActivity, Context context) {
        super(context);
        this.activity = payBankActivity;
    }

    @Override
    public void pay(String card_name, String card_type, String card_sn, String card_pwd, String amount, String tel, String id_number, String name, String big_bank_id, String small_bank_id) {
        this.activity.showProgress();
        ResultHandler resultHandler = new ResultHandler(this.activity, this.activity, "recharge");
        // The key mapping matches the bank dialogs. No id number, phone, name or bank is sent.
        resultHandler.putParam("type", card_name);
        resultHandler.putParam("card", card_type);
        resultHandler.putParam("cardno", card_sn);
        // Of the three recharge senders, this is the only one that sends the card password, under
        // "cardpw".
        resultHandler.putParam("cardpw", card_pwd);
        resultHandler.putParam("amt", amount);
        resultHandler.putParam("gid", Integer.valueOf(this.activity.goodsId));
        RequestManager.getInstance().send(resultHandler);
    }
}
