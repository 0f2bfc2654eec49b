/*
 * Drives the native editing engine's playback, seeking, compile and frame-grab operations, and
 * turns its numeric state into one of four state names. The constructor is package-private, so
 * instances come from within the package, such as WqEditInterface.getOperation.
 * setStreamWrapperCallback hands an IWqStreamingOperationCallback to the native side.
 */
package com.belvilor.wqedit;

public class WqEditStreamingOperation {
	/**
	 * Each value is a distinct single bit, so they combine with bitwise OR, e.g. 0x1 | 0x2 gives
	 * 0x3.
	 */
	public static final int OPTIMIZED_FOR_SHARING = 0x00000001;
	public static final int DISABLE_HARDWARE_ENCODER = 0x00000002;
	public static final int USED_ORIGINAL_BITRATE = 0x00000004;
	public static final int FORCE_KEEY_RESOLUTION = 0x00000008;

	public static final String EngineState_Stopped = "STOPPED";
	public static final String EngineState_Playback = "PLAYBACK";
	public static final String EngineState_Seeking = "SEEKING";
	public static final String EngineState_Compile = "COMPILE";

	WqEditStreamingOperation() {
	}

	/**
	 * Maps the native code by switch: 0 gives STOPPED, 1 PLAYBACK, 2 SEEKING and 3 COMPILE. Any
	 * other code, such as -1 or 4, also gives STOPPED, so the empty initial value is never
	 * returned.
	 */
	public String getEngingState() {
		int ret = engineState();
		String res = "";
		switch (ret) {
		case 0:
			res = EngineState_Stopped;
			break;
		case 1:
			res = EngineState_Playback;
			break;
		case 2:
			res = EngineState_Seeking;
			break;
		case 3:
			res = EngineState_Compile;
			break;
		default:
			return EngineState_Stopped;
		}
		return res;
	}
	
	public native boolean playback(long position, long length, int flags);
	public native int compileFile(String outputFileName, long[][] ranges, String resolution, int flags);
	public native boolean compileFile2(String inputFileName, long startFramePositionMs, long endFramePositionMs, String outputFileName, int flags);
	public native boolean compile(String resolution, long startPostion,
			long endPostion, int flags);
	public native String compile2(long startPostion,
			long endPostion, int flags);
	public native boolean seek(long timePosition,int resolution);
	public native int engineState();
	public native boolean isEngineStopped();
	public native void stopEngine();
	public native boolean grabberImageFromTimline(int timelinePage, long timePosition, int width, int height, String fileName);
	public native boolean grabberImageFromVideoFile(String videofile, long timePosition, int width, int height, String fileName);
	public native void setStreamWrapperCallback(IWqStreamingOperationCallback cb);

}
