/*
 * Application object that starts shared services on launch and keeps process-wide state. onCreate
 * initializes TaskManager, binds MsService, picks a cache directory, records itself as the static
 * instance, reports network availability to RequestManager and clears old image files when online,
 * then initializes LogManager. It also tracks open activities so that adding one replaces an
 * earlier activity of the same class. It holds a pending target activity with extras for later
 * intents, and it deletes cached user images both from disk and from ImageLoader.
 */
package com.meta.chat.app;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;

import com.meta.chat.cache.ImageCache;
import com.meta.chat.cache.ImageLoader;
import com.meta.chat.message.NetworkUtil;
import com.meta.chat.message.RequestManager;
import com.meta.chat.message.TaskManager;
import com.meta.chat.model.UserProfile;
import com.meta.chat.model.VersionInfo;
import com.meta.chat.ad.CommonUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MsApplication extends Application {

    private static String cacheDirPath;

    /**
     * Set in onCreate; getInstance returns null before then.
     */
    private static MsApplication instance;
    private List<Activity> activities = new ArrayList<Activity>();
    private VersionInfo versionInfo;
    private Class<?> targetActivity;
    private Bundle targetExtras;
    MsService service;

    public static MsApplication getInstance() {
        return instance;
    }

    public static String getCacheDirPath() {
        return cacheDirPath;
    }

    /**
     * Uses a "meta/ta" directory on external storage when that storage is mounted, creating the
     * directory if absent, and otherwise falls back to the app's internal cache directory. The
     * chosen absolute path becomes cacheDirPath.
     */
    private void initCacheDir() {
        File saveCacheDir;
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            saveCacheDir = new File(Environment.getExternalStorageDirectory()
                    + "/meta/ta/");
            if (!saveCacheDir.exists()) {
                saveCacheDir.mkdirs();
            }
        } else {
            saveCacheDir = getApplicationContext().getCacheDir();
        }

        cacheDirPath = saveCacheDir.getAbsolutePath();
    }

    /**
     * Returns null when no target was set through setTarget; extras are attached only if present.
     */
    public Intent createTargetIntent(Context context) {
        Intent i = null;
        if (targetActivity != null) {
            i = new Intent(context, targetActivity);
            if (targetExtras != null) {
                i.putExtras(targetExtras);
            }
        }
        return i;
    }

    /**
     * Activities match by class name: the first earlier one of the same class is removed and
     * finished before the new one is added, so adding through here keeps a single tracked activity
     * per class.
     */
    public void addActivity(Activity activity) {
        for (int i = 0; i < activities.size(); i++) {
            Activity a = activities.get(i);
            if (a.getClass().getName().equals(activity.getClass().getName())) {
                activities.remove(i);
                a.finish();
                break;
            }

        }
        activities.add(activity);
    }

    public void setVersionInfo(VersionInfo info) {
        versionInfo = info;
    }

    /**
     * Files are deleted directly, and directories have their children deleted depth first before
     * being deleted themselves. A path that is neither, such as one that does not exist, is left
     * alone.
     */
    public void deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.isFile()) {
            fileOrDirectory.delete();
            return;
        }

        if (fileOrDirectory.isDirectory()) {
            File[] childFile = fileOrDirectory.listFiles();
            if (childFile == null || childFile.length == 0) {
                fileOrDirectory.delete();
                return;
            }

            for (int i = 0; i < childFile.length; i++) {
                deleteRecursive(childFile[i]);
            }
            fileOrDirectory.delete();
        }
    }

    public void setTarget(Class<?> targetActivity, Bundle targetExtras) {
        this.targetActivity = targetActivity;
        this.targetExtras = targetExtras;
    }

    /**
     * Removes both the cached files, named by the MD5 of each URL under the given subdirectory,
     * and the loader's in-memory entry. Any exception ends the loop without being reported.
     */
    public void clearUserCache(String subDir, String taname) {
        try {
            String[] caches = { UserProfile.buildUserUrl(taname),
                    UserProfile.buildAvatarUrl(taname, taname) };
            for (String url : caches) {
                deleteRecursive(new File(cacheDirPath + "/" + subDir,
                        CommonUtils.md5(url)));
                ImageLoader.getInstance(this).evict(url);
            }
        } catch (Exception e) {
        }
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * Until the service field has been assigned, any call ends the whole process with
     * System.exit(0) instead of returning null.
     */
    public MsService getService() {
        if(service == null){
            System.exit(0);
        }
        return service;
    }

    public VersionInfo getVersionInfo() {
        return versionInfo;
    }

    /**
     * Checks every running service the system reports, returning true only for a started
     * UpdateService.
     */
    public boolean isUpdateServiceRunning() {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager
                .getRunningServices(Integer.MAX_VALUE)) {
            if (service.started
                    && service.service.getClassName().equals(
                            UpdateService.class.getName())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        TaskManager.init(getApplicationContext());
        // Binding is asynchronous, so the service is not yet connected when onCreate goes on.
        bindService(new Intent(this, MsService.class),
                new MsServiceConnection(this), Context.BIND_AUTO_CREATE);
        initCacheDir();
        instance = this;
        // A failure in the network check or cleanup is swallowed, so LogManager is still
        // initialized.
        try {
            Boolean isNetworkConnected = NetworkUtil.getInstance(this)
                    .isNetworkAvailable();
            RequestManager.getInstance().setNetworkAvailable(
                    isNetworkConnected);
            if (isNetworkConnected) {
                ImageCache.getInstance(getApplicationContext())
                        .clearOldFiles();
            }
        } catch (Exception e) {
        }
        
        LogManager.init(getApplicationContext());
    }
}
