package com.lannebex;

import static org.junit.Assert.assertEquals;

import com.google.firebase.iid.FirebaseInstanceId;
import com.lannebex.firebase.FoodklubFirebaseInstanceIDService;
import com.lannebex.session.SessionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FirebaseTest {

    @Test
    public void tokenRefreshStoresTokenInSession() {
        SessionManager.setGCMRegistrationToken(null);
        Robolectric.buildService(FoodklubFirebaseInstanceIDService.class).create().get().onTokenRefresh();
        assertEquals(FirebaseInstanceId.getInstance().getToken(), SessionManager.getGCMRegistrationToken());
    }
}
