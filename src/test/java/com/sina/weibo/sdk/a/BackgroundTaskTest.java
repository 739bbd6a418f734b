/*
 * Runs Task, a subclass of c, through its whole life. It checks that the work runs off the test
 * thread at the priority set before execute, and that the result, or null, reaches onPostExecute
 * on the main thread. Task blocks in n on a latch, so a test can see the state while work is
 * pending. Task records what it saw in volatile fields that the test thread reads, and finish
 * pumps the main looper until onPostExecute has run.
 */
package com.sina.weibo.sdk.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.Process;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class BackgroundTaskTest {
    static class Task extends c<String, Void, String> {
        final CountDownLatch release = new CountDownLatch(1);
        volatile Thread worker;
        volatile int priority;
        volatile boolean posted;
        volatile String result;
        volatile boolean onMainThread;

        @Override
        protected String n() {
            worker = Thread.currentThread();
            priority = Process.getThreadPriority(Process.myTid());
            try {
                // Waits at most five seconds for the test's countDown, then goes on whether or not
                // it was released.
                release.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                return "interrupted";
            }
            // A null first argument throws here, and the test expects that to reach onPostExecute
            // as null.
            if (Q[0] == null) {
                throw new IllegalStateException("no parameter");
            }
            return "ran " + Q[0];
        }

        @Override
        protected void onPostExecute(String result) {
            posted = true;
            this.result = result;
            onMainThread = Looper.getMainLooper().isCurrentThread();
        }
    }

    /** Lets the main looper run until the task has posted, for five seconds at most. */
    private static void finish(Task task) throws InterruptedException {
        // Polls every 10 ms, at most 500 times. The work ends on another thread and posts back to
        // the main looper, which only runs the post when idled.
        for (int i = 0; i < 500 && !task.posted; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // One more idle catches a post that landed after the last check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(c.b.X, task.M);
    }

    @Test
    public void resultReachesOnPostExecuteOnTheMainThread() throws Exception {
        Task task = new Task();
        assertEquals(c.b.V, task.M);
        task.setPriority(Process.THREAD_PRIORITY_BACKGROUND);
        task.execute("job");
        assertEquals(c.b.W, task.M);
        task.release.countDown();
        finish(task);
        assertEquals("ran job", task.result);
        assertTrue(task.onMainThread);
        assertFalse(task.worker == Thread.currentThread());
        assertEquals(Process.THREAD_PRIORITY_BACKGROUND, task.priority);
    }

    @Test
    public void aFailureOrACancelPostsNull() throws Exception {
        Task failing = new Task();
        failing.release.countDown();
        failing.execute((String) null);
        finish(failing);
        assertTrue(failing.posted);
        assertNull(failing.result);

        Task cancelled = new Task();
        cancelled.execute("job");
        // Cancels through O while n is still blocked on a latch this test never releases. Null is
        // still expected to be posted.
        cancelled.O.cancel(true);
        finish(cancelled);
        assertTrue(cancelled.posted);
        assertNull(cancelled.result);
    }
}
