/*
 * Static server endpoints derived from one base URL. The image, API, root and type-1 API values
 * are concatenated from baseUrl when the class loads, and setBaseUrl recomputes them together.
 */
package com.meta.chat.app;

public class ServerConfig {
	
	public static String[] BASE_URLS = new String[] {
		"http://api1.chat-primary.example/", 
		"http://api2.chat-backup.example/"
	};
	
	/**
	 * Starts on the second entry of BASE_URLS.
	 */
	public static String baseUrl = BASE_URLS[1];
	//服务器图片地址
	public static String imageUrl = baseUrl+ "img.ashx";
	//服务器接口
	public static String apiUrl = baseUrl+ "web/api.aspx?type=2";
	//服务器域名
	public static String rootUrl = baseUrl;
	public static String apiUrlType1=baseUrl+"web/api.aspx?type=1";

	public static String uploadUrl = "http://files.chat-primary.example/upload/";
	public static String host = "api2.chat-backup.example";
	//默认值
	public static String defaultValue = "";
	
	
	/**
	 * Paths are appended directly, so the given base must end with a slash; uploadUrl and host
	 * stay unchanged.
	 */
	public static void setBaseUrl(String baseUrl) {
		ServerConfig.baseUrl = baseUrl;
		ServerConfig.imageUrl = baseUrl + "img.ashx";
		ServerConfig.apiUrl = baseUrl + "web/api.aspx?type=2";
		ServerConfig.rootUrl = baseUrl;
		ServerConfig.apiUrlType1 = baseUrl + "web/api.aspx?type=1";
	}

}
