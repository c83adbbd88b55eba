// Stand-in for Firebase Auth's PhoneAuthOptions: what PhoneAuthProvider.verifyPhoneNumber is given.
package com.google.firebase.auth;

import android.app.Activity;

import java.util.concurrent.TimeUnit;

public class PhoneAuthOptions {
    final FirebaseAuth auth;
    final String phoneNumber;
    final Activity activity;
    final PhoneAuthProvider.OnVerificationStateChangedCallbacks callbacks;

    private PhoneAuthOptions(Builder b) {
        auth = b.auth;
        phoneNumber = b.phoneNumber;
        activity = b.activity;
        callbacks = b.callbacks;
    }

    public static Builder newBuilder(FirebaseAuth auth) { return new Builder(auth); }

    public static class Builder {
        private final FirebaseAuth auth;
        private String phoneNumber;
        private Activity activity;
        private PhoneAuthProvider.OnVerificationStateChangedCallbacks callbacks;

        Builder(FirebaseAuth auth) { this.auth = auth; }

        public Builder setPhoneNumber(String phoneNumber) { this.phoneNumber = phoneNumber; return this; }

        /** Kept for the caller's sake; no SMS is waited for here, so it has no effect. */
        public Builder setTimeout(Long timeout, TimeUnit unit) { return this; }

        public Builder setActivity(Activity activity) { this.activity = activity; return this; }

        public Builder setCallbacks(PhoneAuthProvider.OnVerificationStateChangedCallbacks callbacks) {
            this.callbacks = callbacks;
            return this;
        }

        /**
         * Nothing is checked when building here, so a null number, activity or callbacks passes
         * through, whereas Firebase's builder rejects missing required options such as the
         * callbacks.
         */
        public PhoneAuthOptions build() { return new PhoneAuthOptions(this); }
    }
}
