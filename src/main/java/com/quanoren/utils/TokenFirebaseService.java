package com.quanoren.utils;

import com.google.firebase.iid.FirebaseInstanceIdService;

/**
 * Firebase instance ID service; token refreshes are currently ignored.
 */

public class TokenFirebaseService extends FirebaseInstanceIdService {
    private static String TAG = "SERVICE";

    @Override
    public void onTokenRefresh() {
    }
}
