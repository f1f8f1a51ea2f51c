package com.meta.chat.model;

import com.meta.chat.app.ServerConfig;

public class VersionInfo extends JsonModel {

	public VersionInfo(String source) {
		super(source);
	}

	public int getVersion() {
		return getInt("version");
	}

	/**
	 * Values not starting with "http", in any case, are resolved against baseUrl.
	 */
	public String getDownloadUrl() {
		String url = getString("url");
		return !url.toLowerCase().startsWith("http") ? ServerConfig.baseUrl + url : url;
	}

	public String getDescription() {
		return getString("des");
	}

	/**
	 * True for a flag of "1" or "true".
	 */
	public boolean isForced() {
		return getBoolean("flag");
	}

	public String getMd5() {
		return getString("md5");
	}

}
