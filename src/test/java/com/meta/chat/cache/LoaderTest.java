/*
 * Checks ImageLoader and BytesLoader. A url is fetched from the server once, and its data is
 * stored under the toCacheKey name in ImageCache's image directory or FileStore's files directory.
 * A later load whose key is already on disk is answered without the network. The callbacks collect
 * results into the shared lists loaded and urls. Loads finish on other threads, so tests poll
 * those lists with AppTesting.await. The held server blocks every response until a latch opens,
 * which lets a test fill the loaders' queues first.
 */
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

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/**
 * Pictures and audio come from the server once and are then kept on disk.
 */
@RunWith(RobolectricTestRunner.class)
public class LoaderTest {
    /**
     * Every drawable or byte array delivered, in arrival order; awaitLoaded counts this list.
     */
    final List<Object> loaded = new ArrayList<Object>();

    final ImageCallback images = new ImageCallback() {
        public void onProgress(int progress) {
        }

        public void onLoaded(Drawable drawable, String url) {
            loaded.add(drawable);
        }
    };

    /** The urls loaded, and null for a download that failed. */
    final List<String> urls = new ArrayList<String>();

    final BytesCallback files = new BytesCallback() {
        public void onProgress(int progress) {
        }

        public void onLoaded(byte[] data, String url) {
            urls.add(data == null ? null : url);
        }
    };

    final ImageCallback pictures = new ImageCallback() {
        public void onProgress(int progress) {
        }

        public void onLoaded(Drawable drawable, String url) {
            urls.add(url);
        }
    };

    /** A server that answers each path with its name and no length (chunked), once let go. */
    static HttpServer held(CountDownLatch go) throws Exception {
        // Port 0 lets the system choose a free port, which callers read back through getAddress.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            try {
                // Each request waits for the latch. An interrupt only ends the wait, and the
                // answer is sent anyway.
                go.await();
            } catch (InterruptedException e) {
            }
            // A length of 0 makes the server send the body chunked, with no Content-Length header.
            ex.sendResponseHeaders(200, 0);
            ex.getResponseBody().write(ex.getRequestURI().getPath().getBytes());
            ex.close();
        });
        // A cached pool lets many held requests wait at the same time instead of queuing behind
        // the first blocked one.
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        return server;
    }

    void awaitLoaded(int count) throws Exception {
        // Waits for at least count results, then asserts exactly count, so an extra callback fails
        // the test.
        AppTesting.await(() -> loaded.size() >= count);
        assertEquals(count, loaded.size());
    }

    @Test
    public void picturesAndAudioAreFetchedOnceAndThenReadFromDisk() throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        MsApplication app = MsApplication.getInstance();
        Backend.start(Backend.PORT);
        // Pointing the base url at the backend makes both the avatar url and the upload url reach
        // it.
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
        // The picture must be stored under its url's key. The stored audio file must be as long as
        // the delivered bytes, so the whole body was written.
        File picture = new File(ImageCache.getInstance(app).getImageDir(), ImageLoader.toCacheKey(avatar));
        assertTrue(picture.exists());
        assertEquals(bytes.get(0).length,
                new File(FileStore.getInstance(app).getFilesDir(), BytesLoader.toCacheKey(audio)).length());

        // A picture kept on disk is shown without the server.
        String gone = "http://127.0.0.1:1/img.ashx?key=Ugone";
        // The stored picture is copied under the key of a url that nothing serves. Only the disk
        // can answer that load, and a non-null drawable shows the disk was read first.
        Files.copy(picture.toPath(), new File(picture.getParentFile(), ImageLoader.toCacheKey(gone)).toPath());
        ImageLoader.getInstance(app).load(gone, 0, images);
        awaitLoaded(3);
        assertTrue(loaded.get(2) != null);
    }

    @Test
    public void aFileSentWithoutItsLengthArrivesAndAFailedDownloadIsToldWithNoData() throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        MsApplication app = MsApplication.getInstance();
        // A latch at 0 lets the server answer at once.
        HttpServer server = held(new CountDownLatch(0));
        String clip = "http://127.0.0.1:" + server.getAddress().getPort() + "/clip";
        BytesLoader.getInstance(app).load(clip, files);
        // Nothing listens on port 1, so this download fails. Its callback gets null data, which is
        // recorded as a null url.
        BytesLoader.getInstance(app).load("http://127.0.0.1:1/none", files);
        AppTesting.await(() -> urls.size() == 2);
        server.stop(0);
        assertEquals(2, urls.size());
        assertTrue(urls.contains(clip) && urls.contains(null));
        // The stored file holds exactly the path the server echoed, even though no length was
        // sent.
        assertEquals("/clip", new String(Files.readAllBytes(new File(FileStore.getInstance(app).getFilesDir(), BytesLoader.toCacheKey(clip)).toPath())));
    }

    @Test
    public void aLoadWhoseWaitingDownloadWasDroppedFromAFullQueueStartsItAgain() throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        MsApplication app = MsApplication.getInstance();
        // Clearing both singletons gives fresh loaders with empty queues, so the counts below do
        // not depend on earlier tests.
        ReflectionHelpers.setStaticField(BytesLoader.class, "instance", null);
        ReflectionHelpers.setStaticField(ImageLoader.class, "instance", null);
        CountDownLatch go = new CountDownLatch(1);
        HttpServer server = held(go);
        String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        // Two downloads run and 30 files (22 pictures) wait; one more drops the first waiting, number 1.
        for (int i = 0; i < 33; i++) {
            BytesLoader.getInstance(app).load(base + "f" + i, files);
        }
        for (int i = 0; i < 25; i++) {
            ImageLoader.getInstance(app).load(base + "p" + i, 0, pictures);
        }
        // f1 and p1 are loaded again after being dropped from the waiting queue. Their callbacks
        // fire only if these loads queue them anew, otherwise the await below never ends.
        BytesLoader.getInstance(app).load(base + "f1", files);
        ImageLoader.getInstance(app).load(base + "p1", 0, pictures);
        // Opening the latch releases every held request at once.
        go.countDown();
        AppTesting.await(() -> urls.contains(base + "f1") && urls.contains(base + "p1"));
        server.stop(0);
        assertTrue(urls.contains(base + "f1") && urls.contains(base + "p1"));
    }
}
