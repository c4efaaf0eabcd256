/*
 * Runs a QQ or Qzone share through the Tencent SDK and reports the outcome through
 * ShareHelper.notifyShareResult: 0 for complete, 1 for error and 2 for cancel. onCreate reads the
 * share JSON from the shareInfo extra and issues the request with this activity as the
 * IUiListener. The SDK result arrives in onActivityResult, which hands it back to the SDK to
 * dispatch to onComplete, onError or onCancel; each of these reports and finishes. The sharing and
 * resumed flags, together with a delayed check, handle a return to the activity with no callback.
 */
package com.galnero.hidden.object.difference.clue.cn.social;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;

import org.json.JSONObject;

public class QQShareActivity extends Activity implements IUiListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // A missing or empty extra closes the activity without reporting any result.
            String shareInfo = getIntent().getStringExtra("shareInfo");
            if (TextUtils.isEmpty(shareInfo)) {
                finish();
                return;
            }
            // Each of the six keys must be present. getString throws for a missing one, which ends
            // in the catch below as an error result.
            JSONObject sp = new JSONObject(shareInfo);
            String app = sp.getString("app");
            String type = sp.getString("type");
            String path = sp.getString("path");
            String imgPath = path.replace("file://", "");
            Log.e("DEBUG==imgPath", imgPath);
            String title = sp.getString("title");
            String desc = sp.getString("desc");
            String content = sp.getString("content");

            // Connect the QQ API
            Tencent qqApi = Tencent.createInstance("YOUR_QQ_APP_ID", QQShareActivity.this, "com.galnero.hidden.object.difference.clue.cn.fileprovider");

            Bundle bundle = new Bundle();
            bundle.putString("title", title);
            // The app value is compared ignoring case. A value that is neither qq nor qq_zone
            // sends no request, yet the flag below is still set.
            if ("qq".equalsIgnoreCase(app)) {
                bundle.putString("summary", desc);
                bundle.putInt("req_type", 5);
                bundle.putString("appName", "我眼神儿贼好YOUR_QQ_APP_ID");
                bundle.putString("imageLocalUrl", imgPath);
                qqApi.shareToQQ(QQShareActivity.this, bundle, QQShareActivity.this);
            } else if ("qq_zone".equalsIgnoreCase(app)) {
                // The Qzone request takes a list of images, which here holds the single path.
                ArrayList<String> imageUrls = new ArrayList<>();
                imageUrls.add(imgPath);
                bundle.putInt("req_type", 3);
                bundle.putStringArrayList("imageUrl", imageUrls);
                qqApi.publishToQzone(QQShareActivity.this, bundle, QQShareActivity.this);
            }
            // Set only after a share request was issued. A JSON or SDK exception leaves it false,
            // and is reported as an error before the activity closes.
            sharing = true;
        } catch (Exception ex) {
            Log.e("DEBUG==share", ex.getMessage());
            ShareHelper.notifyShareResult(1, ex.getMessage());
            finish();
        }
    }

    private boolean sharing;
    private boolean resumed;
    /**
     * Created while the activity is being built on the main thread, so the delayed check runs
     * there too.
     */
    private Handler handler = new Handler();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Clearing the flag first stops the later resume check from finishing the activity while
        // the SDK delivers this result.
        sharing = false;
        // The SDK decodes the result and calls one of the IUiListener methods on this activity.
        Tencent.onActivityResultData(requestCode, resultCode, data, this);
    }

    @Override
    public void onComplete(Object data) {
        sharing = false;
        ShareHelper.notifyShareResult(0, "onComplete");
        finish();
    }

    @Override
    public void onError(UiError uiError) {
        sharing = false;
        ShareHelper.notifyShareResult(1, uiError.errorMessage);
        finish();
    }

    @Override
    public void onCancel() {
        sharing = false;
        ShareHelper.notifyShareResult(2, "onCancel");
        finish();
    }

    /**
     * Progress updates are ignored.
     */
    @Override
    public void onWarning(int progress) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first resume follows onCreate while the share is still starting. Each later resume
        // schedules a check 300 ms later. If no callback has cleared the flag by then, the activity
        // finishes without reporting any result.
        if (resumed) {
            handler.postDelayed(this::finishIfSharing, 300);
        }
        resumed = true;
    }

    /**
     * Finishes without sending any result, so the ShareHelper listener hears nothing for this
     * share.
     */
    private void finishIfSharing() {
        if (sharing) {
            finish();
        }
    }
}
