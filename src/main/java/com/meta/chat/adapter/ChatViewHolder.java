/*
 * Holds one chat row's looked-up views for both the received and sent halves; loading is true
 * while a voice download for the row runs, so playVoice will not start another.
 */
package com.meta.chat.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meta.chat.view.CustomText;

class ChatViewHolder {
	ImageView headTa;
	ImageView headMe;
	TextView warningText;
	CustomText contentText;
	ImageView resendButton;
	RelativeLayout contentLayout;
	ImageView recImage;
	ImageView recAudio;
	TextView recAudioLoading;
	ImageView sendImage;
	ImageView sendAudio;
	TextView sendAudioLoading;
	boolean loading;
}
