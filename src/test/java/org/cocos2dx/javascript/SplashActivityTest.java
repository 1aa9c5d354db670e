/*
 * Runs SplashActivity under Robolectric through the consent flow. On a first start, a dialog shows
 * a policy text with two links that open the privacy policy and the user agreement in
 * WebViewActivity, and cancel only shows a hint. OK stores consent, fills DuoVideoLib, closes the
 * dialog and starts AppActivity between 1400 and 1500 ms later, while a returning user gets no
 * dialog and moves on between 1900 and 2000 ms. Some CHANNEL values make cancel finish the splash
 * and make the links send a VIEW intent instead. A splash that loses focus moves on at its next
 * resume, and one destroyed within the wait never moves on.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.duoduo.child.story.R;
import com.duoduo.video.DuoVideoLib;
import com.duoduo.video.data.prefs.PrivacyPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private ActivityController<SplashActivity> controller;

    private SplashActivity start() {
        App app = App.getInstance();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launcher intent must resolve to SplashActivity, so the manifest makes it the entry
        // screen.
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        // a device gives the shown window focus; Robolectric leaves that to the test
        controller = Robolectric.buildActivity(SplashActivity.class, launch).setup().windowFocusChanged(true);
        // Runs the tasks already queued on the main looper without advancing the clock, so the
        // waits below are timed from this point.
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    private static void idleFor(long ms) {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    private static void setChannel(String channel) {
        App app = App.getInstance();
        // Edits the package's meta-data in Robolectric's package manager, then reruns App.onCreate
        // so that GlobalConfig.parse reads the new CHANNEL before the next start.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("CHANNEL", channel);
        app.onCreate();
    }

    private static ClickableSpan[] links(Dialog dialog) {
        TextView text = dialog.findViewById(R.id.tv_privacy_policy);
        // Returns the clickable spans in the policy text; the tests take index 0 as the privacy
        // policy and index 1 as the user agreement.
        return ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class);
    }

    private static void assertStarted(SplashActivity splash, Class<?> activity) {
        // getNextStartedActivity removes the intent it returns, so each call sees the next one.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(activity.getName(), next.getComponent().getClassName());
    }

    @Test
    public void firstStartDialogLinksOpenPoliciesAndCancelHints() {
        SplashActivity splash = start();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView text = dialog.findViewById(R.id.tv_privacy_policy);
        // The policy text must open with the app's welcome line.
        assertTrue(text.getText().toString().startsWith("欢迎使用儿童故事"));

        ClickableSpan[] links = links(dialog);
        assertEquals(2, links.length);
        // Clicking a span starts an activity rather than changing anything in place.
        links[0].onClick(text);
        Intent privacy = shadowOf(splash).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), privacy.getComponent().getClassName());
        assertEquals("https://policy.example/privacy.html", privacy.getStringExtra("url"));
        assertEquals("隐私政策", privacy.getStringExtra("title"));
        // Building the page from that intent checks that WebViewActivity uses the title extra and
        // loads the url extra, with its WebView as the first child of the content root.
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, privacy).setup().get();
        assertEquals("隐私政策", page.getTitle());
        WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("https://policy.example/privacy.html", shadowOf(web).getLastLoadedUrl());
        links[1].onClick(text);
        Intent agreement = shadowOf(splash).getNextStartedActivity();
        assertEquals("https://policy.example/agreement.html", agreement.getStringExtra("url"));
        assertEquals("用户协议", agreement.getStringExtra("title"));

        // Under the default channel, cancel only hints: the dialog stays and the splash is not
        // finishing.
        dialog.findViewById(R.id.btn_cancel).performClick();
        assertEquals("请点击“同意”后继续使用儿童故事", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertFalse(splash.isFinishing());
    }

    @Test
    public void okStoresConsentAndSplashMovesOn() {
        SplashActivity splash = start();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Cleared so that the next check proves OK itself runs DuoVideoLib.init, not some earlier
        // call.
        DuoVideoLib.PACKAGE_NAME = null;

        dialog.findViewById(R.id.btn_ok).performClick();
        assertTrue(PrivacyPrefs.isPrivacyAgreed());
        assertEquals(App.getInstance().getPackageName(), DuoVideoLib.PACKAGE_NAME);
        assertFalse(dialog.isShowing());
        // Nothing has started at 1400 ms, but AppActivity has started by 1500 ms, so the move-on
        // after OK falls between the two.
        idleFor(1400);
        assertNull(shadowOf(splash).getNextStartedActivity());
        idleFor(100);
        assertStarted(splash, AppActivity.class);
        // The splash finishes itself when it moves on.
        assertTrue(splash.isFinishing());
    }

    @Test
    public void channelsChangeCancelAndLinks() {
        // With this channel value, cancel finishes the splash instead of showing a hint.
        setChannel("oppo");
        SplashActivity splash = start();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
        assertTrue(splash.isFinishing());

        // With this channel value, a policy link sends a VIEW intent for the URL with
        // FLAG_ACTIVITY_NEW_TASK instead of opening WebViewActivity.
        setChannel("bbk");
        splash = start();
        Dialog dialog = ShadowDialog.getLatestDialog();
        links(dialog)[0].onClick(dialog.findViewById(R.id.tv_privacy_policy));
        Intent view = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://policy.example/privacy.html", view.getDataString());
        assertTrue((view.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void returningUserSeesNoDialogAndMovesOn() {
        PrivacyPrefs.setPrivacyAgreed();
        DuoVideoLib.PACKAGE_NAME = null;
        // With consent saved, rerunning onCreate acts as a fresh start: App sees the flag and
        // fills DuoVideoLib before any activity exists.
        App.getInstance().onCreate(); // the app's next start
        assertEquals(App.getInstance().getPackageName(), DuoVideoLib.PACKAGE_NAME);
        SplashActivity splash = start();
        assertNull(ShadowDialog.getLatestDialog());
        // Nothing at 1900 ms and a start by 2000 ms, a longer wait than after OK in the dialog.
        idleFor(1900);
        assertNull(shadowOf(splash).getNextStartedActivity());
        idleFor(100);
        assertStarted(splash, AppActivity.class);
    }

    @Test
    public void pausedSplashMovesOnAtNextResume() {
        PrivacyPrefs.setPrivacyAgreed();
        SplashActivity splash = start();
        // Focus is lost and the splash is stopped before the wait ends, so nothing starts even
        // after 2000 ms. The jump then happens on restart and resume, as AdManager's pendingJump
        // path for an unfocused splash implies.
        controller.windowFocusChanged(false).pause().stop();
        idleFor(2000);
        assertNull(shadowOf(splash).getNextStartedActivity());
        controller.restart().resume();
        assertStarted(splash, AppActivity.class);
    }

    @Test
    public void splashLeftWithinTheDelayNeverMovesOn() {
        SplashActivity splash = start();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        // Destroyed within the wait after OK, the splash starts nothing even after 5000 ms, so the
        // pending move-on ends with the activity.
        controller.windowFocusChanged(false).pause().stop().destroy();
        idleFor(5000);
        assertNull(shadowOf(splash).getNextStartedActivity());

        splash = start(); // consent is stored now, so no dialog
        // The returning-user path behaves the same when the splash is destroyed within its wait.
        controller.windowFocusChanged(false).pause().stop().destroy();
        idleFor(5000);
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void systemBarsAreHidden() {
        int flags = start().getWindow().getDecorView().getSystemUiVisibility();
        int wanted = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        // Only these three bits are checked, and any other flags the window sets are masked out.
        assertEquals(wanted, flags & wanted);
    }
}
