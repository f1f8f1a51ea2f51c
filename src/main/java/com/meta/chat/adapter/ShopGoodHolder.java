/*
 * Row cache for ShopGoodAdapter, holding the name, picture, description and price views.
 */
package com.meta.chat.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ShopGoodHolder {
    TextView name;
    ImageView pic;
    TextView description;
    TextView price;
}
