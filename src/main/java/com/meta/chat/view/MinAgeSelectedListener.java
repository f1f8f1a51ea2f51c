/*
 * Rebuilds the maximum age list of the search dialog whenever a minimum age is chosen, so its
 * numbers run from that minimum up to 99.
 */
package com.meta.chat.view;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.dradavex.app.R;
import com.meta.chat.ad.NumberUtils;

import java.util.LinkedList;
import java.util.List;

class MinAgeSelectedListener implements AdapterView.OnItemSelectedListener {
	final SearchDialog dialog;
	
	MinAgeSelectedListener(SearchDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		List maxAgeList=new LinkedList();
		maxAgeList.add("不限");
		// A non-numeric label such as "不限" gives the fallback 16; choosing 30 leaves "不限" plus 30
		// to 99, 71 entries.
		int minAge=NumberUtils.parseIntOr(parent.getItemAtPosition(position).toString(),16);
		for(int i=minAge;i<100;i++){
			maxAgeList.add(String.valueOf(i));
		}
		
		// The max chosen or restored before stays selected while the new list still offers it.
		String max = String.valueOf(dialog.ageMaxSpinner.getSelectedItem());
		dialog.ageMaxSpinner.setAdapter(new ArrayAdapter(dialog.context,
				R.layout.dialog_listitem,maxAgeList));
		// A maximum of 25 after a minimum of 30 is not in the list, so indexOf gives -1 and the
		// selection drops to "不限".
		dialog.ageMaxSpinner.setSelection(Math.max(0, maxAgeList.indexOf(max)));
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
