/*
 * Lets the user send a picture from the gallery or the camera, or switch back to text input, and
 * uploads the chosen file. Clicks start activities through chatActivity with request code 0
 * (gallery) or 1 (camera), so setChatContext must be called first and ChatActivity must pass its
 * results on to onActivityResult. The file path is resolved and a picture over 512000 bytes is
 * shrunk. After a VIP check, the bytes go through RequestManager tagged "upload". onMessage files
 * the upload in the cache under the key the server returned and hands message markup to the
 * SendCallback. While sendType is not Other_type, clicks are refused.
 */
package com.meta.chat.view;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.dradavex.app.R;
import com.meta.chat.ChatActivity;
import com.meta.chat.PayVipActivity;
import com.meta.chat.ad.BitmapUtils;
import com.meta.chat.ad.Logger;
import com.meta.chat.app.MsApplication;
import com.meta.chat.cache.BytesLoader;
import com.meta.chat.cache.FileStore;
import com.meta.chat.cache.ImageCache;
import com.meta.chat.cache.ImageLoader;
import com.meta.chat.cache.UserAccount;
import com.meta.chat.message.MessageCallback;
import com.meta.chat.message.RequestManager;
import com.meta.chat.message.ResultHandler;
import com.meta.chat.model.MessageType;
import com.meta.chat.model.UserProfile;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;

public class SendExtraView extends LinearLayout implements View.OnClickListener, MessageCallback {

	ImageView editButton;
	ImageView micButton;
	ImageView cameraButton;
	ImageView attachButton;

	SendCallback sendExtraListener;
	UserAccount userAccount;
	protected LayoutInflater inflater;
	VoiceRecordPopup micPopup;
	ChatActivity chatActivity;
	ListView chatListView;
	Context context;

	/**
	 * Does not inflate the layout, so a view built here has no buttons, account or popup.
	 */
	public SendExtraView(Context context) {
		super(context);
		this.context = context;		
	}

