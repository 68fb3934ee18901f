/*
 * Robolectric tests fetch the WebAppInterface that MainActivity registered as "Android" from its
 * shadow WebView and call it the way page script would. They then check the effects: the start
 * page load and pull-to-refresh reload, a logged greeting, the token sent with the user name,
 * swipe refresh toggling, and location updates for a safety user with permission. Each test gets a
 * fresh activity and destroys it afterwards.
 */
package com.lannebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.webkit.CookieManager;
import android.webkit.WebView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lannebex.activity.MainActivity;
import com.lannebex.jsinterface.WebAppInterface;
import com.lannebex.session.SessionManager;
import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLocationManager;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private WebView webView;
    private WebAppInterface bridge;

    @Before
    public void start() {
        // setup() runs the lifecycle through resume, so onCreate has loaded the page and
        // registered with EventBus.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        webView = activity.findViewById(R.id.web_view);
        bridge = (WebAppInterface) shadowOf(webView).getJavascriptInterface("Android");
    }

    @After
    public void destroy() {
        // onDestroy unregisters from the shared EventBus default, so later tests' events reach
        // only their own activity.
        controller.destroy();
    }

    private boolean logged(String message) {
        // ShadowLog gathers Log output, where LogUtils.showLog writes; the whole message must
        // match.
        return ShadowLog.getLogs().stream().anyMatch(log -> log.msg.equals(message));
    }

    @Test
    public void startLoadsStartPageAndPullReloadsIt() throws Exception {
        assertTrue(CookieManager.getInstance().acceptCookie());
        assertEquals(activity.getString(R.string.start_url), shadowOf(webView).getLastLoadedUrl());
        SwipeRefreshLayout swipeRefreshLayout = activity.findViewById(R.id.swipe_refresh);
        // SwipeRefreshLayout has no getter for its listener, so reflection reads the private
        // mListener field; a library rename of that field breaks this test.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // Setting refreshing first makes isRefreshing() false a proof that onRefresh cleared it.
        swipeRefreshLayout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipeRefreshLayout)).onRefresh();
        assertEquals(1, shadowOf(webView).getReloadInvocations());
        assertFalse(swipeRefreshLayout.isRefreshing());
    }

    @Test
    public void sayGreetingIsLogged() {
        bridge.sayGreeting("Hello", "Ann");
        assertTrue(logged("Hello Ann"));
    }

    @Test
    public void setUserNameSendsTokenWithUserName() throws Exception {
        Uri tokenUrl = Uri.parse(activity.getString(R.string.token_url));
        AtomicReference<String> received = new AtomicReference<>();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", tokenUrl.getPort()), 0);
        server.createContext(tokenUrl.getPath(), exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            // A length of -1 sends the reply with no body.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
            // Set only after the exchange closes, so the wait loop ends once the request is fully
            // handled.
            received.set(body);
        });
        server.start();
        try {
            // A token is stored first because the sync sends nothing without one.
            SessionManager.setGCMRegistrationToken("token-1");
            bridge.setUserName("ann");
            // Waits up to about five seconds; the body is recorded on the server's thread, so no
            // looper idling is needed.
            for (int i = 0; i < 500 && received.get() == null; i++) {
                Thread.sleep(10);
            }
        } finally {
            server.stop(0);
        }
        // Checks with contains because the HashMap may write username and token in either order.
        assertTrue(received.get(), received.get().contains("username=ann"));
        assertTrue(received.get(), received.get().contains("token=token-1"));
    }

    @Test
    public void swipeRefreshFollowsThePage() {
        SwipeRefreshLayout swipeRefreshLayout = activity.findViewById(R.id.swipe_refresh);
        bridge.disableSwipeRefresh();
        // Checked at once: posted from the main thread, greenrobot EventBus calls
        // onEventMainThread directly.
        assertFalse(swipeRefreshLayout.isEnabled());
        bridge.enableSwipeRefresh();
        assertTrue(swipeRefreshLayout.isEnabled());
    }

    @Test
    public void locationUpdatesStartAndStopForSafetyUser() {
        // With the permission granted, startLocationUpdates registers right away instead of
        // asking.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ShadowLocationManager locationManager = shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE));
        bridge.setIsSafety(1);
        bridge.startLocationServices();
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(1.5);
        location.setLongitude(2.5);
        locationManager.simulateLocation(location);
        // Idling delivers the simulated fix to the listener; the doubles print as "1.5" and "2.5".
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(logged("Location : 1.5,2.5"));
        bridge.stopLocationServices();
        // Stopping removes the activity as a listener, leaving none registered.
        assertTrue(locationManager.getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void locationNeedsSafetyUserAndPermission() {
        ShadowLocationManager locationManager = shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE));
        bridge.setIsSafety(0);
        bridge.startLocationServices();
        // With the flag at 0, starting asks for no permission.
        assertEquals(null, shadowOf(activity).getLastRequestedPermission());

        bridge.setIsSafety(1);
        bridge.startLocationServices();
        // No permission is granted here, so on API M or later the activity asks for it and
        // registers no listener.
        assertTrue(locationManager.getLocationUpdateListeners().isEmpty());
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
    }
}
