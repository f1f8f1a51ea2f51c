/*
 * Sends a bank-card recharge entered in this dialog as a "recharge" request through
 * RequestManager, with the PayBankActivity given as both of the first two ResultHandler arguments.
 */
package com.meta.chat;

import android.content.Context;

import com.meta.chat.message.RequestManager;
import com.meta.chat.message.ResultHandler;
import com.meta.chat.view.BankRechargeDialog;

class BankRechargeListener extends BankRechargeDialog {
    final PayBankActivity activity;

    BankRechargeListener(PayBankActivity payBankActivity, Context context) {
        super(context);
        this.activity = payBankActivity;
    }

    /**
     * Shows progress, then sends "recharge" with the activity as the reply target. card_pwd,
     * big_bank_id and small_bank_id are not sent. bank comes from activity.bank and gid from
     * goodsId.
     */
    @Override
    public void onRecharge(String card_name, String card_type, String card_sn, String card_pwd, String amt, String tel, String id_number, String name, String big_bank_id, String small_bank_id) {
        // The progress dialog is shown before the request is queued, and nothing here dismisses
        // it.
        this.activity.showProgress();
        ResultHandler resultHandler = new ResultHandler(this.activity, this.activity, "recharge");
        // Parameter names do not match the request keys: card_name goes under "type" and card_type
        // under "card".
        resultHandler.putParam("type", card_name);
        resultHandler.putParam("card", card_type);
        resultHandler.putParam("cardno", card_sn);
        resultHandler.putParam("amt", amt);
        resultHandler.putParam("idno", id_number);
        resultHandler.putParam("mobnum", tel);
        resultHandler.putParam("idname", name);
        resultHandler.putParam("bank", this.activity.bank);
        // goodsId is boxed so the parameter goes in as an Integer, not as text.
        resultHandler.putParam("gid", Integer.valueOf(this.activity.goodsId));
        RequestManager.getInstance().send(resultHandler);
    }
}
