/*
 * Shows and updates a single status-bar notification for a file download using a custom
 * RemoteViews layout. The constructor builds the views and then the notification that embeds them.
 * updateProgress, showError and showComplete edit those same views and flags and call publish,
 * which reposts under one fixed id so each call replaces the previous notification.
 */
package com.meta.chat.message;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.dradavex.app.R;
import com.meta.chat.MainActivity;
import com.meta.chat.app.UpdateService;

import java.text.DecimalFormat;

public class DownloadNotifier {

	private NotificationManager manager;
	private Notification notification;
	private RemoteViews views;

	private Context context;

	public DownloadNotifier(Context context) {
		super();
		this.context = context;
		manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// initViews must run before initNotification, which stores the views as the notification's
		// content view.
		initViews();
		initNotification();
	}

	/**
	 * Returns 0 when either value is null or zero, which also avoids dividing by a zero total.
	 */
	private int percentOf(Long current, Long total) {
		int progress = 0;
		if (current != null && total != null && current != 0 && total != 0)
			progress = (int) (Double.longBitsToDouble(current) / Double.longBitsToDouble(total) * 100);
		return progress;
	}

	/**
	 * Up to and including 1024 KB the size is shown as whole kilobytes, truncated; above that, as
	 * megabytes with one decimal. 1536 bytes gives "1KB", 3145728 bytes gives "3.0MB".
	 */
	public static String formatSize(long size) {
		DecimalFormat df = new DecimalFormat("0.0");
		String fileSizeString = "";
		Double kb = (double) size / 1024;
		if (kb > 1024) {
			Double mb = kb / 1024;
			fileSizeString = df.format(mb) + "MB";
		} else {
			fileSizeString = kb.longValue() + "KB";
		}
		return fileSizeString;
	}

	private void initViews() {
		views = new RemoteViews(context.getPackageName(), R.layout.layout_download);
		views.setTextViewText(R.id.tvAppName, "ta.apk");
		views.setTextViewText(R.id.tvState, "0/0");
		// The progress bar starts indeterminate until the first updateProgress call.
		views.setProgressBar(R.id.pbProcess, 100, 0, true);
	}

	private void initNotification() {
		notification = new Notification(R.drawable.ic_launcher, "开始下载", System.currentTimeMillis());
		notification.icon = R.drawable.ic_launcher;
		// FLAG_NO_CLEAR keeps the user from dismissing the notification while the download runs.
		notification.flags = Notification.FLAG_NO_CLEAR;
		notification.contentView = views;
		Intent intent = new Intent(context, MainActivity.class);
		PendingIntent pendingIntent = PendingIntent
				.getActivity(context, 200, intent, PendingIntent.FLAG_CANCEL_CURRENT);
		notification.contentIntent = pendingIntent;
	}

	public void show() {
		publish();
	}

	public void updateProgress(long total, long loaded) {
		int percent = percentOf(loaded, total);
		views.setProgressBar(R.id.pbProcess, 100, percent, false);
		views.setTextViewText(R.id.tvState, formatSize(loaded) + "/" + formatSize(total));
		publish();
	}

	public void showError(String msg) {
		views.setTextViewText(R.id.tvState, "下载失败");
		// Assigning FLAG_AUTO_CANCEL replaces FLAG_NO_CLEAR, so the failed notification can be
		// dismissed and disappears when tapped.
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		Intent intent = new Intent(context, MainActivity.class);
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 200, intent,
				PendingIntent.FLAG_CANCEL_CURRENT);
		notification.contentIntent = pendingIntent;
		publish();
	}

	public void showComplete() {
		views.setProgressBar(R.id.pbProcess, 100, 100, false);
		views.setTextViewText(R.id.tvState, "下载完成");
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		// Tapping the completed notification fires the intent from
		// UpdateService.buildInstallIntent instead of opening MainActivity.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 200, UpdateService.buildInstallIntent(context),
				PendingIntent.FLAG_CANCEL_CURRENT);
		notification.contentIntent = pendingIntent;
		publish();
	}

	public void publish() {
		manager.notify(33333333, notification);
	}

}
