/*
 * Sends signed API requests to the chat server over HTTP. postRequest picks a base URL and POSTs
 * the signed parameters as a form body to api.ashx, returning the response body or "0". The base
 * URL is a stored url_host preference or, failing that, the first BASE_URLS entry whose test page
 * answers test_ok. uploadImage posts a stream as a hand-built multipart body with the parameters
 * in the query string. ping fetches test.aspx and also serves the host probe. postRequest and ping
 * go through a fixed HTTP proxy when the network type is cmwap.
 */
package com.meta.chat.message;

import android.text.TextUtils;

import com.meta.chat.app.MsApplication;
import com.meta.chat.app.ServerConfig;
import com.meta.chat.cache.UserAccount;
import com.meta.chat.ad.Logger;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.URL;
import java.util.UUID;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class ApiClient {

	/**
	 * This flag is set once a probed base URL answers. While it is false, each postRequest without
	 * url_host probes the list again, with up to one ping per entry.
	 */
	private static boolean hostChecked = false;

	public static String postRequest(SignedParams params) {
		String host = new UserAccount(MsApplication.getInstance()).getString("url_host", "");
		if (!TextUtils.isEmpty(host)) {
			ServerConfig.setBaseUrl(host);
		} else if (!hostChecked) {
			// Entries are tried in list order and the first test_ok wins. If none answers, the
			// base URL is left unchanged and the flag stays false.
			for (String str : ServerConfig.BASE_URLS) {
				String result = ping(str);
				if (result.equals("test_ok")) {
					ServerConfig.setBaseUrl(str);
					hostChecked = true;
					break;
				}
			}
		}
		// A non-empty prefix from the parameters overrides the chosen base URL for this call only.
		String url = params.getPrefix();
		if (TextUtils.isEmpty(url))
			url = ServerConfig.baseUrl;

		HttpURLConnection conn = null;
		// "0" is the failure result; it is kept on a non-200 status or when building the URL or
		// the I/O fails.
		String response = "0";
		try {
			URL mURL = new URL(url + "api.ashx");
			if (MsApplication.getInstance().getService().getNetType()
					.equals("cmwap")) {
				// On the cmwap network type the connection goes through a fixed HTTP proxy.
				conn = (HttpURLConnection) mURL.openConnection(new Proxy(
						Proxy.Type.HTTP, new InetSocketAddress(
								"10.0.0.172", 80)));
			} else {
				conn = (HttpURLConnection) mURL.openConnection();
			}
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setReadTimeout(60000);
			conn.setRequestProperty("Content-type",
					"application/x-www-form-urlencoded; charset=" + HTTP.UTF_8);
			conn.setUseCaches(false);
			conn.setRequestProperty("Connection", "Close");
			Logger.logDetail("task",
					url + "api.ashx?" + params.toSignedString());
			OutputStream os = conn.getOutputStream();
			// The same signed string that was logged is written as the UTF-8 form body.
			os.write(params.toSignedString().getBytes(HTTP.UTF_8));
			os.flush();
			if (conn.getResponseCode() == 200) {
				InputStream stream = conn.getInputStream();
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				byte[] bytes = new byte[1024];
				int count = 0;
				while ((count = stream.read(bytes)) != -1) {
					baos.write(bytes, 0, count);
				}
				response = new String(baos.toByteArray());
				baos.close();
				stream.close();
			} else {
				response = "0";
			}
			conn.disconnect();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return response;
	}

	public static String uploadImage(InputStream in, SignedParams params) {
		// A fresh random boundary is made for each upload and used in the Content-Type header and
		// around the single part.
		String BOUNDARY = UUID.randomUUID().toString();
		String PREFIX = "--", LINE_END = "\r\n", CONTENT_TYPE = "multipart/form-data", CHARSET = "utf-8"; // 内容类型

		Logger.logDetail("task", params.toSignedString());

		try {
			URL url = new URL(ServerConfig.baseUrl + "api.ashx?"
					+ params.toSignedString());
			HttpURLConnection conn = (HttpURLConnection) url
					.openConnection();
			conn.setReadTimeout(60000);
			conn.setConnectTimeout(60000);
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Charset", CHARSET);
			conn.setRequestProperty("connection", "keep-alive");
			conn.setRequestProperty("Content-Type", CONTENT_TYPE + ";boundary="
					+ BOUNDARY);
			// With a null stream nothing is sent and the method returns null; null is also
			// returned on any URL or I/O failure.
			if (in != null) {
				DataOutputStream outStream = new DataOutputStream(
						conn.getOutputStream());
				StringBuilder sb = new StringBuilder(); // 参数部分
				String filename = params.get("filename");
				sb.append(PREFIX).append(BOUNDARY).append(LINE_END);
				sb.append("Content-Disposition: form-data; name=\"").append("img")
						.append("\"; filename=\"").append(filename)
						.append("\"").append(LINE_END);
				sb.append(
						"Content-Type: application/octet-stream; charset="
								+ CHARSET).append(LINE_END);
				sb.append(LINE_END);
				outStream.write(sb.toString().getBytes());
				byte[] buff = new byte[1024];
				int count = 0;
				while ((count = in.read(buff)) != -1) {
					outStream.write(buff, 0, count);
				}
				in.close();
				outStream.write(LINE_END.getBytes());
				// The closing delimiter is the boundary followed by "--", which ends the multipart
				// body.
				outStream.write((PREFIX + BOUNDARY + PREFIX + LINE_END).getBytes());
				outStream.flush();
				conn.getResponseCode();
				InputStream response = conn.getInputStream();

				StringBuilder sb2 = new StringBuilder();
				int temp;
				// Each response byte becomes one char.
				while ((temp = response.read()) != -1) {
					sb2.append((char) temp);
				}
				return sb2.toString();
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static String ping(String url) {
		HttpClient httpClient = new DefaultHttpClient();
		if (MsApplication.getInstance().getService().getNetType()
				.equals("cmwap")) {
			HttpHost host = new HttpHost("10.0.0.172", 80);
			httpClient.getParams().setParameter(
					ConnRoutePNames.DEFAULT_PROXY, host);
		}
		HttpGet get = new HttpGet(url + "test.aspx");
		// Connect and read waits are each capped at 60 seconds, so probing a host that does not
		// respond can take up to a minute per URL.
		httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 60 * 1000);
		httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 60 * 1000);
		try {
			HttpResponse response = httpClient.execute(get);
			if (response.getStatusLine().getStatusCode() == 200) {
				return EntityUtils.toString(response.getEntity(), HTTP.UTF_8);
			}
		} catch (Exception e) {
		}
		// "0" is returned for any non-200 status or exception, and it never equals the test_ok
		// that postRequest looks for.
		return "0";
	}

}
