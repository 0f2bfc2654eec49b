/*
 * Drives the WqEditInterface singleton and its WqEditStreamingOperation through one sequence. It
 * first follows the engine state across playback, seek, compile and stop, with compile results
 * reported through the registered callback, then makes timeline, clip, object, sticker, music and
 * scene calls. It ends by destroying the instance and checking that getInstance then builds a
 * fresh one with its own operation.
 */
package com.belvilor.wqedit;

import org.junit.Test;

import java.nio.ByteBuffer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class WqEditInterfaceTest {

	@Test
	public void theEngineFollowsPlaybackSeekCompileAndStop() {
		WqEditInterface edit = WqEditInterface.getInstance();
		// get returns the instance that getInstance created; after destory it returns null rather
		// than creating one.
		assertSame(edit, WqEditInterface.get());
		WqEditStreamingOperation operation = edit.getOperation();
		// The operation is held by the interface, so repeated calls give the same object.
		assertSame(operation, edit.getOperation());
		// A one-element array lets the anonymous callback record the error code, and -1 marks that
		// nothing has been reported yet.
		final int[] finished = {-1};
		operation.setStreamWrapperCallback(new IWqStreamingOperationCallback() {
			public void notifyCompileFinished(int errorCode) {
				finished[0] = errorCode;
			}

			public void notifyCompileElapsedTime(int totalTime, float seconds) {
			}

			public void notifyCompileProgress(int totalTime, int percent) {
			}

			public void notifyCompileFailed(int errorCode) {
			}
		});

		assertEquals(WqEditStreamingOperation.EngineState_Stopped, operation.getEngingState());
		assertTrue(operation.isEngineStopped());
		// playback moves the engine from Stopped to Playback.
		assertTrue(operation.playback(5, 10, 0));
		assertEquals(WqEditStreamingOperation.EngineState_Playback, operation.getEngingState());
		assertFalse(operation.isEngineStopped());
		assertTrue(operation.seek(7, 0));
		assertEquals(WqEditStreamingOperation.EngineState_Seeking, operation.getEngingState());
		// The position passed to seek, 7, is what getCurrentPosition then reports.
		assertEquals(7, edit.getCurrentPosition());
		assertTrue(operation.compile("720p", 0, 10, WqEditStreamingOperation.OPTIMIZED_FOR_SHARING));
		// notifyCompileFinished has already fired with 0 by the time compile returns, so no
		// waiting is needed.
		assertEquals(0, finished[0]);
		assertEquals(WqEditStreamingOperation.EngineState_Compile, operation.getEngingState());
		operation.stopEngine();
		assertEquals(WqEditStreamingOperation.EngineState_Stopped, operation.getEngingState());
		assertTrue(operation.isEngineStopped());

		// Reset so that the next check sees compileFile's own report.
		finished[0] = -1;
		assertEquals(0, operation.compileFile("out.mp4", new long[][] {{0, 10}}, "720p", 0));
		assertEquals(0, finished[0]);
		assertTrue(operation.compileFile2("in.mp4", 0, 10, "out.mp4", 0));
		operation.compile2(0, 10, 0);
		// Both frame-grab calls return false here.
		assertFalse(operation.grabberImageFromTimline(0, 0, 1, 1, "f.png"));
		assertFalse(operation.grabberImageFromVideoFile("in.mp4", 0, 1, 1, "f.png"));

		edit.test(0);
		int timeline = edit.createTimeline("main");
		assertTrue(timeline > 0);
		// createTimeline makes the new timeline the current one.
		assertEquals(timeline, edit.getCurrentTimelineId());
		int clip = edit.importClip(timeline, "in.mp4", 0, 0);
		int object = edit.addObject(ByteBuffer.allocateDirect(4), 1, 1, 4, 0, 0, 10, 0, 0, 1, 1, 0);
		int sticker = edit.addSticker("s.png", 0, 0, 10, 0, 0, 1, 1, 0);
		int music = edit.addBackgroundMusic("m.mp3", 0, 10, 0);
		int scene = edit.createScene(new String[] {"in.mp4"});
		// All five ids are above the timeline id and distinct from each other.
		assertEquals(5, java.util.stream.IntStream.of(clip, object, sticker, music, scene).filter(id -> id > timeline).distinct().count());
		assertTrue(edit.setBackgroundMusicVolume(30));
		assertTrue(edit.setMainTrackVolume(70));
		assertEquals(30, edit.getBackgroundMusicVolume());
		assertEquals(70, edit.getMainTrackVolume());
		// The calls are chained with &&, so the first one returning false stops the rest and fails
		// the assertion.
		assertTrue(edit.updateObjectProperty(object, WqEditInterface.CLIP_PROPERTY_PARAM_ANGLE, "90")
				&& edit.deleteObject(object) && edit.deleteSticker(sticker)
				&& edit.updateStrickerProperty(sticker, WqEditInterface.CLIP_PROPERTY_PARAM_SCALE_X, "2")
				&& edit.updateBackgroundMusicRegion(0, 5) && edit.moveClip(clip, timeline, 0, 1)
				&& edit.setTrim(clip, timeline, 0, true, 1) && edit.splitClip(clip, timeline, 0, 2)
				&& edit.duplicateClip(clip, timeline, 0) && edit.deleteClip(clip, timeline, 0));
		WqEditInterface.clearAVFileInfoCache("in.mp4");

		edit.destory();
		assertNull(WqEditInterface.get());
		WqEditInterface fresh = WqEditInterface.getInstance();
		// The new instance differs from the destroyed one and carries its own operation.
		assertTrue(fresh != edit && fresh.getOperation() != operation);
		fresh.destory();
	}
}
