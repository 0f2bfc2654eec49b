/*
 * Stand-in for the native video-edit engine "waquedit", which can't be had: a plain JNI library
 * that lets WqEditInterface and WqEditStreamingOperation run. No media is decoded, encoded,
 * rendered or written. Calls answer success, or what an earlier call set: the engine state
 * follows the last playback, seek, compile or stopEngine, volumes read back what was set, and
 * every created timeline, clip, object, sticker or music gets a new positive id.
 */
#include <jni.h>

#define STATE_STOPPED 0
#define STATE_PLAYBACK 1
#define STATE_SEEKING 2
#define STATE_COMPILE 3

static int engine_state = STATE_STOPPED;
static int last_id = 0;
static int current_timeline = 0;
static jlong position = 0;
static int music_volume = 100;
static int main_volume = 100;
static jobject callback = NULL;

static int new_id(void) {
    return ++last_id;
}

/* a compile call: the state becomes COMPILE and the callback hears that it finished */
static void compile_done(JNIEnv *env) {
    engine_state = STATE_COMPILE;
    if (callback != NULL) {
        jclass cls = (*env)->GetObjectClass(env, callback);
        jmethodID finished = (*env)->GetMethodID(env, cls, "notifyCompileFinished", "(I)V");
        if (finished != NULL) {
            (*env)->CallVoidMethod(env, callback, finished, 0);
        }
    }
}

/* com.belvilor.wqedit.WqEditInterface */

JNIEXPORT jboolean JNICALL Java_com_belvilor_wqedit_WqEditInterface_init(JNIEnv *env, jobject self) {
    engine_state = STATE_STOPPED;
    position = 0;
    return JNI_TRUE;
}

JNIEXPORT void JNICALL Java_com_belvilor_wqedit_WqEditInterface_test(JNIEnv *env, jobject self, jint p) {
}

JNIEXPORT jint JNICALL Java_com_belvilor_wqedit_WqEditInterface_createScene(JNIEnv *env, jobject self, jobjectArray urls) {
    return new_id();
}

