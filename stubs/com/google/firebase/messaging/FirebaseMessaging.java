// Stand-in for Firebase Cloud Messaging: a random registration token made once per process; no push.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.security.SecureRandom;
import java.util.Base64;

public class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();
    private final String token;

    /**
     * Unlike Firebase Cloud Messaging, each process start makes a new token.
     */
    private FirebaseMessaging() {
        byte[] bytes = new byte[33];
        new SecureRandom().nextBytes(bytes);
        token = Base64.getUrlEncoder().withoutPadding().encodeToString(bytes); // 44 url-safe chars
    }

    public static FirebaseMessaging getInstance() { return INSTANCE; }

    public Task<String> getToken() { return Tasks.forResult(token); }
}
