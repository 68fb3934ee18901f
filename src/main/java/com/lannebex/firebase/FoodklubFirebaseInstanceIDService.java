package com.lannebex.firebase;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.lannebex.restclient.RestClient;
import com.lannebex.session.SessionManager;
import com.lannebex.utils.LogUtils;

public class FoodklubFirebaseInstanceIDService extends FirebaseInstanceIdService {
    private static final String TAG = "VVGFirebaseService";
    RestClient restClient;
    /**
     * Called if InstanceID token is updated. Stores the new token in the session.
     */
    @Override
    public void onTokenRefresh() {
        // Get updated InstanceID token.
        // The token read here may be null if it is not yet available; it is stored as is.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();

        SessionManager.setGCMRegistrationToken(refreshedToken);
        LogUtils.showLog( "Refreshed token: " + refreshedToken);
    }

    private void sendRegistrationToServer(String token) {
    }
}
