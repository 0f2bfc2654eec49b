package com.xiaomi.channel.commonutils.misc;

/**
 * Puts a task on its queue when it runs.
 */
class DelayedTaskRunnable implements Runnable {

	private final TaskQueue queue;
	private final TaskQueue.Task task;

	DelayedTaskRunnable(TaskQueue queue, TaskQueue.Task task) {
		this.queue = queue;
		this.task = task;
	}

	@Override
	public void run() {
		queue.enqueue(task);
	}
}
