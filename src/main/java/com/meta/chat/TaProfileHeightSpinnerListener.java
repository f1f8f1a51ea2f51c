/*
 * Keeps the maximum-height spinner in step with the chosen minimum: each selection on the minimum
 * spinner rebuilds the maximum list from that height upward, then reselects the stored maximum
 * text.
 */
package com.meta.chat;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.dradavex.app.R;
import com.meta.chat.ad.NumberUtils;

import java.util.LinkedList;
import java.util.List;

class TaProfileHeightSpinnerListener implements AdapterView.OnItemSelectedListener{
    final TaProfileEditActivity activity;

    TaProfileHeightSpinnerListener(TaProfileEditActivity activity){
        this.activity=activity;
    }
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        final List<String> items=new LinkedList<String>();
        // The fixed first entry always sits at position 0, so the maximum list is never empty.
        items.add("不限");
        // A non-numeric item falls back to 150; picking 170 adds 170 through 189, and 190 or more
        // adds nothing after the first entry, because the loop's upper bound of 190 is exclusive.
        final int minHeight=NumberUtils.parseIntOr(adapterView.getItemAtPosition(i).toString(), 150);
        for(int n=minHeight;n<190;n++){
            items.add(String.valueOf(n));
        }
        activity.heightMaxSpinner.setAdapter(new ArrayAdapter(activity.context, R.layout.dialog_listitem, items));
        // Reselects the text stored by TaProfileHeightMaxSpinnerListener, if the new list still has
        // it.
        ProfileFragment.selectByValue(activity.heightMaxSpinner, activity.heightMaxText);
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}
