/*
 * List adapter that shows each course entry (an Extras object) as one title line. The title is
 * marked as a free trial listen or as members-only, depending on whether the row position appears
 * in a comma-delimited index string. Rows are recycled through CourseHolder, which also keeps each
 * row's path value.
 */
package com.meta.chat.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dradavex.app.R;
import com.meta.chat.model.Extras;

import java.util.List;

public class CourseAdapter extends BaseAdapter {
    private List items;
    private LayoutInflater inflater;
    /**
     * Positions must have a comma on both sides, as in ",0,2,". An entry without those commas is
     * never matched.
     */
    String freeIndexes;

    public CourseAdapter(Context context, List items, String freeIndexes) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.items = items;
        this.freeIndexes = freeIndexes;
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
        Extras ext = (Extras) items.get(position);
        CourseHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_voice_att_content, null);
            holder = new CourseHolder();
            holder.title = (TextView) convertView.findViewById(R.id.grid_title);
            convertView.setTag(holder);
        } else {
            holder = (CourseHolder) convertView.getTag();
        }
        // Example: with ",0,2,", position 2 builds ",2,", which is found, so the title gets the
        // red free-trial label. Position 1 builds ",1,", which is not found, so it gets the
        // members-only suffix. The commas also stop 1 from matching inside 12.
        if (freeIndexes.indexOf("," + position + ",") > -1) {
            holder.title.setText(Html.fromHtml(ext.getString("tit") + "(<font color='#ff0033'>免费试听</font>)"));
        } else {
            holder.title.setText(ext.getString("tit") + "(会员专享)");
        }
        holder.path = ext.getString("path");
        return convertView;
    }
}
