/*
 * List adapter that shows each Product as a name, an HTML-formatted description, a price with a
 * yuan suffix and a picture. Row views are inflated once and then reused through ShopGoodHolder.
 * The picture is requested from the shared ImageLoader on every bind, whereas MessageAdapter and
 * GridImageAdapter skip loading while their parent measures.
 */
package com.meta.chat.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradavex.app.R;
import com.meta.chat.cache.ImageLoader;
import com.meta.chat.model.Product;

import java.util.List;

public class ShopGoodAdapter extends BaseAdapter {
    List items;
    private LayoutInflater inflater;
    Context context;

    public ShopGoodAdapter(Context context, List items) {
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
        Product good = (Product) items.get(position);
        ShopGoodHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_shopgood, null);
            holder = new ShopGoodHolder();
            holder.pic = (ImageView) convertView.findViewById(R.id.pic);
            holder.description = (TextView) convertView
                    .findViewById(R.id.des);
            holder.name = (TextView) convertView.findViewById(R.id.goodname);
            holder.price = (TextView) convertView.findViewById(R.id.price);
            convertView.setTag(holder);
        } else {
            holder = (ShopGoodHolder) convertView.getTag();
        }
        // The description may contain markup, and Html.fromHtml turns it into styled text.
        holder.description.setText(Html.fromHtml(good.getDescription()));
        // getPriceText supplies the display form, and this line only appends the currency unit.
        holder.price.setText(good.getPriceText() + "元");
        holder.name.setText(good.getTitle());

        ImageLoader loader = ImageLoader.getInstance(context);
        // Every bind requests the image, so a recycled row's ImageView is pointed at the new
        // product's url.
        loader.display(holder.pic, good.getPicUrl(), 0);
        return convertView;
    }
}
