// Stand-in for Firebase Auth's PhoneAuthCredential: a verification id paired with a typed code.
package com.google.firebase.auth;

public class PhoneAuthCredential {
    private final String verificationId, smsCode;

    PhoneAuthCredential(String verificationId, String smsCode) {
        this.verificationId = verificationId;
        this.smsCode = smsCode;
    }

    public String getSmsCode() { return smsCode; }

    String getVerificationId() { return verificationId; }
}
