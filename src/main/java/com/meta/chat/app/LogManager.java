/*
 * Holds the log directory path and a shared static writer. init creates the singleton and installs
 * CrashHandler with the same context. As an upload callback, a success (type 1) deletes
 * currentFile and closes the writer.
 */
package com.meta.chat.app;

import android.annotation.SuppressLint;
import android.content.Context;

import com.meta.chat.message.MessageCallback;

import java.io.BufferedWriter;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 *
 * 日志管理类
 */

public class LogManager  implements MessageCallback{
    /**
     * Set only by init, so getInstance returns null before init runs.
     */
    public static LogManager instance;
    private static String LEVEL_VERBOSE = "V";
    private static String LEVEL_DEBUG = "D";
    private static String LEVEL_INFO = "I";
    private static String LEVEL_WARN = "W";
    private static String LEVEL_ERROR = "E";
    static BufferedWriter writer = null;
    /**
     * CrashHandler writes and lists its crash files here. The path is computed once when the class
     * loads, from MsApplication's cache path.
     */
    public static final String logDir = MsApplication.getCacheDirPath() + "/" + "log" + "/";

    @SuppressLint("SimpleDateFormat")
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
    ExecutorService executor;
    Context context;

    File currentFile = null;

    public LogManager(Context context) {
        this.context = context;
        // A single worker thread, so tasks submitted to it run one at a time in submission order.
        executor = Executors.newSingleThreadExecutor();
    }

    public static LogManager getInstance() {
        return instance;
    }

    public static void init(Context context) {
        instance = new LogManager(context);
        CrashHandler.getInstance().init(context);
    }

    public void flush() {
    }



    @Override
    public void onMessage(int type, Object result, String tag) {
        if (type == 1) {
            if (currentFile != null) currentFile.delete();
            closeWriter();
        }
    }

    /**
     * Always leaves writer and currentFile null, even when close throws.
     */
    public void closeWriter() {
        try {
            if (writer != null) {
                writer.close();
            }
        } catch (Exception e) {
        } finally {
            currentFile = null;
            writer = null;
        }

    }
}
