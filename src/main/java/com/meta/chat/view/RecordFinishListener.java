package com.meta.chat.view;

public interface RecordFinishListener {

	/**
	 * 录制完成后会回调
	 * @param filePath - 录音文件路径
	 * @param duration - 录音时长
	 */
	void onRecordFinished(String filePath,long duration)   ;
}
