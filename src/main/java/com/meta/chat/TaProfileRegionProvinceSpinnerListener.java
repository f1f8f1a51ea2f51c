/*
 * Reacts to the region province spinner. It sets regionItem to the chosen province, loads its
 * cities from regionProvider, and shows or hides the city spinner together with its rlink view.
 * Only when cities exist does the city spinner get a new list and try to reselect
 * regionProvinceCode, which TaProfileRegionCitySpinnerListener wrote. When a city pick follows,
 * regionItem ends up holding the city.
 */
package com.meta.chat;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.dradavex.app.R;
import com.meta.chat.model.OptionItem;

import java.util.List;

class TaProfileRegionProvinceSpinnerListener implements AdapterView.OnItemSelectedListener{
    final TaProfileEditActivity activity;

    TaProfileRegionProvinceSpinnerListener(TaProfileEditActivity activity){
        this.activity=activity;
    }
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        // Position 0 means unlimited: the stored item is reset and the city row is hidden.
        if(i==0){
            // No cities are loaded in this case, and regionProvinceCode is left as it was.
            activity.regionItem =OptionItem.createUnlimited();
            activity.findViewById(R.id.rlink).setVisibility(View.GONE);
            activity.regionCitySpinner.setVisibility(View.GONE);
        }
        else{
            activity.regionItem =(OptionItem)adapterView.getItemAtPosition(i);
            // The chosen province's value is the parent key for the city lookup.
            final List<OptionItem> children = activity.regionProvider.listChildren(activity.regionItem.getValue());
            // getChildrenOf must return a list that can be changed. The unlimited entry is
            // appended here, so a size of 1 means the province has no cities.
            children.add(OptionItem.createUnlimited());
            // With no cities the old city adapter stays in place but hidden, and no reselection
            // runs. For example, three cities give four items and the spinner is shown.
            if(children.size()==1){
                activity.findViewById(R.id.rlink).setVisibility(View.GONE);
                activity.regionCitySpinner.setVisibility(View.GONE);
            }
            else{
                activity.findViewById(R.id.rlink).setVisibility(View.VISIBLE);
                activity.regionCitySpinner.setVisibility(View.VISIBLE);
                activity.regionCitySpinner.setAdapter(new ArrayAdapter(activity.context, R.layout.dialog_listitem, children));
                // Tries to restore the stored regionProvinceCode in the new city list. The
                // unlimited entry comes last, not first.
                MyProfileEditActivity.selectAreaItem(activity.regionCitySpinner, activity.regionProvinceCode);
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}
