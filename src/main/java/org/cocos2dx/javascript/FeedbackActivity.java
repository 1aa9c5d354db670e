/*
 * Shows a full-screen feedback form with a suggestion box and a contact box. Submitting first
 * checks the network and that the suggestion isn't empty. It then packs both texts with app,
 * version, network and device details into a JSON object and passes its text to sendFeedbackLog,
 * which posts it from a new thread. The success toast and the close 100 ms later run without
 * waiting for the send to finish or succeed.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.duoduo.base.log.AppLog;
import com.duoduo.base.utils.NetworkUtils;
import com.duoduo.base.utils.ToastUtils;
import com.duoduo.child.story.R;
import com.duoduo.child.story.utils.GlobalConfig;
import com.duoduo.video.DuoVideoLib;
import com.duoduo.video.base.http.HttpSession;

import base.common.text.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.URLEncoder;

public class FeedbackActivity extends Activity {
    public static final String TAG = "FeedbackActivity";
    private EditText suggestionEdit;
    private EditText contactEdit;

    private void submitFeedback() {
        // Returns early with a toast when offline or when the suggestion is empty. The contact
        // field may be empty.
        if (!NetworkUtils.isNetworkAvailable()) {
            showToast(getString(R.string.network_err));
            return;
        }
        String desc = suggestionEdit.getText().toString();
        if (StringUtils.isEmpty(desc)) {
            showToast(getString(R.string.input_feedback));
            return;
        }
        String contact = contactEdit.getText().toString();
        JSONObject jsonObject = new JSONObject();
        GlobalConfig.parse(DuoVideoLib.PACKAGE_NAME).getFeedbackId();
        // A JSONException is only printed, so whatever was put before it is still sent.
        try {
            jsonObject.put("AppId", 305);
            jsonObject.put("SVer", DuoVideoLib.VERSION_NAME);
            jsonObject.put("Ver", 1003);
            jsonObject.put("OSVer", DuoVideoLib.SYSTEM_NAME);
            jsonObject.put("Network", NetworkUtils.getNetworkType());
            jsonObject.put("Device", "");
            jsonObject.put("YYS", "");
            jsonObject.put("Brand", "");
            jsonObject.put("Msg", desc);
            jsonObject.put("Contact", contact);
            jsonObject.put("Uid", DuoVideoLib.DEVICE_ID);
            jsonObject.put("Device", Build.MODEL);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppLog.info(TAG, jsonObject.toString());
        sendFeedbackLog("fb", jsonObject.toString(), 305);
        showToast(getString(R.string.feedback_success));
        // The Handler binds to the looper of the calling thread, the UI thread through the click
        // listener, so finish runs there 100 ms after the toast is shown.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 100);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
        // requestWindowFeature has to run before setContentView, or Android throws. The flags
        // above hide the status bar and keep the screen on.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_feedback);
        initViews();
    }

    /**
     * Fills the two EditText fields that submitFeedback reads, so it must run after setContentView
     * and before any click can happen.
     */
    private void initViews() {
        TextView submit = findViewById(R.id.feedback_submit);
        suggestionEdit = findViewById(R.id.feedback_suggestion_edit);
        contactEdit = findViewById(R.id.feedback_connect_edit);
        ImageView close = findViewById(R.id.feedback_back);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitFeedback();
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void showToast(String text) {
        ToastUtils.show(text);
    }

    /**
     * Builds one form-style string of appid, platform, an empty sex, version, device id, action
     * and the URL-encoded param. That string is used both as the query of the log URL and, through
     * getBytes in the default charset, as the POST body. Only data is encoded, and the other
     * values go in raw. Each call starts its own thread, and any failure is only printed, so
     * callers get no result back.
     */
    public static void sendFeedbackLog(final String actionType, final String param, final int appid) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    StringBuilder sb = new StringBuilder();
                    sb.append("appid=" + appid);
                    sb.append("&pl=ar");
                    sb.append("&sex=");
                    sb.append("&ver=" + DuoVideoLib.VERSION_NAME);
                    sb.append("&uid=" + DuoVideoLib.DEVICE_ID);
                    sb.append("&act=" + actionType);
                    sb.append("&data=" + URLEncoder.encode(param, "UTF-8"));
                    String urlPath = "https://log.example/logs/log.php?" + sb.toString();
                    Log.i(TAG, "run: " + urlPath);
                    AppLog.debug(TAG, urlPath);
                    String result = new HttpSession().post(urlPath, sb.toString().getBytes()).getBody();
                    Log.i(TAG, "run: " + result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }).start();


    }
}
