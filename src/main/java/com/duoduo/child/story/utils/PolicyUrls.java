/*
 * Gives the privacy-policy and user-agreement URLs, read from string resources through the
 * caller's Context, so the values live in resources rather than code.
 */
package com.duoduo.child.story.utils;

import android.content.Context;

import com.duoduo.child.story.R;

public class PolicyUrls {

    public static String getPrivacyPolicyUrl(Context context) {
        return context.getString(R.string.privacy_policy_url);
    }

    public static String getUserAgreementUrl(Context context) {
        return context.getString(R.string.user_agreement_url);
    }
}
