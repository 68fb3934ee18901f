/*
 * Static getters and setters keep the GCM token, user name and safety flag in the private
 * "session" SharedPreferences file, reached through Singleton.context, which must be set before
 * any call. Writes use apply(), so memory updates at once and disk later, and an immediate get
 * already sees the new value.
 */
package com.lannebex.session;

import android.content.Context;
import android.content.SharedPreferences;

import com.lannebex.application.Singleton;

/**
 * The user's session, kept in SharedPreferences so it outlives the process.
 */
public class SessionManager {
    private static final String PREF_NAME = "session";
    private static final String KEY_GCM_TOKEN = "gcm_token";
    private static final String KEY_USER_NAME = "user_name";
    private static final String KEY_IS_SAFETY_USER = "is_safety_user";

    private static SharedPreferences getPreferences() {
        return Singleton.context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static void setGCMRegistrationToken(String token) {
        // Passing null removes the key, so getGCMRegistrationToken returns null again.
        getPreferences().edit().putString(KEY_GCM_TOKEN, token).apply();
    }

    public static String getGCMRegistrationToken() {
        return getPreferences().getString(KEY_GCM_TOKEN, null);
    }

    public static void setUserName(String userName) {
        getPreferences().edit().putString(KEY_USER_NAME, userName).apply();
    }

    public static String getUserName() {
        return getPreferences().getString(KEY_USER_NAME, null);
    }

    public static void setIsSafetyUser(int isSafetyUser) {
        getPreferences().edit().putInt(KEY_IS_SAFETY_USER, isSafetyUser).apply();
    }

    public static int getIsSafetyUser() {
        // Gives 0 when the flag was never stored.
        return getPreferences().getInt(KEY_IS_SAFETY_USER, 0);
    }
}
