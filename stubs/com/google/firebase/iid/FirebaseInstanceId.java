// Stand-in for Firebase instance ids (not served here): with no Firebase service reachable, asking for the id fails.
package com.google.firebase.iid;

import com.google.android.gms.tasks.Task;

import java.io.IOException;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public Task<InstanceIdResult> getInstanceId() {
        return Task.forException(new IOException("SERVICE_NOT_AVAILABLE"));
    }
}
