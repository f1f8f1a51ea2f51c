/*
 * Shows the signed-in user's profile: nickname, an id text, sex, a ProfileView, and a four-slot
 * grid made of the avatar followed by three album photos. On start it requests the user info from
 * the server, and onMessage fills the views and rebuilds the grid list in place. Adding a picture
 * runs gallery pick or camera capture, then a crop into tempPhotoFile, then a decode and an
 * upload; an accepted upload updates the grid, the local file and the saved profile, then fetches
 * the user info again. Deletion goes through delFile, and pendingDeleteKey carries the key from
 * the request to its reply.
 */
package com.meta.chat;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dradavex.app.R;
import com.meta.chat.adapter.GridImageAdapter;
import com.meta.chat.ad.BitmapUtils;
import com.meta.chat.ad.Logger;
import com.meta.chat.app.MsApplication;
import com.meta.chat.cache.UserAccount;
import com.meta.chat.message.MessageCallback;
import com.meta.chat.message.RequestManager;
import com.meta.chat.message.ResultHandler;
import com.meta.chat.model.Extras;
import com.meta.chat.model.UserProfile;
import com.meta.chat.view.ListDialog;
import com.meta.chat.view.ModifyGridView;
import com.meta.chat.view.ProfileView;

import java.io.File;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * 
 * 我的资料
 * 
 */
