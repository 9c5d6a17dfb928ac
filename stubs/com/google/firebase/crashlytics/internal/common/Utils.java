// Stand-in for com.google.firebase.crashlytics.internal.common.Utils (Firebase Crashlytics, not served here): only the
// static a(latch, task) that app/crash/task/LatchContinuation calls when its task finishes; it releases the latch.
package com.google.firebase.crashlytics.internal.common;

import com.google.android.gms.tasks.Task;

import java.util.concurrent.CountDownLatch;

public class Utils {
    public static void a(CountDownLatch latch, Task task) {
        latch.countDown();
    }
}
