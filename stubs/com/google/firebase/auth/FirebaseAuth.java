// Stand-in for Firebase Auth: a plain phone sign-in stand-in that runs on the device, no server.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();
    /** verificationId -> {phone number, code}, as sent by PhoneAuthProvider.verifyPhoneNumber. */
    static final Map<String, String[]> SENT = new ConcurrentHashMap<>();
    private volatile FirebaseUser currentUser;

    private FirebaseAuth() {}

    public static FirebaseAuth getInstance() { return INSTANCE; }

    public FirebaseUser getCurrentUser() { return currentUser; }

    public String getUid() {
        FirebaseUser user = currentUser;
        return user == null ? null : user.getUid();
    }

    public void signOut() { currentUser = null; }

    public Task<AuthResult> signInWithCredential(PhoneAuthCredential credential) {
        // Unlike Firebase, which checks codes on its servers, this stub matches the code against
        // SENT in memory and makes the uid from the phone number alone, so one number always gets
        // the same uid.
        String[] sent = credential == null || credential.getVerificationId() == null
                ? null : SENT.get(credential.getVerificationId());
        if (sent == null || !sent[1].equals(credential.getSmsCode())) {
            return Tasks.forException(new FirebaseAuthInvalidCredentialsException("The verification code is invalid."));
        }
        String uid = UUID.nameUUIDFromBytes(sent[0].getBytes(StandardCharsets.UTF_8))
                .toString().replace("-", "").substring(0, 28);
        FirebaseUser user = new FirebaseUser(uid, sent[0]);
        currentUser = user;
        return Tasks.forResult(() -> user);
    }
}
