/*
 * Reacts to the native province spinner. It sets nativeItem to the chosen province, loads that
 * province's cities from regionProvider, and shows or hides the city spinner together with its
 * nlink view. When there are cities, the city spinner gets a new list and is asked to reselect
 * nativeProvinceCode, which TaProfileNativeCitySpinnerListener wrote. When a city pick follows a
 * province pick, nativeItem ends up holding the city.
 */
package com.meta.chat;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.dradavex.app.R;
import com.meta.chat.model.OptionItem;

import java.util.List;

class TaProfileNativeProvinceSpinnerListener implements AdapterView.OnItemSelectedListener{
    final TaProfileEditActivity activity;

    TaProfileNativeProvinceSpinnerListener(TaProfileEditActivity activity){
        this.activity=activity;
    }
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        // Position 0 means unlimited: the stored item is reset and the native city row is hidden.
        if(i==0){
            // No cities are loaded in this case, and nativeProvinceCode is left as it was.
            activity.nativeItem =OptionItem.createUnlimited();
            activity.findViewById(R.id.nlink).setVisibility(View.GONE);
            activity.nativeCitySpinner.setVisibility(View.GONE);
        }
        else{
            activity.nativeItem =(OptionItem)adapterView.getItemAtPosition(i);
            // The chosen province's value is the parent key for the city lookup.
            final List<OptionItem> children = activity.regionProvider.listChildren(activity.nativeItem.getValue());
            // getChildrenOf must return a list that can be changed. The unlimited entry is
            // appended here, so a size of 1 means the province has no cities.
            children.add(OptionItem.createUnlimited());
            // For example, a province with three cities gives four items: the three cities, then
            // the unlimited entry.
            if(children.size()==1){
                activity.findViewById(R.id.nlink).setVisibility(View.GONE);
                activity.nativeCitySpinner.setVisibility(View.GONE);
            }
            else{
                activity.findViewById(R.id.nlink).setVisibility(View.VISIBLE);
                activity.nativeCitySpinner.setVisibility(View.VISIBLE);
                // The new list has the cities first and the unlimited entry last.
                activity.nativeCitySpinner.setAdapter(new ArrayAdapter(activity.context, R.layout.dialog_listitem, children));
            }
            // Tries to restore the stored nativeProvinceCode in the city spinner, whether the
            // spinner is shown or hidden.
            MyProfileEditActivity.selectAreaItem(activity.nativeCitySpinner, activity.nativeProvinceCode);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}
