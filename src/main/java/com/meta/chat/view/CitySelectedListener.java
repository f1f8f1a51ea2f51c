/*
 * Keeps the dialog's selectedArea in step with the city spinner.
 */
package com.meta.chat.view;

import android.view.View;
import android.widget.AdapterView;

import com.meta.chat.model.OptionItem;

class CitySelectedListener implements AdapterView.OnItemSelectedListener {
    final SearchDialog dialog;
    
    CitySelectedListener(SearchDialog dialog) {
        this.dialog = dialog;
    }
    
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is the unlimited entry that ProvinceSelectedListener puts first, so it falls
        // back to the selected province and the search covers the whole province.
        if(position>0){
            dialog.selectedArea=(OptionItem)parent.getItemAtPosition(position);
        }else{
            dialog.selectedArea=(OptionItem)dialog.provinceSpinner.getSelectedItem();
        }
    }
    
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
