// Stand-in for Firebase Auth's FirebaseUser: the signed-in phone user held in memory.
package com.google.firebase.auth;

public class FirebaseUser {
    private final String uid, phoneNumber;

    FirebaseUser(String uid, String phoneNumber) {
        this.uid = uid;
        this.phoneNumber = phoneNumber;
    }

    public String getUid() { return uid; }

    public String getPhoneNumber() { return phoneNumber; }
}
