/*
 * Reads phone identity and cell data through the TelephonyManager fetched in the constructor.
 * Missing values are replaced with fallbacks: a timestamp for the device id, empty strings for
 * IMSI and operator, and -1 for area and cell codes.
 */
package com.meta.chat.cache;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;

import com.meta.chat.app.ServerConfig;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 设备信息类
 * 
 */
public class DeviceInfo {
	private Context context;
	private TelephonyManager telephonyManager;

	public DeviceInfo(Context context) {
		this.context = context;
		telephonyManager = (TelephonyManager) this.context.getSystemService(Context.TELEPHONY_SERVICE);
	}

	public String getDeviceId() {
		String IMEI = telephonyManager.getDeviceId();
		if (IMEI == null || IMEI.length() == 0 || IMEI.equals("unknown")) {
			// A null, empty or "unknown" id is replaced by the current time as a 17-digit
			// yyyyMMddHHmmssSSS string, so the fallback differs on every call.
			IMEI = new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date());
		}
		return IMEI;
	}

	public String getImsi() {
		String imsi;
		// A non-empty ServerConfig.defaultValue takes precedence over the SIM subscriber id.
		if (!ServerConfig.defaultValue.equals("")) {
			imsi = ServerConfig.defaultValue;
		} else {
			imsi = telephonyManager.getSubscriberId();
			if (imsi == null || imsi.length() == 0 || imsi.equals("unknown"))
				imsi = "";
		}
		return imsi;
	}

	public String getSimOperator() {
		String simOperator = telephonyManager.getSimOperator();
		if (TextUtils.isEmpty(simOperator.toString())) {
			simOperator = "";
		}
		return simOperator;
	}

	public String getDeviceModel() {
		return Build.MODEL;
	}

	public int getLac() {
		int lac = -1;
		try {
			// The cast fails for a non-GSM location; that exception is caught and -1 returned, as
			// it is when no location is available.
			GsmCellLocation gsmLoc = (GsmCellLocation) telephonyManager.getCellLocation();
			if (gsmLoc != null) {
				lac = gsmLoc.getLac();
			}
		} catch (Exception e) {
			lac = -1;
		}
		return lac;
	}

	public int getCid() {
		int cid = -1;
		try {
			GsmCellLocation gsmLoc = (GsmCellLocation) telephonyManager.getCellLocation();
			if (gsmLoc != null) {
				cid = gsmLoc.getCid();
			}
		} catch (Exception e) {
			cid = -1;
		}
		return cid;
	}

}
