/*
 * Handles the end of a voice recording for SendExtraView. A recording longer than 1000 that left a
 * file behind is opened as a stream and passed to uploadStream as an audio message; otherwise a
 * toast reports the failure.
 */
package com.meta.chat.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.Toast;

import com.meta.chat.model.MessageType;
import com.meta.chat.ad.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

class RecordEndCallback implements RecordFinishListener {
    private final Context context;
    final SendExtraView extraView;
    
    RecordEndCallback(SendExtraView extraView, Context context) {
        this.extraView = extraView;
        this.context = context;
    }
    
    @Override
    @SuppressLint("ShowToast") public void onRecordFinished(String filePath, long duration) {
        // A duration of exactly 1000 still counts as too short and only shows the toast.
        if (duration > 1000L) {
            FileInputStream fis = null;
            File f = new File(filePath);
            if (f == null || !f.exists()) {
                Toast.makeText(context,
                		"录音失败，请检查您的设备功能是否正常！" ,
                        Toast.LENGTH_LONG).show();
                } else {
                	// The path is stored before the stream is opened, so it is set even if opening
                	// fails.
                	extraView.picturePath=filePath;
                    try {
                        fis = new FileInputStream(f);
                    } catch (FileNotFoundException e) {
                         e.printStackTrace();
                         fis = null;
                     }
                    if (fis != null) {
                        extraView.sendType = MessageType.Audio;
                        // The stream is not closed here; it goes to uploadStream still open.
                        extraView.uploadStream(22, fis);
                    }
                    Logger.logDetail("onRecordEnd path=", filePath);
                }
        } else {
        	Toast.makeText(context,"时间太短！",2000).show();
        }
    }
}
