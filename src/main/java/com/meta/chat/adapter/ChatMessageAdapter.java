/*
 * Binds a list of chat messages to recycled rows of one layout. By state it chooses a time
 * divider, a received bubble or a sent bubble, and within a bubble it chooses audio, picture or
 * text content. Each row keeps its child views in a ChatViewHolder stored as the view's tag, and
 * every bind resets visibility and listeners that a recycled row may carry from another message.
 * For voice, the row listeners set playingAnimation and call playVoice, which downloads the clip
 * and hands it to VoiceDownloadCallback. The static playingKey lets rebound rows stop animations
 * for clips other than the one playing. Subclasses handle avatar taps and resend.
 */
package com.meta.chat.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dradavex.app.R;
import com.meta.chat.app.MsApplication;
import com.meta.chat.app.VoiceService;
import com.meta.chat.cache.BytesLoader;
import com.meta.chat.cache.ImageLoader;
import com.meta.chat.cache.UserAccount;
import com.meta.chat.model.ChatMessage;
import com.meta.chat.model.MessageType;
import com.meta.chat.model.UserProfile;
import com.meta.chat.ad.AudioPlayer;
import com.meta.chat.ad.BitmapUtils;
import com.meta.chat.ad.CommonUtils;
import com.meta.chat.view.CustomText;

import java.net.URLDecoder;
import java.util.List;

