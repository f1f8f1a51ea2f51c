/*
 * Tests my profile screen: the texts it shows for my saved fields, the nickname dialog, and the
 * picture paths where the app starts the gallery or camera, then the crop, and uploads the result.
 * Each outside screen is answered by hand: the test reads the intent the app started, writes a
 * picture file where that intent says, delivers the result with receiveResult and idles the
 * looper. profileOf(me) then reads the server's copy to confirm each change.
 */
package com.meta.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.TextView;

import com.dradavex.app.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * My profile (MyProfileActivity), as the settings tab opens it, against the server stand-in; the
 * pictures go through the app's crop and upload.
 */
@RunWith(RobolectricTestRunner.class)
public class MyProfileActivityTest extends ProfileTesting {

    /** Answers the screen the app started for a result, as the camera, the gallery or the crop do. */
    Intent answer(Activity activity, String action, Intent result) {
        // Checks the action of the next started intent, delivers RESULT_OK with the given data and
        // idles, so the app's result handling, which may start the next screen, has run before the
        // request is returned.
        Intent request = started();
        assertEquals(action, request.getAction());
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, result);
        idle();
        return request;
    }

    @Test
    public void myProfileShowsMyNameIdSexAndFieldsAsTexts() throws Exception {
        // The region and native fields are sent as numeric codes, which the screen must show as
        // province and city names.
        request("setUserinfo", "height", 165, "region", 302, "native", 101, "mar", 1, "profile", "爱读书");
        MyProfileActivity activity = openMine();
        assertEquals("Alice", text(activity, R.id.tv_uname));
        // The shown id is the server's user id behind the fixed 6200 prefix.
        assertEquals("6200" + profileOf(me).getUserId(), text(activity, R.id.iuseridtxt));
        assertEquals("女", text(activity, R.id.sextxt));
        assertEquals("广东深圳", text(activity, R.id.tv_region));
        assertEquals("北京东城", text(activity, R.id.tv_native));
        assertEquals("165cm", text(activity, R.id.tv_height));
        assertEquals("爱读书", text(activity, R.id.tv_profile));
        // Four addimg entries mean no pictures yet: every slot is an add button.
        assertEquals(Arrays.asList("addimg", "addimg", "addimg", "addimg"), activity.alumItems);
    }

    @Test
    public void theNicknameIsSetOnTheServerAndShown() throws Exception {
        MyProfileActivity activity = openMine();
        // The edit icon opens a dialog whose OK button sends the new name; the success toast is
        // awaited because the request is asynchronous.
        click(activity, R.id.iv_edit_name);
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.et_uname)).setText("小爱");
        dialog.findViewById(R.id.btn_ok).performClick();
        await(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("小爱", profileOf(me).getName());
        assertEquals("小爱", text(activity, R.id.tv_uname));
    }

    @Test
    public void theAvatarComesFromTheGalleryThroughTheCropToTheServer() throws Exception {
        MyProfileActivity activity = openMine();
        ((GridView) activity.findViewById(R.id.gv_alum)).performItemClick(null, 0, 0);
        pick("相册");
        File picked = new File(app.getCacheDir(), "picked.png");
        // The picked file must hold real picture bytes before the result is delivered, since the
        // app goes on to crop it.
        try (FileOutputStream out = new FileOutputStream(picked)) {
            out.write(picture(0xff3366cc));
        }
        answer(activity, Intent.ACTION_PICK, new Intent().setData(Uri.fromFile(picked)));
        // The crop writes its square to the output that it is given, which is not the picked picture.
        Intent crop = started();
        Uri output = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertNotEquals(Uri.fromFile(picked), output);
        // The crop result carries no data, so the app reads its square from the output file;
        // writing a different picture there shows the upload uses the crop's file, not the picked
        // one.
        Files.write(new File(output.getPath()).toPath(), picture(0xff66cc33));
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, null);
        idle();
        // The upload is asynchronous: first the server records the avatar, then slot 0 turns into
        // the U-plus-username key.
        await(() -> profileOf(me).hasAvatar());
        assertTrue(profileOf(me).hasAvatar());
        await(() -> activity.alumItems.get(0).equals("U" + me));
        assertEquals(Arrays.asList("U" + me, "addimg", "addimg", "addimg"), activity.alumItems);
        // Fetching img.ashx with that key and reading one byte shows the server serves a non-empty
        // picture.
        try (InputStream in = new URL(URL + "img.ashx?key=U" + me).openStream()) {
            assertTrue(in.read() >= 0);
        }
    }

    /**
     * The device's media store, which Android asks to file the camera's output before the camera
     * runs (for apps that target SDK 29 or lower); it keeps the file where it is.
     */
    public static class MediaScanner extends ContentProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            // Returns arg wrapped as a file Uri under EXTRA_STREAM, the only key it sets; method
            // and extras are not read.
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }

        /**
         * The remaining provider methods do nothing: onCreate reports success and the data methods
         * return null or 0.
         */
        public boolean onCreate() {
            return true;
        }

        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return null;
        }

        public String getType(Uri uri) {
            return null;
        }

        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void anAlbumPhotoFromTheCameraIsAddedShownAndDeleted() throws Exception {
        // The provider is registered before the activity opens so it is in place when the camera
        // path starts.
        Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
        MyProfileActivity activity = openMine();
        GridView grid = (GridView) activity.findViewById(R.id.gv_alum);
        // Slot 1 is the first album slot after the avatar.
        grid.performItemClick(null, 1, 1);
        pick("相机");
        Intent camera = started();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The camera returns no data, so the photo is written to the EXTRA_OUTPUT path the app
        // chose; the camera result then leads to the crop, answered below with no data.
        try (FileOutputStream out = new FileOutputStream(output.getPath())) {
            out.write(picture(0xff66cc33));
        }
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
        idle();
        answer(activity, "com.android.camera.action.CROP", null);
        // The slot's addimg placeholder gives way to the server key of the uploaded photo, which
        // must match the first album entry on the server.
        await(() -> !activity.alumItems.get(1).equals("addimg"));
        String photo = activity.alumItems.get(1).toString();
        assertEquals(photo, ((com.meta.chat.model.Extras) profileOf(me).getAlumList().get(0)).getString("item"));
        try (InputStream in = new URL(URL + "img.ashx?key=" + photo).openStream()) {
            assertTrue(in.read() >= 0);
        }
        // With no avatar, the photo is the first picture of the viewer.
        grid.performItemClick(null, 1, 1);
        Intent viewer = started();
        // The photo is at index 0, and the alum extra carries the album as JSON text.
        assertEquals(0, viewer.getIntExtra("index", -1));
        assertEquals("{'item':'" + photo + "'}", viewer.getStringExtra("alum"));
        // The long click listener is called directly; 删除照片 removes the photo, after which the
        // server list and all four slots are empty again.
        grid.getOnItemLongClickListener().onItemLongClick(grid, null, 1, 1);
        pick("删除照片");
        await(() -> profileOf(me).getAlumList().isEmpty());
        assertTrue(profileOf(me).getAlumList().isEmpty());
        assertEquals(Arrays.asList("addimg", "addimg", "addimg", "addimg"), activity.alumItems);
    }
}
