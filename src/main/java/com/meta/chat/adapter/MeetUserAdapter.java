/*
 * Supplies the participant avatars for a meet's GridView: each Extras entry becomes an
 * item_meet_user cell whose photo shows the default head, then the image ImageLoader loads from
 * the URL built from "username".
 */
package com.meta.chat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dradavex.app.R;
import com.meta.chat.cache.ImageLoader;
import com.meta.chat.model.Extras;
import com.meta.chat.model.UserProfile;

import java.util.List;

public class MeetUserAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	List users;
	Context context;
	
	public  MeetUserAdapter(Context context,  List lst)   {
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.users = lst;
		this.context = context;
	}
	
	@Override
	public int getCount() {
		return users.size();
	}

	@Override
	public Object getItem(int position) {
		return users.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageHolder holder;  
		Extras item = (Extras) this.users.get(position);  
		// The ImageView is looked up only when a cell is inflated, then stored in the holder tag.
		if(convertView == null){  
	        holder = new ImageHolder();  
	        convertView = inflater.inflate(R.layout.item_meet_user, null);  
	        holder.image = (ImageView)convertView.findViewById(R.id.photo);
	        convertView.setTag(holder);  
			
	    }else{  
	        holder = (ImageHolder)convertView.getTag();  
	    }  
		// Reset before loading so a recycled cell does not show another user's picture. Unlike
		// MeetListAdapter, nothing is cached here; each bind calls display again.
		holder.image.setImageResource(R.drawable.head);

		String url = UserProfile.buildUserUrl(item.getString("username"));
		ImageLoader.getInstance(context).display(holder.image, url, 6);
		return convertView;  
	}

}
