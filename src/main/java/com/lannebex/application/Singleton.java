package com.lannebex.application;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

public class Singleton extends Application {
    private static final String TAG = "PTP_APP";
    public static Context context;

    public static Context mContext;


    /**
     * This method is called when the application starts. Keeps the application context and
     * enables cookies for web views.
     */
    public void onCreate() {

        super.onCreate();
        // The static field is kept once set, so a later onCreate in the same process does not
        // replace it.
        if (context == null)
            context = getApplicationContext();
        // Log4j setup runs only on API level 21 and below.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
            configureLog4j();
        }
        CookieSyncManager.createInstance(context);
        CookieManager.getInstance().setAcceptCookie(true);
    }

    public void configureLog4j() {

    }
}
