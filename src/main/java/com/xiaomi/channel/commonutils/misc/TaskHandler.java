package com.xiaomi.channel.commonutils.misc;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Runs a TaskQueue's callbacks on its looper: message 0 calls the task's onStart, message 1 its
 * onFinish.
 */
class TaskHandler extends Handler {

	TaskHandler(TaskQueue queue, Looper looper) {
		super(looper);
	}

	@Override
	public void handleMessage(Message msg) {
		TaskQueue.Task task = (TaskQueue.Task) msg.obj;
		if (msg.what == 0) {
			task.onStart();
		} else if (msg.what == 1) {
			task.onFinish();
		}
	}
}