JNIEXPORT jboolean JNICALL Java_com_belvilor_wqedit_WqEditInterface_updateObjectProperty(JNIEnv *env, jobject self, jint id, jstring name, jstring value) {
    return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL Java_com_belvilor_wqedit_WqEditInterface_deleteObject(JNIEnv *env, jobject self, jint id) {
    return JNI_TRUE;
}

JNIEXPORT jint JNICALL Java_com_belvilor_wqedit_WqEditInterface_getCurrentTimelineId(JNIEnv *env, jobject self) {
    return current_timeline;
}

JNIEXPORT jint JNICALL Java_com_belvilor_wqedit_WqEditInterface_createTimeline(JNIEnv *env, jobject self, jstring name) {
    current_timeline = new_id();
    return current_timeline;
}

JNIEXPORT jint JNICALL Java_com_belvilor_wqedit_WqEditInterface_addObject(JNIEnv *env, jobject self, jobject data, jint width, jint height, jint stride, jint format,
        jlong start, jlong end, jfloat centerX, jfloat centerY, jfloat scaleX, jfloat scaleY, jint layer) {
    return new_id();
}

JNIEXPORT void JNICALL Java_com_belvilor_wqedit_WqEditInterface_release(JNIEnv *env, jobject self) {
    engine_state = STATE_STOPPED;
    if (callback != NULL) {
        (*env)->DeleteGlobalRef(env, callback);
        callback = NULL;
    }
}

JNIEXPORT jint JNICALL Java_com_belvilor_wqedit_WqEditInterface_addSticker(JNIEnv *env, jobject self, jstring path, jint filterId, jlong start, jlong end,
        jfloat centerX, jfloat centerY, jfloat scaleX, jfloat scaleY, jint layer) {
    return new_id();
}

JNIEXPORT jboolean JNICALL Java_com_belvilor_wqedit_WqEditInterface_deleteSticker(JNIEnv *env, jobject self, jint id) {
    return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL Java_com_belvilor_wqedit_WqEditInterface_updateStrickerProperty(JNIEnv *env, jobject self, jint id, jstring name, jstring value) {
    return JNI_TRUE;
}

JNIEXPORT jlong JNICALL Java_com_belvilor_wqedit_WqEditInterface_getCurrentPosition(JNIEnv *env, jobject self) {
    return position;
}

JNIEXPORT jint JNICALL Java_com_belvilor_wqedit_WqEditInterface_addBackgroundMusic(JNIEnv *env, jobject self, jstring path, jlong start, jlong end, jlong offset) {
    return new_id();
}

JNIEXPORT jboolean JNICALL Java_com_belvilor_wqedit_WqEditInterface_updateBackgroundMusicRegion(JNIEnv *env, jobject self, jlong start, jlong end) {
    return JNI_TRUE;
}

JNIEXPORT jint JNICALL Java_com_belvilor_wqedit_WqEditInterface_getBackgroundMusicVolume(JNIEnv *env, jobject self) {
    return music_volume;
}

JNIEXPORT jboolean JNICALL Java_com_belvilor_wqedit_WqEditInterface_setBackgroundMusicVolume(JNIEnv *env, jobject self, jint volume) {
    music_volume = volume;
    return JNI_TRUE;
}

JNIEXPORT jint JNICALL Java_com_belvilor_wqedit_WqEditInterface_getMainTrackVolume(JNIEnv *env, jobject self) {
    return main_volume;
}

JNIEXPORT jboolean JNICALL Java_com_belvilor_wqedit_WqEditInterface_setMainTrackVolume(JNIEnv *env, jobject self, jint volume) {
    main_volume = volume;
    return JNI_TRUE;
}

JNIEXPORT jint JNICALL Java_com_belvilor_wqedit_WqEditInterface_importClip(JNIEnv *env, jobject self, jint timelineId, jstring path, jlong insertPosition, jlong insertTrackPosition) {
    return new_id();
}

JNIEXPORT jboolean JNICALL Java_com_belvilor_wqedit_WqEditInterface_moveClip(JNIEnv *env, jobject self, jint clipId, jint toTimeId, jint toTrackId, jlong pos) {
    return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL Java_com_belvilor_wqedit_WqEditInterface_setTrim(JNIEnv *env, jobject self, jint clipId, jint timelineId, jint trackId, jboolean from, jlong pos) {
    return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL Java_com_belvilor_wqedit_WqEditInterface_splitClip(JNIEnv *env, jobject self, jint clipId, jint timelineId, jint trackId, jlong pos) {
    return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL Java_com_belvilor_wqedit_WqEditInterface_duplicateClip(JNIEnv *env, jobject self, jint clipId, jint timelineId, jint trackId) {
    return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL Java_com_belvilor_wqedit_WqEditInterface_deleteClip(JNIEnv *env, jobject self, jint clipId, jint timelineId, jint trackId) {
    return JNI_TRUE;
}

JNIEXPORT void JNICALL Java_com_belvilor_wqedit_WqEditInterface_clearAVFileInfoCache(JNIEnv *env, jclass cls, jstring fullPath) {
}

/* com.belvilor.wqedit.WqEditStreamingOperation */

JNIEXPORT jboolean JNICALL Java_com_belvilor_wqedit_WqEditStreamingOperation_playback(JNIEnv *env, jobject self, jlong pos, jlong length, jint flags) {
    engine_state = STATE_PLAYBACK;
    position = pos;
    return JNI_TRUE;
}

JNIEXPORT jint JNICALL Java_com_belvilor_wqedit_WqEditStreamingOperation_compileFile(JNIEnv *env, jobject self, jstring output, jobjectArray ranges, jstring resolution, jint flags) {
    compile_done(env);
    return 0;
}

JNIEXPORT jboolean JNICALL Java_com_belvilor_wqedit_WqEditStreamingOperation_compileFile2(JNIEnv *env, jobject self, jstring input, jlong startMs, jlong endMs, jstring output, jint flags) {
    compile_done(env);
    return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL Java_com_belvilor_wqedit_WqEditStreamingOperation_compile(JNIEnv *env, jobject self, jstring resolution, jlong start, jlong end, jint flags) {
    compile_done(env);
    return JNI_TRUE;
}

JNIEXPORT jstring JNICALL Java_com_belvilor_wqedit_WqEditStreamingOperation_compile2(JNIEnv *env, jobject self, jlong start, jlong end, jint flags) {
    compile_done(env);
    return (*env)->NewStringUTF(env, "");
}

JNIEXPORT jboolean JNICALL Java_com_belvilor_wqedit_WqEditStreamingOperation_seek(JNIEnv *env, jobject self, jlong pos, jint resolution) {
    engine_state = STATE_SEEKING;
    position = pos;
    return JNI_TRUE;
}

JNIEXPORT jint JNICALL Java_com_belvilor_wqedit_WqEditStreamingOperation_engineState(JNIEnv *env, jobject self) {
    return engine_state;
}

JNIEXPORT jboolean JNICALL Java_com_belvilor_wqedit_WqEditStreamingOperation_isEngineStopped(JNIEnv *env, jobject self) {
    return engine_state == STATE_STOPPED ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT void JNICALL Java_com_belvilor_wqedit_WqEditStreamingOperation_stopEngine(JNIEnv *env, jobject self) {
    engine_state = STATE_STOPPED;
}

JNIEXPORT jboolean JNICALL Java_com_belvilor_wqedit_WqEditStreamingOperation_grabberImageFromTimline(JNIEnv *env, jobject self, jint page, jlong pos, jint width, jint height, jstring fileName) {
    return JNI_FALSE;
}

JNIEXPORT jboolean JNICALL Java_com_belvilor_wqedit_WqEditStreamingOperation_grabberImageFromVideoFile(JNIEnv *env, jobject self, jstring videoFile, jlong pos, jint width, jint height, jstring fileName) {
    return JNI_FALSE;
}

JNIEXPORT void JNICALL Java_com_belvilor_wqedit_WqEditStreamingOperation_setStreamWrapperCallback(JNIEnv *env, jobject self, jobject cb) {
    if (callback != NULL) {
        (*env)->DeleteGlobalRef(env, callback);
    }
    callback = cb != NULL ? (*env)->NewGlobalRef(env, cb) : NULL;
}
