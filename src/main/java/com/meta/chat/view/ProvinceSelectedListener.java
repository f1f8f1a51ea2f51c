/*
 * Reacts to a province pick in the search dialog. It sets selectedArea to the province, then fills
 * and shows the city spinner, or hides it when the choice is unlimited or the province has no
 * cities. While the dialog is restoring, it also applies the saved city once.
 */
package com.meta.chat.view;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.dradavex.app.R;
import com.meta.chat.model.OptionItem;

import java.util.List;

class ProvinceSelectedListener implements AdapterView.OnItemSelectedListener {
    final SearchDialog dialog;
    /**
     * Starts at -1, so the first report is always handled, even for position 0.
     */
    int shownPosition = -1;
    
    ProvinceSelectedListener(SearchDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // A province reported again keeps its city list, and the city picked in it.
        if (position == shownPosition) return;
        shownPosition = position;
        if(position==0){
            dialog.selectedArea=OptionItem.createUnlimited();
            dialog.spaceMarkText.setVisibility(View.GONE);
            dialog.citySpinner.setVisibility(View.GONE);
            
        }else{
            
            dialog.selectedArea=(OptionItem)parent.getItemAtPosition(position);
            List items=dialog.areaManager.listChildren(dialog.selectedArea.getValue());
            // An unlimited entry goes first here too, and CitySelectedListener maps it back to the
            // province; a size of 1 means the province has no children.
            items.add(0,OptionItem.createUnlimited());
            if(items.size()==1){
                
                dialog.spaceMarkText.setVisibility(View.GONE);
                dialog.citySpinner.setVisibility(View.GONE);
            }else{
                dialog.spaceMarkText.setVisibility(View.VISIBLE);
                dialog.citySpinner.setVisibility(View.VISIBLE);
                dialog.citySpinner.setAdapter(new ArrayAdapter<OptionItem>(dialog.context,
                        R.layout.dialog_listitem, items));
                
                if(dialog.restoringState){
                    // The flag is cleared here, so later province changes open their city list
                    // without the saved city.
                    dialog.restoringState=false;
                    dialog.selectAreaValue(dialog.citySpinner, dialog.savedCityId);
                }
                
            }
        }

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
