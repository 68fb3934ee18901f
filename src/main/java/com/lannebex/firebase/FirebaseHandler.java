/*
 * Contract for payload handlers, which are looked up and called by reflection with a Context and
 * the data map.
 */
package com.lannebex.firebase;

import android.content.Context;

import java.util.Map;

public interface FirebaseHandler {
    void handleFirebaseNotification(Context mContext, Map<String, String> data);
}
