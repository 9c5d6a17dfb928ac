/*
 * Continuation that holds a CountDownLatch; when the Task completes, then passes the latch and
 * that Task to the static Utils.a helper and returns null, so the chained Task's result is null.
 */
package app.crash.task;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.crashlytics.internal.common.Utils;

import java.util.concurrent.CountDownLatch;

public final class LatchContinuation implements Continuation {
    public final CountDownLatch latch;

    public LatchContinuation(CountDownLatch countDownLatch) {
        this.latch = countDownLatch;
    }

    @Override // com.google.android.gms.tasks.Continuation
    public final Object then(Task task) {
        Utils.a(this.latch, task);
        return null;
    }
}
