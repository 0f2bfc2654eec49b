/*
 * Declares the Java entry points into the native wqavsdk library. They cover live-stream setup and
 * teardown, pushing frame buffers, I420 conversion and rotation, bandwidth queries, and audio and
 * beauty settings. Every method is static and native, so the Java side only passes arguments and
 * returns int codes.
 */
package com.belvilor.libwqav;

import java.nio.ByteBuffer;

public class WqavSDK {
	
	static {
		// Loading happens in the static initializer, so the first call to any method here loads
		// the library. If the library cannot be found, class initialization fails with
		// UnsatisfiedLinkError.
		System.loadLibrary("wqavsdk");
	}

	/**
	 * 直播初始化
	 *
	 * @param fileName
	 */
	public static native int wqavLiveInit(String fileName, int videoWidth, int videoHeight, int fps, int videoBitrate, int sampleRate,
										  int channelCount, int channelBitPerSample, int audioBiteRate, int mtu, int multipleChannelMode);

	/**
	 * 销毁
	 */
	public static native int wqavLiveDeinit();

    public static native int wqavSendLiveBuffer(ByteBuffer buffer, int width, int height, long timestamp, int rotate, boolean isSend);

	public static native int wqavSensetimeSendLiveBuffer(ByteBuffer buffer, int width, int height, long timestamp, int rotate, boolean isSend);

	public static native int wqavI420ToNV21(byte[] data, int width, int height, byte[] dst);

    public static native int wqavI420Rotate(byte[] data, int width, int height, byte[] dst, int degree);

    public static native int wqavGetEstimateBandwidth();

    public static native int wqavSetReverbScenario(int index);

    public static native int wqavSetBeautyWhite(int beauty);

    public static native int wqavSetBeautyLevel(int beauty);

    public static native int wqavSetAndroidVer(float ver);

    public static native int wqavAndroidGenTextureID(int width, int height, byte[] byteSrc);
}
