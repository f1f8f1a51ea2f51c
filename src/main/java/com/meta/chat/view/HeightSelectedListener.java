/*
 * Rebuilds the maximum height list of the search dialog each time a minimum height is chosen, so
 * the numbers in it start at that minimum.
 */
package com.meta.chat.view;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.dradavex.app.R;
import com.meta.chat.ad.NumberUtils;

import java.util.LinkedList;
import java.util.List;

class HeightSelectedListener implements AdapterView.OnItemSelectedListener {
	final SearchDialog dialog;

	HeightSelectedListener(SearchDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		List maxHeightList=new LinkedList();
		maxHeightList.add("不限");
		maxHeightList.add("150以下");
		// A non-numeric label such as "不限" gives the fallback 150; choosing 170 yields "不限",
		// "150以下", 170 to 190 and "190以上", 24 entries.
		int minHeight=NumberUtils.parseIntOr(parent.getItemAtPosition(position).toString(),150);
		for(int i=minHeight;i<=190;i++){
			maxHeightList.add(String.valueOf(i));
		}
		maxHeightList.add("190以上");
		
		String max = String.valueOf(dialog.heightMaxSpinner.getSelectedItem());
		dialog.heightMaxSpinner.setAdapter(new ArrayAdapter(dialog.context,
				R.layout.dialog_listitem,maxHeightList));
		// A previous maximum that is not in the new list gives index -1, which Math.max turns into
		// 0, "不限".
		dialog.heightMaxSpinner.setSelection(Math.max(0, maxHeightList.indexOf(max)));
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
