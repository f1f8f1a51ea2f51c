/*
 * Shows Article items as grid cells with a subject, a description and an optional title image,
 * reusing each cell's views through a ContentViewHolder kept as the view's tag.
 */
package com.meta.chat.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradavex.app.R;
import com.meta.chat.cache.ImageLoader;
import com.meta.chat.model.Article;

import java.util.List;

public class ContentGridAdapter extends BaseAdapter {

	private LayoutInflater inflater;

	private List items;
	private Context context;

	public ContentGridAdapter(Context context, List objects) {
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.items = objects;
		this.context = context;
	}
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ContentViewHolder viewHolder = null;
		Article article = (Article) items.get(position);
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_content, null);
			viewHolder = new ContentViewHolder();
			viewHolder.gridTitle = (TextView) convertView
					.findViewById(R.id.grid_title);
			viewHolder.gridDesc = (TextView) convertView
					.findViewById(R.id.grid_des);
			viewHolder.gridIcon = (ImageView) convertView
					.findViewById(R.id.grid_icon);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ContentViewHolder) convertView.getTag();
		}
		viewHolder.gridTitle.setText(article.getSubject());
		viewHolder.gridDesc.setText(article.getDescription());
		// Cleared first so a recycled cell never shows the previous article's image while the new
		// one loads.
		viewHolder.gridIcon.setImageDrawable(null);
		// Articles without a title image hide the icon; otherwise the icon is shown and the loader
		// fills it with corner value 0.
		if (!TextUtils.isEmpty(article.getTitleImage())) {
			viewHolder.gridIcon.setVisibility(View.VISIBLE);
			ImageLoader.getInstance(context).display(viewHolder.gridIcon,
					article.getTitleImage(), 0);
		} else {
			viewHolder.gridIcon.setVisibility(View.GONE);
		}
		return convertView;
	}
}
