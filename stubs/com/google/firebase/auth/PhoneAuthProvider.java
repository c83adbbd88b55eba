// Stand-in for Firebase Auth's PhoneAuthProvider: no SMS is sent; the code is written to the log
// (tag "PhoneAuth") as the SMS would read, and onCodeSent follows on the main thread.
package com.google.firebase.auth;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.firebase.FirebaseException;

import java.security.SecureRandom;
import java.util.UUID;

public class PhoneAuthProvider {
    private static final SecureRandom RANDOM = new SecureRandom();

    private PhoneAuthProvider() {}

    /**
     * Neither onVerificationFailed nor onVerificationCompleted is ever called here, whatever the
     * number, even null, while Firebase fails invalid numbers and can complete by itself through
     * automatic code retrieval.
     */
    public static void verifyPhoneNumber(PhoneAuthOptions options) {
        String number = options.phoneNumber;
        String code = String.format("%06d", RANDOM.nextInt(1_000_000));
        String verificationId = UUID.randomUUID().toString();
        FirebaseAuth.SENT.put(verificationId, new String[]{number, code});
        Log.i("PhoneAuth", code + " is your verification code for " + number);
        OnVerificationStateChangedCallbacks callbacks = options.callbacks;
        if (callbacks != null) {
            new Handler(Looper.getMainLooper()).post(
                    () -> callbacks.onCodeSent(verificationId, new ForceResendingToken()));
        }
    }

    public static PhoneAuthCredential getCredential(String verificationId, String code) {
        return new PhoneAuthCredential(verificationId, code);
    }

    public abstract static class OnVerificationStateChangedCallbacks {
        public abstract void onVerificationCompleted(PhoneAuthCredential credential);

        public abstract void onVerificationFailed(FirebaseException e);

        public void onCodeSent(String verificationId, ForceResendingToken token) {}
    }

    public static class ForceResendingToken {
        ForceResendingToken() {}
    }
}
