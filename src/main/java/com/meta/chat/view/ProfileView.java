/*
 * Shows one member's profile as a read-only card: setUser fills the personal fields, the contact
 * line, the trait and hobby lists and a flow of award chips, then derives the partner-preference
 * filters from the same profile and passes them to setTargetInfo. Area and enum codes become names
 * through an AreaDao and an EnumDao built in each constructor, with 不限 shown when the enum lookup
 * finds no name. setEditState and the two listener setters only toggle and wire the edit icons and
 * the contact line. setUser reads editState again, so edit mode should be set before the profile
 * is bound.
 */
package com.meta.chat.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dradavex.app.R;
import com.meta.chat.app.MsApplication;
import com.meta.chat.ad.Logger;
import com.meta.chat.ad.NumberUtils;
import com.meta.chat.cache.UserAccount;
import com.meta.chat.dao.AreaDao;
import com.meta.chat.dao.EnumDao;
import com.meta.chat.message.MessageCallback;
import com.meta.chat.model.Extras;
import com.meta.chat.model.UserProfile;

import java.util.LinkedList;
import java.util.List;

public class ProfileView extends LinearLayout implements View.OnClickListener,
		MessageCallback {
	/**
	 * Holds the profile from the last setUser call; it stays null until then.
	 */
	UserProfile user;

	/**
	 * Container for the award chips; setUser clears it and refills it on each call.
	 */
	FlowView wordFlow;
	List tagList = new LinkedList();
	TextView age;
	TextView region;

	TextView marriage;
	TextView trade;
	TextView height;
	TextView nativePlace;
	TextView education;
	TextView income;
	TextView isHouse;
	TextView constellation;
	TextView part;
	TextView isCar;
	TextView blood;
	TextView isLive;
	TextView trait;
	TextView hobby;
	TextView profile;
	/**
	 * Shows either the mobile text or the VIP prompt, and takes its listener from
	 * setOnClickListenerVip.
	 */
	private TextView contactInfo;

	/**
	 * The ta-prefixed views hold the partner preferences written by setTargetInfo, kept apart from
	 * the member's own fields above.
	 */
	TextView taAge;
	TextView taRegion;

	TextView taMarriage;
	TextView taTrade;
	TextView taHeight;
	TextView taNative;
	TextView taEdu;
	TextView taIncome;
	TextView taProfile;

	private ImageView editTaIcon;
	private ImageView editMeIcon;
	Context context;
	AreaDao areaDao;
	EnumDao dictionary;

	/** 编辑模式 */
	Boolean editState = false;

	/**
	 * Both constructors build the two DAOs before inflating, so every later lookup finds them
	 * ready.
	 */
	public ProfileView(Context context) {
		super(context);
		this.context = context;
		areaDao = new AreaDao(context);
		dictionary = new EnumDao(context);
		setupContentView(context);
	}

	public ProfileView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		areaDao = new AreaDao(context);
		dictionary = new EnumDao(context);
		setupContentView(context);
	}

	/**
	 * Looks up the display name of a code in the enum table of the given type; a null or empty
	 * name becomes 不限, so a code with no entry shows 不限 instead of a blank field.
	 */
	private String dictText(int value, int type) {
		String text = dictionary.getEnumName(value, type);
		if (TextUtils.isEmpty(text)) {
			text = "不限";
		}
		return text;
	}

	/**
	 * Must run after view_profile is inflated into this view, because every lookup searches its
	 * children; an id missing from that layout leaves the field null, and the first setText on it
	 * throws.
	 */
	private void initViews() {
		age = (TextView) findViewById(R.id.tv_age);
		region = (TextView) findViewById(R.id.tv_region);
		marriage = (TextView) findViewById(R.id.tv_mar);
		trade = (TextView) findViewById(R.id.tv_trade);
		height = (TextView) findViewById(R.id.tv_height);
		nativePlace = (TextView) findViewById(R.id.tv_native);
		education = (TextView) findViewById(R.id.tv_edu);
		income = (TextView) findViewById(R.id.tv_incom);
		isHouse = (TextView) findViewById(R.id.tv_isHous);
		constellation = (TextView) findViewById(R.id.tv_constellation);
		part = (TextView) findViewById(R.id.tv_part);
		isCar = (TextView) findViewById(R.id.tv_isCar);
		blood = (TextView) findViewById(R.id.tv_blood);
		isLive = (TextView) findViewById(R.id.tv_isLive);
		trait = (TextView) findViewById(R.id.tv_trait);
		hobby = (TextView) findViewById(R.id.tv_hobby);
		profile = (TextView) findViewById(R.id.tv_profile);

		contactInfo = (TextView) findViewById(R.id.contact_info);
		taAge = (TextView) findViewById(R.id.tv_taAge);
		taRegion = (TextView) findViewById(R.id.tv_taRegion);
		taMarriage = (TextView) findViewById(R.id.tv_taMar);
		taTrade = (TextView) findViewById(R.id.tv_taTrade);
		taHeight = (TextView) findViewById(R.id.tv_taHeight);
		taNative = (TextView) findViewById(R.id.tv_taNative);
		taEdu = (TextView) findViewById(R.id.tv_taEdu);
		taIncome = (TextView) findViewById(R.id.tv_taIncom);
		taProfile = (TextView) findViewById(R.id.tv_taProfile);
		editTaIcon = (ImageView) findViewById(R.id.iv_edit_ta);
		editMeIcon = (ImageView) findViewById(R.id.iv_edit_me);

		wordFlow = (FlowView) findViewById(R.id.tv_wordflow);
		wordFlow.setCallback(new ProfileHeightCallback(this));
	}

	/**
	 * Inflating with this as root attaches the layout's contents directly under this LinearLayout.
	 */
	private void setupContentView(Context context) {
		this.context = context;
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.view_profile, this);
		initViews();
	}

	/**
	 * 显示择偶要求
	 */
	public void setTargetInfo(int youngestAge, int oldestAge,
			int minCharacterHeight, int maxCharacterHeight, int cityCode,
			int hometownCode, int marriageStatus, int educationCode,
			int careerCode, int incomeCode, String actions) {

		// 年龄
		String ageText = "";
		// 0 and 100 mark open ends: 0 and 100 give 不限, 0 and 35 give 35岁以下, 25 and 100 give 25岁以上,
		// and 25 and 35 give 25 - 35岁.
		if (youngestAge == 0 && oldestAge == 100) {
			ageText = "不限";
		} else if (youngestAge == 0) {
			ageText = oldestAge + "岁以下";
		} else if (oldestAge == 100) {
			ageText = youngestAge + "岁以上";
		} else {
			ageText = youngestAge + " - " + oldestAge + "岁";
		}
		// 身高
		String heightText = "";
		// Same scheme, with 300 as the open upper bound: 160 and 300 give 160cm以上, 0 and 180 give
		// 180cm以下.
		if (minCharacterHeight == 0 && maxCharacterHeight == 300) {
			heightText = "不限";
		} else if (minCharacterHeight == 0) {
			heightText = maxCharacterHeight + "cm以下";
		} else if (maxCharacterHeight == 300) {
			heightText = minCharacterHeight + "cm以上";
		} else {
			heightText = minCharacterHeight + " - " + maxCharacterHeight
					+ "cm";
		}
		taAge.setText(ageText);
		taHeight.setText(heightText);
		// Area codes go through AreaDao's full-name lookup, while the four enum codes below go
		// through dictText.
		taRegion.setText(areaDao.getFullName(cityCode));// 城市
		taNative.setText(areaDao.getFullName(hometownCode));// 家乡

		taMarriage.setText(dictText(marriageStatus, EnumDao.TYPE_MARRIAGE));
		taTrade.setText(dictText(careerCode, EnumDao.TYPE_TRADE));
		taEdu.setText(dictText(educationCode, EnumDao.TYPE_EDUCATION));
		taIncome.setText(dictText(incomeCode, EnumDao.TYPE_INCOME));
		taProfile.setText(actions);

	}

	/**
	 * A result whose text is not an integer makes Integer.valueOf throw. Only code 1 with a
	 * result of 1 shows the toast.
	 */
	@SuppressLint("ShowToast")
	@Override
	public void onMessage(int code, Object result, String tag) {
		if (code == 1
				&& Integer.valueOf(result.toString()) == 1) {
			Toast.makeText(context, "设置成功", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onClick(View v) {
	}

	/**
	 * Only the true branch touches the award block, hiding it; false hides the two edit icons and
	 * leaves award as it was. setUser also reads this flag when it decides whether to show the
	 * mobile text.
	 */
	public void setEditState(Boolean status) {
		editState = status;
		if (status) {
			editTaIcon.setVisibility(VISIBLE);
			editMeIcon.setVisibility(VISIBLE);
			findViewById(R.id.award).setVisibility(GONE);
		} else {
			editTaIcon.setVisibility(GONE);
			editMeIcon.setVisibility(GONE);
		}
	}

	/**
	 * One listener serves both edit icons, so it has to tell them apart by the clicked view if
	 * they need different actions.
	 */
	public void setOnClickListenerEdit(OnClickListener editListener) {
		editMeIcon.setOnClickListener(editListener);
		editTaIcon.setOnClickListener(editListener);
	}

	/** vip查看 */
	public void setOnClickListenerVip(OnClickListener vipListener) {
		contactInfo.setOnClickListener(vipListener);
	}

	public void setUser(UserProfile user) {
		// The signed-in account is compared with the shown profile twice: once for contact
		// visibility and once to pick the award label list.
		UserAccount account = new UserAccount(context);
		this.user = user;
		age.setText(this.user.getAge() + "岁");
		region.setText(this.user.getRegionName());
		nativePlace.setText(this.user.getNativeName());
		marriage.setText(this.user.getMarriageText());
		trade.setText(this.user.getTradeText());
		height.setText(this.user.getHeight() + "cm");
		trade.setText(this.user.getTradeText());
		education.setText(this.user.getEducationText());
		income.setText(this.user.getIncomeText());
		isHouse.setText(this.user.getHouseText());
		part.setText(this.user.getPartText());
		isCar.setText(this.user.getCarText());
		blood.setText(this.user.getBloodText());
		isLive.setText(this.user.getLivingText());
		constellation.setText(this.user.getZodiac());

		// 管理员账号不显示联系方式栏
		if (this.user.getUsername().equals("admin")) {
			findViewById(R.id.lay_contact_info).setVisibility(View.GONE);
		} else {
			// The mobile text shows when the viewer is VIP or the view is in edit mode. editState
			// is whatever setEditState last set, and it is false by default.
			if (!account.getProfile().isVip() && !editState) {
				contactInfo.setText("VIP会员可见 (查看)");
				contactInfo.setTextColor(Color.parseColor("#ff8080"));
			} else {
				contactInfo.setText(this.user.getMobileText());
				contactInfo.setTextColor(getResources().getColor(R.color.black));
			}
		}
		// Each trait and each hobby is followed by one space, so three traits give "a b c " with a
		// trailing space; an empty list gives an empty string.
		String joined = "";
		int i = 0;
		for (i = 0; i < this.user.getTraits().size(); i++) {
			joined = joined + this.user.getTraits().get(i).toString() + " ";
		}
		trait.setText(joined);
		joined = "";
		for (i = 0; i < this.user.getHobbies().size(); i++) {
			joined = joined + this.user.getHobbies().get(i).toString() + " ";
		}
		hobby.setText(joined);
		profile.setText(this.user.getProfileText());
		Extras extras = this.user.getTags();

		// 标签赋值
		int count = 0;
		// Any exception while building chips is logged and swallowed. Chips already added stay,
		// and count keeps their number, so the no-award label below matches what is actually
		// shown.
		try {
			// 按所查看资料的性别选择标签文字
			int arrayID = R.array.arr_man;
			boolean same = account.getUsername()
					.equals(this.user.getUsername());
			// The women's list is used when the viewer's sex code is 385 and the profile is their
			// own, or when the code is 384 and the profile is someone else's; every other case
			// keeps the men's list.
			if ((account.getProfile().getSex() == 385 && same)
					|| (account.getProfile().getSex() == 384 && !same)) {
				arrayID = R.array.arr_women;
			}

			String[] awards = MsApplication.getInstance().getResources().getStringArray(arrayID);
			wordFlow.removeAllViews();
			// 计算出标签是否是大于0的 如果大于0 显示
			for (i = 0; i < extras.getValues().size(); i++) {
				String tagKey = "tag" + i;
				if (extras.getInt(tagKey) > 0) {
					TextView tv = new TextView(context);
					tv.setBackgroundResource(R.drawable.button);
					tv.setPadding(10, 5, 10, 5);
					tv.setText(awards[i] + " x"
							+ extras.getString(tagKey));
					tv.setTextColor(Color.parseColor("#ffffff"));
					tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
					tv.setOnClickListener(this);
					wordFlow.addView(tv);
					count++;
				}
			}
		} catch (Exception ex) {
			Logger.logMessage("ProfileView", ex.toString());
		}

		// 如果标签大于0 去除没有标签显示
		if (count != 0) {
			findViewById(R.id.tv_noaward).setVisibility(GONE);
			LinearLayout layout = (LinearLayout) findViewById(R.id.wordsflow);
			LayoutParams lp = (LayoutParams) layout.getLayoutParams();
			// wrap_content and match_parent are negative and so fall below 160; once chips exist,
			// such a height becomes a fixed 300 pixels. A height already at 160 or more is kept.
			// The cast expects wordsflow to sit in a LinearLayout parent.
			if (lp.height < 160){
				lp.height = 300;
				layout.setLayoutParams(lp);
			} 
			
		} else {
			findViewById(R.id.tv_noaward).setVisibility(VISIBLE);
		}

		// 用户喜爱设定

		// An unset end is open: 0 and 100 for ages, 0 and 300 for heights, as setTargetInfo reads them.
		int youngestAge = NumberUtils.parseIntOr(user.getAgeMin(), 0);
		int oldestAge = NumberUtils.parseIntOr(user.getAgeMax(), 100);
		int minCharacterHeight = NumberUtils.parseIntOr(user.getHeightMin(), 0);
		int maxCharacterHeight = NumberUtils
				.parseIntOr(user.getHeightMax(), 300);
		// Region and hometown filters arrive as ints and go straight to the area lookup; the four
		// enum codes are parsed with -1 as the fallback.
		int cityCode = user.getRegionFilter();
		int hometownCode = user.getNativeFilter();
		int marriageStatus = NumberUtils.parseIntOr(
				user.getMarriage(), -1);
		int educationCode = NumberUtils.parseIntOr(user.getEducation(),
				-1);
		int careerCode = NumberUtils.parseIntOr(user.getTrade(),
				-1);
		int incomeCode = NumberUtils.parseIntOr(user.getIncomeFilter(), -1);
		String actions = user.getCondProfile();

		// The preference block is rebuilt on every successful setUser call, so the ta fields track
		// the latest profile.
		setTargetInfo(youngestAge, oldestAge, minCharacterHeight,
				maxCharacterHeight, cityCode, hometownCode, marriageStatus,
				educationCode, careerCode, incomeCode, actions);
	}

}
