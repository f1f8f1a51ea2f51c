/*
 * Shows another user's profile and lets the current user praise, chat with, favorite, report or
 * block them. initViews reads the target id and name from the Intent, and initData loads or
 * creates the local Relation record and wires the views; those two steps must happen in that
 * order. initListeners starts a getUserInfo request. Replies from server calls come back through
 * onMessage, keyed by the tag string given to each ResultHandler. Click handlers change
 * contactRecord, update button images, send setUser requests and save the record through
 * relationStore.
 */
package com.meta.chat;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradavex.app.R;
import com.meta.chat.ad.DialogHelper;
import com.meta.chat.ad.Logger;
import com.meta.chat.adapter.GridImageAdapter;
import com.meta.chat.app.MsApplication;
import com.meta.chat.cache.ChatQuota;
import com.meta.chat.cache.UserAccount;
import com.meta.chat.dao.RelateDao;
import com.meta.chat.message.MessageCallback;
import com.meta.chat.message.RequestManager;
import com.meta.chat.message.ResultHandler;
import com.meta.chat.model.Extras;
import com.meta.chat.model.Relation;
import com.meta.chat.model.UserProfile;
import com.meta.chat.view.ListDialog;
import com.meta.chat.view.ModifyGridView;
import com.meta.chat.view.ProfileView;

import java.util.ArrayList;
import java.util.List;

public class TaProfileActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, MessageCallback {
    /**
     * Relation records for the logged-in user, created in initData; every toggle saves through it
     * with updateRelate.
     */
    RelateDao relationStore;
	UserProfile userProfile;
	ProfileView profileView;
	GridImageAdapter albumAdapter;
    private TextView backButton,reportButton,nameView,refreshButton,loginDateView;
    private ModifyGridView albumGrid;
	private ImageView inviteButton,chatButton,favoriteButton;
	/**
	 * Filled from the Intent in initViews, which must run before initData because initData looks
	 * up the relation by targetUserId.
	 */
	String targetUserId = "",targetName="";
	/**
	 * Grid contents: an avatar key ("U" plus id, or "nopic"), up to three album items, and
	 * sometimes the "obtain_photo" marker. The adapter holds this same list, so it is changed in
	 * place rather than replaced.
	 */
	List albumItems = new ArrayList();
	/**
	 * After initData this is never null, because it is either loaded or newly inserted; click
	 * handlers read it without a null check.
	 */
	Relation contactRecord = null;
	/**
	 * The text at index 1 records the current block state: toggleBlock compares it with "屏蔽" to
	 * decide which request to send.
	 */
	String[] blockLabels = { "举报", "屏蔽" };
	/**
	 * Index into the impression string array, read when a setTag reply succeeds.
	 */
	int selectedIndex = 0;
	private int albumLimit=100,pendingCount=0;