	public SendExtraView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		setupContentView(context);
	}

	private String resolvePath(Uri baseUri, Uri selectedImage) {
		String selectUriString = selectedImage.toString();
		String filePath = null;
		if (selectUriString.lastIndexOf(".") > selectUriString.lastIndexOf("/")) {
			filePath = selectUriString.replace("file://", "");
			filePath = URLDecoder.decode(filePath);
		} else {
			String wholeID = selectUriString.substring(selectUriString.lastIndexOf("/") + 1, selectUriString.length());
			ContentResolver resolver = MsApplication.getInstance().getContentResolver();
			Cursor cursor = resolver.query(baseUri, new String[] { MediaStore.Images.ImageColumns.DATA }, "_id=?", new String[] { wholeID }, null);
			if (cursor.moveToFirst()) {
				filePath = cursor.getString(0);
			}
		}
		return filePath;
	}

	/**
	 * Decodes the file scaled to the given size and saves it as JPEG in the cache's images folder.
	 * Returns the new path, or null after a toast when decoding or saving fails; the bitmap is
	 * recycled only on success.
	 */
	private String compressPhoto(String filePath, int width, int height) {
		Bitmap srcBitmap = BitmapUtils.decodeScaledBitmap(filePath, width, height);
		String fileName = MsApplication.getCacheDirPath() + "/images/" + getPhotoFileName();
		boolean isSaved = false;
		if (srcBitmap != null) {
			isSaved = BitmapUtils.saveJpeg(srcBitmap, fileName);
		}
		if (srcBitmap != null && isSaved) {
			srcBitmap.recycle();
		} else {
			fileName = null;
			Toast.makeText(context, "拍照失败!", Toast.LENGTH_LONG).show();
		}
		return fileName;
	}

	private void openGallery() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.setType("image/*");
		chatActivity.startActivityForResult(Intent.createChooser(intent, "图片浏览"), 0);
	}

	private void setupContentView(Context context) {
		userAccount = new UserAccount(context);
		LayoutInflater.from(context).inflate(R.layout.view_send_extra, this);

		cameraButton = (ImageView) findViewById(R.id.btn_camera);
		micButton = (ImageView) this.findViewById(R.id.text_mic);
		editButton = (ImageView) this.findViewById(R.id.btn_edit);
		attachButton = (ImageView) this.findViewById(R.id.btn_append_atta);

		editButton.setOnClickListener(this);
		cameraButton.setOnClickListener(this);
		attachButton.setOnClickListener(this);
		micButton.setOnTouchListener(new RecordTouchListener(this));

		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		micPopup = new VoiceRecordPopup(context, inflater.inflate(R.layout.mic_layout, null), LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// The record callback and the dismiss listener both receive this view, so recording also
		// reports back here.
		micPopup.setRecordListener(new RecordEndCallback(this, context));

		micPopup.setOnDismissListener(new PopupDismissListener(this));
	}

	MessageType sendType = MessageType.Other_type;

	/**
	 * Only request codes 0 and 1 are handled; any result that is not RESULT_OK also clears the
	 * busy state.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode != Activity.RESULT_OK) {
			Toast.makeText(context, "图片选择失败，可能手机运行内存不足，试试清除内存，或者选择小一点的图片吧！", Toast.LENGTH_LONG).show();
			sendType = MessageType.Other_type;
		} else {
			switch (requestCode) {
			case 0:// SELECT_PHOTO_REQUEST
			case 1:// TAKE_PHOTO_REQUEST
				picturePath = null;
				if (data != null) {
					Uri dataUri = data.getData();
					if (dataUri != null) {
						picturePath = resolvePath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, dataUri);
						Logger.logDetail("--------", "piture =" + picturePath);
					} else {
						Logger.logDetail("--------", "cUri == null");
					}
				} else {
					Logger.logDetail("--------", "data == null");
				}

				// The camera writes to photoFile and may return no data URI, so for request 1 that
				// file is the fallback.
				if (picturePath == null && requestCode == 1) {
					picturePath = photoFile.getAbsolutePath();
				}

				sendPicture(picturePath, MessageType.Picture, 512000L);
				break;
			}
		}
	}

	File photoFile;

	/**
	 * A file already in the target folder is renamed to the cache key; a file elsewhere is copied,
	 * so the original stays. Nothing happens when the source file is missing, and copy errors are
	 * only printed.
	 */
	private void renameFile(String picturePath, String files_dir, String cacheKey) {
		File cFile = new File(picturePath);
		File tFile = new File(files_dir, cacheKey);
		if (cFile.exists()) {
			if (cFile.getParentFile().equals(tFile.getParentFile())) {
				cFile.renameTo(tFile);
			} else {
				// A picked file stays where the user keeps it; the cache takes a copy.
				try {
					FileOutputStream out = new FileOutputStream(tFile);
					out.write(BitmapUtils.readAll(new FileInputStream(cFile)));
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	void uploadStream(int streamType, InputStream stream) {
		// A user without access is sent to PayVipActivity and the busy state is cleared, so
		// nothing is uploaded.
		if (checkVipAccess() == false) {
			sendType = MessageType.Other_type;
			return;
		}
		// This progress indicator is dismissed in onMessage.
		chatActivity.showProgress();
		ResultHandler rh = new ResultHandler(context, this, "upload");
		rh.setStream(stream);
		rh.putParam("type", streamType);
		RequestManager.getInstance().send(rh);
	}

	String picturePath = null;

	private void sendPicture(String filePath, MessageType type, long maxPhotoSize) {

		if (filePath == null || filePath.length() < 1) {
			return;
		}

		File imageFile = new File(filePath);
		if (!imageFile.exists()) {
			Toast.makeText(context, "图片选择失败，可能手机运行内存不足，试试清除内存，或者选择小一点的图片吧！", Toast.LENGTH_LONG).show();
			sendType = MessageType.Other_type;
			return;
		}
		// Only pictures over the limit are shrunk; with 512000, a 600000-byte photo is saved again
		// at 800x600, and picturePath then points at the smaller copy, which onMessage later files
		// in the cache.
		if (type == MessageType.Picture && imageFile.length() > maxPhotoSize) {
			filePath = compressPhoto(filePath, 800, 600);
			if (filePath == null) {
				Toast.makeText(context, "图片选择失败，可能手机运行内存不足，试试清除内存，或者选择小一点的图片吧！", Toast.LENGTH_LONG).show();
				sendType = MessageType.Other_type;
				return;
			} else {
				picturePath = filePath;
			}
		}
		// Every picture, small or not, is decoded to a bitmap and sent as a stream; sendType is
		// set first so that clicks are refused during the upload.
		InputStream inputStream = BitmapUtils.bitmapToStream(BitmapFactory.decodeFile(filePath));
		sendType = MessageType.Picture;
		uploadStream(21, inputStream);
	}

	@Override
	public void onMessage(int statusCode, Object result, String extras) {
		chatActivity.dismissProgress();
		if (extras.equals("upload")) {
			if (statusCode == 1) {
				if (sendType == MessageType.Picture) {
					try {
						// The local copy is filed under the cache key of the photo URL built from
						// the returned id; a failure here is printed and the message is still
						// sent.
						String cacheKey = ImageLoader.toCacheKey(UserProfile.buildPhotoUrl(result.toString()));
						renameFile(picturePath, ImageCache.getInstance(context).getImageDirPath(), cacheKey);
					} catch (Exception e) {
						e.printStackTrace();
					}
					String picMsg = "<u opt=utype::picture;keyid::" + result.toString() + "></u>";
					Logger.logDetail("---------", "picMsg = " + picMsg);
					sendExtraListener.onResult(MessageType.Picture, picMsg);
				} else if (sendType == MessageType.Audio) {
					// The Audio branch also takes its file from picturePath and stores it in
					// FileStore under the key of the type URL.
					String cacheKey = BytesLoader.toCacheKey(UserProfile.buildTypeUrl(result.toString()));
					renameFile(picturePath, FileStore.getInstance(context).getPath(), cacheKey);
					String audMsg = "<u opt=utype::audio;keyid::" + result.toString() + "></u>";
					Logger.logDetail("---------", "audMsg = " + audMsg);
					sendExtraListener.onResult(MessageType.Audio, audMsg);
				}

			} else {
				Toast.makeText(context, "上传失败，请重新提交！", Toast.LENGTH_LONG).show();
			}
			// Any upload result, success or failure, clears the busy flag and the pending path.
			sendType = MessageType.Other_type;
			picturePath = null;
		}
	}

	public void setChatContext(ChatActivity chatActivity, ListView chatListView) {
		this.chatActivity = chatActivity;
		this.chatListView = chatListView;
	}

	boolean checkVipAccess() {
		boolean isAllow = true;
		// Access is refused only when the profile's sex value is not 385 and the user is not VIP;
		// PayVipActivity then opens and false is returned.
		if (userAccount.getProfile().getSex() != 385 && !(userAccount.getProfile().isVip())) {
			/** set VIP */
			Intent intent = new Intent(context, PayVipActivity.class);
			context.startActivity(intent);
			isAllow = false;
		}
		return isAllow;
	}

	/**
	 * Named by the current time in milliseconds, so two calls within the same millisecond give the
	 * same name.
	 */
	private String getPhotoFileName() {
		return System.currentTimeMillis() + ".png";
	}

	@Override
	public void onClick(View v) {
		// Refuses every button while an upload is pending.
		if (sendType != MessageType.Other_type) {
			Toast.makeText(context, "正在上传，稍后再试", Toast.LENGTH_LONG).show();
			return;
		}
		Intent intent;
		switch (v.getId()) {
		case R.id.btn_camera:
			intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// photoFile is kept so that onActivityResult can fall back to it.
			photoFile = new File(ImageCache.getInstance(context).getImageDir(), getPhotoFileName());
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
			chatActivity.startActivityForResult(intent, 1);
			break;
		case R.id.btn_append_atta:
			openGallery();
			break;
		case R.id.btn_edit:
			if (sendExtraListener != null) {
				// Asks the SendCallback to switch to text input, with empty content.
				sendExtraListener.onResult(MessageType.ToText, "");
			}
			break;
		}
	}

	public void setSendExtraListener(SendCallback listener) {
		this.sendExtraListener = listener;
	}
}
