/*
 * Feeds the owning ListDialog's items into its list as one text row each, showing toString() and
 * using the position as the id.
 */
package com.meta.chat.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dradavex.app.R;

class ListDialogAdapter extends BaseAdapter {
	final ListDialog dialog;
	
	ListDialogAdapter(ListDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public int getCount() {
		// Reads the dialog's array on every call, so items must already be set when the list asks
		// for its count.
		return this.dialog.items.length;
	}

	@Override
	public Object getItem(int position) {
		return this.dialog.items[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A row is inflated only when none is recycled; recycled rows only get their text
			// replaced.
			convertView = this.dialog.inflater.inflate(R.layout.dialog_listitem, null);
		}
		
		TextView text = (TextView) convertView.findViewById(R.id.text_item);
		text.setText(this.dialog.items[position].toString());
		
		return convertView;
	}
}
