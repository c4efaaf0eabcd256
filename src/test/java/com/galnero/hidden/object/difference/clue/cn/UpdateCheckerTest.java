/*
 * Runs the update check that UnityPlayerActivity starts against a local HTTP server on a free
 * port; each test points the "update.url" system property at that server. The handler answers with
 * the current status and body, and a latch can hold an answer back to keep a request in flight.
 * Two semaphores signal when a request arrives and when it has been answered. Tests then poll the
 * main looper for up to two seconds to see whether the update dialog appears.
 */
package com.galnero.hidden.object.difference.clue.cn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The update check that UnityPlayerActivity starts, against a server on this machine.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckerTest {
    private static final String URL = "https://dl.studio.example/app.apk";

    private HttpServer server;
    private String defaultUrl;
    /**
     * Released once per request as soon as the handler starts, before any hold, so a test can wait
     * for a request to reach the server.
     */
    private final Semaphore arrived = new Semaphore(0);
    /**
     * Released once per request after the exchange closes, whether the request was answered or
     * interrupted.
     */
    private final Semaphore answered = new Semaphore(0);
    private volatile int status = 200;
    private volatile String body;
    /**
     * A latch at zero lets await return at once; a test swaps in a count of one to hold a request
     * open.
     */
    private volatile CountDownLatch hold = new CountDownLatch(0);

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system choose a free port, and a backlog of 0 uses the default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // A cached pool lets a held request and a later one be served at the same time; without
        // it, requests would be handled one after another.
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", exchange -> {
            // status, body and hold are read when a request arrives, so later changes affect only
            // later requests, while a held request keeps the values it read.
            int code = status;
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            CountDownLatch wait = hold;
            arrived.release();
            try {
                wait.await();
                exchange.sendResponseHeaders(code, bytes.length);
                exchange.getResponseBody().write(bytes);
            } catch (InterruptedException ignored) {
            } finally {
                exchange.close();
                answered.release();
            }
        });
        server.start();
        // The previous value is saved so stopServer can put it back.
        defaultUrl = System.getProperty("update.url");
        System.setProperty("update.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/update.json");
    }

    @After
    public void stopServer() {
        // Opens the latch so no handler stays blocked when the server stops.
        hold.countDown();
        server.stop(0);
        System.setProperty("update.url", defaultUrl);
    }

    /**
     * Puts url and versionCode under the channel key, with the title and description at the top
     * level.
     */
    private static String answer(String channel, String versionCode) {
        return "{\"" + channel + "\": {\"url\": \"" + URL + "\", \"versionCode\": \"" + versionCode + "\"},"
                + " \"versionTitle\": \"发现新版本\", \"versionDescription\": \"修复了已知问题\"}";
    }

    /** Starts the game, waits for the server to answer its check, and gives the answer two seconds to reach the screen. */
    private AlertDialog startGameAndAwaitAnswer() throws InterruptedException {
        Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        // Waits up to five seconds for the server to answer; settle then picks up the result on
        // the main thread.
        assertTrue(answered.tryAcquire(5, TimeUnit.SECONDS));
        return settle();
    }

    private static AlertDialog settle() throws InterruptedException {
        long end = System.currentTimeMillis() + 2000;
        // The answer reaches the main looper from the request thread at no fixed time. Each pass
        // sleeps ten milliseconds and idles, stopping at the first dialog or after two seconds,
        // when null is returned.
        while (ShadowAlertDialog.getLatestAlertDialog() == null && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void newerVersionShowsTheDialogWhoseConfirmOpensTheDownload() throws Exception {
        // versionCode "2" is above the test build's versionCode 1 and sits under the manifest's
        // channel.
        body = answer("vivo", "2");
        AlertDialog dialog = startGameAndAwaitAnswer();

        assertEquals("发现新版本", shadowOf(dialog).getTitle().toString());
        assertEquals("修复了已知问题", shadowOf(dialog).getMessage().toString());
        // Confirm opens the download URL with ACTION_VIEW through DownloadBuilder.download.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(URL, view.getDataString());
    }

    @Test
    public void noDialogWithoutANewerVersionForTheChannel() throws Exception {
        // An equal version code shows nothing, and a higher one under another channel key is
        // ignored.
        body = answer("vivo", "1");
        assertNull(startGameAndAwaitAnswer());
        body = answer("oppo", "9");
        assertNull(startGameAndAwaitAnswer());
    }

    @Test
    public void serverErrorShowsNoDialogAndCancelsTheCheckInFlight() throws Exception {
        body = answer("vivo", "2");
        // Holds the first check's answer at the server so that request stays in flight.
        hold = new CountDownLatch(1);
        Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        assertTrue(arrived.tryAcquire(5, TimeUnit.SECONDS));
        CountDownLatch held = hold;
        // The second start reads status 500 and an open latch, so its answer comes at once.
        status = 500;
        hold = new CountDownLatch(0);
        // The 500 takes the failure path, which cancels every call on the shared client, including
        // the held one.
        assertNull(startGameAndAwaitAnswer());

        // The error path has cancelled the first check, so its newer version never shows.
        held.countDown();
        assertTrue(answered.tryAcquire(5, TimeUnit.SECONDS));
        assertNull(settle());
    }
}
