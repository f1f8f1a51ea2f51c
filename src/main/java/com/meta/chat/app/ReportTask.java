package com.meta.chat.app;

import com.meta.chat.cache.UserAccount;
import com.meta.chat.message.RequestManager;

class ReportTask implements Runnable {
	final TAReceiver receiver;
	private final UserAccount report;

	ReportTask(TAReceiver receiver, UserAccount report) {
		this.receiver = receiver;
		this.report = report;
	}

	@Override
	public void run() {
		if (report.isLoggedIn()) {
			RequestManager.getInstance().send(report);

			MsApplication.getInstance().getService()
					.initUser(report.getUsername());
		}
	}
}
