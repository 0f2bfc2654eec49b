/*
 * Stand-in for the native live-streaming library "wqavsdk", which can't be had: a plain JNI
 * library that lets WqavSDK run. Nothing is encoded or sent; calls answer success (0). The two
 * pixel calls, I420 to NV21 and I420 rotation, do their copies for real.
 */
#include <jni.h>
#include <string.h>

static int bandwidth = 0;
static int last_texture = 0;

JNIEXPORT jint JNICALL Java_com_belvilor_libwqav_WqavSDK_wqavLiveInit(JNIEnv *env, jclass cls, jstring fileName, jint videoWidth, jint videoHeight, jint fps,
        jint videoBitrate, jint sampleRate, jint channelCount, jint channelBitPerSample, jint audioBitRate, jint mtu, jint multipleChannelMode) {
    bandwidth = videoBitrate + audioBitRate;
    return 0;
}

JNIEXPORT jint JNICALL Java_com_belvilor_libwqav_WqavSDK_wqavLiveDeinit(JNIEnv *env, jclass cls) {
    bandwidth = 0;
    return 0;
}

JNIEXPORT jint JNICALL Java_com_belvilor_libwqav_WqavSDK_wqavSendLiveBuffer(JNIEnv *env, jclass cls, jobject buffer, jint width, jint height, jlong timestamp, jint rotate, jboolean isSend) {
    return 0;
}

JNIEXPORT jint JNICALL Java_com_belvilor_libwqav_WqavSDK_wqavSensetimeSendLiveBuffer(JNIEnv *env, jclass cls, jobject buffer, jint width, jint height, jlong timestamp, jint rotate, jboolean isSend) {
    return 0;
}

/* I420 (Y, then U, then V planes) to NV21 (Y, then interleaved V and U) */
JNIEXPORT jint JNICALL Java_com_belvilor_libwqav_WqavSDK_wqavI420ToNV21(JNIEnv *env, jclass cls, jbyteArray data, jint width, jint height, jbyteArray dst) {
    int ySize = width * height;
    int cSize = ySize / 4;
    jbyte *src = (*env)->GetByteArrayElements(env, data, NULL);
    jbyte *out = (*env)->GetByteArrayElements(env, dst, NULL);
    int i;
    memcpy(out, src, ySize);
    for (i = 0; i < cSize; i++) {
        out[ySize + 2 * i] = src[ySize + cSize + i];
        out[ySize + 2 * i + 1] = src[ySize + i];
    }
    (*env)->ReleaseByteArrayElements(env, data, src, JNI_ABORT);
    (*env)->ReleaseByteArrayElements(env, dst, out, 0);
    return 0;
}

/* turns one w x h plane clockwise by degree into dst */
static void rotate_plane(const jbyte *src, jbyte *dst, int w, int h, int degree) {
    int i, j;
    for (i = 0; i < h; i++) {
        for (j = 0; j < w; j++) {
            jbyte p = src[i * w + j];
            if (degree == 90) {
                dst[j * h + (h - 1 - i)] = p;
            } else if (degree == 180) {
                dst[(h - 1 - i) * w + (w - 1 - j)] = p;
            } else if (degree == 270) {
                dst[(w - 1 - j) * h + i] = p;
            } else {
                dst[i * w + j] = p;
            }
        }
    }
}

/* turns an I420 frame clockwise by 0, 90, 180 or 270 degrees; -1 for any other angle */
JNIEXPORT jint JNICALL Java_com_belvilor_libwqav_WqavSDK_wqavI420Rotate(JNIEnv *env, jclass cls, jbyteArray data, jint width, jint height, jbyteArray dst, jint degree) {
    int ySize = width * height;
    int cSize = ySize / 4;
    jbyte *src;
    jbyte *out;
    if (degree != 0 && degree != 90 && degree != 180 && degree != 270) {
        return -1;
    }
    src = (*env)->GetByteArrayElements(env, data, NULL);
    out = (*env)->GetByteArrayElements(env, dst, NULL);
    rotate_plane(src, out, width, height, degree);
    rotate_plane(src + ySize, out + ySize, width / 2, height / 2, degree);
    rotate_plane(src + ySize + cSize, out + ySize + cSize, width / 2, height / 2, degree);
    (*env)->ReleaseByteArrayElements(env, data, src, JNI_ABORT);
    (*env)->ReleaseByteArrayElements(env, dst, out, 0);
    return 0;
}

JNIEXPORT jint JNICALL Java_com_belvilor_libwqav_WqavSDK_wqavGetEstimateBandwidth(JNIEnv *env, jclass cls) {
    return bandwidth;
}

JNIEXPORT jint JNICALL Java_com_belvilor_libwqav_WqavSDK_wqavSetReverbScenario(JNIEnv *env, jclass cls, jint index) {
    return 0;
}

JNIEXPORT jint JNICALL Java_com_belvilor_libwqav_WqavSDK_wqavSetBeautyWhite(JNIEnv *env, jclass cls, jint beauty) {
    return 0;
}

JNIEXPORT jint JNICALL Java_com_belvilor_libwqav_WqavSDK_wqavSetBeautyLevel(JNIEnv *env, jclass cls, jint beauty) {
    return 0;
}

JNIEXPORT jint JNICALL Java_com_belvilor_libwqav_WqavSDK_wqavSetAndroidVer(JNIEnv *env, jclass cls, jfloat ver) {
    return 0;
}

JNIEXPORT jint JNICALL Java_com_belvilor_libwqav_WqavSDK_wqavAndroidGenTextureID(JNIEnv *env, jclass cls, jint width, jint height, jbyteArray byteSrc) {
    return ++last_texture;
}