@SuppressLint("SimpleDateFormat")
public class MyProfileActivity extends BaseActivity implements OnClickListener,
		OnItemClickListener, OnItemLongClickListener, MessageCallback {

	TextView nicknameText;
	private ImageView editNameButton;
	ProfileView profileView;
	private TextView userIdText;
	private TextView sexText;
	private ModifyGridView alumGridView; // 相册列表
	TextView backButton;
	private TextView myAccountButton; // 金币

	UserAccount presenter;
	UserProfile currentUser;
	/**
	 * Written into nicknameText only when a setUserinfo reply reports 1.
	 */
	String pendingNickname = ""; // 待设置的昵称
	/**
	 * Raw reply text, passed to the edit screens and replaced by the text they return.
	 */
	String userInfoJson="";		//当前用户信息json
	/**
	 * After a getUserInfo reply it holds four entries: index 0 is the avatar key or "addimg", and
	 * indexes 1 to 3 are album keys or "addimg".
	 */
	List alumItems = new ArrayList(); // 当前用户相册列表
	List profileItems;
	GridImageAdapter alumAdapter;
	/**
	 * Stays non-null while an upload is pending, and onItemClick refuses to start another in that
	 * time; every upload reply clears it.
	 */
	Bitmap currentUploadBitmap;
	String pendingDeleteKey;
	/**
	 * File URI of tempPhotoFile, set before a crop so that the 104/105 case can decode the cropped
	 * result.
	 */
	Uri pickedImageUri = null;
	/**
	 * A new timestamped file is created for each pick or capture, and the crop writes its output
	 * here.
	 */
	File tempPhotoFile;

	/**
	 * DCIM/Camera on external storage, fixed once when the class loads.
	 */
	private static final File cameraDir;

	static {
		File dcimDir = new File(Environment.getExternalStorageDirectory()
				+ "/DCIM");
		cameraDir = new File(dcimDir, "Camera");
	}

	/**
	 * Returns null after printing the stack trace if decoding fails for any reason, so callers
	 * must check for null.
	 */
	public static Bitmap decodeBitmap(Uri uri, Context context) {
		Bitmap result = null;
		try {
			result = MediaStore.Images.Media.getBitmap(
					context.getContentResolver(), uri);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/** 上传头像或照片 */
	private void uploadImage(int type, InputStream in) {
		// This activity is both the context and the callback, so the reply comes back to onMessage
		// with type "upload".
		ResultHandler req = new ResultHandler(this, this, "upload");
		req.setStream(in);
		req.putParam("type", type);
		RequestManager.getInstance().send(req);
	}

	/** 裁剪系统提供了图像裁剪功能的intent */
	private void cropImage(Uri uri, int outputSize) {
		// outputSize is used only as the request code, so 104 or 105 comes back to
		// onActivityResult. The crop writes its result to tempPhotoFile, not over a picked
		// picture, and with return-data false the 104/105 case decodes the image back from
		// pickedImageUri, which names that file.
		Intent intent = new Intent("com.android.camera.action.CROP");

		intent.setDataAndType(uri, "image/*");

		intent.putExtra("crop", "true"); // 设置可裁剪
		intent.putExtra("scale", true);
		intent.putExtra("scaleUpIfNeeded", true);
		intent.putExtra("aspectX", 1); // X方向上的比例
		intent.putExtra("aspectY", 1); // Y方向上的比例
		intent.putExtra("outputX", 500); // 裁剪区的宽
		intent.putExtra("outputY", 500); // 裁剪区的高
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true); // 人脸识别
		// Crop output goes to the temp file, which pickedImageUri also names.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempPhotoFile));
		intent.putExtra("return-data", false); // 设置为不返回数据

		startActivityForResult(intent, outputSize);
	}

	/** 从手机选择 */
	void pickImageFromGallery(int requestCode) {
		// The directory must exist before the crop later writes tempPhotoFile into it.
		cameraDir.mkdirs();
		tempPhotoFile = new File(cameraDir, createImageFileName());
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				"image/*");
		// The gallery returns the chosen image's URI in the result intent, which the 100/102 case
		// reads.
		startActivityForResult(intent, requestCode);
	}

	/** 从相机拍摄 */
	void takePhotoWithCamera(int requestCode) {
		cameraDir.mkdirs();
		tempPhotoFile = new File(cameraDir, createImageFileName());
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
		// The camera writes straight into tempPhotoFile, so the 101/103 case needs nothing from
		// the result intent.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempPhotoFile));
		startActivityForResult(intent, requestCode);
	}

	/** 删除图片 */
	void deleteRemoteFile(String key) {
		// Remembered so the delFile reply can find the matching grid entry.
		pendingDeleteKey = key;
		ResultHandler req = new ResultHandler(this, this, "delFile");
		req.putParam("key", key);
		RequestManager.getInstance().send(req);
	}

	/** 请求用户信息（含相册列表） */
	private void requestUserInfo() {
		ResultHandler req = new ResultHandler(this, this, "getUserInfo");
		req.putParam("username", RequestManager.getInstance().getUsername());
		// A template of the reply, with {field} placeholders and nested sections; onMessage hands
		// the reply text to UserProfile.
		req.putParam("format",
				"{'userid':'{userid}'"
						+ ",'username':'{username}'"
						+ ",'groupid':'{groupid}'"
						+ ",'name':'{name}'"
						+ ",'appid':'{appid}'"
						+ ",'mob':'{mob}'"
						+ ",'birthday':'{birthday  t=yyyy-MM-dd}'"
						+ ",'sex':'{sex}'"
						+ ",'height':'{height}'"
						+ ",'region':'{region}'"
						+ ",'native':'{native}'"
						+ ",'mar':'{mar}'"
						+ ",'edu':'{edu}','trade':'{trade}'"
						+ ",'incom':'{incom}'"
						+ ",'hous':'{hous}'"
						+ ",'car':'{car}'"
						+ ",'blood':'{blood}'"
						+ ",'part':'{part}'"
						+ ",'live':'{live}'"
						+ ",'trait':'{trait}'"
						+ ",'hobby':'{hobby}'"
						+ ",'profile':'{profile}',"
								
						+ "'logindate':'{logindate}'"
						+ ",'totalview':'{totalview}'"
						+ ",'prostate':'{prostate}'"
						+ ",'hascard':'{card}'"
						+ ",'isvip':'{isvip}'"
						+ ",'cond':\"<cond>{'age1':'{age1}','age2':'{age2}',"
						+ "'hei1':'{hei1}','hei2':'{hei2}',"
						+ "'region':'{region}','native':'{native}','mar':'{mar}',"
						+ "'trade':'{trade}','edu':'{edu}','incom':'{incom}',"
						+ "'profile':'{profile}'}</cond>\""
						+ ",'tags':\"<tags>{'tag0':'{tag0}','tag1':'{tag1}','tag2':'{tag2}'"
						+ ",'tag3':'{tag3}','tag4':'{tag4}','tag5':'{tag5}'"
						+ ",'tag6':'{tag6}','tag7':'{tag7}','tag8':'{tag8}'"
						+ ",'tag9':'{tag9}','tag10':'{tag10}','tag11':'{tag11}'"
						+ ",'tag12':'{tag12}','tag13':'{tag13}','tag14':'{tag14}'"
						+ ",'tag15':'{tag15}','tag16':'{tag16}','tag17':'{tag17}'"
						+ ",'tag18':'{tag18}','tag19':'{tag19}','tag20':'{tag20}'"
						+ ",'tag21':'{tag21}'}</tags>\""
						+ ",'gifts':\"<gifts>{'qty':'{qty}',<good>'title':'{subject}'"
						+ ",'pic':'<ThumbnailAtt>{filepath}</ThumbnailAtt>'" + "</good>},</gifts>\","
						+ "'alum':\"<alum>{'item':'{item}'},</alum>\",'Relate':\"<Relate>{'fav':'{fav}','denys':'{denys}','msgs':'{msgs}'}</Relate>\""
						+ "},'balance':'{balance}'"
						+ ",'counter':'{<counter>\"chat\":\"{count4}\"</counter>}'}");

		RequestManager.getInstance().send(req);
	}

	private String createImageFileName() {
		Date date = new Date(System.currentTimeMillis());
		// The pattern yields IMG_ followed by date and time digits with no millisecond part, so
		// two picks in the same second get the same name.
		SimpleDateFormat format = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
		return format.format(date) + ".png";
	}

	@Override
	public void onMessage(int result, Object data, String type) {
		// The progress indicator is dismissed for every reply type, even one that fails.
		dismissProgress();
		try {
			if (type.equals("setUserinfo")) {
				if (result == 1) { // 设置昵称
					nicknameText.setText(pendingNickname);
					Toast.makeText(this, "设置成功", Toast.LENGTH_SHORT).show();
				}
			} else if (type.equals("getUserInfo")) { // 请求用户信息
				if (result == 1) {
					userInfoJson=data.toString();
					currentUser = new UserProfile(data.toString());
					profileView.setUser(currentUser);
					nicknameText.setText(currentUser.getName());
					// Sex 384 gives the prefix "7200" and 男, and any other value gives "6200" and
					// 女; for example, userId 15 with sex 384 shows "720015".
					if(currentUser.getSex() == 384){
						userIdText.setText("7200"+currentUser.getUserId());
						sexText.setText("男");
					}else{
						userIdText.setText("6200"+currentUser.getUserId());
						sexText.setText("女");
					}
					alumItems.clear();
					// item0:头像
					if (presenter.getProfile().hasAvatar()) {
						alumItems.add("U" + currentUser.getUsername());
					} else {
						alumItems.add("addimg");
					}
					// 相册： item1 - item3
					profileItems = currentUser.getAlumList();
					// Always adds exactly three slots, and an empty item string also becomes
					// "addimg"; two album entries give [avatar, a, b, addimg].
					for (int i = 0; i < 3; i++) {
						if (i < profileItems.size()
								&& !TextUtils.isEmpty(((Extras) profileItems.get(i)).getString("item"))) {
							alumItems.add(((Extras) profileItems.get(i)).getString("item"));
						} else {
							alumItems.add("addimg");
						}
					}

					alumAdapter.notifyDataSetChanged();
					
				}
			} else if (type.equals("upload")) { // 上传图片
				// A result of 1 or any value above 10 counts as accepted, and data holds the new
				// file key.
				if (result == 1
						|| result > 10) {
					UserProfile p = presenter.getProfile();
					try {
						// Saves a square PNG copy locally under the new key; if this fails it is
						// only printed and the grid update still goes ahead.
						Bitmap bit = BitmapUtils.cropSquare(currentUploadBitmap, 0, 0);
						presenter.saveFile( BitmapUtils.bitmapToPngBytes(bit), data.toString());
					} catch (Exception e) {
						e.printStackTrace();
					}

					if (!data.toString().startsWith("U")) { // U开头的是头像，此处略过
						// An album key takes the first "addimg" slot in list order.
						for (int i = 0; i < alumItems.size(); i++) {
							if (((String) alumItems.get(i)).equals("addimg")) {
								alumItems.remove(i);
								alumItems.add(i, data.toString());
								break;
							}
						}
						p.addAlum(data.toString());
					} else { // 头像更换
						// An avatar key replaces slot 0, and the user's cached images are cleared
						// so the new avatar gets loaded.
						alumItems.remove(0);
						alumItems.add(0, data.toString());
						MsApplication.getInstance().clearUserCache("images", p.getUsername());
					}
					alumAdapter.notifyDataSetChanged();

					// Adds 8 to prostate when the saved profile has no avatar yet.
					if (!p.hasAvatar()) {
						p.putValue("prostate", p.getProstate() + 8);
					}
					presenter.saveProfile(p);

					// Fetches the user info again so the grid matches the server.
					requestUserInfo();
				}
				// Cleared even when the upload failed, so a new pick is allowed.
				currentUploadBitmap = null;
			} else if (type.equals("delFile")) {
				UserProfile p = presenter.getProfile();
				// Removing one photo and appending "addimg" keeps the list at four entries and
				// shifts later photos left. The local file and profile entry are dropped only when
				// the server removed the photo.
				for (int i = 0; result == 1 && i < alumItems.size(); i++) {
					if (((String) alumItems.get(i)).equals(pendingDeleteKey)) {
						alumItems.remove(i);
						alumItems.add("addimg");
						alumAdapter.notifyDataSetChanged();
						presenter.deleteFile(pendingDeleteKey);
						p.removeAlum(pendingDeleteKey);
						presenter.saveProfile(p);
						break;
					}
				}
				// Cleared whether or not the delete succeeded.
				pendingDeleteKey = null;
				if (result == 1) {
					requestUserInfo();
				} else {
					showToast("删除失败!");
					alumAdapter.notifyDataSetChanged();
				}
			}
		} catch (Exception e) {
			// Any exception, such as null data, is only logged, and the views keep their earlier
			// state.
			Logger.logMessage("MyProfileActivity", "processData() :" + e.toString());
		}
	}

	@Override
	protected boolean isBackEnabled() {
		return false;
	}

	@Override
	protected void initData() {
		backButton = (TextView) findViewById(R.id.btn_back);
		backButton.setOnClickListener(this);

		nicknameText = (TextView) findViewById(R.id.tv_uname);
		editNameButton = (ImageView) findViewById(R.id.iv_edit_name);
		editNameButton.setOnClickListener(this);
		userIdText = (TextView) findViewById(R.id.iuseridtxt);
		sexText = (TextView) findViewById(R.id.sextxt);
		profileView = (ProfileView) findViewById(R.id.profileView);
		profileView.setEditState(true);
		profileView.setOnClickListenerEdit(this);

		// The adapter wraps this exact list, which is why onMessage clears and refills it rather
		// than assigning a new one.
		alumItems = new ArrayList();
		alumGridView = (ModifyGridView) findViewById(R.id.gv_alum);
		alumAdapter = new GridImageAdapter(this, alumItems);
		alumGridView.setAdapter(alumAdapter);
		alumGridView.setOnItemClickListener(this);
		alumGridView.setOnItemLongClickListener(this);

		myAccountButton = (TextView) findViewById(R.id.btn_myaccount);
		myAccountButton.setOnClickListener(this);

		presenter = new UserAccount(this);
	}

	@Override
	protected void initViews() {
		setContentView(R.layout.activity_profile);
	}

	@Override
	protected void initListeners() {
		// The progress shown here is dismissed in onMessage when the getUserInfo reply arrives.
		showProgress();
		requestUserInfo();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			// Both edit screens use request 1000 and report 1, which is not RESULT_OK (-1), so the
			// method returns at the check below after this block runs.
			if (requestCode == 1000){
				if(resultCode == 1){
					userInfoJson=data.getStringExtra("u");
					currentUser = new UserProfile(userInfoJson);
					profileView.setUser(currentUser);
				}
			}
			if (resultCode != RESULT_OK) {
				return;
			}
			switch (requestCode) {
			case 100:
			case 102:
				// For 100/102 the gallery URI is the crop source and the crop writes into
				// tempPhotoFile; 100 maps to 104 and 102 maps to 105.
				if (data != null) {
					pickedImageUri = Uri.fromFile(tempPhotoFile);
					int newRequest = requestCode == 100 ? 104
							: 105;
					cropImage(data.getData(), newRequest);
				} else {
					Logger.logDetail("onActivityResult", "null == data");
				}
				break;
			case 101:
			case 103:
				// The camera already wrote tempPhotoFile, so that file is both the crop source and
				// its target.
				pickedImageUri = Uri.fromFile(tempPhotoFile);
				int newRequest2 = requestCode == 101 ? 104
						: 105;
				cropImage(pickedImageUri, newRequest2);
				break;
			case 104:
			case 105:
				if (pickedImageUri == null) {
					Logger.logDetail("onActivityResult", "uri == null");
				} else {
					currentUploadBitmap = decodeBitmap(pickedImageUri, this);
					Logger.logDetail("onActivityResult", "currentUpload=" + currentUploadBitmap);
					if (currentUploadBitmap != null) {
						// Request 104 uploads with type 13, and 105 uploads with type 11.
						int type = requestCode == 104 ? 13
								: 11;
						uploadImage(type, BitmapUtils.bitmapToStream(currentUploadBitmap));
					} else {
						Logger.logDetail("onActivityResult", "currentUpload == null");
					}
				}
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
			
		case R.id.btn_myaccount:
			startActivity(new Intent(this, ShopActivity.class));
			break;

		case R.id.iv_edit_name:
			// The dialog starts with the nickname currently shown.
			new NicknameInputDialog(this, this, nicknameText.getText().toString()).show();
			break;
		case R.id.iv_edit_me:
			Intent intent=new Intent(this,MyProfileEditActivity.class);
			intent.putExtra("userInfo",userInfoJson);
			startActivityForResult(intent, 1000);
			break;
		case R.id.iv_edit_ta:
			Intent intent1 = new Intent(this, TaProfileEditActivity.class);
			intent1.putExtra("userInfo", userInfoJson);
			startActivityForResult(intent1, 1000);
			break;
		}
	}

	// 相册列表item事件
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// A filled slot opens the viewer, and an "addimg" slot starts a pick.
		if (!((String) alumItems.get(position)).equals("addimg")) { // 已有图像
			// 显示大图
			Intent intent = new Intent(this, ViewPagerActivity.class);
			String alum = "";
			// Builds comma-separated {'item':'key'} entries from the non-placeholder slots; [Ubob,
			// addimg, p1, p2] gives three entries.
			for (String item : (List<String>) alumItems) {
				if (!item.equals("addimg")) {
					if (alum.length() > 0) {
						alum += ",";
					}
					alum += "{'item':'" + item + "'}";
				}
			}

			intent.putExtra("alum", alum);
			intent.putExtra("user", "U" + currentUser.getUsername());
			// The index skips placeholders before the tapped slot; tapping position 2 in [Ubob,
			// addimg, p1, p2] gives 1.
			intent.putExtra("index", position - Collections.frequency(alumItems.subList(0, position), "addimg"));
			startActivity(intent);
		} else {
			// Only one upload may be pending, since currentUploadBitmap holds it until the reply
			// arrives.
			if (currentUploadBitmap != null) {
				Toast.makeText(this, "正在上传图，稍后再试", Toast.LENGTH_SHORT).show();
			} else {
				new ListDialog(this).setItems(
						new String[] { "相册", "相机" },
						new ProfileOptionWithFlagListener(this, position)).show();
			}
		}

	}

	// 相册列表长按事件
	@Override
	public boolean onItemLongClick(AdapterView parent, View view, int position,long id) {

		// A long press on slot 0 always offers to replace the avatar, even when that slot is a
		// placeholder.
		if (position == 0) { // 为更换头像
			new ListDialog(this).setItems(new String[] { "相册", "相机" },
					new ProfileOptionListener(this)).show();
		} else { // 其它长按事件
			// Other slots offer deletion only when they hold a photo.
			if (!((String) alumItems.get(position)).equals("addimg")) { // 不是进行了添加动作
				// 弹出对话框
				new ListDialog(this).setItems(new String[] { "删除照片" },
						new ProfileItemPickListener(this, position)).show();

			}
		}
		// Returning true consumes the long press, so no click is also delivered.
		return true;
	}
}
