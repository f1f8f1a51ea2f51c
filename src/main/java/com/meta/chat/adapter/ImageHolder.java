/*
 * Holder for a single ImageView reference belonging to a recycled row.
 */
package com.meta.chat.adapter;

import android.widget.ImageView;

public class ImageHolder {
    ImageView image;
}
