/*
 * Stores the city the user picks for the region on the edit activity, both as regionItem and as
 * regionProvinceCode. The region province listener reads regionProvinceCode back when it rebuilds
 * the city list.
 */
package com.meta.chat;

import android.view.View;
import android.widget.AdapterView;

import com.meta.chat.model.OptionItem;

class TaProfileRegionCitySpinnerListener implements AdapterView.OnItemSelectedListener {
    final TaProfileEditActivity activity;
    TaProfileRegionCitySpinnerListener(TaProfileEditActivity activity){
        this.activity=activity;
    }
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        // At position 0 the item comes from the city spinner's current selection.
        if(i>0){
            // Items must be OptionItem, or the cast fails; the province listener fills this
            // spinner with OptionItem lists.
            activity.regionItem =(OptionItem)adapterView.getItemAtPosition(i);
        }
        else{
            activity.regionItem =(OptionItem)activity.regionCitySpinner.getSelectedItem();
        }
        // The city's value replaces the province in regionItem. It is also stored so the province
        // listener can reselect it.
        activity.regionProvinceCode= activity.regionItem.getValue();
    }

    /**
     * Nothing is stored when the selection is cleared.
     */
    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}
