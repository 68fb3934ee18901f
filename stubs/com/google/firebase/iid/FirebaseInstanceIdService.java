// Stand-in for Firebase's instance ID service, which no registry here serves; Play services
// calls onTokenRefresh when the token changes, so here only a caller does.
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {
    public void onTokenRefresh() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
