/*
 * Ties the maximum age spinner to the minimum age spinner. Each pick of a minimum rebuilds the
 * maximum list so that it starts at that age, then restores the maximum chosen before. The old
 * maximum is read from ageMaxText, which TaProfileAgeMaxSpinnerListener writes.
 */
package com.meta.chat;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.dradavex.app.R;
import com.meta.chat.ad.NumberUtils;

import java.util.LinkedList;
import java.util.List;

class TaProfileAgeSpinnerListener implements AdapterView.OnItemSelectedListener{
    final TaProfileEditActivity activity;

    TaProfileAgeSpinnerListener(TaProfileEditActivity activity){
        this.activity=activity;
    }
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        // Rebuilds the maximum age list as "不限", then the minimum up to 99. A non-numeric minimum
        // counts as 16. For example, 95 gives 不限, 95, 96, 97, 98, 99.
        final List<String> items=new LinkedList<String>();
        items.add("不限");
        final int minAge=NumberUtils.parseIntOr(adapterView.getItemAtPosition(i).toString(), 16);
        // A minimum of 100 or more adds no numbers, which leaves only 不限 in the list.
        for(int n=minAge;n<100;n++){
            items.add(String.valueOf(n));
        }
        // The new adapter replaces the old items, so the previous maximum survives only in
        // ageMaxText.
        activity.ageMaxSpinner.setAdapter(new ArrayAdapter(activity.context, R.layout.dialog_listitem, items));
        // Reselects the text stored by TaProfileAgeMaxSpinnerListener, if the new list still has
        // it.
        ProfileFragment.selectByValue(activity.ageMaxSpinner, activity.ageMaxText);
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}
