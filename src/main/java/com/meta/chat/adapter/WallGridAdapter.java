/*
 * Shows UserProfile items as wall cells with a photo, age, height and a VIP badge. Every bind
 * first shows a shared rounded placeholder and tags the photo with its url. It then uses a
 * drawable from imageCache or asks the loader, whose WallImageCallback fills the cell only if the
 * tag still matches and then caches the drawable.
 */
package com.meta.chat.adapter;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradavex.app.R;
import com.meta.chat.cache.ImageLoader;
import com.meta.chat.model.UserProfile;
import com.meta.chat.ad.BitmapUtils;
import com.meta.chat.ad.CommonUtils;
import com.meta.chat.view.ModifyGridView;

import java.util.HashMap;
import java.util.List;

public class WallGridAdapter extends BaseAdapter {

    private LayoutInflater inflater;

    Context context;
    private Drawable headDrawable;
    List items;
    /**
     * Maps url to drawable; only WallImageCallback fills it, and nothing here clears it.
     */
    HashMap imageCache;

    public WallGridAdapter(Context context, List items) {
        this.inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.items = items;
        this.context = context;
        imageCache = new HashMap();
    }

    /**
     * Built once from the head resource, rounded by 6 dp, and shared by all cells as the
     * placeholder.
     */
    private Drawable getHeadDrawable() {
        if (headDrawable == null) {
            headDrawable = BitmapUtils.roundCornersDrawable(
                    (BitmapDrawable) context.getResources().getDrawable(
                            R.drawable.head),
                    CommonUtils.dpToPx(6));
        }
        return headDrawable;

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
    public View getView(final int position, View convertView, ViewGroup parent) {
        WallViewHolder holder;
        UserProfile item = (UserProfile) items.get(position);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_wall, null);
            holder = new WallViewHolder();
            holder.photo = (ImageView) convertView.findViewById(R.id.photo);
            // With a parent width of 734 px the photo is (734 - 14) / 3 = 240 px high. This is
            // computed only when a cell is inflated, so a recycled cell keeps the height from its
            // first inflation.
            int dimension = (parent.getWidth() - 14) / 3;
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, dimension);
            holder.photo.setLayoutParams(layoutParams);
            holder.age = (TextView) convertView.findViewById(R.id.age);
            holder.height = (TextView) convertView.findViewById(R.id.hei);
            holder.vipIcon = (TextView) convertView.findViewById(R.id.vip_icon);

            convertView.setTag(holder);
        } else {
            holder = (WallViewHolder) convertView.getTag();
        }
        holder.age.setText(item.getAge() + "岁");
        holder.height.setText(item.getHeight() + "cm");
        // INVISIBLE rather than GONE keeps the badge's space in the layout.
        if (item.isVip())
            holder.vipIcon.setVisibility(View.VISIBLE);
        else {
            holder.vipIcon.setVisibility(View.INVISIBLE);
        }
        // The placeholder goes in first so a recycled cell never shows the previous user's photo
        // while loading.
        holder.photo.setImageDrawable(getHeadDrawable());
        String url = item.getPhotoUrl();
        // WallImageCallback compares against this tag to drop results that arrive after the cell
        // was reused.
        holder.photo.setTag(url);
        if (imageCache.containsKey(url)) {
            holder.photo.setImageDrawable((Drawable) imageCache.get(url));
        } else {
            // images are only requested from a ModifyGridView that is not measuring
            if (parent instanceof ModifyGridView) {
                ModifyGridView gridView = (ModifyGridView) parent;
                if (!gridView.isMeasuring())
                    ImageLoader.getInstance(context).load(url, 0,
                            new WallImageCallback(this, holder.photo));
            }
        }
        return convertView;
    }
}
