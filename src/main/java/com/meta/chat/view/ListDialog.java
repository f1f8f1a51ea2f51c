/*
 * A MessageDialog whose body is a tappable list of items. Its adapter and click listener read
 * items and listener straight from this dialog. setItems returns the dialog so calls can be
 * chained.
 */
package com.meta.chat.view;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.dradavex.app.R;

public class ListDialog extends MessageDialog {
	OnItemSelectListener listener;
	Object []items;

	public ListDialog(Context context) {
		super(context);
		
	}
	
	@Override
	protected View createView() {
		// The list adapter and click listener both get this dialog, so they always see the current
		// items array.
		ListView lv = (ListView) inflater.inflate(R.layout.dialog_list, null);
		lv.setOnItemClickListener(new ListItemClickListener(this));
		lv.setAdapter(new ListDialogAdapter(this));
		
		return lv;
	}
	
	public ListDialog setItems(Object []items, OnItemSelectListener listener) {
		this.items = items;
		this.listener = listener;
		
		return this;
	}
}
