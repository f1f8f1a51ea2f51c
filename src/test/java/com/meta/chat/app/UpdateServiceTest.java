/*
 * Exercises UpdateService. It fetches an update package into UpdateService.updateDir as
 * UPDATE_2.apk, keeping partial data in a $TEMP file. It compares the result's MD5 with the
 * version's, then either starts the installer or shows a failure in notification 33333333. Tests
 * start the service as the app does, through startUpdate and the intent it queued. They then join
 * the downloader thread and idle the looper before reading the notification text and the next
 * started activity. Setup writes a small known file as the version 2 package; tests that need a
 * real download delete it first.
 */
package com.meta.chat.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import backend.Backend;

import com.dradavex.app.R;
import com.meta.chat.cache.UserAccount;
import com.meta.chat.message.RequestManager;
import com.meta.chat.model.VersionInfo;
import com.meta.chat.util.Md5Util;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The update: the package is downloaded from the server, resumed where it stopped, checked against
 * the MD5 of the version and then handed to the installer.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateServiceTest {
    MsApplication app;
    File apk;

    @Before
    public void start() throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        app = MsApplication.getInstance();
        // The directory must exist before the file is written. The known contents give a fixed MD5
        // for the first test.
        new File(UpdateService.updateDir).mkdirs();
        apk = new File(UpdateService.updateDir, "UPDATE_2.apk");
        FileOutputStream out = new FileOutputStream(apk);
        out.write("the package of version 2".getBytes());
        out.close();
    }

    /** Starts the update of the version as the app does, and the service with the intent it sent. */
    UpdateService update(VersionInfo version) {
        UpdateService.startUpdate(Robolectric.buildActivity(Activity.class).setup().get(), version);
        return startedUpdate();
    }

    /** Runs the update service with the intent that the app started it with. */
    public static UpdateService startedUpdate() {
        Intent intent = shadowOf(MsApplication.getInstance()).getNextStartedService();
        // The started-service queue can also hold intents for other services, so entries are
        // skipped until the one aimed at UpdateService.
        while (!intent.getComponent().getClassName().equals(UpdateService.class.getName())) {
            intent = shadowOf(MsApplication.getInstance()).getNextStartedService();
        }
        // startCommand(0, 1) runs onStartCommand with flags 0 and start id 1, the way the system
        // would.
        return Robolectric.buildService(UpdateService.class, intent).create().startCommand(0, 1).get();
    }

    @Test
    public void aPackageAlreadyDownloadedWithTheRightMd5IsInstalled() throws Exception {
        // The expected MD5 is the present file's own digest in upper case, and the installer still
        // starts. The install can only come from the file already on disk, since nothing is served
        // at that url.
        update(new VersionInfo("{'version':2,'url':'http://127.0.0.1:1/upload/Chat-2.apk','md5':'"
                + Md5Util.computeFileMd5(apk).toUpperCase() + "'}"));
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(Uri.fromFile(apk), install.getData());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(apk.exists());
    }

    /** The text of the download notification. */
    public static String downloadState() {
        MsApplication app = MsApplication.getInstance();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Id 33333333 is the notification the download updates. Its RemoteViews are inflated into
        // a throwaway FrameLayout to read the state TextView.
        Notification notification = shadowOf(manager).getNotification(33333333);
        View view = notification.contentView.apply(app, new FrameLayout(app));
        return ((TextView) view.findViewById(R.id.tvState)).getText().toString();
    }

    /** The version that the server offers, as the main screen asks for it. */
    VersionInfo offered() throws Exception {
        // Starts the backend on Backend.PORT and points the host setting at it. An account is set
        // so that the getUpdate request can be signed. The reply's text becomes the VersionInfo.
        Backend.start(Backend.PORT);
        AppTesting.hosts("");
        RequestManager.getInstance().setAccount(new UserAccount(app));
        return new VersionInfo(String.valueOf(AppTesting.send("getUpdate", null)));
    }

    @Test
    public void aPartlyDownloadedUpdateIsResumedCheckedAndInstalled() throws Exception {
        VersionInfo version = offered();
        apk.delete();
        // Only the first 100 bytes of the served package are written to the $TEMP file. The
        // service must therefore resume from byte 100 and append the rest; the final MD5 check
        // proves the two parts join exactly.
        byte[] whole = java.nio.file.Files.readAllBytes(new File("stubs/backend/files/Chat-2.apk").toPath());
        FileOutputStream part = new FileOutputStream(new File(UpdateService.updateDir, "UPDATE_2.apk$TEMP"));
        part.write(whole, 0, 100);
        part.close();
        UpdateService service = update(version);
        // join waits for the download thread to end. The idle then runs the notification updates
        // that thread posted to the main looper.
        service.downloader.join();
        AppTesting.idle();
        assertEquals("下载完成", downloadState());
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Uri.fromFile(apk), install.getData());
        assertEquals(version.getMd5(), Md5Util.computeFileMd5(apk));
    }

    @Test
    public void anUpdateWhoseMd5DiffersIsDeletedAndTheFailureShown() throws Exception {
        VersionInfo version = offered();
        apk.delete();
        // A digest that cannot match the served package forces the failure path.
        version.putValue("md5", "0123456789abcdef0123456789abcdef");
        UpdateService service = update(version);
        service.downloader.join();
        AppTesting.idle();
        assertEquals("下载失败", downloadState());
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The failure notification's contentIntent must be an activity PendingIntent, so tapping
        // it opens a screen.
        assertTrue(shadowOf(shadowOf(manager).getNotification(33333333).contentIntent).isActivityIntent());
        assertFalse(new File(UpdateService.updateDir, "UPDATE_2.apk$TEMP").exists());
        assertEquals(null, shadowOf(app).getNextStartedActivity());

        // Started again by the system after its process was killed, with no intent, it does nothing.
        Robolectric.buildService(UpdateService.class).create().get().onStartCommand(null, 0, 2);
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void theProgressShowsTheLoadedPartOfTheTotal() {
        UpdateDownloadListener listener = new UpdateDownloadListener(
                Robolectric.buildService(UpdateService.class).create().get());
        listener.onDownloadStart();
        // With 524288 bytes loaded of 2097152, the text shows the loaded part in whole KB (512KB)
        // and the total in MB with one decimal (2.0MB).
        listener.onDownloadProgress(512 * 1024, 2 * 1024 * 1024);
        AppTesting.idle();
        assertEquals("512KB/2.0MB", downloadState());
    }
}
