/*
 * Runs Tasks one at a time, in enqueue order, on a background thread started by the first enqueue.
 * Before and after each task it sends a message to a handler on the main looper. With a positive
 * idleTimeout, the thread stops after a poll of that many seconds finds no task, and the next
 * enqueue starts a new one. With zero, the thread never stops itself.
 */
package com.xiaomi.channel.commonutils.misc;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.xiaomi.channel.commonutils.logger.Logger;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class TaskQueue {
	private Handler handler = null;
	private QueueWorker worker;
	/**
	 * Volatile because the worker thread reads it on each loop pass while stopWorker sets it.
	 */
	private volatile boolean stopped = false;
	private final boolean daemon;
	private volatile Task currentTask;
	private int idleTimeout = 0;

	public TaskQueue() {
		this(false);
	}

	public TaskQueue(boolean daemon) {
		this(daemon, 0);
	}

	public TaskQueue(boolean daemon, int idleTimeout) {
		handler = new TaskHandler(this, Looper.getMainLooper());
		this.daemon = daemon;
		this.idleTimeout = idleTimeout;
	}

	private synchronized void stopWorker() {
		this.worker = null;
		this.stopped = true;
	}

	/**
	 * Shares the TaskQueue lock with the worker's idle check. A task therefore either reaches the
	 * worker's queue before that check runs, or finds the field cleared by stopWorker and starts a
	 * new worker.
	 */
	public synchronized void enqueue(Task task) {
		if (this.worker == null) {
			this.worker = new QueueWorker();
			this.worker.setDaemon(this.daemon);
			this.stopped = false;
			this.worker.start();
		}
		this.worker.enqueue(task);
	}

	public void enqueueDelayed(final Task task, long delay) {
		Runnable r = new DelayedTaskRunnable(this, task);
		// The delay is in milliseconds, as with any Handler.postDelayed call.
		handler.postDelayed(r, delay);
	}

	public static abstract class Task {
		public void onStart() {
		}
		
		public abstract void execute();
		
		public void onFinish() {
		}
	}

	private class QueueWorker extends Thread {
		private final LinkedBlockingQueue<Task> taskQueue = new LinkedBlockingQueue<Task>();

		public QueueWorker() {
			super("PackageProcessor");
		}

		public void enqueue(Task task) {
			this.taskQueue.add(task);
		}

		public void run() {
			// A zero idleTimeout becomes a one-second poll, so the loop still wakes to recheck
			// stopped.
			int timeout = idleTimeout >0 ? idleTimeout : 1;
			// Interrupts and a task's exceptions are logged and the loop keeps running; only
			// stopWorker ends it.
			while (!stopped) {
				try {

					currentTask = taskQueue.poll(timeout, TimeUnit.SECONDS);
					if (currentTask != null) {
						// Sends what 0 before execute and what 1 after, each carrying the task. If
						// execute throws, the catch skips the second message.
						Message msg = handler.obtainMessage(0, currentTask);
						handler.sendMessage(msg);

						currentTask.execute();

						Message msg2 = handler.obtainMessage(1, currentTask);
						handler.sendMessage(msg2);
					} else if (idleTimeout>0){
						// Stops only if no task came since the poll, and then exits at once.
						synchronized (TaskQueue.this) {
							if (taskQueue.isEmpty()) {
								stopWorker();
								break;
							}
						}
					}

				} catch (Exception e) {
					Logger.log(e);
				}
			}

		}
	}

}
