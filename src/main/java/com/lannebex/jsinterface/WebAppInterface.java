/*
 * Exposes methods to JavaScript running in a WebView. Each call logs, stores a value in the
 * session, or posts a NotificationEvent with empty data on the default EventBus for subscribers to
 * act on. The location calls read the flag that setIsSafety stores, so their effect depends on an
 * earlier setIsSafety call.
 */
package com.lannebex.jsinterface;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.lannebex.event.NotificationEvent;
import com.lannebex.session.SessionManager;
import com.lannebex.utils.LogUtils;

import de.greenrobot.event.EventBus;

/**
 * Instantiate the interface and set the context
 */
public class WebAppInterface {
    private Context context;

    public WebAppInterface(Context c) {
        context = c;
    }



    @JavascriptInterface
    public void sayGreeting(String greeting, String name) {

        LogUtils.showLog(greeting + " " + name);

    }

    @JavascriptInterface
    public void setUserName(String username){
        LogUtils.showLog("Username is : "+username);
        SessionManager.setUserName(username);
        // The name is saved before the "sync-gcm-token" event is posted, so a subscriber that
        // reads the session at that point finds it.
        NotificationEvent notificationEvent = new NotificationEvent("sync-gcm-token","");
        EventBus.getDefault().post(notificationEvent);
    }

    @JavascriptInterface
    public void disableSwipeRefresh(){
        NotificationEvent notificationEvent = new NotificationEvent("disable-swipe","");
        EventBus.getDefault().post(notificationEvent);
    }
    @JavascriptInterface
    public void enableSwipeRefresh(){
        NotificationEvent notificationEvent = new NotificationEvent("enable-swipe","");
        EventBus.getDefault().post(notificationEvent);
    }
    @JavascriptInterface
    public void setIsSafety(int isSafety){
        SessionManager.setIsSafetyUser(isSafety);
    }
    @JavascriptInterface
    public void startLocationServices(){
        // Only a stored flag of exactly 1 posts the event; any other value makes this call do
        // nothing, and stopLocationServices applies the same check.
        if(SessionManager.getIsSafetyUser()==1) {
            NotificationEvent notificationEvent = new NotificationEvent("start-location-services", "");
            EventBus.getDefault().post(notificationEvent);
        }
    }
    @JavascriptInterface
    public void stopLocationServices(){
        if(SessionManager.getIsSafetyUser()==1) {
            NotificationEvent notificationEvent = new NotificationEvent("stop-location-services", "");
            EventBus.getDefault().post(notificationEvent);
        }
    }
}
