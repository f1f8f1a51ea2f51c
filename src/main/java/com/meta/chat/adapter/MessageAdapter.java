/*
 * Adapter for the conversation list. Each Conversation row shows its decoded HTML last message, a
 * relative time, the sender name, an unread count and the peer's avatar. Avatars go through a
 * url-keyed drawable cache that AvatarLoadCallback fills. On a cache miss the row first shows a
 * shared rounded default image, and a load starts only when the parent is a ModifyListView that is
 * not measuring. The ImageView's tag holds the url the row currently wants, and the callback
 * checks it before drawing.
 */
package com.meta.chat.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradavex.app.R;
import com.meta.chat.ad.BitmapUtils;
import com.meta.chat.ad.CommonUtils;
import com.meta.chat.cache.ImageLoader;
import com.meta.chat.model.Conversation;
import com.meta.chat.model.UserProfile;
import com.meta.chat.view.ModifyListView;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;

public class MessageAdapter extends BaseAdapter {
    List items;
    /**
     * Keys are avatar url strings and values are Drawables. AvatarLoadCallback adds the entries,
     * and nothing here removes them.
     */
    HashMap cache;
    private LayoutInflater inflater;
    Context context;
    private Drawable placeholder;//缺省头像

    public MessageAdapter(Context context, List items) {
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.items = items;
        this.context = context;
        this.cache = new HashMap();
    }

    /**
     * Built once on first use and then shared by all rows, with corners rounded by dpToPx(6).
     */
    private Drawable getDefaultAvatar() {
        if (placeholder == null) {
            BitmapDrawable src = (BitmapDrawable) context.getResources().
                    getDrawable(R.drawable.head);
            placeholder = BitmapUtils.roundCornersDrawable(src, CommonUtils.dpToPx(6));
        }
        return placeholder;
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
        Conversation msg = (Conversation) items.get(position);
        MessageHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_message_ta, null);
            holder = new MessageHolder();
            holder.photo = (ImageView) convertView.findViewById(R.id.photo);
            holder.lastMessage = (TextView) convertView.findViewById(R.id.lastMsg);
            holder.lastTime = (TextView) convertView.findViewById(R.id.lastTime);
            holder.taName = (TextView) convertView.findViewById(R.id.taname);
            holder.unreadCount = (TextView) convertView.findViewById(R.id.unread);
            convertView.setTag(holder);
        } else {
            holder = (MessageHolder) convertView.getTag();
        }

        convertView.setBackgroundColor(Color.parseColor("#ffffff"));
        // The stored text is URL-decoded first and then parsed as HTML, so "%3Cb%3E" becomes a
        // real <b> tag.
        Spanned sp = Html.fromHtml(URLDecoder.decode(msg.getLastMessage()));
        holder.lastMessage.setText(sp);
        holder.lastTime.setText(CommonUtils.formatRelativeTime(msg.getTimestamp()));
        holder.taName.setText(msg.getSenderName());
        if (msg.getUnreadCount() > 0) {
            holder.unreadCount.setText(msg.getUnreadCount() + "");
            holder.unreadCount.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE hides the count but keeps its layout space.
            holder.unreadCount.setVisibility(View.INVISIBLE);
        }
        String accountPhoto = UserProfile.buildUserUrl(msg.getPeerName());
        // The tag must be set before the load starts, because AvatarLoadCallback compares it with
        // the loaded url.
        holder.photo.setTag(accountPhoto);
        // The default image is set before the cache check so a recycled row does not keep the
        // previous conversation's avatar while its own one loads.
        holder.photo.setImageDrawable(getDefaultAvatar());
        if (cache.containsKey(accountPhoto)) {
            Drawable avatar = (Drawable) cache.get(accountPhoto);
            holder.photo.setImageDrawable(avatar);
        } else if (parent instanceof ModifyListView && !((ModifyListView) parent).isMeasuring()){
            ImageLoader.getInstance(context).load(accountPhoto, 6, new AvatarLoadCallback(this, holder.photo));
        }
        return convertView;
    }
}
