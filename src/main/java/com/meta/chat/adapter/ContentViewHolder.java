/*
 * Keeps the title, description and icon views of one content grid cell.
 */
package com.meta.chat.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public class ContentViewHolder {
	TextView gridTitle;
	TextView gridDesc;
	ImageView gridIcon;
}
