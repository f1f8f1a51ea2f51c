/*
 * Timer for VoiceRecordPopup. Message 1 updates the elapsed mm:ss text and the amplitude bar, then
 * posts itself again after 80 ms until it is removed or 60 seconds have passed.
 */
package com.meta.chat.view;

import android.os.Handler;
import android.os.Message;

class RecordTimerHandler extends Handler {
	final VoiceRecordPopup recordView;

	RecordTimerHandler(VoiceRecordPopup view) {
		this.recordView = view;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			long tempTime = System.currentTimeMillis() - recordView.startTime;
			// Whole seconds since startTime: 9400 ms gives 9 and the label 00:09, and exactly 60
			// gives 01:00.
			long n = tempTime / 1000;
			// After 60 seconds the popup is dismissed, not cancelled, and the tick, which stopRecord
			// removed, is not posted again.
			if (n > 60) {
				recordView.dismiss();
				return;
			}
			long minute = n / 60;
			long second = n % 60;
			recordView.timeView.setText(recordView.formatTime(minute)+ ":" + recordView.formatTime(second));
			if (recordView.recorder != null) {
				// The amplitude is clamped to the bar's maximum.
				int value = Math.min(recordView.recorder.getMaxAmplitude(),recordView.ampView.getMax());
				recordView.ampView.setProgress(value);
			}
			recordView.handler.sendEmptyMessageDelayed(1, 80);
			break;

		}
	}
}
