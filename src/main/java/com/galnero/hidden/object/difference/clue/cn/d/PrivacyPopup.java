/*
 * Shows a full-screen privacy consent popup with allow and reject actions and reports the choice
 * to a PopupListener given through setListener. The constructor inflates the layout and wires
 * every view once. The texts, the app icon and the author line come from ChannelConfig lookups.
 * The policy paragraph holds two clickable spans that open the privacy policy and user agreement
 * URLs, followed by an app name line. A tips area can be hidden by its close icon and shown again
 * by its tips icon.
 */
package com.galnero.hidden.object.difference.clue.cn.d;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.galnero.hidden.object.difference.clue.cn.R;
import com.galnero.hidden.object.difference.clue.cn.ChannelConfig;
import com.tapque.ads.KKApplication;

public class PrivacyPopup extends PopupWindow {

    private Context context;
    private PopupListener listener;
    private ConstraintLayout rootLayout;

    /**
     * The popup is fully built here, so setListener may be called any time before the user taps.
     * Taps made while no listener is set are ignored.
     */
    public PrivacyPopup(Context context, boolean isPortrait) {
        this.context = context;
        // Set touch and click rules
        setOutsideTouchable(false);
        // Disable clipping and set the animation style
        setClippingEnabled(false);
        setAnimationStyle(R.style.anim_popupWindow);
        // Layout all components
        initView(isPortrait);
    }

    private void initView(boolean isPortrait) {
        // Get the root layout
        View view = View.inflate(context, R.layout.pop_permission_access_splash, null);
        setContentView(view);

        // MATCH_PARENT in both directions makes the popup cover the whole window it is shown in.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        // rootpop components
        rootLayout = view.findViewById(R.id.root_pop);

        Button buttonAllow = view.findViewById(R.id.btn_allow);
        TextView buttonReject = view.findViewById(R.id.tv_reject);
        TextView textTips = view.findViewById(R.id.tv_1);
        ImageView imageApp = view.findViewById(R.id.iv_1);
        imageApp.setImageResource(ChannelConfig.getAppIconRes(context));
        TextView tvContent = view.findViewById(R.id.tv_content);

        buttonAllow.setText(R.string.button_allow);
        String text = "感谢您使用" + ChannelConfig.getAppName(context);
        textTips.setText(text);

        buttonReject.setVisibility(View.VISIBLE);
        buttonReject.setText(R.string.button_reject);
        // Reject stays enabled, so each press calls onReject again.
        buttonReject.setOnClickListener(this::onRejectClick);

        // Set description text and click event
        setPolicyText(tvContent);

        buttonAllow.setOnClickListener(v -> onAllowClick(buttonAllow, v));

        // FCM tips layout
        RelativeLayout rlFcmAnalyzeTips = rootLayout.findViewById(R.id.rl_fcm_tp);
        // Giving the tips area a click listener makes it clickable, so taps inside it are consumed
        // rather than reaching the views underneath.
        rlFcmAnalyzeTips.setOnClickListener(v -> onFcmAreaClick(v));
        rootLayout.findViewById(R.id.iv_fcm_close).setOnClickListener(v -> hideLayout(rlFcmAnalyzeTips, v));
        rootLayout.findViewById(R.id.iv_fcm_tips).setOnClickListener(v -> showLayout(rlFcmAnalyzeTips, v));

        TextView tvAuthor = view.findViewById(R.id.tv_app_author);
        tvAuthor.setText(context.getString(R.string.content_author, ChannelConfig.getCompanyName(context), ChannelConfig.getSoftwareCopyrightId(context)));
    }

    private void onRejectClick(View v) {
        if (listener != null) {
            listener.onReject();
        }
    }

    /**
     * The button turns itself off before notifying, so a second tap cannot call onAllow twice.
     * Nothing in this class turns it back on, and it is disabled even when no listener is set yet,
     * so a listener added after that tap never sees an allow.
     */
    private void onAllowClick(Button btnAllow, View v) {
        // Prevent multiple clicks
        btnAllow.setClickable(false);
        if (listener != null) {
            listener.onAllow();
        }
    }

    private static void onFcmAreaClick(View v){
    }

    private static void hideLayout(RelativeLayout rlFcmAnalyzeTips,View v) {
        rlFcmAnalyzeTips.setVisibility(View.GONE);
    }

    private static void showLayout(RelativeLayout rlFcmAnalyzeTips,View v) {
        rlFcmAnalyzeTips.setVisibility(View.VISIBLE);
    }

    /**
     * Builds the policy text with clickable privacy policy and user agreement links.
     */
    private void setPolicyText(TextView tvContent) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // The span offsets below index into this string as half-open ranges: 37..43 covers
        // characters 37 to 42 and 44..50 covers 44 to 49, the two bracketed titles. Editing the
        // text shifts the titles, and the offsets must move with them.
        SpannableString policy = new SpannableString("我们非常重视您的个人隐私和隐私保护，在您使用我们的产品前，请务必阅读并理解《隐私政策》和《服务协议》,我们将严格按照经您同意的各项条款使用您的个人信息，以便更好的为您服务。\n\n");
        policy.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                try {
                    KKApplication.getChannelName(context, "CHANNEL_NAME");
                    String url = ChannelConfig.getPrivacyPolicyUrl(context);
                    Uri uri = Uri.parse(url);
                    // A start failure, such as no app for the URL, is caught and printed, and the
                    // tap does nothing.
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    if (context != null) {
                        context.startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Super is not called, so the TextView's link color is not applied. The
            // ForegroundColorSpan on the same range supplies the color, and only the underline is
            // turned off.
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);    //去掉下划线
            }
        }, 37, 43, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        policy.setSpan(new ForegroundColorSpan(Color.parseColor("#3F77FD")), 37, 43, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        policy.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                try {
                    KKApplication.getChannelName(context, "CHANNEL_NAME");
                    String url = ChannelConfig.getUserAgreementUrl(context);
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    if (context != null) {
                        context.startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);    //去掉下划线
            }
        }, 44, 50, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        policy.setSpan(new ForegroundColorSpan(Color.parseColor("#3F77FD")), 44, 50, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // app name
        SpannableString appName = new SpannableString(context.getString(R.string.popup_window_value, ChannelConfig.getAppName(context)));
        StyleSpan span = new StyleSpan(Typeface.BOLD);
        // The policy text ends with two newlines, so the app name line starts its own paragraph
        // below it.
        builder.append(policy).append(appName);
        tvContent.setText(builder);
        // A ClickableSpan receives taps only when the TextView uses LinkMovementMethod. Without
        // this line, the two titles are plain colored text.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Holds one listener. A later call replaces it, and passing null makes both buttons do
     * nothing.
     */
    public void setListener(PopupListener listener) {
        this.listener = listener;
    }

    /**
     * onAllow fires at most once per popup, while onReject fires on every reject tap.
     */
    public interface PopupListener {

        void onAllow();

        void onReject();
    }
}
