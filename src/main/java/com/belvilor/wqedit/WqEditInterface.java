/*
 * Exposes the native waquedit editing engine through a lazily created singleton. getInstance
 * builds the instance and calls the native init once. destory releases the native side and clears
 * the singleton, so a later getInstance starts over with a fresh init. Scene, timeline, clip,
 * sticker and music edits are native calls on that instance. Playback and compile go through a
 * shared WqEditStreamingOperation obtained from getOperation.
 */
package com.belvilor.wqedit;

import java.nio.ByteBuffer;

public class WqEditInterface {
	private static WqEditInterface g_editInterface = null;
	private static WqEditStreamingOperation operation = null;
	/**
	 * Builds the operation on the first call and returns that same one afterwards. After destory
	 * clears the static field, the next call builds a new one.
	 */
	public WqEditStreamingOperation getOperation() {
		if(operation != null) {
			return operation;
		}
		operation = new WqEditStreamingOperation();
		return operation;
	}
	static {
		// Runs when the class is first used, so the library is loaded before getInstance can call
		// the native init.
		System.loadLibrary("waquedit");
	}
	static final String CLIP_PROPERTY_PARAM_CENTER_X = "centerX";
	static final String CLIP_PROPERTY_PARAM_CENTER_Y = "centerY";
	static final String CLIP_PROPERTY_PARAM_SCALE_X = "scaleX";
	static final String CLIP_PROPERTY_PARAM_SCALE_Y = "scaleY";
	static final String CLIP_PROPERTY_PARAM_ANGLE = "angle";
	
	
	public static WqEditInterface getInstance() {
		if( g_editInterface != null) {
			return g_editInterface;
		}
		g_editInterface = new WqEditInterface();
		// init runs only here, right after construction, so each instance is initialized once; its
		// boolean result is not checked.
		g_editInterface.init();
	
		return g_editInterface;

	}
	
	
	/**
	 * Calls the native release before dropping the reference. Both static fields are then cleared,
	 * so get returns null and the next getInstance creates and initializes a new instance.
	 */
	public void destory() {
		if(g_editInterface != null) {
			g_editInterface.release();
			g_editInterface = null;
		}
		if(operation != null) {
			operation = null;
		}
	}
	
	/**
	 * Unlike getInstance, this never creates the instance: it returns null before the first
	 * getInstance call and after destory.
	 */
	public static WqEditInterface get() {
		return g_editInterface;
	}
	
    private WqEditInterface() {
    	super();	    
    }
    private native boolean init();
    public native void test(int p);
    public native int createScene(String[] urls);
    
    public native boolean updateObjectProperty(int objectID, String paramString, String paramVale);
    public native boolean deleteObject(int objectID);
    public native int getCurrentTimelineId();
    public native int createTimeline(String timelineName);
    public native int addObject(ByteBuffer data,int width, int height, int stride,  int format, long start, long end, float centerX, float centerY, float scaleX, float scaleY, int layer);
    private native void release();
    public native int addSticker(String resourcePath,  int fbFilterId,  long start, long end, float centerX, float centerY, float scaleX, float scaleY, int layer);
    public native boolean deleteSticker(int stickerObjectID);
    public native boolean updateStrickerProperty(int stickerObjectID, String paramString, String paramVale);

    public native long getCurrentPosition();
    
    public native int addBackgroundMusic(String resourcePath, long start, long end, long offset);
    public native boolean updateBackgroundMusicRegion(long start, long end);
    public native int getBackgroundMusicVolume();
    public native boolean setBackgroundMusicVolume(int volume);
    public native int getMainTrackVolume();
    public native boolean setMainTrackVolume(int volume);
    
    public native int importClip(int timelineId, String resourcePath, long insertPosition, long insertTrackPosition);
    public native boolean moveClip(int clipId, int toTimeId, int toTrackId,long position);
    public native boolean setTrim(int clipId, int timelineId, int trackId, boolean from, long position);
    public native boolean splitClip(int clipId, int timelineId, int trackId, long position);
    public native boolean duplicateClip(int clipId, int timelineId, int trackId);
    public native boolean deleteClip(int clipId, int timelineId, int trackId);
    
    public native static void clearAVFileInfoCache(String fullPath);
    
}
