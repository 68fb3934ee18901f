/*
 * Hosts the web app in a WebView with pull-to-refresh and registers with greenrobot EventBus, so
 * each posted NotificationEvent is handled on the main thread. The event's action string picks the
 * work: send the stored GCM token to the server, turn swipe refresh off or on, or start or stop
 * GPS updates. Those updates come back to this activity as a LocationListener and are logged.
 * Starting updates may first ask for fine location permission, and it resumes from the permission
 * callback. onDestroy ends both the EventBus registration and the location updates.
 */
package com.lannebex.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lannebex.R;
import com.lannebex.event.NotificationEvent;
import com.lannebex.jsinterface.WebAppInterface;
import com.lannebex.restclient.ApiCaller;
import com.lannebex.session.SessionManager;
import com.lannebex.utils.LogUtils;

import java.util.HashMap;

import de.greenrobot.event.EventBus;

/**
 * Shows the web app and carries out the events its JavaScript bridge posts.
 */
public class MainActivity extends Activity implements LocationListener {
    /**
     * Request code that onRequestPermissionsResult checks to know the answer belongs to the
     * location request.
     */
    private static final int LOCATION_PERMISSION_REQUEST = 1;
    private WebView webView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private LocationManager locationManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        swipeRefreshLayout = findViewById(R.id.swipe_refresh);
        webView = findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps followed links loading inside this WebView instead of
        // handing them to a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.addJavascriptInterface(new WebAppInterface(this), "Android");
        // A "url" extra, as NotificationUtils puts on its tap intent, opens that page; without it
        // the start_url resource loads.
        String url = getIntent().getStringExtra("url");
        webView.loadUrl(url != null ? url : getString(R.string.start_url));
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                webView.reload();
                // The spinner is cleared at once, not when the reload finishes.
                swipeRefreshLayout.setRefreshing(false);
            }
        });
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Called whether or not updates were ever started, so GPS callbacks cannot reach a
        // destroyed activity.
        locationManager.removeUpdates(this);
        super.onDestroy();
    }

    public void onEventMainThread(NotificationEvent event) {
        // Unknown actions fall through and do nothing; a null action makes the string switch throw
        // NullPointerException.
        switch (event.getNotificationAction()) {
            case "sync-gcm-token":
                syncGCMToken();
                break;
            case "disable-swipe":
                swipeRefreshLayout.setEnabled(false);
                break;
            case "enable-swipe":
                swipeRefreshLayout.setEnabled(true);
                break;
            case "start-location-services":
                startLocationUpdates();
                break;
            case "stop-location-services":
                locationManager.removeUpdates(this);
                break;
        }
    }

    private void syncGCMToken() {
        String token = SessionManager.getGCMRegistrationToken();
        // Nothing is sent until a token is stored; the user name may still be null if it was never
        // set.
        if (token == null) {
            return;
        }
        HashMap<String, Object> parameters = new HashMap<>();
        parameters.put("username", SessionManager.getUserName());
        parameters.put("token", token);
        // No callback listener is set, so this method never sees the server's reply.
        new ApiCaller().execute(getString(R.string.token_url), "POST", parameters);
    }

    private void startLocationUpdates() {
        // Before Android M the permission is granted at install; from M on, without it, the
        // request is made and the permission callback calls this method again once granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, LOCATION_PERMISSION_REQUEST);
            return;
        }
        // At most one update per 10000 ms and only after 10 metres of movement, delivered on the
        // calling thread's looper.
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 10000, 10, this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // grantResults is empty when the request is cancelled; only the first entry is read since
        // one permission is asked.
        if (requestCode == LOCATION_PERMISSION_REQUEST && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startLocationUpdates();
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        LogUtils.showLog("Location : " + location.getLatitude() + "," + location.getLongitude());
    }

    // Abstract in LocationListener before API 30
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
