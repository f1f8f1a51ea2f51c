/*
 * Grid adapter for a list of photo name strings. Three reserved names map to built-in drawables.
 * Any other name becomes a URL from UserProfile.buildAvatarUrl, and every cell passes the list's
 * first entry as the first argument. A new cell's image height is set from the grid width when the
 * cell is inflated. Remote images are requested only when the parent is a ModifyGridView that is
 * not measuring.
 */
package com.meta.chat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dradavex.app.R;
import com.meta.chat.cache.ImageLoader;
import com.meta.chat.model.UserProfile;
import com.meta.chat.ad.CommonUtils;
import com.meta.chat.view.ModifyGridView;

import java.util.List;

public class GridImageAdapter extends BaseAdapter {
    private List items;
    LayoutInflater inflater;
    Context context;

    public GridImageAdapter(Context context, List items) {
        inflater = LayoutInflater.from(context);
        this.items = items;
        this.context = context;
    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        String photo = (String) items.get(position);
        AvatarHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_alum, null);
            holder = new AvatarHolder(this);
            holder.avatar = (ImageView) convertView
                    .findViewById(R.id.iv_alum);
            // Example: parent width 1080, dpToPx(35) = 105 and dpToPx(20) = 60 give (1080 - 105) /
            // 4 + 60 = 243 + 60 = 303 px. The height is computed only for newly inflated cells, so
            // recycled cells keep their earlier height.
            int itemWidth = (parent.getWidth() - CommonUtils.dpToPx(35)) / 4 + CommonUtils.dpToPx(20);
            int margin = CommonUtils.dpToPx(10);
            LinearLayout.LayoutParams avatarParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, itemWidth);
            avatarParams.setMargins(margin, margin, margin, margin);
            holder.avatar.setLayoutParams(avatarParams);
            convertView.setTag(holder);
        } else {
            holder = (AvatarHolder) convertView.getTag();
        }
        if (photo.equals("nopic")) {
            holder.avatar.setImageResource(R.drawable.head);
        } else if (photo.equals("addimg")) {
            holder.avatar.setImageResource(R.drawable.add_img);
        } else if (photo.equals("obtain_photo")) {
            holder.avatar.setImageResource(R.drawable.btn_obtain_photo);
        } else {
            String url = UserProfile.buildAvatarUrl((String) items.get(0),
                    photo);
            // While the grid is measuring, this path starts no download and sets no drawable.
            if (parent instanceof ModifyGridView && !((ModifyGridView) parent).isMeasuring()){
                ImageLoader loader = ImageLoader.getInstance(context);
                loader.display(holder.avatar, url, 3);
            }
        }
        return convertView;
    }
}
