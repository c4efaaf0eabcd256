/*
 * Shows the launch screen with the channel's icon and author line, then hands over to
 * UnityPlayerActivity. On Android 6.0 and up, a privacy popup comes first unless the
 * permission_access preferences already hold pop_permission_showed. Allowing continues and
 * rejecting closes the activity. enterApp initializes KKApplication, then starts the player at
 * once on the first initialized launch, or after 3 seconds on later launches. The popup flag is
 * written only in startUnityPlayer, so leaving before it runs brings the popup back next time, and
 * the main-thread handler carrying the deferred steps is cleared in onDestroy.
 */
package com.galnero.hidden.object.difference.clue.cn;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.galnero.hidden.object.difference.clue.cn.d.PrivacyPopup;
import com.galnero.hidden.object.difference.clue.cn.prefs.UserPrefs;
import com.tapque.ads.KKApplication;

public class SplashActivity extends AppCompatActivity {

    /**
     * Used only to post the popup display until the layout is attached.
     */
    private View rootView;
    private PrivacyPopup permissionPopup;
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        rootView = findViewById(R.id.unity_root);
        TextView tvAppAuthor = findViewById(R.id.tv_app_author);
        ImageView imageView = findViewById(R.id.cion);
        imageView.setImageResource(ChannelConfig.getAppIconRes(this));
        String contentFormat = getString(R.string.content_author, ChannelConfig.getCompanyName(this), ChannelConfig.getSoftwareCopyrightId(this));
        tvAppAuthor.setText(contentFormat);
        // Below 6.0 the popup is skipped and enterApp runs directly instead of being posted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            if(!isPermissionShown()){
                showPermissionPopup(true);
            }else{
                handler.post(this::enterApp);
            }
        }else{
            enterApp();
        }
    }

    /**
     * Reads the flag that startUnityPlayer writes; a missing key reads as false, so a fresh
     * install shows the popup.
     */
    private boolean isPermissionShown()
    {
        return getApplicationContext().getSharedPreferences("permission_access", Context.MODE_PRIVATE)
                .getBoolean("pop_permission_showed", false);
    }

    private void savePermissionShown()
    {
        getApplicationContext().getSharedPreferences("permission_access", Context.MODE_PRIVATE)
                .edit()
                .putBoolean("pop_permission_showed", true)
                .apply();
    }

    private void showPermissionPopup(boolean showExit) {
        permissionPopup = new PrivacyPopup(this, showExit);
        permissionPopup.setListener(new PrivacyPopup.PopupListener() {
            @Override
            public void onAllow() {
                // This records the choice through UserPrefs, while the flag that isPermissionShown
                // checks is written later, in startUnityPlayer.
                UserPrefs.setPermissionShown(SplashActivity.this, true);
                enterApp();
            }

            @Override
            public void onReject() {
                if (permissionPopup != null) {
                    permissionPopup.dismiss();
                }
                finish();
            }
        });
        // Posting defers showAtLocation until rootView is attached, because a popup shown over the
        // decor view needs its window token.
        rootView.post(this::showPopupAtLocation);
    }

    private void showPopupAtLocation() {
        permissionPopup.showAtLocation(getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, 0);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 101 enters the app whatever the grant results are.
        if (requestCode == 101) {
            enterApp();
        }
    }
    private void enterApp() {
        KKApplication.init();
        // The first initialized launch starts the player at once and clears the flag; later
        // launches keep the splash up for 3000 ms first.
        if (UserPrefs.isFirstInit(this)) {
            startUnityPlayer();
            UserPrefs.setFirstInit(this, false);
        } else {
            handler.postDelayed(this::enterAppDelayed, 3000L);
        }
    }

    private void enterAppDelayed() {
        startUnityPlayer();
    }

    private void startUnityPlayer() {
        savePermissionShown();
        startActivity(new Intent(this, UnityPlayerActivity.class));
        // Finishing removes the splash, so pressing back in the player does not return to it.
        finish();
    }

    @Override
    protected void onDestroy() {
        if (permissionPopup != null) {
            permissionPopup.dismiss();
        }
        // Drops a pending enterApp posted from onCreate, or the delayed start, if the activity is
        // destroyed first.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
