/*
 * Hosts the Unity player and bridges it to Android. onCreate builds the UnityPlayer inside the
 * layout, reads the channel name, starts the update check and records any deep link; after that,
 * the lifecycle, memory, configuration and input callbacks overridden here forward to the player.
 * Public methods answer platform queries, open market pages, share, set the wallpaper, save media
 * to the gallery and show interstitial ads, and media results go back to Unity through
 * UnitySendMessage. mHandler moves UI work onto the main thread, and backTime and restartTime
 * throttle ads across clicks.
 */
package com.galnero.hidden.object.difference.clue.cn;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.galnero.hidden.object.difference.clue.cn.c.AppMarketHelper;
import com.galnero.hidden.object.difference.clue.cn.social.ShareHelper;
import com.galnero.hidden.object.difference.clue.cn.prefs.WallpaperHelper;
import com.lannolin.LifecycleHooks;
import com.tapque.ads.AdsManager;
import com.tapque.ads.KKApplication;
import com.tapque.tools.CommonUtils;
import com.tapque.tools.FileUtils;
import com.tapque.tools.SingleMediaScanner;
import com.unity3d.player.UnityPlayer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public class UnityPlayerActivity extends Activity
{
    /**
     * Created in onCreate and used without null checks by the overrides below, so none of them may
     * run before onCreate has built it.
     */
    protected UnityPlayer mUnityPlayer;
    /**
     * Bound to the main looper so posted work, such as toasts from share callbacks, runs on the UI
     * thread; onDestroy clears anything still queued.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Last deep link whose host matched in disposeDeepLink, kept until getWebLinkData hands it out
     * once.
     */
    private String mWebLinkData;
    private ViewGroup mUnityRoot;
    private ProgressBar mPurchasePb;
    /**
     * Holds a default until onCreate replaces it with the CHANNEL_NAME value read through
     * CommonUtils; PlatformName returns it.
     */
    private String channelName = "Vivo";
    /**
     * Time in ms of the last back-home interstitial and, below, of the last restart one; both
     * start at zero, so the first click is never throttled.
     */
    private long backTime;
    private long restartTime;
    /**
     * Authority string handed to WallpaperHelper together with the wallpaper path.
     */
    private final String APP_AUTHORITY = "com.galnero.hidden.object.difference.clue.cn.fileprovider";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The no-title feature has to be requested before any content is set, so this comes ahead
        // of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // The command line goes through the overridable hook and is put back into the intent
        // before the player is created.
        String cmdLine = updateUnityCommandLineArguments(getIntent().getStringExtra("unity"));
        getIntent().putExtra("unity", cmdLine);
        setContentView(R.layout.activity_main);
        mPurchasePb=findViewById(R.id.purchase_pb);
        mUnityRoot = findViewById(R.id.unity_root);
        mUnityPlayer = new UnityPlayer(this);
        // Index 0 places the player beneath any views already in mUnityRoot, so those draw on top
        // of it.
        mUnityRoot.addView(mUnityPlayer, 0);
        mUnityPlayer.requestFocus();
        // Handles a deep link in the launching intent; onNewIntent repeats this for later intents.
        disposeDeepLink();
        // The local variable shadows the field, so it is copied into the field explicitly for
        // PlatformName to return.
        String channelName = CommonUtils.getChannelName(this, "CHANNEL_NAME");
        this.channelName = channelName;
        UpdateChecker.checkForUpdate(this, channelName);
        LifecycleHooks.onActivityCreated(this);
    }

    /**
     * Hook for subclasses to change the Unity command line; this version returns it unchanged,
     * null included.
     */
    protected String updateUnityCommandLineArguments(String cmdLine)
    {
        return cmdLine;
    }

    /**
     * Neither this method nor GetProductBackgroundColor reads params; both answers come only from
     * ChannelConfig for this context.
     */
    public String GetProductType(String[] params)
    {
        return ChannelConfig.getStyleType(this);
    }
    public String GetProductBackgroundColor(String[] params)
    {
        return ChannelConfig.getThemeColor(this);
    }

    /**
     * Posts the toast through mHandler so it shows on the main thread whichever thread calls this.
     */
    private void onClickFeedBackBtn()
    {
        mHandler.post(() -> Toast.makeText(UnityPlayerActivity.this, "如果您遇到任何问题,请发送邮件至support@feedback.example", Toast.LENGTH_LONG).show());
    }

    /**
     * Logs and returns the channel stored in onCreate; before onCreate it is the field's default.
     */
    public String PlatformName()
    {
        Log.e("==chanelname", channelName);
        return channelName;
    }
    /**
     * After the base handling, every result is passed on to LifecycleHooks along with the player
     * view.
     */
    @Override
    protected void onActivityResult(int uniBillingRequestCode, int resultCode, Intent data)
    {
        super.onActivityResult(uniBillingRequestCode, resultCode, data);
        LifecycleHooks.onActivityResult(mUnityPlayer,this,uniBillingRequestCode,resultCode,data);
    }

    /**
     * Returns 1 when ShareHelper reports the fixed package installed, else 0; checkQQInstall works
     * the same way.
     */
    public int checkDyInstall(){
        return ShareHelper.isPackageInstalled(this, "com.ss.android.ugc.aweme") ? 1 : 0;
    }

    /**
     * setIntent must come first, because disposeDeepLink reads getIntent and would otherwise see
     * the old launch intent.
     */
    @Override
    protected void onNewIntent(Intent intent)
    {
        setIntent(intent);
        disposeDeepLink();
    }

    /**
     * Destroys the player, then drops queued handler work so no posted runnable touches the
     * destroyed activity.
     */
    @Override
    protected void onDestroy()
    {
        mUnityPlayer.destroy();
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        mUnityPlayer.pause();
    }

    /**
     * A purchase progress bar still showing when the user returns is hidden through mHandler
     * before the hooks and the player resume.
     */
    @Override
    protected void onResume()
    {
        super.onResume();
        if(mPurchasePb!=null){
            if (mPurchasePb.getVisibility()==View.VISIBLE){
                mHandler.post(()->mPurchasePb.setVisibility(View.GONE));
            }
        }
        LifecycleHooks.onActivityResumed(this);
        mUnityPlayer.resume();
    }

    @Override
    public void onLowMemory()
    {
        super.onLowMemory();
        mUnityPlayer.lowMemory();
    }

    /**
     * Only the critical running level is forwarded as low memory; other trim levels reach the
     * player not at all.
     */
    @Override
    public void onTrimMemory(int level)
    {
        super.onTrimMemory(level);
        if (level == TRIM_MEMORY_RUNNING_CRITICAL) {
            mUnityPlayer.lowMemory();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        mUnityPlayer.configurationChanged(newConfig);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        mUnityPlayer.windowFocusChanged(hasFocus);
    }

    /**
     * ACTION_MULTIPLE events go straight to the player; all other key events follow normal
     * dispatch into onKeyDown and onKeyUp.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event)
    {
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
            return mUnityPlayer.injectEvent(event);
        return super.dispatchKeyEvent(event);
    }

    /**
     * Every key up goes to the player, including back, whose key down onKeyDown consumes.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event)
    {
        return mUnityPlayer.injectEvent(event);
    }

    /**
     * Back opens the exit confirmation instead of reaching the player; other keys are injected
     * into Unity.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showExitDialog();
            return true;
        }
        return mUnityPlayer.injectEvent(event);
    }

    /**
     * The positive button finishes the activity; the negative one only closes the dialog.
     */
    private void showExitDialog(){
        new AlertDialog.Builder(this)
                .setPositiveButton("确定", (dialog, which) -> {
                    dialog.dismiss();
                    finish();
                })
                .setNegativeButton("取消", (dialog, which) -> dialog.dismiss())
                .setTitle("提示")
                .setMessage("您确认要退出吗?")
                .create().show();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        return mUnityPlayer.injectEvent(event);
    }

    public void startWeb(String mUrl, String title){
        mHandler.post(() -> {
        });
    }
    
    /**
     * Uses the application context from KKApplication rather than this activity, unlike
     * startStoreReview.
     */
    public void startShop(String pkg){
        AppMarketHelper.openMarketFor(KKApplication.application, pkg);
    }

    public void startAppShop(){
        logE("DEV==","startAppShop=="+this.hashCode());
        AppMarketHelper.openMarket(KKApplication.application);

    }

    public int checkWXInstall()
    {
        return 0;
    }

    public void getDouyinAuthData()
    {

    }

    public void SetCurrentType(boolean isPage)
    {
    }

    public void qqLogin()
    {
    }

    public void WechatLogin()
    {
    }

    public void DouYinLogin()
    {
    }

    public int openUrlScheme(String scheme, String path)
    {
        return 0;
    }

    public String checkStore(String preferredPackage) {
        return AppMarketHelper.resolveMarket(this, preferredPackage);
    }

    public void checkStoreVersion(){

    }

    public int CheckPayInstall(String StoreName, String url)
    {

    return 0;
    }

    public void checkDownloadVersion()
    {

    }

    public void startStoreReview(){
        AppMarketHelper.openMarket(this);
    }

    /**
     * The toast is posted to mHandler so it shows on the main thread whichever thread runs the
     * callback; only code 1 shows its message.
     */
    public void startShare(String params){
        logE("DEV==share",params);
        ShareHelper.shareMedia(this, params, (code, message) -> {
            if (code == 1) {
                mHandler.post(() -> Toast.makeText(UnityPlayerActivity.this, message, Toast.LENGTH_LONG).show());
            }
        });
    }

    public void onPermissionGranted(){

    }

    public int checkQQInstall()
    {
        return ShareHelper.isPackageInstalled(this, "com.tencent.mobileqq") ? 1 : 0;
    }

    public void joinQQGroup(String qqNumber)
    {
        logE("DEV==joinQQ",qqNumber);
    }

    /**
     * Stores the whole URI only for VIEW intents whose host equals colorbynumber ignoring case, so
     * a host written ColorByNumber matches too; any other intent leaves the stored link as it was.
     */
    public void disposeDeepLink(){
        Intent intent = getIntent();
        String action = intent.getAction();
        Uri uri = intent.getData();

        if(Intent.ACTION_VIEW.equalsIgnoreCase(action) && uri != null){
            logE("DEV==deepLink==uri",uri.toString());
            String host = uri.getHost();
            if("colorbynumber".equalsIgnoreCase(host)){
                mWebLinkData = uri.toString();
            }
        }
    }

    /**
     * Hands the link out once and clears it, so a second call returns an empty string until a new
     * link arrives; null also yields an empty string.
     */
    public String getWebLinkData(){
        if(TextUtils.isEmpty(mWebLinkData)){
            return "";
        }
        String data = mWebLinkData;
        mWebLinkData = "";
        return data;
    }

    /**
     * Every getPackageName call on this activity gets this fixed value, including the one in
     * startSettingPage and the one in getVersionCode when it is passed this activity.
     */
    @Override
    public String getPackageName() {
        return "app.find.kk.one";
    }

    /**
     * The body is empty, so logE writes nothing, though callers still build their message strings.
     */
    public void logE(String TAG,Object msg){
    }

    public void startPay(String itemId,String extData)
    {
        try {
            logE("Unity","startPay=="+itemId +" "+extData);
        } catch (Exception e) {
        }
    }

    /**
     * Opens the system app-details screen for the name returned by getPackageName, in a new task.
     */
    public void startSettingPage()
    {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    // Calls UnityPlayer.UnitySendMessage through reflection
    private static void sendUnityMessage(String objectName, String methodName, String param) {
        // Empty names return without a call; a null name throws a NullPointerException here,
        // outside the try.
        if (objectName.length() == 0 || methodName.length() == 0)
            return;
        // Any failure to find or invoke the method is swallowed, so Unity receives no reply.
        try
        {
            Class<?> unity = Class.forName("com.unity3d.player.UnityPlayer");
            Method UnitySendMessage = unity.getMethod("UnitySendMessage", String.class, String.class, String.class);
            UnitySendMessage.invoke(null, objectName, methodName, param);
        }
        catch (Exception e)
        {

        }
    }

    /**
     * Saves the file at path to the gallery and tells Unity object goName through funcName: "0" on
     * success, "2" when the copy fails. Above API 28, FileUtils saves it directly, and a mediaType
     * other than 0 or 1 saves and reports nothing. At 28 and below, the file is copied to the
     * external storage root and media-scanned, with any mediaType but 0 treated as mp4.
     */
    public static void saveToAlbumV2(String goName,String funcName,Context context,String path, int mediaType){
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P){
            if (CommonUtils.checkPermission(context,Manifest.permission.WRITE_EXTERNAL_STORAGE)){
                if (mediaType == 0){
                    FileUtils.saveImage(context, new File(path));
                    sendUnityMessage(goName, funcName,"0");
                }else if (mediaType == 1){
                    FileUtils.saveVideo(context, new File(path));
                    sendUnityMessage(goName, funcName,"0");

                }
            }else {
                // No message reaches Unity on this branch, so the caller gets no reply.
                CommonUtils.checkPermission(context,Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        }else{
            if (CommonUtils.checkPermission(context,Manifest.permission.WRITE_EXTERNAL_STORAGE)){
                // The copy keeps only the last path segment, so a path ending in shot.png becomes
                // shot.png at the external storage root.
                File copyFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + Uri.parse(path).getLastPathSegment());
                File originFile = new File(path);
                ArrayList<String> dataList = new ArrayList<>();
                ArrayList<String> mimeList = new ArrayList<>();

                if (copyFile(originFile, copyFile) == 0){
                    dataList.add(copyFile.getAbsolutePath());
                    if(mediaType == 0){
                        mimeList.add("image/png");
                    }else {
                        mimeList.add("video/mp4");
                    }
                    new SingleMediaScanner(context, dataList, mimeList).scanFile();
                    sendUnityMessage(goName, funcName,"0");
                }else {
                    sendUnityMessage(goName, funcName,"2");
                }
            }else {
                CommonUtils.checkPermission(context,Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        }
    }

    /**
     * From API 29, nothing is written here. The path is mapped once to a share URI and cached in
     * ShareHelper.resolvedUris so repeat calls reuse it, then Unity is told "0". Since
     * saveToAlbumV2 is reached from here only below 29, its above-28 branch runs only when it is
     * called directly.
     */
    public void saveToAlbum(String goName,String funcName,Context context,String path,int mediaType){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
            if (!ShareHelper.resolvedUris.containsKey(path)){
                String uriId = MediaUriHelper.toShareUri(context, path);
                ShareHelper.resolvedUris.put(path,uriId);
            }
            UnityPlayer.UnitySendMessage(goName, funcName,"0");
        }else {
            saveToAlbumV2(goName, funcName, context, path, mediaType);
        }
    }

    public void SetWallPaper(String path){
        logE("Unity", "设置壁纸 :" + path);
        WallpaperHelper.setWallpaper(this, path, APP_AUTHORITY);
    }

    /**
     * Scans ActivityManager's running processes for the given pid and returns its name, or null
     * when the service, the list or a match is absent.
     */
    private String getProcessName(Context context, int pid) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
            if (runningApps != null) {
                for (ActivityManager.RunningAppProcessInfo procInfo : runningApps) {
                    if (procInfo.pid == pid) {
                        return procInfo.processName;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Reads a JSON config on a new single-thread executor and passes its jump_shop_hours int to
     * checkVersion on that background thread. A non-200 response does nothing, and any failure,
     * such as a missing key, is printed.
     */
    private void getRemoteConfigJumpShopTime() {
        Executor executor = Executors.newSingleThreadExecutor();
        executor.execute(() -> {
            HttpURLConnection conn = null;
            try {
                URL url = new URL("http://resource.config.example/resource/file/diamond-coloring/android-config-cn.json");
                conn = (HttpURLConnection) url.openConnection();
                // Only the connect timeout of 15000 ms is set; no read timeout is set here.
                conn.setConnectTimeout(15000);
                conn.setRequestMethod("GET");
                conn.connect();
                int code = conn.getResponseCode();
                if (code == 200) {
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                    String inputLine;
                    StringBuilder stringBuilder = new StringBuilder();
                    while ((inputLine = bufferedReader.readLine()) != null) {
                        stringBuilder.append(inputLine);
                    }
                    final String jsonRes = stringBuilder.toString().trim();
                    final JSONObject jsonObject = new JSONObject(jsonRes);
                    final int jumpTime = jsonObject.getInt("jump_shop_hours");
                    checkVersion(jumpTime);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event)
    {
        return mUnityPlayer.injectEvent(event);
    }

    /**
     * Limits ads from this button to one a minute: a click within 60000 ms of the last shown ad
     * returns early, and backTime is set only when an ad is shown. For example, with an ad at 0 s,
     * a click at 30 s is ignored and one at 61 s may show.
     */
    public void onClickSettingBackHome(String[] params){
        if (System.currentTimeMillis() - backTime < 60 * 1000){
            return;
        }
        if (AdsManager.instance().hasInterstitial(this)) {
            backTime = System.currentTimeMillis();
            AdsManager.instance().showInterstitial(this, "backhome");
        }
    }

    /**
     * Uses the same one-minute throttle with its own timer, so restart and back-home are limited
     * separately though both use the backhome placement.
     */
    public void onClickSettingRestart(String[] params){
        if (System.currentTimeMillis() - restartTime < 60 * 1000){
            return;
        }
        if (AdsManager.instance().hasInterstitial(this)) {
            restartTime = System.currentTimeMillis();
            AdsManager.instance().showInterstitial(this, "backhome");
        }
    }

    /**
     * No throttle here: an interstitial shows after every finish whenever one is available.
     */
    public void onClickFinishNext(String[] params){
        if (AdsManager.instance().hasInterstitial(this)) {
            AdsManager.instance().showInterstitial(this, "backhome");
        }
    }

    public String VersionName()
    {
        return CommonUtils.getVerName(this);
    }

    private void checkVersion(int jumpShopHours)
    {

    }

    /**
     * The dialog is built on the main looper, so any thread may call this; confirming opens the
     * market page for the fixed package through launchAppDetail, and cancel only closes the
     * dialog.
     */
    public void upgradeAppDialog(String title, String msg)
    {
        final String packageName = "com.galnero.hidden.object.difference.clue.cn";
        final String shopPackage = "";
        new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {

                        new AlertDialog.Builder(UnityPlayerActivity.this).setTitle(title).setMessage(msg).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                        launchAppDetail(UnityPlayerActivity.this, packageName, shopPackage);
                                    }
                                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                }).create().show();

                    }
                });
    }

    /**
     * Opens the market details URI for packageName in a new task. An empty packageName returns at
     * once, a non-empty mPackage pins the intent to that app, and failures such as no matching
     * activity are caught and printed.
     */
    public static void launchAppDetail(Context context, String packageName,String mPackage) {

        try {
            if (TextUtils.isEmpty(packageName)){
                return;
            }

            Uri uri = Uri.parse("market://details?id=" + packageName);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            if (!TextUtils.isEmpty(mPackage)){
                intent.setPackage(mPackage);
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }



    }

    /**
     * Copies in 1024-byte chunks and returns 0 on success or -1 on any exception;
     * try-with-resources closes both streams either way, though a failure partway can leave a
     * partial destination file.
     */
    private static int copyFile(File sourceFile, File destFile) {
        try (InputStream in = new FileInputStream(sourceFile);
             OutputStream out = new FileOutputStream(destFile)) {
            byte[] ibyte = new byte[1024];
            int len = 0;
            while ((len = in.read(ibyte)) > 0) {
                out.write(ibyte, 0, len);
            }
            return 0;
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * Looks up versionCode for context.getPackageName(); when no package has that name, the
     * exception is printed and 0 is returned.
     */
    public int getVersionCode(Context context) {
        int versionCode=0;
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            versionCode = info.versionCode;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        Log.e("==versioncode",String.valueOf(versionCode));
        return versionCode;
    }

    /**
     * Returns a fixed string, while VersionName reads the installed version through CommonUtils.
     */
    public String getVersion()
    {
        return "1.0.1";
    }

    public  String retrieveUrlForPrivacyPolicy(){
        return ChannelConfig.getPrivacyPolicyUrl(this);
    }

    public String retrieveUrlForTermOfUse(){
        return ChannelConfig.getUserAgreementUrl(this);
    }
    public String retrieveCopyRightContent() {
        return getString(R.string.content_author, ChannelConfig.getCompanyName(this), ChannelConfig.getSoftwareCopyrightId(this));
    }
}
