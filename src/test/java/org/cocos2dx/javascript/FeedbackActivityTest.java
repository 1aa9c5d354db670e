/*
 * Drives FeedbackActivity under Robolectric through its views: it fills the message and contact
 * fields, clicks submit, then checks what the activity logs under its TAG and which toast it
 * shows. Setup stores a device id and fills DuoVideoLib before it builds the activity. With a
 * network, a submit logs a JSON report and then a request URL whose last param, data, carries that
 * JSON encoded, shows the success toast and finishes the activity shortly afterwards. Without a
 * network, the network toast comes before the empty-message check. An empty message is refused,
 * but an empty contact is allowed, and back finishes the activity.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.widget.EditText;

import com.duoduo.child.story.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.net.URLDecoder;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    private FeedbackActivity feedback;

    @Before
    public void openAfterConsent() {
        App app = App.getInstance();
        // Stored before onPrivacyAgreed so that DuoVideoLib.init reads this ANDROID_ID into
        // DEVICE_ID, which the report's Uid field and the uid param must match.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        // Fills DuoVideoLib's fields, which the Uid, SVer and OSVer checks below rely on.
        app.onPrivacyAgreed();
        feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
    }

    private void submit(String message, String contact) {
        ((EditText) feedback.findViewById(R.id.feedback_suggestion_edit)).setText(message);
        ((EditText) feedback.findViewById(R.id.feedback_connect_edit)).setText(contact);
        feedback.findViewById(R.id.feedback_submit).performClick();
    }

    private void setActiveNetwork(NetworkInfo network) {
        // Sets the active network on Robolectric's ConnectivityManager shadow, and null stands for
        // no active network.
        shadowOf((ConnectivityManager) feedback.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(network);
    }

    private static String logged(String prefix) throws InterruptedException {
        // Polls up to 100 times at 50 ms each, about 5 seconds, so that a message logged later
        // from another thread is still found. Returns the first message under the tag that starts
        // with the prefix.
        for (int i = 0; i < 100; i++) {
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(FeedbackActivity.TAG)) {
                if (item.msg.startsWith(prefix)) {
                    return item.msg;
                }
            }
            Thread.sleep(50);
        }
        // Reached only when nothing matched within about 5 seconds.
        throw new AssertionError("nothing logged as " + prefix);
    }

    @Test
    public void submitLogsPostsAndCloses() throws Exception {
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        // newInstance takes no type name, so the name is set by reflection, and the report's
        // Network field must then show WIFI.
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        setActiveNetwork(wifi);
        // A message with & and = checks that the data param's encoding keeps them from breaking
        // the query.
        submit("好玩 & 有趣=1", "13800000000");
        // The JSON report is taken to be the first message under the tag that starts with {.
        JSONObject json = new JSONObject(logged("{"));
        assertEquals("好玩 & 有趣=1", json.getString("Msg"));
        assertEquals("13800000000", json.getString("Contact"));
        assertEquals(Build.MODEL, json.getString("Device"));
        assertEquals("device-1", json.getString("Uid"));
        // The same version string must appear as the ver param in the URL below.
        assertEquals("1.0.0", json.getString("SVer"));
        assertEquals("Android " + Build.VERSION.RELEASE, json.getString("OSVer"));
        assertEquals("WIFI", json.getString("Network"));
        String url = logged("run: https://");
        // The fixed params come first, with ver and uid repeating the report's SVer and Uid, and
        // data comes last.
        assertTrue(url.startsWith("run: https://log.example/logs/log.php?appid=305&pl=ar&sex=&ver=1.0.0&uid=device-1&act=fb&data="));
        String[] params = url.split("&");
        // Splitting on & isolates the data value only because URL-encoding turned the message's &
        // into %26. Decoding that value must give back the exact JSON text.
        assertEquals(json.toString(), URLDecoder.decode(params[params.length - 1].substring("data=".length()), "UTF-8"));

        assertEquals(feedback.getString(R.string.feedback_success), ShadowToast.getTextOfLatestToast());
        // The activity is still open right after submit, because closing is delayed.
        assertFalse(feedback.isFinishing());
        // Running the main-looper tasks due within 100 ms performs the delayed close.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void noNetworkHintsEvenWithEmptyMessage() {
        setActiveNetwork(null);
        // Both fields are empty and there is no network, yet the network toast is expected, so the
        // network check must run before the empty-message check.
        submit("", "");
        assertEquals(feedback.getString(R.string.network_err), ShadowToast.getTextOfLatestToast());
        assertFalse(feedback.isFinishing());
    }

    @Test
    public void emptyMessageHintsButEmptyContactIsAllowed() {
        // With the contact filled but the message empty, the submit is refused and the activity
        // stays open.
        submit("", "13800000000");
        assertEquals(feedback.getString(R.string.input_feedback), ShadowToast.getTextOfLatestToast());
        assertFalse(feedback.isFinishing());

        // A one-character message with an empty contact is accepted.
        submit("好", "");
        assertEquals(feedback.getString(R.string.feedback_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backCloses() {
        // The back view finishes the activity at once, without any looper idling.
        feedback.findViewById(R.id.feedback_back).performClick();
        assertTrue(feedback.isFinishing());
    }
}
