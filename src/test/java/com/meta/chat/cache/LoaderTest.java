package com.meta.chat.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.Drawable;
import android.os.Looper;

import backend.Backend;

import com.meta.chat.app.AppTesting;
import com.meta.chat.app.MsApplication;
import com.meta.chat.app.ServerConfig;
import com.meta.chat.model.UserProfile;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Pictures and audio come from the server once and are then kept on disk.
 */
@RunWith(RobolectricTestRunner.class)
public class LoaderTest {
    final List<Object> loaded = new ArrayList<Object>();

    final ImageCallback images = new ImageCallback() {
        public void onProgress(int progress) {
        }

        public void onLoaded(Drawable drawable, String url) {
            loaded.add(drawable);
        }
    };

    void awaitLoaded(int count) throws Exception {
        AppTesting.await(() -> loaded.size() >= count);
        assertEquals(count, loaded.size());
    }

    @Test
    public void picturesAndAudioAreFetchedOnceAndThenReadFromDisk() throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        MsApplication app = MsApplication.getInstance();
        Backend.start(Backend.PORT);
        ServerConfig.setBaseUrl("http://127.0.0.1:" + Backend.PORT + "/");

        String avatar = UserProfile.buildUserUrl("alice");
        ImageLoader.getInstance(app).load(avatar, 0, images);
        String audio = ServerConfig.baseUrl + "upload/lesson1.wav";
        final List<byte[]> bytes = new ArrayList<byte[]>();
        BytesLoader.getInstance(app).load(audio, new BytesCallback() {
            public void onProgress(int progress) {
            }

            public void onLoaded(byte[] data, String url) {
                bytes.add(data);
                loaded.add(data);
            }
        });
        awaitLoaded(2);
        File picture = new File(ImageCache.getInstance(app).getImageDir(), ImageLoader.toCacheKey(avatar));
        assertTrue(picture.exists());
        assertEquals(bytes.get(0).length,
                new File(FileStore.getInstance(app).getFilesDir(), BytesLoader.toCacheKey(audio)).length());

        // A picture kept on disk is shown without the server.
        String gone = "http://127.0.0.1:1/img.ashx?key=Ugone";
        Files.copy(picture.toPath(), new File(picture.getParentFile(), ImageLoader.toCacheKey(gone)).toPath());
        ImageLoader.getInstance(app).load(gone, 0, images);
        awaitLoaded(3);
        assertTrue(loaded.get(2) != null);
    }
}
