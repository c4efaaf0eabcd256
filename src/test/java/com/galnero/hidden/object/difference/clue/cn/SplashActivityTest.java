/*
 * Launches SplashActivity and checks the consent popup: its texts, the allow and reject buttons,
 * the policy links, the tips panel and the delayed start on later launches. Consent is remembered
 * through the "pop_permission_showed" flag in the "permission_access" preferences. launch idles
 * the main looper so the popup is showing before a test reads it. popup returns the latest popup
 * the application has seen, which may come from an earlier launch.
 */
package com.galnero.hidden.object.difference.clue.cn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The first launch and the consent popup, as the user meets them.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    /**
     * The application's shadow records popups and started activities from every activity, so tests
     * can read both without holding the splash.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private SplashActivity launch() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return splash;
    }

    private PopupWindow popup() {
        return shadowOf(app).getLatestPopupWindow();
    }

    private Intent nextStarted() {
        // Removes the intent it returns, so repeated calls move on to later starts and give null
        // once none are left.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void firstLaunchShowsConsentAndAllowOpensTheGame() {
        SplashActivity splash = launch();
        View card = popup().getContentView();
        assertTrue(popup().isShowing());
        assertEquals("感谢您使用我眼神儿贼好", ((TextView) card.findViewById(R.id.tv_1)).getText().toString());
        assertTrue(((TextView) card.findViewById(R.id.tv_content)).getText().toString().contains("开始使用我眼神儿贼好"));

        card.findViewById(R.id.btn_allow).performClick();

        // Allow starts the game, finishes the splash and stores the consent flag, which later
        // launches read.
        assertEquals(UnityPlayerActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertTrue(app.getSharedPreferences("permission_access", Context.MODE_PRIVATE).getBoolean("pop_permission_showed", false));
    }

    @Test
    public void rejectFinishesTheSplash() {
        SplashActivity splash = launch();
        popup().getContentView().findViewById(R.id.tv_reject).performClick();
        assertTrue(splash.isFinishing());
        // Reject finishes the splash and starts nothing.
        assertNull(nextStarted());
    }

    @Test
    public void popupLinksOpenTheChannelsPolicies() {
        launch();
        TextView content = popup().getContentView().findViewById(R.id.tv_content);
        Spanned text = (Spanned) content.getText();

        // The numbers are character offsets inside the consent text where each clickable span
        // lies; rewording the text can move them.
        text.getSpans(37, 38, ClickableSpan.class)[0].onClick(content);
        // The link targets come from ChannelConfig, so they follow the app's channel.
        assertEquals(ChannelConfig.getPrivacyPolicyUrl(app), nextStarted().getDataString());
        text.getSpans(44, 45, ClickableSpan.class)[0].onClick(content);
        assertEquals(ChannelConfig.getUserAgreementUrl(app), nextStarted().getDataString());
    }

    @Test
    public void tipsIconShowsThePanelAndCloseHidesIt() {
        launch();
        View card = popup().getContentView();
        View panel = card.findViewById(R.id.rl_fcm_tp);
        // The tips panel starts out GONE; the tips icon shows it and the close icon hides it
        // again.
        assertEquals(View.GONE, panel.getVisibility());
        card.findViewById(R.id.iv_fcm_tips).performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
        card.findViewById(R.id.iv_fcm_close).performClick();
        assertEquals(View.GONE, panel.getVisibility());
    }

    @Test
    public void launchAfterConsentSkipsThePopupAndOpensTheGameAfterThreeSecondsUnlessLeft() {
        launch();
        PopupWindow first = popup();
        first.getContentView().findViewById(R.id.btn_allow).performClick();
        // Drains the game start from the first launch, so the null check below sees only the
        // second launch.
        nextStarted();

        launch();
        // With consent stored, the second launch shows no new popup; the latest popup is still the
        // first one.
        assertSame(first, popup());
        // Nothing starts at once; the game start waits on the main looper.
        assertNull(nextStarted());
        // After three seconds of looper time, the delayed start fires.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(UnityPlayerActivity.class.getName(), nextStarted().getComponent().getClassName());

        // A splash destroyed before its delay runs starts nothing, so leaving the screen drops the
        // pending start.
        Robolectric.buildActivity(SplashActivity.class).setup().pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(nextStarted());
    }
}
