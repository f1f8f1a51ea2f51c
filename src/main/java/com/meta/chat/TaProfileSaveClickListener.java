/*
 * Collects the partner-condition form and passes it to saveCondition: the four age and height
 * spinners as numbers, the region and native items' values, four SimpleOption values picked by
 * spinner position, and the profile text.
 */
package com.meta.chat;

import android.view.View;

import com.meta.chat.ad.NumberUtils;
import com.meta.chat.model.SimpleOption;

class TaProfileSaveClickListener implements View.OnClickListener{
    final TaProfileEditActivity activity;
    TaProfileSaveClickListener(TaProfileEditActivity activity){
        this.activity=activity;
    }
    @Override
    public void onClick(View view) {
        // An empty profile is replaced with two spaces, both in the field and in the value sent,
        // so saveCondition never receives an empty string.
        if(activity.profileEdit.getText().toString().equals("")){
            activity.profileEdit.setText("  ");
        }

        // Each spinner item that is not a number, such as the fixed first entry of the
        // maximum-height list, becomes -1, while picking 25 sends 25; each options list must match
        // its spinner's order, because the spinner position indexes it directly.
        activity.saveCondition(NumberUtils.parseIntOr(activity.ageMinSpinner.getSelectedItem().toString(), -1),
                NumberUtils.parseIntOr(activity.ageMaxSpinner.getSelectedItem().toString(), -1),
                NumberUtils.parseIntOr(activity.heightMinSpinner.getSelectedItem().toString(), -1),
                NumberUtils.parseIntOr(activity.heightMaxSpinner.getSelectedItem().toString(),-1),
                activity.regionItem.getValue(), activity.nativeItem.getValue(),
        ((SimpleOption) activity.marriageOptions.get(activity.marriageSpinner.getSelectedItemPosition())).getValue(),
        ((SimpleOption) activity.eduOptions.get(activity.eduSpinner.getSelectedItemPosition())).getValue(),
        ((SimpleOption) activity.tradeOptions.get(activity.tradeSpinner.getSelectedItemPosition())).getValue(),
        ((SimpleOption) activity.incomeOptions.get(activity.incomeSpinner.getSelectedItemPosition())).getValue(),
        activity.profileEdit.getText().toString());
    }
}
