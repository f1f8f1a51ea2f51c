/*
 * Stores the native city the user picks on the edit activity, both as nativeItem and as
 * nativeProvinceCode. The native province listener reads nativeProvinceCode back when it rebuilds
 * the city list.
 */
package com.meta.chat;

import android.view.View;
import android.widget.AdapterView;

import com.meta.chat.model.OptionItem;

class TaProfileNativeCitySpinnerListener implements AdapterView.OnItemSelectedListener{
    final TaProfileEditActivity activity;

    TaProfileNativeCitySpinnerListener(TaProfileEditActivity activity){
        this.activity=activity;
    }
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        // At position 0 the item comes from the native city spinner's current selection.
        if(i>0){
            // Items must be OptionItem, or the cast fails; the province listener fills this
            // spinner with OptionItem lists.
            activity.nativeItem =(OptionItem)adapterView.getItemAtPosition(i);
        }
        else{
            activity.nativeItem =(OptionItem)activity.nativeCitySpinner.getSelectedItem();
        }
        // The city's value replaces the province in nativeItem. It is also stored so the province
        // listener can reselect it.
        activity.nativeProvinceCode= activity.nativeItem.getValue();
    }

    /**
     * Nothing is stored when the selection is cleared.
     */
    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}
