/*
 * Typed access to a user profile held as JSON, plus static builders for image URLs. Plain fields
 * come straight from the JSON. Coded fields become text through an area dictionary and an option
 * dictionary, which each instance creates from the application. Search preferences sit in nested
 * JSON text under "cond" and are parsed again on each getCondition call. All dates go through one
 * shared yyyy-MM-dd formatter, and the bit fields "prostate", "hobby" and "trait" are tested
 * through hasFlag.
 */
package com.meta.chat.model;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.meta.chat.app.MsApplication;
import com.meta.chat.app.ServerConfig;
import com.meta.chat.dao.AreaDao;
import com.meta.chat.dao.EnumDao;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

public class UserProfile extends JsonModel{

	/**
	 * Indexed from January: entry m is the sign that begins in month m, and constellationDays[m]
	 * is the day of that month on which it begins.
	 */
	public static final String[] constellations = new String[]{"水瓶座", "双鱼座", "牡羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座", "天秤座",
			"天蝎座", "射手座", "魔羯座"};
	public static final int[] constellationDays = new int[]{20, 19, 21, 21, 21, 22, 23, 23, 23, 23, 22, 22};
	
	@SuppressLint("SimpleDateFormat")
	private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	

	public static JsonParser factory(){
		return new UserProfileFactory();	
	}	
	
	public UserProfile(String json){
		super(json);
	}
	
	public UserProfile(JSONObject json){
		super(json);
	}

	AreaDao regionDict = new AreaDao(MsApplication.getInstance());
	
	EnumDao optionDict = new EnumDao(MsApplication.getInstance());

	/**
	 * Whole years since the date, one less until its day comes this year. A null or unparsable
	 * value returns 20; null becomes the text "null", which fails to parse.
	 */
	public static int yearsSince(String date){
		int yearsOld = 20;
		try {
			Date birthDate = dateFormat.parse(date + "");
			Date time = new Date();			
			yearsOld = time.getYear() - birthDate.getYear();
			// Months count from 0, and month*32+day orders dates within a year because no day
			// exceeds 31. Born 10 March (2*32+10=74) and today 5 March (69), so one year is taken
			// off.
			if (time.getMonth() * 32 + time.getDate() < birthDate.getMonth() * 32 + birthDate.getDate())
				yearsOld--;
		} catch (ParseException e) {
			
		}
		return yearsOld;
	}	

	private Boolean hasFlag(String key, int value)
	{
		int flags = getInt(key);
		// Every bit of value must be set, and negative flags never match: prostate 9 reports a
		// filled profile (1) and an avatar (8), but not account login (2).
		if(flags >= value && (flags & value) == value){
			return true;
		}
		return false;		
	}
	
	public static String buildAvatarUrl(String username, String key) {
		// Keys containing "admin" get "8" appended before the URL is built; buildThumbUrl does the
		// same but leaves out imgsize=0.
		if (key.contains("admin")){
			key += "8";
		}
		return ServerConfig.imageUrl + "?key=" + key + "&imgsize=0" + sourceParam(username);
	}
	
	public static String buildThumbUrl(String username, String key) {
		if (key.contains("admin")){
			key += "8";
		}
		return ServerConfig.imageUrl + "?key=" + key + sourceParam(username);
	}

	public static String buildUserUrl(String username) {
		// Any admin username is replaced whole by admin8. The source flag is chosen from "U" plus
		// the name, so a name starting with "VU-" gets a=0.
		if (username.contains("admin")){
			username = "admin8";
		}
		return ServerConfig.imageUrl + "?key=U" + username + "&imgsize=0" + sourceParam("U" + username);
	}
	
	public static String buildPhotoUrl(String key) {
		return ServerConfig.imageUrl + "?key=" + key + "&imgsize=0" + "&a=" + 8;
		
	}
	
	public static String buildTypeUrl(String type) {
		return ServerConfig.imageUrl + "?type=1&key=" + type + "&a=" + 8;		
	}

	private static String sourceParam(String username){
		// Usernames starting with "UVU-" get a=0, and all others get a=8.
		if(username.startsWith("UVU-"))
			return "&a=0";
		else
			return "&a=8";
	}	

	public int getUserId(){ return getInt("userid"); }
	
	public int getGroupId() { return getInt("groupid"); }

	public String getUsername() { return getString("username"); }
	
	public String getName() { return getString("name"); }

	public int getSex() { return getInt("sex"); }
	
	public int getHeight() { return getInt("height"); }	
	
	public int getRegionFilter() { return getCondition().getInt("region"); }

	public String getRegionName() { 
		
		// A region of 0 means unset and gives an empty name without a dictionary lookup.
		return getInt("region") != 0 ? regionDict.getFullName(getInt("region")) : "";		
	}

	public int getNativeFilter() { return getCondition().getInt("native"); }

	public String getNativeName() { 
		
		return getInt("native") != 0 ? regionDict.getFullName(getInt("native")) : "";		
	}

	public String getMarriageText() { return optionDict.getEnumName(getInt("mar"), EnumDao.TYPE_MARRIAGE); }
	
	public String getMarriage() { return getCondition().getString("mar"); }

	public String getEducationText() { return optionDict.getEnumName(getInt("edu"), EnumDao.TYPE_EDUCATION); }

	public String getEducation() { return getCondition().getString("edu"); }

