/*
 * Drives the share, album and wallpaper entry points of UnityPlayerActivity. It checks the
 * intents, toasts, content-resolver writes and "Unity" log lines they produce. Each test writes a
 * small file under the activity's files directory whose bytes are its own name, so a copy can be
 * compared byte for byte. nextStarted idles the main looper first because the entry points may
 * post their work.
 */
package com.galnero.hidden.object.difference.clue.cn;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import com.galnero.hidden.object.difference.clue.cn.social.QQShareActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * Sharing, saving to the album and setting the wallpaper, as Unity asks for them.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaShareTest {
    /**
     * JUnit creates a new test instance for every test, so each test gets its own activity.
     */
    private final UnityPlayerActivity game = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();

    private File file(String name) throws Exception {
        File file = new File(game.getFilesDir(), name);
        // The content is the name in UTF-8; for example, "album.png" becomes nine bytes, which the
        // album test compares against.
        Files.write(file.toPath(), name.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    private static String shareInfo(String app, File file) {
        return "{\"app\": \"" + app + "\", \"type\": \"image\", \"path\": \"file://" + file + "\","
                + " \"title\": \"分享\", \"desc\": \"来玩\", \"content\": \"找不同\"}";
    }

    private Intent nextStarted() {
        shadowOf(Looper.getMainLooper()).idle();
        // Removes the intent it returns, so each call sees a later start; it returns null when
        // nothing was started.
        return shadowOf(game).getNextStartedActivity();
    }

    @Test
    public void shareToAnotherAppSendsTheFilesMediaUriThroughAChooser() throws Exception {
        game.startShare(shareInfo("wechat", file("share.png")));
        Intent chooser = nextStarted();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The send intent is wrapped in a chooser and travels as the chooser's EXTRA_INTENT.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream lies under the image collection, so the file was copied into the media store
        // rather than shared by its path.
        assertTrue(stream.toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/"));
    }

    @Test
    public void shareToQQGoesThroughTheRelayAndAnErrorShowsItsMessage() throws Exception {
        String info = shareInfo("qq", file("qq.png"));
        game.startShare(info);
        // Before the target package is installed, nothing starts and a toast asks the user to
        // install the app.
        assertNull(nextStarted());
        assertEquals("请安装QQ", ShadowToast.getTextOfLatestToast());

        // The helper from UnityPlayerActivityTest registers the package with the shadow package
        // manager.
        UnityPlayerActivityTest.install("com.tencent.mobileqq");
        game.startShare(info);
        Intent relay = nextStarted();
        // Once the package is installed, sharing goes to QQShareActivity as a relay instead of to
        // the app directly.
        assertEquals(QQShareActivity.class.getName(), relay.getComponent().getClassName());
        QQShareActivity qq = Robolectric.buildActivity(QQShareActivity.class, relay).setup().get();
        // The relay starts the target app for a result, so the outcome comes back to the relay.
        Intent toQQ = shadowOf(qq).getNextStartedActivityForResult().intent;
        assertEquals("com.tencent.mobileqq", toQQ.getPackage());
        assertEquals("来玩", toQQ.getStringExtra("summary"));
        // A second passes and the relay is still open: it waits for the result rather than closing
        // on a timer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(qq.isFinishing());

        // RESULT_FIRST_USER with a "message" extra counts as an error: the text is toasted and the
        // relay finishes.
        shadowOf(qq).receiveResult(toQQ, Activity.RESULT_FIRST_USER, new Intent().putExtra("message", "分享失败"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
        assertTrue(qq.isFinishing());
    }

    @Test
    public void shareInfoMissingAKeySharesNothing() throws Exception {
        game.startShare("{\"app\": \"wechat\", \"type\": \"image\", \"path\": \"" + file("nokey.png") + "\"}");
        assertNull(nextStarted());
    }

    @Test
    public void saveToAlbumCopiesTheFileIntoTheMediaStoreAndTellsUnity() throws Exception {
        ByteArrayOutputStream copied = new ByteArrayOutputStream();
        // The shadow resolver gives this stream to the URI ending in "1" under the image
        // collection, so the bytes saveToAlbum writes land in copied.
        shadowOf(game.getContentResolver()).registerOutputStream(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1"), copied);

        game.saveToAlbum("Album", "OnSaved", game, file("album.png").getPath(), 0);

        assertArrayEquals("album.png".getBytes(StandardCharsets.UTF_8), copied.toByteArray());
        // The Unity message appears as a log line of the form object.method(argument), here with
        // 0.
        assertEquals("Album.OnSaved(0)", ShadowLog.getLogsForTag("Unity").get(0).msg);
    }

    @Test
    public void saveToAlbumV2SavesOnlyWithTheStoragePermission() throws Exception {
        String path = file("v2.mp4").getPath();
        UnityPlayerActivity.saveToAlbumV2("Album", "OnSaved", game, path, 1);
        // Without the permission, the call only requests WRITE_EXTERNAL_STORAGE and sends Unity
        // nothing.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(game).getLastRequestedPermission().requestedPermissions[0]);
        assertTrue(ShadowLog.getLogsForTag("Unity").isEmpty());

        shadowOf(game.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        UnityPlayerActivity.saveToAlbumV2("Album", "OnSaved", game, path, 1);
        // With the permission granted, the same ".mp4" file is inserted into the video collection
        // and Unity is told 0, even though the last argument was 1.
        assertEquals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, shadowOf(game.getContentResolver()).getInsertStatements().get(0).getUri());
        assertEquals("Album.OnSaved(0)", ShadowLog.getLogsForTag("Unity").get(0).msg);
    }

    @Test
    public void setWallPaperOffersTheFileToTheSetAsChooser() throws Exception {
        game.SetWallPaper(file("wall.png").getPath());
        Intent chooser = nextStarted();
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        // The expected URI is made of the provider authority, a path name mapped to the files
        // directory, and the file name, so the file must lie under getFilesDir.
        assertEquals("content://com.galnero.hidden.object.difference.clue.cn.fileprovider/files/wall.png", attach.getDataString());
        assertEquals("image/*", attach.getType());
    }
}
