// Stand-in for Firebase (com.google.firebase:firebase-iid, firebase-messaging), whose servers can't be reached here:
// the result of FirebaseInstanceId.getInstanceId(): this installation's token.
package com.google.firebase.iid;

public interface InstanceIdResult {
    String getToken();
}
