/*
 * Stores the current account and its per-user values in one private SharedPreferences file named
 * after the package. Only "username" and "password" sit under plain keys; every other value goes
 * under "<username>:<key>", so changing the username switches to another set of values. Profile
 * fields, config and DailyCounter data all pass through putString2, putInt2, getString and getInt.
 * Files go in a per-user cache directory.
 */
package com.meta.chat.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;

import com.meta.chat.ad.CommonUtils;
import com.meta.chat.ad.Logger;
import com.meta.chat.app.MsApplication;
import com.meta.chat.model.Extras;
import com.meta.chat.model.SearchCondition;
import com.meta.chat.model.UserProfile;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Set;

public class UserAccount {

	private String username;
	private String password;
	SharedPreferences prefs;
	Context context;

	public UserAccount(Context context) {
		this.context = context;
		prefs = context.getSharedPreferences(context.getPackageName()
				+ ".Account", Context.MODE_PRIVATE);
		if (prefs != null) {
			// Reads the last saved account; both values are "" when none was saved.
			this.username = prefs.getString("username", "");
			this.password = prefs.getString("password", "");
		}
	}

	public SearchCondition getSearchCondition() {
		return new SearchCondition(this);
	}

	public void saveConfig(Extras config) {
		// store every config value under the "config:" prefix
		try {
			// Keys get the "config:" prefix, which getConfig adds back when reading.
			Set<String> keys = config.getValues().keySet();
			for (String key : keys) {
				Logger.logDetail("config",
						"key:" + key + " Value:" + config.getString(key));
				putString2("config:" + key, config.getString(key));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void saveProfile(UserProfile profile) {
		putString2("name", profile.getName());
		putInt2("userid", profile.getUserId());
		putInt2("groupid", profile.getGroupId());
		putInt2("balance", profile.getBalance());
		putInt2("prostate", profile.getProstate());
		putString2("alum", profile.getString("alum"));
		putInt2("sex", profile.getSex());
		putString2("hascard", profile.getString("hascard"));
		putString2("isvip", profile.getString("isvip"));
		// save daily counter
		Extras counter = profile.getCounter();
		if (counter != null && counter.getValues().size() > 0) {
			DailyCounter dc = new DailyCounter(this);
			dc.setCounts(counter);
		}
	}

	public void setUsername(String username) {
		this.username = username;
		// The username must have at least five characters, or substring throws; the password is
		// its first five.
		this.password = username.substring(0, 5);
		save();
	}

	public void putInt2(String key, int value) {
		prefs.edit()
				.putInt(this.username + ":" + key, value).commit();
	}

	public void putString2(String key, String value) {
		prefs.edit()
				.putString(this.username + ":" + key, value).commit();
	}

	public void saveFile(byte[] data, String fileName) {
		File file = new File(getCacheDir(), fileName);
		// An existing file is deleted and then rewritten with the new data.
		if (!file.exists()) {
			try {
				file.createNewFile();
			} catch (IOException e) {
				Logger.logMessage("xx", e.toString());
			}
		} else {
			file.delete();
		}
		FileOutputStream fos;
		try {
			fos = new FileOutputStream(file);
			try {
				fos.write(data);
			} catch (IOException e) {
				e.printStackTrace();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}

	}

	public int getInt(String key, int defaultValue) {
		int dv = defaultValue;
		try {
			// A value stored under another type makes getInt throw, and the default is returned
			// instead.
			dv = prefs.getInt(this.username + ":" + key, defaultValue);
		} catch (Exception e) {

		}
		return dv;
	}

	File cacheDir;

	/**
	 * Built on the first call from the username at that moment, and kept for this instance even if
	 * the username changes later.
	 */
	public File getCacheDir() {
		if (cacheDir == null) {
			cacheDir = new File(new File(MsApplication.getCacheDirPath()),
					this.username);
			if (!cacheDir.exists())
				cacheDir.mkdirs();
		}
		return cacheDir;
	}

	/**
	 * Returns "" when the key is unset, which ChatQuota checks before replacing its default
	 * limits.
	 */
	public String getConfig(String key) {
		return getString("config:" + key, "");
	}

	public String getString(String key, String defaultValue) {
		String value = defaultValue;
		try {
			value = prefs.getString(this.username + ":" + key, defaultValue);
		} catch (Exception e) {

		}
		return value;
	}

	public Boolean isLoggedIn() {
		return !CommonUtils.isEmpty(username);
	}

	public void deleteFile(String fileName) {
		File file = new File(getCacheDir(), fileName);
		if ((file.exists()) & (file.isFile())) {
			file.delete();
		}
	}

	public Drawable loadDrawable(String fileName) {
		File file = new File(getCacheDir(), fileName);
		return Drawable.createFromPath(file.getAbsolutePath());
	}

	public String getUsername() {
		return username;
	}

	public String getPassword() {
		return password;
	}

	/**
	 * Uses the IMSI as the username, or the device id when the IMSI is empty. Nothing is stored
	 * until save is called, and the id needs five characters for the password.
	 */
	public void refreshAccount() {
		DeviceInfo di = new DeviceInfo(context);
		String id = di.getImsi();
		if (CommonUtils.isEmpty(id)) {
			id = di.getDeviceId();
		}
		this.username = id;
		this.password = id.substring(0, 5);
	}

	public void save() {
		SharedPreferences.Editor ed = prefs.edit();
		ed.putString("username", username);
		ed.putString("password", password);
		ed.commit();
	}

	public void clear() {
		SharedPreferences.Editor ed = prefs.edit();
		ed.remove("username");
		ed.remove("password");
		ed.commit();
	}

	/**
	 * Rebuilds the profile from stored values; sex defaults to 384 and hascard to "false".
	 */
	public UserProfile getProfile() {
		UserProfile user = new UserProfile("");
		user.putValue("name", (Object) getString("name", ""));
		user.putValue("userid", getInt("userid", 0));
		user.putValue("groupid", getInt("groupid", 0));
		user.putValue("balance", getInt("balance", 0));
		user.putValue("username", (Object) username);
		user.putValue("prostate", getInt("prostate", 0));
		user.putValue("alum", (Object) getString("alum", ""));
		user.putValue("sex", getInt("sex", 384));
		user.putValue("hascard", (Object) getString("hascard", "false"));
		user.putValue("isvip", (Object) getString("isvip", "false"));
		return user;
	}

	public DailyCounter getDailyCounter() {
		return new DailyCounter(this);
	}

	/**
	 * Reads the file "U" + username from the per-user cache directory.
	 */
	public Drawable getAvatar() {
		return loadDrawable("U" + username);
	}
}
