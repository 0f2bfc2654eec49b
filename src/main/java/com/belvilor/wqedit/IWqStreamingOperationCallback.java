/*
 * Callback contract for compile completion, elapsed time, progress and failure, registered through
 * WqEditStreamingOperation.setStreamWrapperCallback.
 */
package com.belvilor.wqedit;

public interface IWqStreamingOperationCallback {
	public void notifyCompileFinished(int errorCode);
	public void notifyCompileElapsedTime(int totalTime, float seconds);
	public void notifyCompileProgress(int totalTime, int percent);
	
	public void notifyCompileFailed(int errorCode);
}
