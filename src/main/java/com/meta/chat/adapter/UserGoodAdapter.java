/*
 * List adapter for a user's order items. Each row shows the good's title as HTML, a second line,
 * and a square picture loaded through ImageLoader. The second line is a month-day date for special
 * goods and a quantity otherwise. Rows are reused through UserGoodHolder, but the picture size is
 * recomputed from the parent width on every bind.
 */
package com.meta.chat.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradavex.app.R;
import com.meta.chat.cache.ImageLoader;
import com.meta.chat.model.OrderItem;

import java.util.List;

public class UserGoodAdapter extends BaseAdapter {
    List items;
    private LayoutInflater inflater;
    Context context;

    public UserGoodAdapter(Context context, List items) {
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
        UserGoodHolder holder;
        OrderItem item = (OrderItem) items.get(position);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_usergood, null);
            holder = new UserGoodHolder();
            holder.pic = (ImageView) convertView.findViewById(R.id.pic);
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.qty = (TextView) convertView.findViewById(R.id.qty);
            convertView.setTag(holder);
        } else {
            holder = (UserGoodHolder) convertView.getTag();
        }
        holder.title.setText(Html.fromHtml(item.getGoodTitle()));
        // Special goods show formatDate with a month-day pattern in place of the quantity label.
        if (item.isSpecialGood()){
            holder.qty.setText(item.formatDate("MM月dd日"));
        }else{
            holder.qty.setText("数量：" + item.getQty());
        }
        // The division happens before the multiplication, so the width is truncated to tenths
        // first: a parent width of 1085 gives 108 * 2 = 216 px, the same as 1080.
        int picWidth = (parent.getWidth() / 10) * 2;
        LinearLayout.LayoutParams picParams = new LinearLayout.LayoutParams(
                picWidth, picWidth);
        holder.pic.setLayoutParams(picParams);
        String imageUrl = item.getGoodImage();
        ImageLoader loader = ImageLoader.getInstance(context);
        // The image is requested on every bind, so a recycled row switches to this item's image.
        loader.display(holder.pic, imageUrl, 0);
        return convertView;
    }
}
