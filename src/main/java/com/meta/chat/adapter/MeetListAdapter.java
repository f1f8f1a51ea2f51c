/*
 * Binds a list of RoomInfo meets to item_meet rows, reusing row views through a MeetViewHolder
 * tag. Each row shows the owner's avatar, taken from a per-adapter drawable map or loaded by
 * ImageLoader, plus the meet's text fields. Rows whose "flag" is 0 show a grid of participants
 * from MeetUserAdapter, and taps on that grid open TaProfileActivity through this adapter's
 * onItemClick. Other rows show a request button wired to MeetClickListener. Subclasses supply
 * onMeetStateClick, which that listener calls after ensureAvatarSet passes.
 */
package com.meta.chat.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradavex.app.R;
import com.meta.chat.TaProfileActivity;
import com.meta.chat.cache.ImageLoader;
import com.meta.chat.cache.UserAccount;
import com.meta.chat.model.Extras;
import com.meta.chat.model.RoomInfo;
import com.meta.chat.model.UserProfile;
import com.meta.chat.ad.BitmapUtils;
import com.meta.chat.ad.CommonUtils;
import com.meta.chat.ad.DialogHelper;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public abstract class MeetListAdapter extends BaseAdapter implements
        AdapterView.OnItemClickListener {

    private LayoutInflater inflater;

    /**
     * Holds RoomInfo objects; getView casts each entry, so any other type fails with
     * ClassCastException.
     */
    List items;

    Context context;

    private Drawable defaultHead;

    UserAccount accounts;

    /**
     * Maps an avatar URL to the Drawable returned by ImageLoader.display. An entry is added only
     * when display returns non-null, so a null result leads to another load on the next bind.
     */
    HashMap imageCache;

    public MeetListAdapter(Context context, List lst) {
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.items = lst;
        this.context = context;
        accounts = new UserAccount(context);
        imageCache = new HashMap();
    }

    /**
     * Built once on first use from R.drawable.head with corners rounded by 6 dp, then reused for
     * every row.
     */
    private Drawable getDefaultHead() {
        if (defaultHead == null) {
            defaultHead = BitmapUtils.roundCornersDrawable(
                    (BitmapDrawable) context.getResources().getDrawable(
                            R.drawable.head),
                    CommonUtils.dpToPx(6));
        }
        return defaultHead;
    }

    public abstract void onMeetStateClick(View v, RoomInfo meet);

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
    public View getView(int position, View convertView, ViewGroup parent) {
        RoomInfo item = (RoomInfo) items.get(position);
        MeetViewHolder holder;
        // A new row is inflated and its views are looked up once, then kept as the tag; recycled
        // rows take the holder from the tag instead.
        if (convertView == null) {
            holder = new MeetViewHolder();
            convertView = inflater.inflate(R.layout.item_meet, null);
            holder.headImage = (ImageView) convertView.findViewById(R.id.head);
            holder.timeText = (TextView) convertView.findViewById(R.id.time);
            holder.subjectText = (TextView) convertView
                    .findViewById(R.id.tv_subject);
            holder.meetTimeText = (TextView) convertView
                    .findViewById(R.id.tv_meet_time);
            holder.payText = (TextView) convertView.findViewById(R.id.tv_pay);
            holder.endText = (TextView) convertView.findViewById(R.id.tv_end);
            holder.requestButton = (TextView) convertView
                    .findViewById(R.id.btn_request_meet);
            holder.usersCountText = (TextView) convertView
                    .findViewById(R.id.tv_meetUsersCount);
            holder.usersGrid = (GridView) convertView
                    .findViewById(R.id.meetUsersList);
            holder.lockView = convertView.findViewById(R.id.Lock);
            convertView.setTag(holder);
        } else {
            holder = (MeetViewHolder) convertView.getTag();
        }
        // The listener and texts are set on every bind because a recycled row still carries the
        // previous meet's values.
        holder.headImage.setOnClickListener(new MeetOwnerProfileClickListener(this,
                item));
        holder.timeText.setText(item.getString("dateline"));
        holder.subjectText.setText(item.getString("subject"));
        holder.meetTimeText.setText("时     间：" + item.getString("time"));
        holder.payText.setText("付     款：" + item.getString("fee"));
        holder.endText.setText("结束后：" + item.getString("plans"));
        // The placeholder is set first so a recycled row never keeps the previous owner's avatar
        // while the real one is pending or missing.
        holder.headImage.setImageDrawable(getDefaultHead());
        String url = UserProfile.buildUserUrl(item.getUser().getString(
                    "username"));
        // A cached drawable is applied directly; otherwise a non-null drawable returned by display
        // is cached for later binds.
        if (imageCache.containsKey(url)) {
        	Drawable drawable = (Drawable)imageCache.get(url);
        	holder.headImage.setImageDrawable(drawable);
        } else {
    		Drawable drawable = ImageLoader.getInstance(context).display(holder.headImage, url, 6);
        	if (drawable != null)
        		imageCache.put(url, drawable);
        }
        if (item.getInt("flag") == 0) {
            holder.requestButton.setVisibility(View.GONE);
            convertView.findViewById(R.id.meetUsersListbar).setVisibility(View.VISIBLE);
            convertView.findViewById(R.id.tv_meetUsersCount_bar)
                    .setVisibility(View.VISIBLE);
            // The count is shown with a trailing space, e.g. "3 " for three participants.
            holder.usersCountText.setText(item.getUsers().size() + " ");
            if (item.getUsers().size() > 0) {
                holder.usersGrid.setVisibility(View.VISIBLE);
                setupUserGrid(convertView, parent, holder, item);
                UserAccount accont = new UserAccount(context);
                // When the profile's sex value equals 384, grid taps work only for VIP users;
                // others see the lock view, whose tap opens PayVipActivity. Any other sex value
                // enables taps and hides the lock.
                if(accont.getProfile().getSex() == 384){
                	if (accont.getProfile().isVip()) {
                    	holder.usersGrid.setOnItemClickListener(this);
                        holder.lockView.setVisibility(View.GONE);
                	} else {
                        holder.lockView.setVisibility(View.VISIBLE);
                        holder.lockView.setOnClickListener(new PayVipClickListener(this));
                	}
                }else{
                	holder.usersGrid.setOnItemClickListener(this);
                    holder.lockView.setVisibility(View.GONE);
                }                      
            } else {
                holder.usersGrid.setVisibility(View.GONE);
                holder.lockView.setVisibility(View.GONE);
            }
        } else {
            convertView.findViewById(R.id.meetUsersListbar).setVisibility(
                    View.GONE);
            convertView.findViewById(R.id.tv_meetUsersCount_bar)
                    .setVisibility(View.GONE);
            holder.requestButton.setVisibility(View.VISIBLE);
            // The button is drawn selected only while "state" is 0, the same state in which
            // MeetClickListener acts on taps.
            if (item.getInt("state") == 0)
                holder.requestButton.setSelected(true);
            else
                holder.requestButton.setSelected(false);
            holder.requestButton.setOnClickListener(new MeetClickListener(this, item));
        }
        return convertView;
    }

    /**
     * Gives the grid a fresh MeetUserAdapter over a copy of the participants, with one column per
     * user and a width of 52 dp each; e.g. three users give three columns and dpToPx(156).
     */
    private void setupUserGrid(View convertView, ViewGroup parent,
            MeetViewHolder holder, RoomInfo item) {
        List users = new LinkedList();
        users.addAll(item.getUsers());
        MeetUserAdapter mua = new MeetUserAdapter(context, users);
        holder.usersGrid.setAdapter(mua);
        holder.usersGrid.setNumColumns(users.size());
        holder.usersGrid.getLayoutParams().width = CommonUtils.dpToPx(users.size() * 52);
    }

    /**
     * Returns true when the current profile has an avatar. Otherwise it shows a confirm dialog
     * whose handler opens MyProfileActivity, and returns false so callers stop. The profile is
     * read from a new UserAccount on each call.
     */
    final boolean ensureAvatarSet() {
        boolean hasAvatar = true;
        if (!new UserAccount(context).getProfile().hasAvatar()) {
            DialogHelper
                    .showConfirmDialog(
                            context,
                            "为了体现您的约会诚意,请先上传头像!有头像的用户约会成功几率提升3倍",
                            new MyProfileHandler(this));
            hasAvatar = false;
        }
        return hasAvatar;
    }


    @Override
    public void onItemClick(AdapterView parent, View view, int position,
            long id) {
        // Only taps from the participant grid are handled. Its items are Extras from
        // MeetUserAdapter, and their "name" and "username" values go to TaProfileActivity as
        // "name" and "user".
        switch (parent.getId()) {
        case R.id.meetUsersList: {
            Extras ext = (Extras) parent.getItemAtPosition(position);
            Intent intent = new Intent(context,
                    TaProfileActivity.class);
            intent.putExtra("name", ext.getString("name"));
            intent.putExtra("user", ext.getString("username"));
            context.startActivity(intent);
            break;
        }
        default:
            break;
        }
    }

}
