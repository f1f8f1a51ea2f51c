/*
 * Reports a tapped row's position and item to the dialog's listener, if there is one, then
 * dismisses the dialog.
 */
package com.meta.chat.view;

import android.view.View;
import android.widget.AdapterView;

class ListItemClickListener implements AdapterView.OnItemClickListener {
	
	final ListDialog dialog;
	
	ListItemClickListener(ListDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		if (this.dialog.listener != null) {
			this.dialog.listener.onItemSelected(position, this.dialog.items[position]);
		}
		
		// Runs even without a listener, so any tap closes the list.
		this.dialog.dismiss();
	}
}
