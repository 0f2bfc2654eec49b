/*
 * Calls WqavSDK's static frame and live-streaming methods with one 4x2 I420 frame, and checks
 * their return codes and, for the pixel calls, every output byte.
 */
package com.belvilor.libwqav;

import org.junit.Test;

import java.nio.ByteBuffer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class WqavSDKTest {

	/** A 4x2 I420 frame: Y 0..7, U 10 11, V 20 21. */
	private static final byte[] FRAME = {0, 1, 2, 3, 4, 5, 6, 7, 10, 11, 20, 21};

	@Test
	public void pixelCallsFillDst() {
		byte[] dst = new byte[FRAME.length];
		assertEquals(0, WqavSDK.wqavI420ToNV21(FRAME, 4, 2, dst));
		// NV21 keeps the Y plane and then interleaves the chroma with V first, so U 10 11 and V 20
		// 21 become 20 10 21 11.
		assertArrayEquals(new byte[] {0, 1, 2, 3, 4, 5, 6, 7, 20, 10, 21, 11}, dst);

		assertEquals(0, WqavSDK.wqavI420Rotate(FRAME, 4, 2, dst, 90));
		// At 90 degrees the frame becomes 2 wide and 4 high: each output row takes a source column
		// read from bottom to top, so column 0 gives 4 then 0.
		assertArrayEquals(new byte[] {4, 0, 5, 1, 6, 2, 7, 3, 10, 11, 20, 21}, dst);
		assertEquals(0, WqavSDK.wqavI420Rotate(FRAME, 4, 2, dst, 180));
		// At 180 degrees every plane is reversed: Y runs 7 down to 0, U becomes 11 10 and V
		// becomes 21 20.
		assertArrayEquals(new byte[] {7, 6, 5, 4, 3, 2, 1, 0, 11, 10, 21, 20}, dst);
		assertEquals(0, WqavSDK.wqavI420Rotate(FRAME, 4, 2, dst, 270));
		assertArrayEquals(new byte[] {3, 7, 2, 6, 1, 5, 0, 4, 11, 10, 21, 20}, dst);
		// An angle of 45 is rejected with -1.
		assertEquals(-1, WqavSDK.wqavI420Rotate(FRAME, 4, 2, dst, 45));
	}

	@Test
	public void liveCallsReturn() {
		assertEquals(0, WqavSDK.wqavLiveInit("live", 4, 2, 25, 800, 44100, 1, 16, 64, 1400, 0));
		assertEquals(864, WqavSDK.wqavGetEstimateBandwidth());
		ByteBuffer frame = ByteBuffer.allocateDirect(FRAME.length).put(FRAME);
		assertEquals(0, WqavSDK.wqavSendLiveBuffer(frame, 4, 2, 1, 0, true));
		assertEquals(0, WqavSDK.wqavSensetimeSendLiveBuffer(frame, 4, 2, 2, 0, true));
		// The four setters are checked at once through the sum of their return codes.
		assertEquals(0, WqavSDK.wqavSetReverbScenario(1) + WqavSDK.wqavSetBeautyWhite(1) + WqavSDK.wqavSetBeautyLevel(1)
				+ WqavSDK.wqavSetAndroidVer(15f));
		// Texture generation returns an id above zero, unlike the other calls, which return 0 for
		// success.
		assertTrue(WqavSDK.wqavAndroidGenTextureID(4, 2, FRAME) > 0);
		assertEquals(0, WqavSDK.wqavLiveDeinit());
	}
}