	/**
	 * Clears the grid, then asks for the target's profile; the reply is parsed in onMessage under
	 * the "getUserInfo" tag.
	 */
	private void fetchUserInfo(int retryCount) {
		albumItems.clear();
		ResultHandler request = new ResultHandler(this, this,
				"getUserInfo");
		request.putParam("username", targetUserId);
		// The placeholders in the template describe the reply layout that UserProfile parses,
		// including nested cond, tags, gifts, album and Relate sections.
		request.putParam(
				"format",
				"{'userid':'{userid}','username':'{username}','groupid':'{groupid}','name':'{name}','appid':'{appid}','mob':'{mob}',"
						+ "'birthday':'{birthday  t=yyyy-MM-dd}','sex':'{sex}','height':'{height}','region':'{region}','native':'{native}','mar':'{mar}',"
						+ "'edu':'{edu}','trade':'{trade}','incom':'{incom}','hous':'{hous}','car':'{car}','blood':'{blood}','part':'{part}',"
						+ "'live':'{live}','trait':'{trait}','hobby':'{hobby}','profile':'{profile}','logindate':'{logindate}','totalview':'{totalview}',"
						+ "'prostate':'{prostate}','hascard':'{card}','isvip':'{isvip}','cond':\"<cond>{'age1':'{age1}','age2':'{age2}','hei1':'{hei1}',"
						+ "'hei2':'{hei2}','region':'{region}','native':'{native}','mar':'{mar}','trade':'{trade}','edu':'{edu}','incom':'{incom}','profile':'{profile}'}</cond>\","
						+ "'tags':\"<tags>{'tag0':'{tag0}','tag1':'{tag1}','tag2':'{tag2}','tag3':'{tag3}','tag4':'{tag4}','tag5':'{tag5}','tag6':'{tag6}',"
						+ "'tag7':'{tag7}','tag8':'{tag8}','tag9':'{tag9}','tag10':'{tag10}','tag11':'{tag11}','tag12':'{tag12}','tag13':'{tag13}',"
						+ "'tag14':'{tag14}','tag15':'{tag15}','tag16':'{tag16}','tag17':'{tag17}','tag18':'{tag18}','tag19':'{tag19}','tag20':'{tag20}','tag21':'{tag21}'}</tags>\","
						+ "'gifts':\"<gifts>{'qty':'{qty}',<good>'title':'{subject}','pic':'<ThumbnailAtt>{filepath}</ThumbnailAtt>'</good>},</gifts>\","
						+ "'alum':\"<alum>{'item':'{item}'},</alum>\",'Relate':\"<Relate>{'fav':'{fav}','denys':'{denys}','msgs':'{msgs}'}</Relate>\"},'balance':'{balance}','counter':'{<counter>\"chat\":\"{count4}\"</counter>}'}");
		request.setRetryCount(retryCount);
		RequestManager.getInstance().send(request);
	}

	/**
	 * The first load uses 2 retries; a manual refresh and the reload after a praise use 5.
	 */
	private void refreshProfile() {
		fetchUserInfo(2);
	}

	/**
	 * 没有头像时提示上传头像，返回是否可以继续。
	 * 
	 */
	private boolean checkAvatarRequired() {
		// Blocks only when all three hold: config "noavatar" is "1", int "first" is 1, and the
		// user's own profile has no avatar. In that case it shows a dialog that leads to the
		// user's own profile and returns false so the caller stops.
		UserAccount myInfo = new UserAccount(this);
		boolean doNext = true;
		if (!(myInfo.getConfig("noavatar").equals("1")
				&& myInfo.getInt("first", 0) == 1 && !myInfo
					.getProfile().hasAvatar())) {
			return doNext;
		}
		doNext = false;
		DialogHelper
				.showConfirmDialog(
						this,
						"上传头像后才能跟Ta聊天哦！有头像能增加500%的曝光率,牵手成功几率提升80%!",
						new TaProfileToMyProfileHandler(this));
		return doNext;
	}

	/**
	 * 检查免费发信次数是否已经用完
	 * 
	 */
	private Boolean checkMessageQuota() {
		// Passes the relation status to ChatQuota.checkDailyLimit; if the check fails, it offers
		// the shop dialog and returns false.
		Boolean doNext = true;
		if (!ChatQuota.checkDailyLimit(this,
				contactRecord.getStatus())) {
			doNext = false;
			DialogHelper
					.showConfirmDialog(
							this,
							"您免费发信次数已经用完，请开通“私信包月”可以无限制的畅聊。",
							new TaProfileShopHandler(this));
		}
		return doNext;
	}

	/**
	 * 切换联系人的屏蔽状态并通知服务器.
	 * 
	 */
	final void toggleBlock() {
		// When the label reads "屏蔽" it sends setUser type 1 and flips the shield state and label
		// to "取消屏蔽"; otherwise it sends type 3 and flips both back. The UI state changes before
		// any reply arrives.
		Relation contact = relationStore.findRelate(targetUserId);
		if (blockLabels[1].equals("屏蔽")) {
			ResultHandler request = new ResultHandler(this, this,
					"setUser");
			request.putParam("username", targetUserId);
			request.putParam("type", 1);
			RequestManager.getInstance().send(request);
			contact.setShield("取消屏蔽");
			blockLabels[1] = "取消屏蔽";
		} else {
			ResultHandler request = new ResultHandler(this, this,
					"setUser");
			request.putParam("username", targetUserId);
			request.putParam("type", 3);
			RequestManager.getInstance().send(request);
			contact.setShield("屏蔽");
			blockLabels[1] = "屏蔽";
		}
		// Saves the new shield text so initData restores the right label next time.
		relationStore.updateRelate(targetUserId,contact);
	}

