/*
 * Drives the app's broadcast receivers under Robolectric and checks what they do to the shared
 * MsService and to the VoiceService player. Each test takes the service from the application
 * singleton and fires a broadcast. Idling the main looper delivers it. Results that arrive later,
 * such as a reconnection or a delivered chat, are polled with AppTesting.await. The service is
 * disconnected after each test, so the next one starts without a live session.
 */
package com.meta.chat.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;


import java.time.Duration;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;

/**
 * The broadcasts the app answers: the boot, network changes and the play button of the audio
 * notification.
 */
@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {
    MsApplication app;
    MsService service;

    @Before
    public void start() {
        // Running everything the application posted while starting means the instance and its
        // service are ready before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        app = MsApplication.getInstance();
        service = app.getService();
    }

    @After
    public void stop() {
        service.disconnect();
    }

    /** Waits until a chat message from bob, sent through the chat server, reaches the session. */
    void awaitAChatFromBob() throws Exception {
        AppTesting.peer("bob", new ArrayList<String>()).sendMessage("alice123", "hi", AppTesting.IGNORED);
        // The upper bound is one millisecond past now, so the chat sent just before falls inside
        // the range. The poll ends once exactly one chat from bob is stored.
        AppTesting.await(() -> service.getChats(System.currentTimeMillis() + 1, 10, "bob").size() == 1);
        assertEquals(1, service.getChats(System.currentTimeMillis() + 1, 10, "bob").size());
    }

    @Test
    public void atBootTheStoredAccountStartsItsSession() throws Exception {
        MsServiceTest.startSession("alice123");
        // Disconnecting and then clearing userId leaves only the stored account for the boot
        // receiver to start from. The assertion that follows shows the id was restored from
        // storage.
        service.disconnect();
        service.userId = null;
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Advancing three seconds of looper time also runs work that the boot receiver posted with
        // a delay, not only work that is due now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("alice123", service.userId);
        AppTesting.await(() -> AppTesting.connected(service));
        awaitAChatFromBob();
    }

    @Test
    public void theSessionIsReopenedWhenTheNetworkComesBack() throws Exception {
        MsServiceTest.startSession("alice123");
        service.disconnect();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobile = cm.getActiveNetworkInfo();
        // With no active network and mobile marked as disconnected, the connectivity broadcast
        // sees no network, so the service must not start connecting.
        shadowOf(cm).setActiveNetworkInfo(null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, false));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(service.connecting);

        // Putting back the network info saved earlier is what the second broadcast sees, and it
        // must lead to a reconnection.
        shadowOf(cm).setActiveNetworkInfo(mobile);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        AppTesting.await(() -> AppTesting.connected(service));
        awaitAChatFromBob();
    }

    @Test
    public void theNotificationButtonPausesAndResumesTheAudio() {
        String url = "http://127.0.0.1:1/upload/a.mp3";
        // Registering media info lets the shadow player prepare this url without any network, with
        // a duration of 60000 ms.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, 0));
        ServiceController<VoiceService> controller = Robolectric.buildService(VoiceService.class,
                new Intent().putExtra("url", url).putExtra("tit", "Book").putExtra("MSG", 1)).create().startCommand(0, 1);
        // Preparation is finished by hand. Playback then starts from the prepared listener, as the
        // next assertion requires.
        shadowOf(VoiceService.player).invokePreparedListener();
        assertTrue(VoiceService.player.isPlaying());
        // The same click is sent twice: the first must pause the player and the second must resume
        // it.
        Intent click = new Intent("com.notifications.intent.action.BookPlayButtonClick").putExtra("BookPlayButtonId", 1);
        app.sendBroadcast(click);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(VoiceService.player.isPlaying());
        app.sendBroadcast(click);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(VoiceService.player.isPlaying());
        // Destroying the service ends its lifecycle before the static player is seen by another
        // test.
        controller.destroy();
    }
}
