/*
 * String parameter map that builds request strings. Every put goes through putEscaped, which
 * replaces '+' in values with "(x)". toSignedString joins all entries and appends an MD5 signature
 * keyed by the secret, and getQuery builds a URL-encoded query once and caches it.
 */
package com.meta.chat.message;

import android.text.TextUtils;

import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.HashMap;

public class SignedParams extends HashMap<String, String> {

	private String queryCache = "";
	private String prefix = "";
	private String secret;

	/**
	 * Lower-case hex MD5 of the UTF-8 bytes of the string, or null on failure.
	 */
	public static String md5(String str) {
		StringBuilder md5StrBuff = new StringBuilder(32);
		String encName = "MD5";
		byte[] digest = null;
		try {
			digest = MessageDigest.getInstance(encName).digest(str.getBytes("utf-8"));

			for (int i = 0; i < digest.length; i++) {
				// Adding 0x100 forces three hex digits, so substring(1, 3) keeps a leading zero:
				// byte 0x0A gives "10a", then "0a".
				md5StrBuff.append(Integer.toHexString(0x0100 + (digest[i] & 0x00FF)).substring(1, 3));
			}
		} catch (Exception e) {
			return null;
		}
		return md5StrBuff.toString();
	}

	// All parameters as a query string, followed by a signature over it and the hashed secret
	public String toSignedString() {
		String s = "";
		for (String key : keySet()) {
			if (s.length() > 0) {
				s += "&";
			}
			s += key.toLowerCase() + "=" + get(key);
		}
		// For entries {method=x} the result is method=x&sig= followed by the md5 of "method=x"
		// joined with the md5 of the secret; keys are lower-cased but values are not encoded.
		s += "&sig=" + md5(s + md5(this.secret));
		return s;
	}

	public String putEscaped(String key, String value) {
		return super.put(key, value.replace("+", "(x)"));
	}

	public void setQuery(String query) {
		this.queryCache = query;
	}

	public String getQuery() {
		// Once the cache is non-empty, later puts no longer change the returned query unless
		// setQuery replaces it.
		if (TextUtils.isEmpty(this.queryCache)) {
			for (String key : keySet()) {
				if (key == "apikey" || key == "callid" || key == "secret") {
					continue;
				}
				queryCache += "&" + key + "=" + URLEncoder.encode(get(key));
			}
		}
		return queryCache;
	}

	public String getPrefix() {
		return prefix;
	}

	public void setServer(String server) {
		this.putEscaped("server", server);
	}

	public void setApiKey(String key) {
		this.putEscaped("apikey", key);
	}

	public void setCallId(String id) {
		this.putEscaped("callid", id);
	}

	public void setSecret(String secret) {
		this.secret = secret;
	}

	public void setMethod(String method) {
		this.putEscaped("method", method);
	}

	public void setPrefix(String prefix) {
		this.prefix = prefix;
	}

	/**
	 * Routes all puts, including putAll, through putEscaped so the '+' replacement always applies.
	 */
	@Override
	public String put(String key, String value) {
		return putEscaped(key, value);
	}

}
