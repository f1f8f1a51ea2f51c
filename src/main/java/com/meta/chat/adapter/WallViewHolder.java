/*
 * Keeps the photo, age, height and VIP badge views of one wall cell.
 */
package com.meta.chat.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public class WallViewHolder {
    TextView age;
    TextView height;
    TextView vipIcon;
    ImageView photo;
}