public abstract class ChatMessageAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	Context context;
	/**
	 * Raw list read by position; getView casts every element to ChatMessage.
	 */
	List items;
	/**
	 * The user's own avatar, rounded by 6 dp in the constructor; if it is still null,
	 * loadHeadImage fills it from the loader and reuses it for every sent row after that.
	 */
	Drawable headDrawable;
	UserAccount account;
	String chatUserId;
	/**
	 * Peer avatar cached by the first received row; once it is set, every later received row shows
	 * it whatever that row's peerName is.
	 */
	Drawable pictureDrawable;

	public ChatMessageAdapter(Context context, List items, String toUserId) {
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.items = items;
		this.context = context;
		this.chatUserId = toUserId;
		// UserAccount supplies both the stored avatar used here and the username that
		// loadHeadImage falls back to.
		account = new UserAccount(context);
		headDrawable = account.getAvatar();
		// Only a non-null avatar is rounded, and the cast expects it to be a BitmapDrawable.
		if (headDrawable != null)
			headDrawable = BitmapUtils.roundCornersDrawable(
					((BitmapDrawable) headDrawable),
					CommonUtils.dpToPx(6));
	}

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
		// Ids are positions, so a row's id changes when items are inserted before it.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ChatMessage item = (ChatMessage) items.get(position);
		ChatViewHolder holder;
		// A new row looks up each child once and keeps them in the holder; loading starts false so
		// the first voice tap can start a download.
		if (convertView == null) {
			holder = new ChatViewHolder();
			convertView = inflater.inflate(R.layout.item_chat_letter, null);
			holder.headTa = (ImageView) convertView.findViewById(R.id.head_ta);
			holder.headMe = (ImageView) convertView.findViewById(R.id.head_me);
			holder.warningText = (TextView) convertView
					.findViewById(R.id.msgwarning);
			holder.contentText = (CustomText) convertView
					.findViewById(R.id.chatcontent);
			holder.contentLayout = (RelativeLayout) convertView
					.findViewById(R.id.content);
			holder.resendButton = (ImageView) convertView
					.findViewById(R.id.reSend);
			holder.recImage = (ImageView) convertView.findViewById(R.id.rec_img);
			holder.recAudio = (ImageView) convertView.findViewById(R.id.rec_audio);
			holder.recAudioLoading = (TextView) convertView.findViewById(R.id.rec_audio_loading);
			holder.sendImage = (ImageView) convertView.findViewById(R.id.send_img);
			holder.sendAudio = (ImageView) convertView.findViewById(R.id.send_audio);
			holder.sendAudioLoading = (TextView) convertView.findViewById(R.id.send_audio_loading);
			holder.loading = false;
			convertView.setTag(holder);
		} else {
			holder = (ChatViewHolder) convertView.getTag();
		}
		// state 0: received message, 3: time divider, otherwise sent message
		if (item.getState() == 0)
			bindReceivedItem(item, convertView, holder);
		else if (item.getState() == 3)
			bindTimeItem(item, convertView, holder);
		else
			bindSentItem(item, convertView, holder);
		return convertView;
	}

	private View bindTimeItem(final ChatMessage item, View view,
			ChatViewHolder holder) {
		// A recycled message row may come back as a divider, so the message body and warning are
		// hidden here, and the other two binders show them again.
		TextView timeView = ((TextView) view.findViewById(R.id.time));
		timeView.setVisibility(View.VISIBLE);
		holder.warningText.setVisibility(View.GONE);
		view.findViewById(R.id.msg_content).setVisibility(View.GONE);
		// Formats the message time with a two-digit month and day pattern followed by a 24-hour
		// hour:minute time.
		timeView.setText(CommonUtils.formatDate(item.getTime(),
				"MM月dd日 HH:mm"));
		return view;
	}

	private View bindReceivedItem(final ChatMessage item, View view,
			ChatViewHolder holder) {
		// Undoes what bindTimeItem or bindSentItem may have left on this recycled view, then shows
		// only the receiver half.
		view.findViewById(R.id.time).setVisibility(View.GONE);
		view.findViewById(R.id.msg_content).setVisibility(View.VISIBLE);
		view.findViewById(R.id.item_chat_letter_receiver).setVisibility(
				View.VISIBLE);
		view.findViewById(R.id.item_chat_letter_send).setVisibility(View.GONE);
		loadPictureHead(holder.headTa, item.getPeerName());

		holder.headTa.setOnClickListener(new ReceiverHeadClickListener(this, item));
		// A recycled row drops the tap of the message it showed before, as a new row has none.
		holder.contentText.setOnClickListener(null);
		holder.contentText.setClickable(false);
		// Type 2 shows the payload in a locked bubble that opens the shop, and returns before the
		// usual content, share and pay handling.
		if (item.getMsgType() == 2) {
			holder.contentText.setVisibility(View.VISIBLE);
			holder.contentText.setBackgroundResource(R.drawable.msg_ta_lock);
			holder.contentText.setText(item.getPayload());
			holder.warningText.setVisibility(View.GONE);
			holder.recAudio.setVisibility(View.GONE);
			holder.recImage.setVisibility(View.GONE);
			holder.contentText.setOnClickListener(new ShopClickListener(this));
			return view;
		}

		// An empty payload hides the warning line; for types below 2, a non-empty payload is shown
		// as the warning line.
		if (TextUtils.isEmpty(item.getPayload())) {
			holder.warningText.setVisibility(View.GONE);
		} else if (item.getMsgType() < 2) {
			holder.warningText.setVisibility(View.VISIBLE);
			holder.warningText.setText(item.getPayload());
		}

		holder.contentText.setBackgroundResource(R.drawable.chat_content);
		holder.contentText.setGravity(Gravity.LEFT);

		// Content views are switched only for flag 0 rows.
		if (item.getFlag() == 0) {
			MessageType type = item.getMessageType();
			if (type == MessageType.Audio) {
				view.findViewById(R.id.rec_audio_layout_data).setVisibility(View.VISIBLE);
				holder.recAudio.setVisibility(View.VISIBLE);
				holder.recImage.setVisibility(View.GONE);
				holder.contentText.setVisibility(View.GONE);
				String keyid = item.getOptions().getString("keyid");
				AnimationDrawable animation = (AnimationDrawable) holder.recAudio.getBackground();
				// Rows whose key does not end with the playing key get their animation stopped and
				// rewound to frame 0, so a recycled row does not keep animating for another clip.
				// With playingKey "k1", a row keyed "k1" keeps its state while a row keyed "k2" is
				// reset.
				if (playingKey != null && !keyid.endsWith(playingKey)) {
					animation.stop();
					animation.selectDrawable(0);
				}
				// A new listener is made on each bind, so it captures this row's current message,
				// holder and key.
				holder.recAudio.setOnClickListener(new AudioPlayClickListener(this, animation, item, holder, keyid));
			} else if (type == MessageType.Picture) {
				holder.recImage.setVisibility(View.VISIBLE);
				holder.recAudio.setVisibility(View.GONE);
				holder.contentText.setVisibility(View.GONE);
				String keyid = item.getOptions().getString("keyid");
				// The picture load is skipped for an empty key, but the tap listener is still set.
				if (!TextUtils.isEmpty(keyid))
					loadPictureImage(holder.recImage, keyid);
				holder.recImage.setOnClickListener(new PictureClickListener(this, keyid, item));
			} else {
				holder.contentText.setVisibility(View.VISIBLE);
				holder.recImage.setVisibility(View.GONE);
				view.findViewById(R.id.rec_audio_layout_data).setVisibility(View.GONE);
				holder.contentText.setText(item.getContent());
			}
		}

		// A share-book message plays its audio through the background service when the text is
		// tapped.
		String utype = item.getOptions().getString("utype");
		if (utype.equals("sharebook")) {
			holder.contentText.setOnClickListener(new ShareBookListener(this,item));
		}

		int msgtype = item.getOptions().getInt("pay");

		// A pay message opens the intent from createTargetIntent only while the current time minus
		// the message time is below 432500000. Because it is set after the share listener, it
		// replaces that listener when both apply.
		if (msgtype == 1 && System.currentTimeMillis() - item.getTime() < 432500000L) {
			Intent intent = MsApplication.getInstance().createTargetIntent(
					context);
			if (intent != null) {
				holder.contentText.setOnClickListener(new IntentClickListener(this,intent));
			}
		}
		return view;
	}

	private View bindSentItem(final ChatMessage item, View view, ChatViewHolder holder) {
		view.findViewById(R.id.time).setVisibility(View.GONE);
		view.findViewById(R.id.msg_content).setVisibility(View.VISIBLE);
		view.findViewById(R.id.item_chat_letter_receiver).setVisibility(View.GONE);
		view.findViewById(R.id.item_chat_letter_send).setVisibility(View.VISIBLE);
		loadHeadImage(holder.headMe);
		holder.headMe.setOnClickListener(new SenderHeadClickListener(this,item));

		// Only state 2 shows the resend button; every other state hides it, so a recycled row does
		// not keep one.
		if (item.getState() == 2) {
			holder.resendButton.setVisibility(View.VISIBLE);
			holder.resendButton.setOnClickListener(new ResendClickListener(this, item));
		} else {
			holder.resendButton.setVisibility(View.GONE);
		}

		if (item.getFlag() == 0) {
			MessageType type = item.getMessageType();
			if (type == MessageType.Audio) {
				holder.sendAudio.setVisibility(View.VISIBLE);
				holder.sendImage.setVisibility(View.GONE);
				holder.contentLayout.setVisibility(View.GONE);
				String keyid = item.getOptions().getString("keyid");
				AnimationDrawable animation = (AnimationDrawable) holder.sendAudio.getBackground();

				// Same rewind rule as for received rows: only the clip matching playingKey keeps
				// its animation state.
				if (playingKey != null && !keyid.endsWith(playingKey)) {
					animation.stop();
					animation.selectDrawable(0);
				}

				holder.sendAudio.setOnClickListener(new SendAudioClickListener(this,animation, item, holder, keyid));

			} else if (type == MessageType.Picture) {
				holder.sendImage.setVisibility(View.VISIBLE);
				holder.sendAudio.setVisibility(View.GONE);
				holder.contentLayout.setVisibility(View.GONE);
				String keyid = item.getOptions().getString("keyid");

				if (!TextUtils.isEmpty(keyid))
					loadPictureImage(holder.sendImage, keyid);
				holder.sendImage.setOnClickListener(new PhotoClickListener(this,keyid,item));
			} else {
				holder.contentLayout.setVisibility(View.VISIBLE);
				holder.sendImage.setVisibility(View.GONE);
				holder.sendAudio.setVisibility(View.GONE);
				// A fresh CustomText replaces whatever the layout held, so after removeAllViews
				// the layout contains just this one text view.
				CustomText textView = new CustomText(context);
				textView.setTextColor(Color.parseColor("#303030"));
				textView.setId(R.id.chatcontent);
				textView.setText(item.getContent());
				holder.contentLayout.removeAllViews();
				holder.contentLayout.addView(textView);
			}
		}

		// Cleared first so that only share-book rows keep a tap handler on the content layout.
		holder.contentLayout.setOnClickListener(null);
		holder.contentLayout.setClickable(false);
		String utype = item.getOptions().getString("utype");
		if (utype.equals("sharebook")) {
			holder.contentLayout.setOnClickListener(new ShareBookClickListener(this,item));
		}

		if (!TextUtils.isEmpty(item.getPayload())) {
			holder.warningText.setVisibility(View.VISIBLE);
			// The payload is URL-decoded before HTML parsing, so percent-encoded markup renders;
			// tapping the line opens the user's own profile.
			Spanned fromHtml = Html.fromHtml(URLDecoder.decode(item.getPayload()));
			holder.warningText.setText(fromHtml);
			holder.warningText.setOnClickListener(new ProfileClickListener(this));
		} else {
			holder.warningText.setVisibility(View.GONE);
		}
		return view;
	}
	
	/**
	 * Uses the cached own avatar if there is one; otherwise it asks the loader with corner value 6
	 * and keeps whatever display returns for later rows.
	 */
	private void loadHeadImage(ImageView imageView) {

		if (headDrawable != null) {
			imageView.setImageDrawable(headDrawable);
		} else {
			String username = account.getUsername();
			headDrawable = ImageLoader.getInstance(context).display(imageView, UserProfile.buildUserUrl(username), 6);
		}
	}

	/**
	 * Pictures are shown with corner value 0 at the url built by buildPhotoUrl from the key.
	 */
	private void loadPictureImage(ImageView imageView, String imageUrl) {
		ImageLoader.getInstance(context).display(imageView, UserProfile.buildPhotoUrl(imageUrl), 0);
	}

	/**
	 * Same caching as loadHeadImage, but for the peer's avatar, built from peerName only on the
	 * first call that finds no cache.
	 */
	private void loadPictureHead(ImageView imageView, String peerName) {
		if (pictureDrawable != null) {
			imageView.setImageDrawable(pictureDrawable);
		} else {
			pictureDrawable = ImageLoader.getInstance(context).display(imageView, UserProfile.buildUserUrl(peerName), 6);
		}
	}

	/**
	 * Key of the clip last started. It is static, so every adapter instance shares it, and it is
	 * null when nothing has started or the playing clip was tapped again.
	 */
	static String playingKey = null;
	/**
	 * Animation of the row tapped last; the click listeners set it before calling playVoice.
	 */
	AnimationDrawable playingAnimation = null;
	/**
	 * Created lazily by playVoice and reused afterwards.
	 */
	AudioPlayer audioPlayer;

	/**
	 * Tapping the clip that is playing stops it and clears playingKey. Tapping another clip while
	 * one plays stops the first and goes on to load the new one. A download starts only if this
	 * row's holder is not already loading, and the flag and the visible tip stay set until
	 * VoiceDownloadCallback.onLoaded clears them.
	 */
	final void playVoice(String uid, ChatViewHolder holder, TextView tipView, String voiceUrl) {
		if (audioPlayer == null)
			audioPlayer = new AudioPlayer(playingAnimation);
		if (audioPlayer.isPlaying()) {
			audioPlayer.stop();
			// Example: with "k1" playing, tapping k1 returns here, while tapping k2 falls through
			// and loads k2.
			if (voiceUrl.equals(playingKey)) {
				playingKey = null;
				return;
			}

		}
		if (!holder.loading) {
			holder.loading = true;
			playingKey = voiceUrl;
			tipView.setVisibility(View.VISIBLE);
			BytesLoader.getInstance(context).load(UserProfile.buildTypeUrl(voiceUrl),new VoiceDownloadCallback(this, voiceUrl, holder, tipView));
		}

	}

	/**
	 * Called for taps on either avatar, with that row's message.
	 */
	public abstract void onItemClick(View view, ChatMessage item);

	/**
	 * Called by the resend button, which only state 2 sent messages show.
	 */
	public abstract void onResendClick(ChatMessage item);

	/**
	 * Stops the player only if it is playing, and rewinds the current animation, if there is one,
	 * to its first frame.
	 */
	public void stopPlayback() {
		if (audioPlayer != null && audioPlayer.isPlaying())
			audioPlayer.stop();
		if (playingAnimation != null) {
			playingAnimation.stop();
			playingAnimation.selectDrawable(0);
		}
	}

	/**
	 * Starts VoiceService with the clip url, the title under "tit" and MSG set to 1, then shows a
	 * long toast.
	 */
	void startBackgroundVoice(String url, String title) { // 启动服务
		Intent intent = new Intent(context, VoiceService.class);
		intent.putExtra("url", url);
		intent.putExtra("tit", title);
		intent.putExtra("MSG", 1);
		context.startService(intent);
		Toast.makeText(context, "进入后台播放，(停止或播放)可以在通知栏操作",
				Toast.LENGTH_LONG).show();
		
	}

	
}
