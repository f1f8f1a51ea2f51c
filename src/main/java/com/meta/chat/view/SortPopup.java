/*
 * Popup list for picking a sort order. setItems fills a ListView with plain text rows, showAt
 * opens it below an anchor, and onItemClick reports the row and then closes it. The window is
 * focusable, as set by the last constructor argument, so it takes input while open.
 */
package com.meta.chat.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.dradavex.app.R;

/**
 * Drop-down list under its anchor. A tap reports the entry's position and closes it; a touch
 * outside only closes it.
 */
public class SortPopup extends PopupWindow implements AdapterView.OnItemClickListener {
	Context context;
	ListView listView;
	OnSortSelectListener listener;

	public SortPopup(Context context) {
		// The layout is inflated with a null parent, and its root must be a ListView because
		// getContentView is cast to one.
		super(LayoutInflater.from(context).inflate(R.layout.dialog_list, null),
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		this.context = context;
		listView = (ListView) getContentView();
		listView.setOnItemClickListener(this);
		setOutsideTouchable(true);
		// The background is set together with setOutsideTouchable, which PopupWindow relies on to
		// handle touches outside the window.
		setBackgroundDrawable(new ColorDrawable(Color.WHITE));
	}

	public void setItems(String[] items) {
		// Each call replaces the adapter, so the list shows only the latest array.
		listView.setAdapter(new ArrayAdapter<String>(context, R.layout.dialog_listitem, items));
	}

	public void setOnSortSelectListener(OnSortSelectListener listener) {
		this.listener = listener;
	}

	public void showAt(View anchor) {
		showAsDropDown(anchor);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Without a listener, a tap still closes the popup.
		if (listener != null) {
			listener.onSortSelected(position);
		}
		dismiss();
	}
}
