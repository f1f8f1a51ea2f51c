package com.meta.chat.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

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
 * The update: the package is checked against the MD5 of the version and then handed to the
 * installer.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateServiceTest {
    MsApplication app;
    File apk;

    @Before
    public void start() throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        app = MsApplication.getInstance();
        new File(UpdateService.updateDir).mkdirs();
        apk = new File(UpdateService.updateDir, "UPDATE_2.apk");
        FileOutputStream out = new FileOutputStream(apk);
        out.write("the package of version 2".getBytes());
        out.close();
    }

    /** Starts the update of the version as the app does, and the service with the intent it sent. */
    void update(VersionInfo version) {
        UpdateService.startUpdate(Robolectric.buildActivity(Activity.class).setup().get(), version);
        Intent intent = shadowOf(app).getNextStartedService();
        while (!intent.getComponent().getClassName().equals(UpdateService.class.getName())) {
            intent = shadowOf(app).getNextStartedService();
        }
        Robolectric.buildService(UpdateService.class, intent).create().startCommand(0, 1);
    }

    @Test
    public void aPackageAlreadyDownloadedWithTheRightMd5IsInstalled() throws Exception {
        update(new VersionInfo("{'version':2,'url':'http://127.0.0.1:1/upload/chat-2.apk','md5':'"
                + Md5Util.computeFileMd5(apk).toUpperCase() + "'}"));
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(Uri.fromFile(apk), install.getData());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(apk.exists());
    }
}
