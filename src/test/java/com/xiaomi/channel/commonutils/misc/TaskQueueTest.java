/*
 * Checks TaskQueue from a task's point of view: execute runs off the main thread, on one reused
 * worker and in enqueue order, while onStart and onFinish arrive on the main looper. The test
 * thread drives Robolectric's main looper through awaitCallbacks and advances its clock to release
 * a delayed task. The second test lets the worker end after idling and then enqueues again.
 */
package com.xiaomi.channel.commonutils.misc;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TaskQueueTest {

	/**
	 * ran and workers are written from the worker thread, hence the synchronized lists; callbacks
	 * is written only on the main looper, which here is the test thread.
	 */
	private final List<String> ran = Collections.synchronizedList(new ArrayList<String>());
	private final List<String> callbacks = new ArrayList<String>();
	private final List<Thread> workers = Collections.synchronizedList(new ArrayList<Thread>());

	private TaskQueue.Task task(final String name) {
		return new TaskQueue.Task() {
			@Override
			public void onStart() {
				callbacks.add(onMain("start " + name));
			}

			@Override
			public void execute() {
				workers.add(Thread.currentThread());
				ran.add(name);
			}

			@Override
			public void onFinish() {
				callbacks.add(onMain("finish " + name));
			}
		};
	}

	private static String onMain(String call) {
		// A callback off the main looper is tagged, so the exact-order assertion fails if any
		// callback arrives elsewhere.
		return Looper.myLooper() == Looper.getMainLooper() ? call : call + " off the main looper";
	}

	/** Runs the main looper until count callbacks came, for five seconds at most. */
	private void awaitCallbacks(int count) throws InterruptedException {
		for (int i = 0; i < 500 && callbacks.size() < count; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void tasksRunInOrderOnOneWorker() throws Exception {
		TaskQueue queue = new TaskQueue(true);
		queue.enqueue(task("a"));
		// a task that throws does not stop the ones after it
		queue.enqueue(new TaskQueue.Task() {
			@Override
			public void execute() {
				throw new IllegalStateException("failed");
			}
		});
		queue.enqueue(task("b"));
		// The test expects c to run only after the main looper's clock is advanced 500 ms.
		queue.enqueueDelayed(task("c"), 500);
		awaitCallbacks(4);
		assertEquals(Arrays.asList("a", "b"), ran);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		awaitCallbacks(6);
		// The throwing task contributes no entries because it records no callbacks, and c's pair
		// follows b's.
		assertEquals(Arrays.asList("start a", "finish a", "start b", "finish b", "start c", "finish c"), callbacks);
		// All three execute calls ran on one thread, and that thread is not the test thread.
		assertEquals(Collections.nCopies(3, workers.get(0)), workers);
		assertNotSame(Thread.currentThread(), workers.get(0));
	}

	@Test
	public void aQueueIdleLongerThanItsTimeoutStillRunsLaterTasks() throws Exception {
		// With the second argument 1, the worker is expected to exit after idling, and join waits
		// up to three seconds for that.
		TaskQueue queue = new TaskQueue(true, 1);
		queue.enqueue(task("a"));
		awaitCallbacks(2);
		Thread first = workers.get(0);
		first.join(3000);
		assertFalse(first.isAlive());
		// Enqueuing after the worker has ended still gets b run.
		queue.enqueue(task("b"));
		awaitCallbacks(4);
		assertEquals(Arrays.asList("a", "b"), ran);
	}
}
