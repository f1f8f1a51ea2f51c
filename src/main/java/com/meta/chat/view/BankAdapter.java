/*
 * Feeds the bank grid in BankCardView. Each cell inflates item_bank when no recycled view is
 * passed in, then shows the icon of the BankInfo at that position. The list it is given is read
 * directly, so getCount and getItem follow it, and item ids are just positions.
 */
package com.meta.chat.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dradavex.app.R;

import java.util.List;

class BankAdapter extends BaseAdapter {
	final BankCardView bankView;

	private LayoutInflater inflater;
	List items;
	Context context;

	public BankAdapter(BankCardView bankView, Context context, List list) {
		super();
		this.bankView = bankView;
		this.inflater = ((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
		this.items = list;
		this.context = context;

	}

	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public Object getItem(int position) {
		return this.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_bank, null);
		}
		BankViewHolder vh = new BankViewHolder(this);
		vh.bankIcon = (ImageView) convertView.findViewById(R.id.iv_bank);

			// Every list entry must be a BankInfo, or this cast fails.
			vh.bankIcon.setImageResource(((BankInfo) items.get(position))
					.getIconRes());

		return convertView;
	}

}
