/*
 * Sends a bank-card recharge from a CardRechargeDialog as a "recharge" request. It matches
 * BankRechargeListener except that the bank value is fixed.
 */
package com.meta.chat;

import android.content.Context;

import com.meta.chat.message.RequestManager;
import com.meta.chat.message.ResultHandler;
import com.meta.chat.view.CardRechargeDialog;

class DefaultBankRechargeListener extends CardRechargeDialog {
    final PayBankActivity activity;

    DefaultBankRechargeListener(PayBankActivity payBankActivity, Context context) {
        super(context);
        this.activity = payBankActivity;
    }

    @Override
    public void onRecharge(String card_name, String card_type, String card_sn, String card_pwd, String amount, String tel, String id_number, String name, String big_bank_id, String small_bank_id) {
        this.activity.showProgress();
        ResultHandler resultHandler = new ResultHandler(this.activity, this.activity, "recharge");
        // As in the other recharge senders, card_name is sent under "type" and card_type under
        // "card".
        resultHandler.putParam("type", card_name);
        resultHandler.putParam("card", card_type);
        resultHandler.putParam("cardno", card_sn);
        resultHandler.putParam("amt", amount);
        resultHandler.putParam("idno", id_number);
        resultHandler.putParam("mobnum", tel);
        resultHandler.putParam("idname", name);
        // A fixed "999" is sent instead of activity.bank, so the bank picked on the activity has
        // no effect here.
        resultHandler.putParam("bank", "999");
        resultHandler.putParam("gid", Integer.valueOf(this.activity.goodsId));
        RequestManager.getInstance().send(resultHandler);
    }
}
