/*
 * Installed as the process-wide uncaught exception handler, it writes each crash, with its cause
 * chain and device details, to a crash-*.cr file in LogManager.logDir. It then shows a toast,
 * starts uploading the pending crash files and, unless it declined the exception, kills the
 * process after five seconds. Uploads are chained: uploadCrashFiles lists the files and sends the
 * first, and each success reported to onMessage deletes that file and sends the next. crashFiles,
 * crashIndex and reportFile are therefore shared between those methods. init must run first so
 * that context is set.
 */
package com.meta.chat.app;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;
import android.text.format.Time;
import android.util.Log;
import android.widget.Toast;

import com.meta.chat.ad.AppUtil;
import com.meta.chat.ad.Logger;
import com.meta.chat.cache.DeviceInfo;
import com.meta.chat.message.MessageCallback;
import com.meta.chat.message.RequestManager;
import com.meta.chat.message.ResultHandler;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;

public class CrashHandler implements MessageCallback, Thread.UncaughtExceptionHandler {

    private static CrashHandler instance;
    /**
     * The handler that was installed before init; it is used when this one declines an exception.
     */
    private Thread.UncaughtExceptionHandler defaultHandler;
    private Properties properties = new Properties();
    private File reportFile = null;
    Context context;
    /**
     * The names found by the latest listing and the index of the file currently uploading;
     * uploadCrashFiles resets both.
     */
    String[] crashFiles = null;
    int crashIndex = 0;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }

    /**
     * Streams the file in a "track" request with its name and log type, passing this object as the
     * callback so that the result arrives in onMessage. Files that are absent are skipped.
     */
    private void uploadFile(File f, int logType) {
        try {
            if (f != null && f.exists()) {
                FileInputStream fis = new FileInputStream(f);
                ResultHandler handler = new ResultHandler(context, this, "track");
                handler.putParam("filename", f.getName());
                handler.putParam("type", logType);
                handler.setStream(fis);
                RequestManager.getInstance().send(handler);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the log directory and file if needed, then overwrites the file with the report text
     * in the platform's default charset.
     */
    private void saveLogToFile(String reportId, String crashInfo) {
        File path = new File(LogManager.logDir);
        if (!path.exists()) {
            path.mkdirs();
        }
        File logFile = new File(path, reportId);
        if (!logFile.exists()) {
            try {
                logFile.createNewFile();
            } catch (IOException e) {
                Logger.logMessage("TAG", "saveLogToFile (!logFile.exists())catch e=" + e);
            }
        }
        OutputStream fos = null;
        try {
            fos = new FileOutputStream(logFile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        try {
            fos.write(crashInfo.getBytes());
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false only when the exception has no localized message, which lets uncaughtException
     * fall back to the previous handler. A null exception returns true and saves nothing;
     * otherwise the exception is logged, toasted, saved and uploaded.
     */
    private boolean handleException(Throwable ex) {
        if (ex == null) {
            Log.w(TAG, "handleException --- ex==null");
            return true;
        }
        final String msg = ex.getLocalizedMessage();
        if (msg == null) {
            return false;
        }
        Logger.logThrowable(TAG, ex);
        // A Toast needs a thread with a Looper, so a new thread prepares one and loops to keep it
        // alive while the toast shows.
        new Thread() {
            @Override
            public void run() {
                Looper.prepare();
                Toast.makeText(context, "异常信息：" + msg, Toast.LENGTH_LONG).show();
                Looper.loop();
            }

        }.start();
        //收集设备参数信息
        // 保存日志文件
        saveCrashReport(ex);
        uploadCrashFiles(context);
        return true;
    }

    /**
     * 保存错误信息到文件中
     */
    private String saveCrashReport(Throwable ex) {
        // Prints the trace of ex, then the trace of each cause down the chain, into one buffer.
        StringWriter result = new StringWriter();
        PrintWriter printWriter = new PrintWriter(result);
        ex.printStackTrace(printWriter);
        Throwable cause = ex.getCause();
        while (cause != null) {
            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        }
        String stacktrace = result.toString();
        printWriter.close();
        String reportInfo = "EXEPTION:" + ex.getLocalizedMessage() + "\r\n" + "STACK_TRACE" + stacktrace;
        String fileName = null;
        reportInfo = reportInfo + buildDeviceInfo(context);
        try {
            Time curTime = new Time("GMT+8");
            curTime.setToNow();
            // The date and time are packed as digits, and month is 0-based, hence the +1. A time
            // of 09:05:07 gives 9*10000+5*100+7 = 90507, so hours before ten have no leading zero
            // in the name.
            int date = curTime.year * 10000 + (curTime.month + 1) * 100 + curTime.monthDay;
            int time = curTime.hour * 10000 + curTime.minute * 100 + curTime.second;
            fileName = "crash-" + date + "-" + time + ".cr";
            saveLogToFile(fileName, reportInfo);
        } catch (Exception e) {
            Logger.logDetailWithError(TAG, "an error occured while writing report file...", e);
            fileName = null;
        }
        return fileName;
    }

    /**
     * Restarts the upload chain from the first crash file currently on disk, which includes a
     * report saved just before, and sends it with log type 30.
     */
    private void uploadCrashFiles(Context context) {
        crashFiles = listCrashFiles();
        crashIndex = 0;
        if (crashFiles != null && crashFiles.length > 0) {
            reportFile = new File(LogManager.logDir, crashFiles[crashIndex]);
            uploadFile(reportFile, 30);
        }
    }

    /**
     * Builds a text block with the timestamp, app version, subscriber and device identifiers, cell
     * ids, model, OS release and a channel value from the manifest meta-data. IMSI is omitted when
     * empty, and cid and lac are omitted when they are -1.
     */
    private String buildDeviceInfo(Context context) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");// 格式化时间
        DeviceInfo deviceInfo = new DeviceInfo(context);
        String deviceInfo_ = "\r\n" + "DEVICEINFO:";
        deviceInfo_ += "Date:" + formatter.format(new Date()) + "\n";
        deviceInfo_ += "Version:" + AppUtil.getVersionName(context) + "\n";
        String imsi = deviceInfo.getImsi();
        if (!TextUtils.isEmpty(imsi)) {
            deviceInfo_ += "IMSI:" + imsi + "\n";
        }
        deviceInfo_ += "IMEI:" + deviceInfo.getDeviceId() + "\n";
        int cid = deviceInfo.getCid();
        if (cid != -1) {
            deviceInfo_ += "Cid:" + cid + "\n";
        }
        int lac = deviceInfo.getLac();
        if (lac != -1) {
            deviceInfo_ += "Lac:" + lac + "\n";
        }
        deviceInfo_ += "PhoneModle:" + deviceInfo.getDeviceModel() + "\n";
        deviceInfo_ += "SystemVer:" + Build.VERSION.RELEASE + "\n";
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(
                    context.getApplicationContext().getPackageName(), PackageManager.GET_META_DATA);
            deviceInfo_ += "Channel:" + appInfo.metaData.get("UMENG_CHANNEL").toString() + "\n";
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return deviceInfo_;
    }

    /**
     * Keeps only names starting with "crash-" and ending in ".cr", which is the pattern
     * saveCrashReport writes. File.list returns null when the directory cannot be listed.
     */
    private String[] listCrashFiles() {
        File fileDir = new File(LogManager.logDir);
        return fileDir.list(new FilenameFilter() {

            @Override
            public boolean accept(File dir, String filename) {
                return filename != null && ((filename.startsWith("crash-") && filename.endsWith(".cr")));
            }
        });
    }

    @Override
    public void onMessage(int type, Object result, String tag) {
        // Type 1 counts as a successful upload: the file is deleted and the next listed one is
        // sent, so files upload strictly one after another. Any other type ends the chain and
        // leaves the file for a later reportPendingCrashes.
        if(type == 1){
        	reportFile.delete();
        	crashIndex++;
        	if(crashIndex<crashFiles.length && crashFiles[crashIndex]!=null){
        		reportFile = new File(LogManager.logDir, crashFiles[crashIndex]);
                uploadFile(reportFile, 30);
        	}
        }
    }



    /**
     * Saves the previous default handler before replacing it, so the previous handler can still be
     * delegated to.
     */
    public void init(Context cxt) {
        context = cxt;
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    public void reportPendingCrashes() {
        uploadCrashFiles(context);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {

        // Delegates only when handleException declined and a previous handler exists. Otherwise it
        // waits five seconds, giving the toast and the upload time to run, and then ends the
        // process.
        if (!handleException(ex) && defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        } else {
            try {
                Thread.sleep(5000);
            } catch (InterruptedException e) {
                Logger.logDetailWithError(TAG, "Error : ", e);
            }
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        }
    }

    static final String TAG = "CrashHandler";

}
