/*
 * Native part of util/SewUtils: merge(combined, top, bottom, totalHeight, topHeight, bottomHeight,
 * overlap, width) writes the top picture's rows, then the bottom picture's rows past the overlap,
 * into the first bitmap. Pixels go through Bitmap.getPixels/setPixels.
 */
#include <jni.h>

static void copyRows(JNIEnv *env, jobject from, jobject to, jint fromY, jint toY, jint rows, jint width) {
    if (rows <= 0 || width <= 0) {
        return;
    }
    jclass bitmapClass = (*env)->GetObjectClass(env, from);
    jmethodID getPixels = (*env)->GetMethodID(env, bitmapClass, "getPixels", "([IIIIIII)V");
    jmethodID setPixels = (*env)->GetMethodID(env, bitmapClass, "setPixels", "([IIIIIII)V");
    jintArray pixels = (*env)->NewIntArray(env, width * rows);
    if (pixels == NULL) {
        return;
    }
    (*env)->CallVoidMethod(env, from, getPixels, pixels, 0, width, 0, fromY, width, rows);
    if (!(*env)->ExceptionCheck(env)) {
        (*env)->CallVoidMethod(env, to, setPixels, pixels, 0, width, 0, toY, width, rows);
    }
    (*env)->DeleteLocalRef(env, pixels);
}

JNIEXPORT void JNICALL Java_com_raldator_scrollshota5_util_SewUtils_merge(JNIEnv *env, jclass clazz,
        jobject combined, jobject top, jobject bottom, jint totalHeight, jint topHeight,
        jint bottomHeight, jint overlap, jint width) {
    copyRows(env, top, combined, 0, 0, topHeight, width);
    if ((*env)->ExceptionCheck(env)) {
        return;
    }
    jint rows = bottomHeight - overlap;
    if (topHeight + rows > totalHeight) {
        rows = totalHeight - topHeight;
    }
    copyRows(env, bottom, combined, overlap, topHeight, rows, width);
}
