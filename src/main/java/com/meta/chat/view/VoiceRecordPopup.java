/*
 * Popup that records microphone audio to an AMR file while showing the elapsed time and an
 * amplitude bar. startRecord creates the file and MediaRecorder and starts RecordTimerHandler's
 * ticks. stopRecord releases the recorder, reports the path and duration to the
 * RecordFinishListener unless cancel was called, and stops the ticks. cancel hides the popup and
 * suppresses that report, while dismiss clears the flag again.
 */
package com.meta.chat.view;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dradavex.app.R;
import com.meta.chat.ad.Logger;
import com.meta.chat.cache.FileStore;

import java.io.File;
import java.io.IOException;

public class VoiceRecordPopup extends DismissablePopup {

	AmplitudeView ampView;
	TextView timeView;
	MediaRecorder recorder;
	/**
	 * Holds the start time in ms while recording. stopRecord overwrites it with the duration, so
	 * it is valid as a start time only after startRecord.
	 */
	long startTime = 0;
	private Context context;
	/** 音频将被保存在本地的路径 **/
	private String filePath;
	private boolean recordFailed;
	private RecordFinishListener recordListener;

	private boolean cancelled = false;
	Handler handler = new RecordTimerHandler(this);

	public VoiceRecordPopup(Context context, View layout, int width, int height) {
		super(layout, width, height);
		this.context = context;

		this.timeView = (TextView) layout.findViewById(R.id.time);
		this.ampView = new AmplitudeView(this.context);
		
		LinearLayout layoutView = (LinearLayout) layout.findViewById (R.id.amp_layout);
		
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutView.addView(ampView, lp);
		
	}

	public String formatTime(long n) {
		return n < 10 ? ("0" + n) : ("" + n);
	}

	public void setRecordListener(RecordFinishListener listener) {
		this.recordListener = listener;
	}

	public boolean startRecord() {
		// 构建文件保存的路径。
		String path = FileStore.getInstance(this.context).getPath() + "/";
		File saveDir = new File(path);
		if (!saveDir.exists()) {
			saveDir.mkdirs();
		}
		// Each file is named by the current millisecond under the FileStore path.
		filePath = path + System.currentTimeMillis() + ".amr";
		recordFailed = false;
		File file = new File(filePath);
		try {
			if (file.exists()) {
				file.delete();
			}
			file.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}

		recorder = new MediaRecorder();
		recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
		recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		recorder.setOutputFile(file.getAbsolutePath());

		try {
			recorder.prepare();
			Vibrator vib = (Vibrator) this.context.getSystemService(Context.VIBRATOR_SERVICE);
			vib.vibrate(50);
			recorder.start();
		} catch (Exception e) {
			recordFailed = true;
			recorder.release();
			recorder = null;
			Logger.logMessage("startRecord error", e.toString());
			dismiss();
			Toast.makeText(this.context, "录音时遇到错误", Toast.LENGTH_SHORT).show();
		}

		startTime = System.currentTimeMillis();
		handler.sendEmptyMessage(1);
		// Returns true when recording failed to start.
		return recordFailed;
	}

	public void stopRecord() {
		if (!recordFailed && recorder != null) {
			try {
				recorder.stop();
			} catch (RuntimeException e) {
				// Stopped before any audio arrived; the short duration is reported as too short.
				Logger.logMessage("stopRecord error", e.toString());
			}
			recorder.release();
			recorder = null;

			// Reuses startTime for the duration: a start at 1000 and a stop at 4500 give 3500 ms.
			startTime = System.currentTimeMillis() - startTime;
			if (recordListener != null && !cancelled) {
				recordListener.onRecordFinished(filePath, startTime);
			}
		}
		handler.removeMessages(1);
	}

	/**
	 * Calls PopupWindow's dismiss directly so the overridden dismiss does not clear the flag. The
	 * flag only suppresses a stopRecord that comes after this call.
	 */
	public void cancel() {
		cancelled = true;
		super.dismiss();
	}

	@Override
	public void dismiss() {
		cancelled = false;
		super.dismiss();
	}

}
