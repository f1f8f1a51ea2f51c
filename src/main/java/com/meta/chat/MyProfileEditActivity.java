/*
 * Lets the user edit their own profile and send it to the server. initData turns the "userInfo"
 * string extra into a UserProfile, then initViews2 builds every picker and showUserInfo fills the
 * widgets from that profile. Chosen values are kept in the now* fields and in
 * regionChoice/nativeChoice, and the submit click passes them to saveUserInfo as one "setUserinfo"
 * request. The reply arrives in onMessage. On success the reply text is returned to the caller
 * under the extra "u" with result code 1 and the screen closes. mContext is assigned before
 * initViews2 runs, because the DAOs and adapters are built from it.
 */
package com.meta.chat;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.dradavex.app.R;
import com.meta.chat.dao.AreaDao;
import com.meta.chat.dao.EnumDao;
import com.meta.chat.message.MessageCallback;
import com.meta.chat.message.RequestManager;
import com.meta.chat.message.ResultHandler;
import com.meta.chat.model.OptionItem;
import com.meta.chat.model.SimpleOption;
import com.meta.chat.model.UserProfile;
import com.meta.chat.ad.CommonUtils;
import com.meta.chat.ad.Logger;
import com.meta.chat.view.CustomSpinner;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class MyProfileEditActivity extends BaseActivity implements
		View.OnClickListener, MessageCallback {

	/**
	 * Profile parsed from the launching intent. It is the source for both the initial widget
	 * values and the traits/hobbies ints.
	 */
	UserProfile mUserInfo;
	/**
	 * Each now* value starts at -1 and is sent by onClick exactly as it stands at submit time, so
	 * a field nobody updates goes to the server as -1.
	 */
	int nowHeight = -1;
	int nowMarriage = -1;
	int nowTrade = -1;
	int nowEducation = -1;
	int nowIncome = -1;
	int nowHousing = -1;
	int nowCar = -1;
	int nowBlood = -1;
	/**
	 * Holds the selection of the spinner titled "美丽部位"; it is sent under the "part" key.
	 */
	int nowResultpart = -1;
	int nowLiving = -1;
	int nowTrait = -1;
	/**
	 * Starts at -1 but is overwritten in initData with the profile's current trait and hobby ints,
	 * so unedited ones are sent back unchanged.
	 */
	int nowHobby = -1;

	int region;
	int natives;

	TextView btnSubmit;
	TextView btnCancel;
	/**
	 * Set by setBirthday during showUserInfo. It must be non-null before onCreateDialog or the
	 * submit click read it.
	 */
	Date birthday;
	EditText et_profile;
	EditText et_contach_info;
	Context mContext;

	EnumDao dictMgr;
	AreaDao areaMgr;

	@Override
	protected void initViews() {
		setContentView(R.layout.dialog_meprofile);
	}
	
	/**
	 * Finds every widget, sets picker titles, attaches adapters and listeners, and loads option
	 * lists from EnumDao and AreaDao. It must run before showUserInfo, which selects items in
	 * these adapters.
	 */
	private void initViews2() {
		editBirthday = (TextView) findViewById(R.id.birthday);
		spinnerHeight = (CustomSpinner) findViewById(R.id.height);
		spinnerRegionProv = (CustomSpinner) findViewById(R.id.region_prov);
		spinnerRegionProv.setItemsTitle("省份");
		spinnerRegionArea = (CustomSpinner) findViewById(R.id.region_city);
		spinnerRegionArea.setItemsTitle("城市");
		spinnerNativeProv = (CustomSpinner) findViewById(R.id.native_prov);
		spinnerNativeProv.setItemsTitle("省份");
		spinnerNativeArea = (CustomSpinner) findViewById(R.id.native_city);
		spinnerNativeArea.setItemsTitle("城市");
		spinnerMarriage = (CustomSpinner) findViewById(R.id.s_mar);
		spinnerMarriage.setItemsTitle("婚史");
		spinnerTrade = (CustomSpinner) findViewById(R.id.s_trade);
		spinnerTrade.setItemsTitle("行业");
		spinnerEducation = (CustomSpinner) findViewById(R.id.s_edu);
		spinnerEducation.setItemsTitle("学历");
		spinnerIncome = (CustomSpinner) findViewById(R.id.s_incom);
		spinnerIncome.setItemsTitle("收入");
		spinnerHousing = (CustomSpinner) findViewById(R.id.s_hous);
		spinnerHousing.setItemsTitle("住房");
		spinnerCar = (CustomSpinner) findViewById(R.id.s_car);
		spinnerCar.setItemsTitle("汽车");
		spinnerBlood = (CustomSpinner) findViewById(R.id.s_blood);
		spinnerBlood.setItemsTitle("血型");
		spinnerResultpart = (CustomSpinner) findViewById(R.id.s_part);
		spinnerResultpart.setItemsTitle("美丽部位");
		spinnerLiving = (CustomSpinner) findViewById(R.id.s_live);
		spinnerLiving.setItemsTitle("婚前同居");
		textTrait = (TextView) findViewById(R.id.s_trait);
		btnSubmit = (TextView) findViewById(R.id.btn_submit);
		btnCancel = (TextView) findViewById(R.id.btn_back);
		editBirthday.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
		btnSubmit.setOnClickListener(this);

		// Traits and hobbies are shown as plain TextViews. Their choices are made through click
		// handlers built around this activity rather than through a spinner.
		textTrait.setOnClickListener(new MultiChoiceDialogLauncher(this));

		textHobby = (TextView) findViewById(R.id.s_hobby);
		textHobby.setOnClickListener(new ListMultiChoiceLauncher(this));
		et_profile = (EditText) findViewById(R.id.et_profile);
		et_contach_info = (EditText) findViewById(R.id.et_contact_info);

		dictMgr = new EnumDao(mContext);
		areaMgr = new AreaDao(mContext);

		// Passing -1 lists the top-level areas. The same list backs both the residence and the
		// native province spinners.
		List prov = areaMgr.listChildren(-1);

		spinnerRegionProv.setAdapter(new ArrayAdapter(mContext,
				R.layout.dialog_listitem, prov));

		spinnerRegionProv
				.setOnItemSelectedListener(new PrimaryAreaSelectListener(this));
		spinnerRegionArea
				.setOnItemSelectedListener(new PrimaryAreaIdListener(this));

		spinnerNativeProv.setAdapter(new ArrayAdapter(mContext,
				R.layout.dialog_listitem, prov));
		spinnerNativeProv.setAdapter(new ArrayAdapter(mContext,
				R.layout.dialog_listitem, prov));

		spinnerNativeProv.setOnItemSelectedListener(new SecondaryAreaSelectListener(this));
		spinnerNativeArea.setOnItemSelectedListener(new SecondaryAreaIdListener(
						this));

		List marriages = dictMgr.getEnumsByType(EnumDao.TYPE_MARRIAGE);
		List treades = dictMgr.getEnumsByType(EnumDao.TYPE_TRADE);
		List educations = dictMgr.getEnumsByType(EnumDao.TYPE_EDUCATION);
		List incomes = dictMgr.getEnumsByType(EnumDao.TYPE_INCOME);

		// Housing, car and cohabitation have fixed two-entry lists, so position 0 is "无" and
		// position 1 is "有".
		List houses = new ArrayList();
		houses.add("无");
		houses.add("有");

		List cars = new ArrayList();
		cars.add("无");
		cars.add("有");

		List livings = new ArrayList();
		livings.add("无");
		livings.add("有");

		List bloods = dictMgr.getEnumsByType(EnumDao.TYPE_BLOOD);
		List resultParts = dictMgr.getEnumsByType(EnumDao.TYPE_PART);
		List collectivitys = dictMgr.getEnumsByType(EnumDao.TYPE_LIVING);

		// Holds 43 entries: index 0 is "150以下", indices 1 to 41 are 150 through 190, and index 42
		// is "190以上". For example, selecting index 21 shows "170".
		List heights = new ArrayList();
		heights.add("150以下");
		for (int i = 150; i <= 190; i++)
			heights.add(String.valueOf(i));
		heights.add("190以上");
		spinnerHeight.setAdapter(new ArrayAdapter(mContext, R.layout.dialog_listitem, heights));
		spinnerHeight.setOnItemSelectedListener(new HeightSpinnerListener(this, heights));

		spinnerMarriage.setAdapter(new ArrayAdapter(mContext,R.layout.dialog_listitem, marriages));
		spinnerMarriage.setOnItemSelectedListener(new FieldSpinnerListener(this, marriages));
		spinnerTrade.setAdapter(new ArrayAdapter(mContext,R.layout.dialog_listitem, treades));
		spinnerTrade.setOnItemSelectedListener(new TradeSpinnerListener(this, treades));
		spinnerEducation.setAdapter(new ArrayAdapter(mContext,R.layout.dialog_listitem, educations));
		spinnerEducation.setOnItemSelectedListener(new EducationSpinnerListener(this, educations));
		spinnerIncome.setAdapter(new ArrayAdapter(mContext,R.layout.dialog_listitem, incomes));
		spinnerIncome.setOnItemSelectedListener(new IncomeSpinnerListener(this, incomes));
		spinnerHousing.setAdapter(new ArrayAdapter(mContext,R.layout.dialog_listitem, houses));
		// Housing and car use listeners built without the option list, unlike the enum-backed
		// spinners, which receive their list.
		spinnerHousing.setOnItemSelectedListener(new PositionSpinnerListener(this));
		spinnerCar.setAdapter(new ArrayAdapter(mContext,R.layout.dialog_listitem, cars));
		spinnerCar.setOnItemSelectedListener(new IndexSpinnerListener(this));
		spinnerBlood.setAdapter(new ArrayAdapter(mContext,R.layout.dialog_listitem, bloods));
		spinnerBlood.setOnItemSelectedListener(new BloodSpinnerListener(this, bloods));
		spinnerResultpart.setAdapter(new ArrayAdapter(mContext,R.layout.dialog_listitem, resultParts));
		spinnerResultpart.setOnItemSelectedListener(new PartSpinnerListener(this, resultParts));
		spinnerLiving.setAdapter(new ArrayAdapter(mContext,R.layout.dialog_listitem, collectivitys));
		spinnerLiving.setOnItemSelectedListener(new LivingSpinnerListener(this, collectivitys));
	}

	@Override
	public void onMessage(int result, Object message, String msgid) {
		dismissProgress();

		if (msgid.equals("setUserinfo")) {
			// Result 1 means success. Any other value only shows a failure toast, so the screen
			// stays open and the user can submit again.
			if (result == 1) {
				showToast("基本资料修改成功");
				Intent intent = new Intent();
				intent.putExtra("u", message.toString());
				setResult(1, intent);
				finish();
			} else {
				showToast("基本资料修改失败");
			}
		}
	}

	/**
	 * Selects the province entry for an area id in the given spinner. For -1 it falls back to the
	 * value of the first child of the root area list.
	 */
	public static void setAreaSpinner(Context c, CustomSpinner s, int area_id) {
		try {
			AreaDao areaMgr = new AreaDao(c);
			if (area_id == -1) {
				OptionItem cmit0 = (OptionItem) areaMgr.getArea(-1).getChildren().get(0);
				area_id = cmit0.getValue();
			}
			OptionItem area = areaMgr.getArea(area_id);
			// a sub-area selects its parent area in the spinner
			if (area.getSortOrder() > 0) {
				selectAreaItem(s, areaMgr.getArea(area.getSortOrder()).getValue());
			} else {
				selectAreaItem(s, area.getValue());
			}
		} catch (Exception e) {
			Logger.logMessage("MyProfileEditActivity",
					"setArea() :" + e.toString());
		}
	}

	/**
	 * Parses the profile's "birthday" with pattern yyyy-MM-dd into the birthday field, then shows
	 * it in the yyyy年MM月dd日 form.
	 */
	@SuppressLint("SimpleDateFormat") public void setBirthday(UserProfile userinfo) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		
		try {
			birthday = sdf.parse(userinfo.getString("birthday"));
		} catch (ParseException e) {
			e.printStackTrace();
			birthday=new Date();
			birthday.setYear(new Date().getYear()-20);
		}
		
		Logger.logDetail("setbirthday", birthday.getYear()+"-"+birthday.getMonth()+"-"+birthday.getDay());
		
		this.editBirthday.setText(CommonUtils.formatDate(birthday.getTime(), "yyyy年MM月dd日"));
	}

	/**
	 * Linear search for the adapter item whose OptionItem value equals aid. An aid of -1, a null
	 * spinner, or a missing adapter does nothing, and no match leaves the selection as it was.
	 */
	public static void selectAreaItem(CustomSpinner s, int aid) {
		try {
			if ((s != null) && (aid != -1) && (s.getAdapter() != null)) {
				for (int i = 0; i < s.getAdapter().getCount(); i++) {
					// Every adapter item is cast to OptionItem. A spinner holding other types
					// throws, and that exception lands in the catch below.
					if (((OptionItem) s.getAdapter().getItem(i)).getValue() == aid) {
						s.setSelection(i);
						break;
					}
				}
			}
		} catch (Exception e) {
			Logger.logMessage("MyProfileEditActivity",
					"setSelectionArea() :" + e.toString());
		}
	}

	/**
	 * Builds and sends one "setUserinfo" request. The reply comes back through onMessage, because
	 * this activity is the handler's callback.
	 */
	public void saveUserInfo(
			String birthday, 
			int height,
			int region, 
			int natives, 
			int marriage,
			int trade, 
			int education, 
			int income, 
			int housing, 
			int car,
			int blood, 
			int resultPart, 
			int living, 
			int trait, 
			int hobby,
			String profile, 
			String phone) {
		
		ResultHandler handler = new ResultHandler(mContext, this, "setUserinfo");
		// The format template lists the field names the request expects. The putParam keys below
		// use the same short names, for example marriage goes under "mar", income under "incom"
		// and phone under "mob".
		handler.putParam(
				    "format",
				    "{'userid':'{userid}','username':'{username}','groupid':'{groupid}','name':'{name}','appid':'{appid}','mob':'{mob}','birthday':'{birthday  t=yyyy-MM-dd}','sex':'{sex}',"+
					"'height':'{height}','region':'{region}','native':'{native}','mar':'{mar}','edu':'{edu}','trade':'{trade}','incom':'{incom}','hous':'{hous}','car':'{car}','blood':'{blood}','part':'{part}'," +
					"'live':'{live}','trait':'{trait}','hobby':'{hobby}','profile':'{profile}','logindate':'{logindate}','totalview':'{totalview}','prostate':'{prostate}','hascard':'{card}','isvip':'{isvip}',"+
					"'cond':\"<cond>{'age1':'{age1}','age2':'{age2}','hei1':'{hei1}','hei2':'{hei2}','region':'{region}','native':'{native}','mar':'{mar}','trade':'{trade}','edu':'{edu}','incom':'{incom}','profile':'{profile}'}</cond>\"," +
					"'tags':\"<tags>{'tag0':'{tag0}','tag1':'{tag1}','tag2':'{tag2}','tag3':'{tag3}','tag4':'{tag4}','tag5':'{tag5}','tag6':'{tag6}','tag7':'{tag7}','tag8':'{tag8}','tag9':'{tag9}','tag10':'{tag10}','tag11':'{tag11}','tag12':'{tag12}','tag13':'{tag13}','tag14':'{tag14}','tag15':'{tag15}','tag16':'{tag16}','tag17':'{tag17}','tag18':'{tag18}','tag19':'{tag19}','tag20':'{tag20}','tag21':'{tag21}'}</tags>\"," +
					"'gifts':\"<gifts>{'qty':'{qty}',<good>'title':'{subject}','pic':'<ThumbnailAtt>{filepath}</ThumbnailAtt>'</good>},</gifts>\",'alum':\"<alum>{'item':'{item}'},</alum>\",'Relate':\"<Relate>{'fav':'{fav}','denys':'{denys}','msgs':'{msgs}'}</Relate>\"}," +
					"'balance':'{balance}','counter':'{<counter>\"chat\":\"{count4}\"</counter>}'}");
		
		handler.putParam("birthday", birthday);
		handler.putParam("height", height);
		handler.putParam("region", region);
		handler.putParam("native", natives);
		handler.putParam("mar", marriage);
		handler.putParam("trade", trade);
		handler.putParam("edu", education);
		handler.putParam("incom", income);
		handler.putParam("hous", housing);
		handler.putParam("car", car);
		handler.putParam("blood", blood);
		handler.putParam("part", resultPart);
		handler.putParam("live", living);
		handler.putParam("trait", trait);
		handler.putParam("hobby", hobby);
		handler.putParam("profile", profile);
		handler.putParam("mob", phone);
		// The call returns without waiting for the reply. Completion is seen only in onMessage.
		RequestManager.getInstance().send(handler);
	}

	@Override
	protected boolean isBackEnabled() {
		return false;
	}

	// keeps the options whose bits are all set in mask
	public List selectMaskedItems(int mask) {
		List source = this.dictMgr.getEnumsByType(EnumDao.TYPE_HOBBY);
		List items = new LinkedList();
		for (SimpleOption option : (List<SimpleOption>) source) {
			int value = option.getValue();
			if ((mask < value) || ((mask & value) != value))
				continue;
			items.add(option);
		}
		return items;
	}

	CustomSpinner spinnerRegionProv, spinnerRegionArea;

	CustomSpinner spinnerNativeProv, spinnerNativeArea;

	CustomSpinner spinnerMarriage, spinnerTrade;

	CustomSpinner spinnerEducation, spinnerIncome;

	CustomSpinner spinnerHousing, spinnerCar;

	CustomSpinner spinnerBlood;

	CustomSpinner spinnerResultpart, spinnerLiving;

	CustomSpinner spinnerHeight;
	TextView editBirthday;

	TextView textTrait;
	TextView textHobby;

	/**
	 * Labels, checked flags and masks for the two multi-choice pickers. Both masks start at 0.
	 */
	String[] multiChoiceLabels;
	String[] listChoiceLabels;
	boolean[] multiChoiceChecked;
	boolean[] listChoiceChecked;
	int multiChoiceMask = 0;
	int listChoiceMask = 0;

	@Override
	protected void initData() {
		// mContext must be set before initViews2, which builds the DAOs and adapters from it.
		mContext = this;
		String userInfo = getIntent().getStringExtra("userInfo");
		mUserInfo = new UserProfile(userInfo);
		region = mUserInfo.getInt("region");
		natives = mUserInfo.getInt("native");
		nowTrait = mUserInfo.getInt("trait");
		nowHobby = mUserInfo.getInt("hobby");
		this.initViews2();
		showUserInfo(mUserInfo);
	}

	/**
	 * Fills each widget from the profile. Enum spinners are matched by display text, while the
	 * area spinners are matched by numeric id through setAreaSpinner.
	 */
	private void showUserInfo(UserProfile userinfo) {
		Logger.logDetail("userInfo", userinfo.toString());
		// This must run first, because it is what assigns the birthday field that the date picker
		// and submit path read.
		setBirthday(userinfo);
		ProfileFragment.selectByValue(spinnerHeight, String
				.valueOf(userinfo.getHeight()));
		setAreaSpinner(mContext, spinnerNativeProv, userinfo.getInt("native"));
		setAreaSpinner(mContext, spinnerRegionProv, userinfo.getInt("region"));

		ProfileFragment.selectByValue(spinnerMarriage, userinfo
				.getMarriageText());
		ProfileFragment.selectByValue(spinnerTrade, userinfo.getTradeText());
		ProfileFragment.selectByValue(spinnerEducation, userinfo
				.getEducationText());
		ProfileFragment.selectByValue(spinnerIncome, userinfo.getIncomeText());
		ProfileFragment.selectByValue(spinnerHousing, userinfo.getHouseText());
		ProfileFragment.selectByValue(spinnerCar, userinfo.getCarText());
		ProfileFragment.selectByValue(spinnerBlood, userinfo.getBloodText());
		ProfileFragment.selectByValue(spinnerResultpart, userinfo
				.getPartText());

		ProfileFragment.selectByValue(spinnerLiving, userinfo.getLivingText());

		ProfileFragment.setJoinedText(textTrait, userinfo.getTraits());
		ProfileFragment.setJoinedText(textHobby, userinfo.getHobbies());

		et_profile.setText(userinfo.getProfileText());
		et_contach_info.setText(userinfo.getMobileText());
	}

	// keeps the options whose bits are all set in mask
	public List selectMaskedOptions(int mask) {
		List source = this.dictMgr.getEnumsByType(EnumDao.TYPE_TRAIT);
		List items = new LinkedList();
		for (SimpleOption option : (List<SimpleOption>) source) {
			int value = option.getValue();
			if ((mask < value) || ((mask & value) != value))
				continue;
			items.add(option);
		}
		return items;
	}

	@Override
	protected void initListeners() {

	}
	
	/**
	 * Both choices start as the "unlimited" option. Their getValue is what submit sends for region
	 * and native.
	 */
	OptionItem regionChoice=OptionItem.createUnlimited();
	OptionItem nativeChoice=OptionItem.createUnlimited();

	@Override
	protected Dialog onCreateDialog(int id) {
		return new DatePickerDialog(this, new BirthdayPickerListener(this),
				this.birthday.getYear() + 1900, this.birthday.getMonth(),
				this.birthday.getDate());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_submit:
			String profile = et_profile.getText().toString();
			// An empty self-description is replaced with the default "这人很懒，什么都没写" text before
			// sending.
			if (profile.equals(""))
				profile="这人很懒，什么都没写";
			// The birthday is sent in yyyy-MM-dd form, the same pattern setBirthday parses.
			this.saveUserInfo(CommonUtils.formatDate(birthday.getTime(), "yyyy-MM-dd"),
					nowHeight, 
					regionChoice.getValue(), 
					nativeChoice.getValue(), 
					nowMarriage,
					nowTrade, 
					nowEducation, 
					nowIncome, 
					nowHousing, 
					nowCar, 
					nowBlood, 
					nowResultpart,
					nowLiving, 
					nowTrait, 
					nowHobby, 
					profile, 
					et_contach_info.getText()
							.toString());
			// The progress indicator stays up until onMessage dismisses it.
			showProgress();


			break;
		case R.id.btn_back:
			this.finish();
			break;
		case R.id.birthday:
			// The dialog is built directly rather than through showDialog, so each tap creates a
			// new picker.
			this.onCreateDialog(v.getId()).show();
			break;
		}
	}
}
