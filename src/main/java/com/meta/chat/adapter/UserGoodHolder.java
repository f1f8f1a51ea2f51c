/*
 * Row cache for UserGoodAdapter, holding the picture, title and quantity-or-date views.
 */
package com.meta.chat.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class UserGoodHolder {
    ImageView pic;
    TextView title;
    TextView qty;
}
