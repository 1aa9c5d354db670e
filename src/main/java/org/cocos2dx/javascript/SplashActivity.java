/*
 * Runs the launch screen that leads to AppActivity. If privacy consent was saved, it waits 2 s and
 * then starts the splash ad. Otherwise it shows a non-cancelable consent dialog whose OK button
 * saves consent, notifies the App and starts the ad 1.5 s later. Starting the ad also arms a 3 s
 * fallback on handler that opens AppActivity in any case. While the public pendingJump flag is
 * set, pausing drops all pending handler work and resuming goes straight to AppActivity.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.duoduo.child.story.R;
import com.duoduo.child.story.sdk.AdManager;
import com.duoduo.child.story.utils.PolicyUrls;
import com.duoduo.ui.widget.duodialog.DuoDialog;
import com.duoduo.video.data.prefs.PrivacyPrefs;

import org.cocos2dx.lib.Cocos2dxReflectionHelper;

public class SplashActivity extends Activity {

    private static final int SPLASH_DELAY_MS = 3000;
    /**
     * Read and cleared in this class only. When true, onPause cancels the timers and onResume
     * performs the jump.
     */
    public boolean pendingJump = false;

    public void goToAppActivity() {
        Intent mainIntent = new Intent(this, AppActivity.class);
        startActivity(mainIntent);
        finish();
    }

    private void showSplashAd() {
        // The fallback is queued before the ad call, so AppActivity opens after 3000 ms even if
        // the ad never calls back. This only fails to happen if onPause (with pendingJump set) or
        // onDestroy removes the message.
        handler.sendEmptyMessageDelayed(0, SPLASH_DELAY_MS);
        AdManager.getInstance().onSplash(this);
    }

    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that creates
     * the activity, which is the main thread. Every message, whatever its what, opens AppActivity
     * and finishes. The delayed Runnables posted in this class also go through this handler, which
     * is why a single removeCallbacksAndMessages(null) clears all of them.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Intent mainIntent = new Intent(SplashActivity.this, AppActivity.class);
            startActivity(mainIntent);
            finish();
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            // On Android 9 and later, lets the content extend into the display cutout along the
            // short edges.
            params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(params);
        }
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.layout_splash);
        super.onCreate(savedInstanceState);
        hideSystemUi();
        //已经同意过了，直接进行闪屏页
        if (PrivacyPrefs.isPrivacyAgreed()){
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showSplashAd();
                }
            },2000);
        } else {
            showPrivacyDialog();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the pending delay Runnables and the fallback message, so nothing starts the ad or
        // AppActivity after this screen is gone.
        handler.removeCallbacksAndMessages(null);
        AdManager.getInstance().release();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (pendingJump) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (pendingJump) {
            // goToAppActivity already finishes this activity. The flag is then cleared so the jump
            // cannot repeat.
            goToAppActivity();
            pendingJump = false;
        }
    }

    private void showPrivacyDialog() {
        // Defers building the dialog to a later pass of the UI thread, after onCreate has
        // returned.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                // Assigned only once, so the inner click listeners can capture it as effectively
                // final.
                DuoDialog dialog;
                View dialogView = LayoutInflater.from(SplashActivity.this).inflate(R.layout.dialog_privacy_policy, null);
                DuoDialog.Builder builder = new DuoDialog.Builder(SplashActivity.this);
                dialog = builder.setView(dialogView).create();
                TextView textView = dialogView.findViewById(R.id.tv_privacy_policy);
                String text = String.format(getResources().getString(R.string.privacy_policy), getResources().getString(com.umeng.umzid.R.string.app_name));
                SpannableString spannableString = new SpannableString(text);

                ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(getResources().getColor(R.color.book_tab_selected));
                final String tips = getResources().getString(R.string.privacy_policy_highlight);
                // Both highlight strings must occur in the formatted text. If indexOf returns -1,
                // setSpan receives a negative start and throws.
                int startIndex = text.indexOf(tips);
                int endIndex = startIndex + tips.length();
                spannableString.setSpan(colorSpan1, startIndex, endIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        String url = PolicyUrls.getPrivacyPolicyUrl(SplashActivity.this);
                        // The "bbk" channel opens the policy URL in an outside viewer inside a
                        // new, cleared task. Other channels show it in the in-app WebViewActivity
                        // with a title extra.
                        if ("bbk".equals(App.getConfig().getChannel())) {
                            Uri content_url = Uri.parse(url);
                            Intent intent = new Intent(Intent.ACTION_VIEW, content_url);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                        }else {
                            Intent intent = new Intent(SplashActivity.this, WebViewActivity.class);
                            intent.putExtra("url", url);
                            intent.putExtra("title", "隐私政策");
                            startActivity(intent);
                        }
                    }
                }, startIndex, endIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);


                ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(getResources().getColor(R.color.book_tab_selected));
                final String tips2 = getResources().getString(R.string.user_policy_highlight);
                // Uses the same lookup and click handling as the privacy link, applied to the
                // user-agreement text and URL.
                int startIndex2 = text.indexOf(tips2);
                int endIndex2 = startIndex2 + tips2.length();
                spannableString.setSpan(colorSpan2, startIndex2, endIndex2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        String url = PolicyUrls.getUserAgreementUrl(SplashActivity.this);
                        if ("bbk".equals(App.getConfig().getChannel())) {
                            Uri content_url = Uri.parse(url);
                            Intent intent = new Intent(Intent.ACTION_VIEW, content_url);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                        }else {
                            Intent intent = new Intent(SplashActivity.this, WebViewActivity.class);
                            intent.putExtra("url", url);
                            intent.putExtra("title", "用户协议");
                            startActivity(intent);
                        }
                    }
                }, startIndex2, endIndex2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);


                textView.setText(spannableString);
                // LinkMovementMethod is what makes the ClickableSpans respond to taps.
                textView.setMovementMethod(LinkMovementMethod.getInstance());
                TextView cancel = dialogView.findViewById(R.id.btn_cancel);
                cancel.setVisibility(View.VISIBLE);
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // On the "oppo" channel, declining closes the dialog and this screen.
                        // Other channels keep the dialog open and only show a toast saying the
                        // user must accept to continue.
                        if ("oppo".equals(App.getConfig().getChannel())) {
                            dialog.dismiss();
                            finish();
                        } else {
                            String tips = String.format(getResources().getString(R.string.click_ok_continue),getResources().getString(com.umeng.umzid.R.string.app_name));
                            Toast.makeText(SplashActivity.this, tips, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                dialog.show();
                // The size is set after show() and taken from the display: landscape uses 3/4 of
                // the width and height, portrait uses 5/6 of the width and 2/3 of the height.
                // Division happens first, so a 1080x1920 portrait display gives 1080/6*5 = 900
                // wide and 1920/3*2 = 1280 high. Any other orientation keeps the layout's own
                // size.
                WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
                Display d = getWindowManager().getDefaultDisplay();
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    lp.height = d.getHeight() / 4 * 3;
                    lp.width = d.getWidth() / 4 * 3;
                } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    lp.height = d.getHeight() / 3 * 2;
                    lp.width = d.getWidth() / 6 * 5;
                }
                dialog.getWindow().setAttributes(lp);
                // Non-cancelable, so back presses and outside touches cannot dismiss it and only
                // the buttons decide.
                dialog.setCancelable(false);
                dialogView.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Consent is saved and reported before the dialog closes, so the next
                        // launch takes the direct path in onCreate. The ad follows 1500 ms later
                        // on handler, and onDestroy can still cancel it.
                        PrivacyPrefs.setPrivacyAgreed();
                        App.getInstance().onPrivacyAgreed();
                        dialog.dismiss();

                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showSplashAd();
                            }
                        },1500);
                    }
                });
            }
        });
    }

    protected void hideSystemUi() {
        // The immersive sticky flag exists only from API 19, hence the KITKAT check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // If a constant lookup returns null, unboxing it to int throws NullPointerException,
            // and the screen keeps its bars. Only that exception is caught here.
            try {
                // the flags are read reflectively and combined into one setSystemUiVisibility call
                int layoutHideNavigation = Cocos2dxReflectionHelper.<Integer>getConstantValue(android.view.View.class, "SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION");
                int layoutFullscreen = Cocos2dxReflectionHelper.<Integer>getConstantValue(android.view.View.class, "SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN");
                int hideNavigation = Cocos2dxReflectionHelper.<Integer>getConstantValue(android.view.View.class, "SYSTEM_UI_FLAG_HIDE_NAVIGATION");
                int fullscreen = Cocos2dxReflectionHelper.<Integer>getConstantValue(android.view.View.class, "SYSTEM_UI_FLAG_FULLSCREEN");
                int immersiveSticky = Cocos2dxReflectionHelper.<Integer>getConstantValue(android.view.View.class, "SYSTEM_UI_FLAG_IMMERSIVE_STICKY");
                Object[] values = new Object[]{
                        Cocos2dxReflectionHelper.<Integer>getConstantValue(android.view.View.class, "SYSTEM_UI_FLAG_LAYOUT_STABLE")
                                | layoutHideNavigation | layoutFullscreen | hideNavigation | fullscreen | immersiveSticky};
                Cocos2dxReflectionHelper.<Void>invokeInstanceMethod(
                        this.getWindow().getDecorView(),
                        "setSystemUiVisibility",
                        new Class[]{Integer.TYPE},
                        values);
            } catch (NullPointerException e) {
                //ignore
            }
        }
    }
}