	@Override
	public void onMessage(int flag, Object msg, String rtag) {
		// A setUser reply counts as success only when flag is 1 and msg parses to 1; a non-numeric
		// msg makes Integer.valueOf throw.
		if (rtag.equals("setUser")) {
			if ((flag == 1)
					&& (Integer.valueOf(msg.toString())).intValue() == 1) {
				showToast("设置成功!");
			}
		} else if (rtag.equals("getUserInfo")) {
			if (flag == 1) {
                Logger.logDetail("GETUSERINFO", msg.toString());
                String profile = msg.toString();
                userProfile = new UserProfile(profile);
                UserAccount myInfo  = new UserAccount(this);
                // The "admin" account hides the login row. VIP viewers see the real login date;
                // others see a prompt that opens the VIP flow when tapped.
                if(userProfile.getUsername().equals("admin")){
                    findViewById(R.id.lay_logindate).setVisibility(View.GONE);
                }else{
                    if(myInfo.getProfile().isVip()){
                        loginDateView.setText(userProfile.getLoginDateText());
                        loginDateView.setTextColor(getResources().getColor(R.color.black));
                    }else{
                        loginDateView.setText("VIP会员可见 (查看)");
                        loginDateView.setTextColor(Color.parseColor("#ff8080"));
                        loginDateView.setOnClickListener(new TaProfileVipClickListener(this));
                    }
                }
                // Cleared in place because the adapter references this exact list.
                albumItems.clear();
				if (userProfile.hasAvatar()) {
					albumItems.add("U" + targetUserId);
				} else {
					albumItems.add("nopic");
				}

                List albums = userProfile.getAlumList();
                // Caps album entries at three. Example: 5 albums gives the avatar plus 3 items, 4
                // in all, so no marker; 1 album gives 2 items, and the marker is added if a photo
                // was never requested.
                int albumQty = Math.min(3, albums.size());
                for(int cnt=0;cnt<albumQty;cnt++) {
                    albumItems.add( ((Extras)albums.get(cnt)).getString("item"));
                }

				if (albumItems.size() < 4
						&& contactRecord.getObtainPhoto() == 0) {
					albumItems.add("obtain_photo");
				}
				albumAdapter.notifyDataSetChanged();
				profileView.setUser(userProfile);
			}
		} else if (rtag.equals("setTag")) {
			// On success it builds the impression text from the women's or men's array, picked by
			// whether the user's own sex value equals 0x180. It sends the text as a chat message,
			// then marks the praise, saves it and reloads the profile.
			if ((flag == 1)
					&& (Integer.valueOf(msg.toString())).intValue() == 1) {
				String message;
				if (new UserAccount(this)
						.getProfile().getSex() == 0x180) {
					message = "【印象】“"
							+ MsApplication.getInstance()
									.getResources().getStringArray(R.array.arr_women)[selectedIndex];
				} else {
					message = "【印象】“"
							+ MsApplication.getInstance()
									.getResources().getStringArray(R.array.arr_man)[selectedIndex];
				}
				message = message + "”，期待回复。";
				MsApplication.getInstance().getService()
						.sendMessage(targetUserId, targetName, message, null, new int[0]);
                showToast("已发送：" + message);
				contactRecord.setPraise(1);
				inviteButton
						.setBackgroundResource(R.drawable.personal_button_1_on);
				// Status is the value checkMessageQuota passes to ChatQuota, so this increment
				// feeds the next quota check.
				contactRecord.setStatus(contactRecord.getStatus() + 1);
				relationStore.updateRelate(targetUserId,contactRecord);
				// 重新读取用户信息，以更新状态值。
				fetchUserInfo(5);
			}

		}

		// Runs for every reply, failed or unrecognised ones included, so the progress indicator
		// from showProgress always closes.
		dismissProgress();
	}

