/*
 * Calls the methods Unity uses on UnityPlayerActivity and checks their answers, the intents they
 * start, their dialogs and their log lines, plus the back-key exit dialog. start builds the
 * activity and idles the main looper so posted startup work has run. install registers a package
 * so the install and store checks can see it, and MediaShareTest uses it too. The expected answers
 * come from the manifest's channel and version values in the test build.
 */
package com.galnero.hidden.object.difference.clue.cn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.tapque.ads.KKApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/**
 * What Unity calls on the game's activity, and the back key.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityPlayerActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Kept as a field so that every helper idles the same main looper.
     */
    private final ShadowLooper mainLooper = shadowOf(Looper.getMainLooper());

    private UnityPlayerActivity start(Intent intent) {
        UnityPlayerActivity activity = Robolectric.buildActivity(UnityPlayerActivity.class, intent).setup().get();
        mainLooper.idle();
        return activity;
    }

    private UnityPlayerActivity start() {
        return start(new Intent(app, UnityPlayerActivity.class));
    }

    static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        // Setting the package name is enough for the shadow package manager to report the app as
        // installed.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    private Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    private static String dialogMessage() {
        // Reads the standard message view of the latest dialog, which works for any AlertDialog
        // the activity shows.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * A click may post work, so the looper is idled before any effect is checked.
     */
    private void click(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        mainLooper.idle();
    }

    @Test
    public void channelAnswersComeFromTheManifestChannel() {
        UnityPlayerActivity game = start();
        // Both answers accept a null argument.
        assertEquals("1", game.GetProductType(null));
        assertEquals("#DC9AFF", game.GetProductBackgroundColor(null));
        assertEquals("vivo", game.PlatformName());
        // These strings are per-channel values, so changing the manifest channel changes every
        // answer here.
        assertEquals("https://cdn.studio.example/resource/file/service_policy/privacy-policy.html", game.retrieveUrlForPrivacyPolicy());
        assertEquals("https://cdn.studio.example/resource/file/service_policy/service-policy.html", game.retrieveUrlForTermOfUse());
        assertEquals("著作权人：青禾游戏工作室\n软件著作权登记号：2020SR0349432", game.retrieveCopyRightContent());
    }

    @Test
    public void installChecksAnswerOneOnlyForAnInstalledApp() {
        UnityPlayerActivity game = start();
        // The checks return 0 or 1 rather than a boolean, and 1 only once the package is
        // installed.
        assertEquals(0, game.checkDyInstall());
        assertEquals(0, game.checkQQInstall());
        install("com.ss.android.ugc.aweme");
        install("com.tencent.mobileqq");
        assertEquals(1, game.checkDyInstall());
        assertEquals(1, game.checkQQInstall());
    }

    @Test
    public void storesOpenTheGamesPageInTheChannelStoreWhenItIsInstalled() {
        UnityPlayerActivity game = start();
        game.startStoreReview();
        Intent review = nextStarted();
        // With no store installed, the intent carries only the market URI and no package, so the
        // system picks the handler.
        assertEquals("market://details?id=app.find.kk.one", review.getDataString());
        assertNull(review.getPackage());
        // checkStore takes comma-separated channel names and returns the installed store package
        // for one of them, or "" when none is installed.
        assertEquals("", game.checkStore("vivo,xiaomi"));

        install("com.xiaomi.market");
        assertEquals("com.xiaomi.market", game.checkStore("vivo,xiaomi"));
        install("com.bbk.appstore");
        // With both stores installed, the answer switches to the store of the first listed
        // channel, so list order, not install order, decides.
        assertEquals("com.bbk.appstore", game.checkStore("vivo,xiaomi"));
        game.startShop("");
        game.startAppShop();
        game.startStoreReview();
        // startShop, startAppShop and the store page each start the same market page, now pinned
        // to the preferred store, so three intents are drained in turn.
        for (int i = 0; i < 3; i++) {
            Intent market = nextStarted();
            assertEquals("market://details?id=app.find.kk.one", market.getDataString());
            assertEquals("com.bbk.appstore", market.getPackage());
        }
    }

    @Test
    public void interstitialsAreThrottledToOneAMinuteExceptAfterALevel() {
        UnityPlayerActivity game = start();
        KKApplication.init();
        for (int i = 0; i < 2; i++) {
            game.onClickSettingBackHome(null);
            game.onClickSettingRestart(null);
            game.onClickFinishNext(null);
        }
        // Two rounds of the three callbacks, six calls in all with no clock time passing, leave
        // four log lines under the AdsManager tag.
        assertEquals(4, ShadowLog.getLogsForTag("AdsManager").size());
    }

    @Test
    public void versionsComeFromTheManifest() {
        UnityPlayerActivity game = start();
        assertEquals("1.0.1", game.VersionName());
        assertEquals("1.0.1", game.getVersion());
        // getVersionCode takes a context and returns the manifest's versionCode, which is 1 here.
        assertEquals(1, game.getVersionCode(game));
    }

    @Test
    public void upgradeDialogConfirmOpensTheStorePage() {
        UnityPlayerActivity game = start();
        game.upgradeAppDialog("新版本", "请更新");
        // The dialog is posted, so the looper runs before its message is read.
        mainLooper.idle();
        assertEquals("请更新", dialogMessage());
        click(AlertDialog.BUTTON_POSITIVE);
        // Confirm opens the market page for the application's own package name, not the id
        // "app.find.kk.one" that the store methods use.
        assertEquals("market://details?id=com.galnero.hidden.object.difference.clue.cn", nextStarted().getDataString());
    }

    @Test
    public void settingsPageShowsTheAppsDetails() {
        start().startSettingPage();
        Intent settings = nextStarted();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The settings page uses "package:" plus the same id as the store methods.
        assertEquals("package:app.find.kk.one", settings.getDataString());
    }

    @Test
    public void deepLinkOnTheColorByNumberHostIsHandedOutOnce() {
        // A link on the colorbynumber host is captured when the activity starts.
        Uri link = Uri.parse("app.find.kk.one://colorbynumber/level?id=7");
        UnityPlayerActivity game = start(new Intent(Intent.ACTION_VIEW, link));
        assertEquals(link.toString(), game.getWebLinkData());
        // getWebLinkData hands the link out once and returns "" afterwards.
        assertEquals("", game.getWebLinkData());

        // A link on another host is not kept; a later link on the colorbynumber host, delivered
        // through onNewIntent, is kept again.
        game.onNewIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("app.find.kk.one://other/level")));
        assertEquals("", game.getWebLinkData());
        game.onNewIntent(new Intent(Intent.ACTION_VIEW, link));
        assertEquals(link.toString(), game.getWebLinkData());
    }

    @Test
    public void backAsksBeforeLeavingTheGame() {
        UnityPlayerActivity game = start();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // onKeyDown returns true for back, which consumes the key, so the dialog decides whether
        // the activity finishes.
        assertTrue(game.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals("您确认要退出吗?", dialogMessage());
        click(AlertDialog.BUTTON_NEGATIVE);
        // Negative keeps the game open, and positive on the next dialog finishes it.
        assertFalse(game.isFinishing());

        game.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        click(AlertDialog.BUTTON_POSITIVE);
        assertTrue(game.isFinishing());
    }
}
