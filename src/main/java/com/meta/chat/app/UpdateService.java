/*
 * Downloads an application update package into updateDir, resumes an unfinished download and
 * reuses a finished one whose MD5 matches. startUpdate stores the VersionInfo in the application
 * and starts the service with the URL and version. onStart then calls download. There
 * checkTempFile either finds a verified package, in which case the installer opens at once, or
 * returns the byte offset to resume from. DownloadTask then appends from that offset and reports
 * to UpdateDownloadListener. downloadFileName is static, so finishDownload and buildInstallIntent
 * work on the name chosen during the download.
 */
package com.meta.chat.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;

import com.meta.chat.util.Md5Util;
import com.meta.chat.ad.Logger;
import com.meta.chat.ad.NumberUtils;
import com.meta.chat.message.DownloadListener;
import com.meta.chat.message.DownloadNotifier;
import com.meta.chat.message.DownloadTask;
import com.meta.chat.model.VersionInfo;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * 程序自动升级服务
 * */
public class UpdateService extends Service {
	/**升级文件保存路径*/
	public static final String updateDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "//meta//ta//update";
	DownloadNotifier updateHelper;
	Handler handler = new Handler();
	String updateUrl;
	VersionInfo versionInfo;

	@SuppressLint("ShowToast")
	private DownloadListener downloadListener = new UpdateDownloadListener(this);

	DownloadTask downloader;
	static String downloadFileName;
	
	private int parseVersionCode(String fileName) {
		// Takes the text between the first "_" and the first ".". For example,
		// "UPDATE_42.apk$TEMP" gives "42" and so 42; text that does not parse gives -1.
		String temp = fileName.substring(fileName.indexOf("_") + 1, fileName.indexOf("."));
		int code = NumberUtils.parseIntOr(temp, -1);
		return code;
	}

	public static Intent buildInstallIntent(Context context) {
		// Points at whatever name downloadFileName holds, so it must be called after checkTempFile
		// or finishDownload has set it.
		String filePath = updateDir + "/" + downloadFileName;
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(filePath)),"application/vnd.android.package-archive");
		return intent;
	}
	
	static public void startUpdate(Activity owner, VersionInfo info) {
		MsApplication app = (MsApplication)owner.getApplication();
		app.setVersionInfo(info);
		Intent intent = new Intent(owner, UpdateService.class);
		intent.putExtra("todo","downloadupdate");
		// The "udpate_url" key must be spelled the same in onStart, which reads it.
		intent.putExtra("udpate_url", "" + info.getDownloadUrl());
		intent.putExtra("version_code", info.getVersion());
		owner.startService(intent);
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		// A restart by the system after the process was killed brings no intent.
		if (intent != null && intent.getStringExtra("todo") != null && intent.getStringExtra("todo").equals("downloadupdate")) {
			String updateUrl = intent.getStringExtra("udpate_url");
			int requestVersion = intent.getIntExtra("version_code", -1);
			this.updateUrl = updateUrl;
			download(updateUrl, requestVersion);
		}
	}
	
	private void download(String url, int requestVersion) {
		// versionInfo must be set before checkTempFile runs, because the MD5 check reads it.
		versionInfo = ((MsApplication)getApplication()).getVersionInfo();
		long position = checkTempFile(requestVersion);
		// -1 is the marker for a complete package whose MD5 matches, so no download is needed.
		boolean exist = position == -1;
		if(exist){
			Logger.logDetail("UPDATE","find exist update file");
			sendBroadcast(new Intent("com.meta.chat.action_updatedownload_complete"));
			startActivity(buildInstallIntent(this));
			stopSelf();
		} else {
			Logger.logDetail("UPDATE","start download");
			// The stream appends, so the download continues at position, the length of the
			// existing temp file.
			downloader = new DownloadTask(url, openOutputStream(requestVersion), position);
			downloader.setListener(downloadListener);
			downloader.start();
		}
	}
	
	private FileOutputStream openOutputStream(int requestVersion) {
		// The name becomes, for example, "UPDATE_42.apk$TEMP"; the "$TEMP" suffix marks an
		// unfinished file until finishDownload strips it.
		downloadFileName = "UPDATE_$VERSION.apk$TEMP".replace("$VERSION", ""+requestVersion);
		FileOutputStream os = null;
		File file = new File(updateDir);
		if(!file.exists()) file.mkdirs();
		file = new File(updateDir, downloadFileName);
		// Opened in append mode so that the bytes already in a partial file are kept; the stream
		// is null if the file cannot be opened.
		try { os = new FileOutputStream(file, true);} catch (FileNotFoundException e) {}
		return os;
	}

	private long checkTempFile(int requestVersion) {
		long position = 0;
		File updates = new File(updateDir);
		if (!updates.exists()) return position;
		File[] files = updates.listFiles(new UpdateFileFilter(this));
		for (File file : files) {
			// A temp file for the requested version sets the resume offset to its length.
			if (file.getName().endsWith("$TEMP") && requestVersion == parseVersionCode(file.getName())) {
				Logger.logDetail("UPDATE","find exist temp file");
				position = file.length();
			} else if(file.getName().endsWith(".apk") && requestVersion == parseVersionCode(file.getName())){
				Logger.logDetail("UPDATE","find exist apk file");
				downloadFileName = file.getName();
				try {
					String md5 = Md5Util.computeFileMd5(file);
					// A complete package for the same version is reused only when its MD5 matches
					// the expected one, ignoring case; otherwise it is deleted below.
					if(md5.equalsIgnoreCase(versionInfo.getMd5())) {
						position = -1;
						Logger.logDetail("UPDATE","find exist ok apk file");
					}
				} catch (IOException e) {}
				if(position != -1) file.delete();
			} else {
				// Every file for another version, or of another kind, is deleted, so the directory
				// holds only the current update.
				file.delete();
			}
		}
		return position;
	}
	
	final void finishDownload(){
		String newFileName = downloadFileName.replace("$TEMP", "");
		File temp = new File(updateDir, downloadFileName);
		File result = new File(updateDir, newFileName);
		// Strips "$TEMP", turning "UPDATE_42.apk$TEMP" into "UPDATE_42.apk", which
		// buildInstallIntent then opens.
		temp.renameTo(result);
		downloadFileName = newFileName;
	}

	public static boolean isLatestVersion(Context context, int version) {
		int versionCode = 0;
		try {
			PackageManager manager = context.getPackageManager();
			PackageInfo info = manager.getPackageInfo(context.getPackageName(),0);
			versionCode = info.versionCode;
		} catch (PackageManager.NameNotFoundException e) {}
		// If the package lookup fails, versionCode stays 0, so any positive version counts as
		// newer.
		return versionCode >= version;
	}
	
	public boolean isAppForeground(){
		 Context context = this;
		if(getApplicationContext() != null){
			context = getApplicationContext();
		}
		 ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		 String packageName = context.getPackageName();
		 
		 List<RunningAppProcessInfo> appProcesses = am.getRunningAppProcesses();
		 if(appProcesses == null){return false;}
		 for(RunningAppProcessInfo app : appProcesses) {
		   if(app.processName.equals(packageName) && app.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND)
			   {return true;}
		 }
		 return false;
	}
}