	@Override
	protected boolean isBackEnabled() {
		return false;
	}

	@Override
	protected void initData() {
		// The store is scoped to the current RequestManager username; findRelate depends on
		// targetUserId already being set by initViews.
		relationStore = new RelateDao(getApplicationContext(),RequestManager.getInstance().getUsername());
		contactRecord = relationStore.findRelate(targetUserId);
        inviteButton = (ImageView) findViewById(R.id.btn_1);
        chatButton = (ImageView) findViewById(R.id.btn_3);
        favoriteButton = (ImageView) findViewById(R.id.btn_4);
		// A stored shield text of "屏蔽" means the user is not blocked, so the menu offers blocking;
		// any other text offers unblocking.
		if (contactRecord != null) {
			if (contactRecord.getShield().equals("屏蔽")) {
				blockLabels[1] = "屏蔽";
			} else {
				blockLabels[1] = "取消屏蔽";
			}
			if (contactRecord.getPraise() == 0) {
				inviteButton
						.setBackgroundResource(R.drawable.personal_button_1);
			} else {
				inviteButton
						.setBackgroundResource(R.drawable.personal_button_1_on);
			}
			if (contactRecord.getAttention() == 0) {
				favoriteButton
						.setBackgroundResource(R.drawable.personal_button_4);
			} else {
				favoriteButton
						.setBackgroundResource(R.drawable.personal_button_4_on);
			}
		} else {
			// Inserted at once so later updateRelate calls refer to a stored record.
			contactRecord = new Relation(targetUserId,
                    RequestManager.getInstance().getUsername());
			relationStore.insertRelate(contactRecord);
		}
        backButton = (TextView) findViewById(R.id.btn_back);
        refreshButton = (TextView) findViewById(R.id.btn_refresh);
        reportButton = (TextView) findViewById(R.id.blacklistReport);
		backButton.setOnClickListener(this);
        reportButton.setOnClickListener(this);
		refreshButton.setOnClickListener(this);
        nameView = ((TextView) findViewById(R.id.tv_name));
		nameView.setText(targetName);
		profileView = (ProfileView) findViewById(R.id.profileView);
		profileView.setEditState(false);
		profileView.setOnClickListenerVip(this);
        loginDateView = ((TextView) findViewById(R.id.logindate));
		// Replaces the field's initial list before the adapter is built, so the adapter and later
		// code share this instance.
		albumItems = new ArrayList();
		albumGrid = (ModifyGridView) findViewById(R.id.gv_alum);
		albumAdapter = new GridImageAdapter(this, albumItems);
		albumGrid.setAdapter(albumAdapter);
		albumGrid.setOnItemClickListener(this);
		inviteButton.setOnClickListener(this);
		chatButton.setOnClickListener(this);
		favoriteButton.setOnClickListener(this);
	}

	@Override
	protected void initViews() {
		setContentView(R.layout.activity_taprofile);
		Intent data = getIntent();
		targetUserId = data.getStringExtra("user");
		targetName = data.getStringExtra("name");
	}

	@Override
	protected void initListeners() {
		// The progress shown here is dismissed in onMessage when the getUserInfo reply arrives.
		showProgress();
		refreshProfile();
	}