	public String getTradeText() { return optionDict.getEnumName(getInt("trade"), EnumDao.TYPE_TRADE); }
	
	public String getTrade() { return getCondition().getString("trade"); }
	
	public String getIncomeText() { return optionDict.getEnumName(getInt("incom"), EnumDao.TYPE_INCOME); }
	
	public String getIncomeFilter() { return getCondition().getString("incom"); }

	public String getHouseText() { 
		
		int bHasHouse = getInt("hous");
		// 1 and 0 map to the two fixed labels, and any other value gives an empty string.
		return bHasHouse == 1 ? "有" : bHasHouse == 0 ? "无" : "";
	}

	public String getCarText() { 
		
		int bHasCar = getInt("car");
		return bHasCar == 1 ? "有" : bHasCar == 0 ? "无" : "";
	}

	public String getBloodText() { return optionDict.getEnumName(getInt("blood"), EnumDao.TYPE_BLOOD); }

	public String getPartText() { return optionDict.getEnumName(getInt("part"), EnumDao.TYPE_PART); }
	
	public String getLivingText() { return optionDict.getEnumName(getInt("live"), EnumDao.TYPE_LIVING); }
	
	public String getProfileText() { return getString("profile"); }
	
	public String getCondProfile() { return getCondition().getString("profile"); }
	
	public String getAgeMin() { return getCondition().getString("age1"); }

	public String getAgeMax() { return getCondition().getString("age2"); }

	public String getHeightMin() { return getCondition().getString("hei1"); }

	public String getHeightMax() { return getCondition().getString("hei2"); }	
		
	public String getLoginDateText() 
	{ 
		Date loginDate = new Date();		
		try {
			// An empty or unparsable login date falls back to today, so the result is a yyyy-MM-dd
			// string either way.
			if (!TextUtils.isEmpty(getString("logindate")))
				loginDate = dateFormat.parse(getString("logindate"));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		return dateFormat.format(loginDate);
	}
	
	/**
	 * An empty mobile number is shown as a fixed placeholder label.
	 */
	public String getMobileText() { return !TextUtils.isEmpty(getString("mob")) ? getString("mob") : "未填写"; }
	
	public Boolean isVip() 
	{ 
		return getBoolean("isvip"); 
	}

	public String getPhotoUrl() {
		return buildUserUrl(getUsername());
	}

	public Boolean hasCard() {
		 
		return getBoolean("hascard");
	}

	public int getBalance() {
		return getInt("balance");
	}

	public int getAge() {
		
		return yearsSince(getString("birthday"));
	}

	public String getZodiac() 
	{
		try {
			
			Date birthdate = dateFormat.parse(getString("birthday"));
			
			int month = birthdate.getMonth();
			
			// Days before the sign's start day belong to the previous sign: 10 February, with
			// start day 19, gives index 0.
			if (birthdate.getDate() < constellationDays[month])
			{
				month -= 1;				
			}
						
			if (month >=0 )
				return constellations[month];			
		}
		catch (ParseException e) {			
			e.printStackTrace();
		}
		// Early January, where month becomes -1, and unparsable birthdays both end here with the
		// last sign in the table.
		return constellations[11];
	}

	public void addAlum(String key){
		
		 String alum = getString("alum");
		 // Entries are kept as a comma-terminated string of {'item':'key'} fragments.
		 putValue("alum", alum + "{'item':'" + key + "'},");
	}
	
	public void removeAlum(String key){
		 
		 // split drops the trailing empty piece, and each fragment not containing the quoted key
		 // is kept: removing b from {'item':'a'},{'item':'b'}, leaves {'item':'a'},.
		 String[] alums = getString("alum").split(",");
		 String alum = "";
		 for (String item: alums)
		 {
			if (item.indexOf("'" + key + "'") < 0)
				alum += item + ","; 
		 }
		 putValue("alum", alum);		 		
	}
	
	public List getAlumList() {
		
		return parseListWithDefault(getString("alum"));
	}
	
	public Extras getTags() { return new Extras(getString("tags")); }

	public Extras getCondition() { return new Extras(getString("cond")); }
	
	public Extras getCounter() { return new Extras(getString("counter")); }
	
	public Extras getRelate() { return new Extras(getString("Relate")); }
	
 	public Boolean isProfileFilled() { return hasFlag("prostate", 1); }
	
 	public Boolean hasAccountLogin() { return hasFlag("prostate", 2); }

 	public Boolean hasAvatar() { return hasFlag("prostate", 8); }
 	
 	public int getProstate() { return getInt("prostate"); }
 	
 	public List getHobbies() {
 		
 		List options = optionDict.getEnumsByType(EnumDao.TYPE_HOBBY);
 		List hobbyList = new LinkedList();
 		// Keeps each hobby option whose value bits are all set in the profile's hobby mask;
 		// getTraits does the same with the trait mask.
 		for (SimpleOption option: (List<SimpleOption>)options){
 			
 			if (hasFlag("hobby", option.getValue())){
 				hobbyList.add(option);
 			}
 		}
 		return hobbyList;
 	}
 	
 	public List getTraits() {
 		
 		List options = optionDict.getEnumsByType(EnumDao.TYPE_TRAIT);
 		List traitList = new LinkedList();
 		for (SimpleOption option: (List<SimpleOption>)options){
 			
 			if (hasFlag("trait", option.getValue())){
 				traitList.add(option);				
 			}
 		}
 		return traitList;
 	} 	
}