	@Override
	protected Boolean needsService() {
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		// Any exception from click handling is logged and swallowed, so a failed action leaves the
		// screen open.
		try {
			switch (v.getId()) {
			case R.id.btn_back:
				finish();
				break;
			case R.id.btn_refresh:
				// Drops cached images for this user so the avatar and album reload fresh.
				MsApplication.getInstance().clearUserCache(
                        "images", targetUserId);
				showProgress();
				fetchUserInfo(5);
				break;
			case R.id.blacklistReport:
				new ListDialog(this).setItems(blockLabels,
						new TaProfileMenuListener(this)).setTitle("举报屏蔽").show();
				break;
			// The praise dialog opens only when the avatar gate passes, no praise was sent yet,
			// and the quota check passes.
			case R.id.btn_1:
				// 发送印象：
				if (checkAvatarRequired()) {
					if (contactRecord.getPraise() == 0) {
						if (checkMessageQuota()) {
							new TaProfilePraiseDialog(this,this).show();
						}
					}
				}
				break;
			case R.id.btn_3:
				// 开始聊天：
				if (checkAvatarRequired()) {
					Intent intent = new Intent(this,ChatActivity.class);
					intent.putExtra("name", targetName);
					intent.putExtra("user",targetUserId);
					startActivity(intent);
				}
				break;
			case R.id.btn_4:
				// 加入收藏：
				if (checkAvatarRequired()) {
					// Adding a favorite (type 0) is gated by the quota; removing it (type 2) is
					// not. The button image changes before the server replies.
					if (contactRecord.getAttention() == 0) {
						if (!checkMessageQuota()) {
							break;
						}
						favoriteButton
								.setBackgroundResource(R.drawable.personal_button_4_on);
						ResultHandler request = new ResultHandler(this,this,"setUser");
						request.putParam("username", targetUserId);
						request.putParam("name", targetName);
						request.putParam("type", 0);
						RequestManager.getInstance().send(request);
						contactRecord.setAttention(1);
					} else {
						favoriteButton
								.setBackgroundResource(R.drawable.personal_button_4);
						ResultHandler request = new ResultHandler(this,this,"setUser");
						request.putParam("username", targetUserId);
						request.putParam("name", targetName);
						request.putParam("type", 2);
						RequestManager.getInstance().send(request);
						contactRecord.setAttention(0);
					}
					relationStore.updateRelate(targetUserId, contactRecord);
				}
				break;
			// Non-VIP users are sent to the payment screen; for VIP users the tap does nothing.
			case R.id.contact_info:
				if(!new UserAccount(this).getProfile().isVip())
                    startActivity(new Intent(this,PayVipActivity.class));
				break;
			}
		} catch (Exception e) {
			Logger.logMessage("TaProfileActivity", "onClick() :" + e.toString());
		}
	}

	/**
	 * 显示大图，可以左右滑动
	 * 
	 * @param position
	 */
	protected void openAlbumViewer(int position) {
		// Joins grid items into a list of {'item':...} entries, skipping the marker. Example:
		// ["U42","a.jpg"] gives "{'item':'U42'},{'item':'a.jpg'}". The grid position is passed on
		// as the start index.
		Intent intent = new Intent(this, ViewPagerActivity.class);
		String albums = "";
		for (String item:(List<String>)albumItems) {
			if (albums.length() > 0) {
				albums = albums + ",";
			}
			if(!item.equals("obtain_photo")){
				albums = albums + "{'item':'" + item + "'}";
			}
		}
		intent.putExtra("alum", albums);
		// Needs userProfile, which is set once the getUserInfo reply fills the grid; the grid is
		// empty before that.
		intent.putExtra("user", "U" + userProfile.getUsername());
		intent.putExtra("index", position);
		startActivity(intent);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
        // The marker cell asks for photos; every other cell opens the viewer.
        String item = ((String) albumItems.get(position));
        if (item.equals("obtain_photo")) {
            if (contactRecord.getObtainPhoto() == 0) {
                // Asking for photos needs the user's own avatar. After sending, obtainPhoto
                // becomes 1 and the marker is removed, and onMessage adds the marker only while
                // obtainPhoto is 0, so a reload does not bring it back.
                if(new UserAccount(this).getProfile().hasAvatar()) {
                    String message = "嗨,想跟你认识下;求照片 求照片啦！";
                    getService().sendMessage(userProfile.getUsername(),
                            userProfile.getName(), message, null, new int[0]);
                    showToast("已发送:" + message);
                    contactRecord.setObtainPhoto(1);
                    relationStore.updateRelate(targetUserId,
                            contactRecord);
                    albumItems.remove(position);
                    albumAdapter.notifyDataSetChanged();
                }else{
                    showToast("上传头像后才能向Ta求照片哦！");
                }
            }
        } else {
            openAlbumViewer(position);
        }
	}

}
