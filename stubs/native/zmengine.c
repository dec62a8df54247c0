/*
 * Stand-in for the closed native meeting/messaging engine: the JNI side of the messenger bridges.
 * Each init/create hands out a fresh non-zero handle; uninit/release have nothing to free. The engine's
 * callbacks into the bridges are raised from Java (stubs/java, EngineCallbacks), not from here.
 * Built by the Maven build with gcc into target/libzmengine.so.
 */
#include <jni.h>

static jlong next_handle = 0;

static jlong new_handle(void) {
    return __atomic_add_fetch(&next_handle, 1, __ATOMIC_SEQ_CST);
}

JNIEXPORT void JNICALL Java_com_belrozo_msgapp_jni_ZmBaseMsgUI_nativeInit(JNIEnv *env, jobject self) {
    (void) new_handle();
}

JNIEXPORT jlong JNICALL Java_com_belrozo_videobox_ptapp_DeepLinkV2ManagerUI_nativeInit(JNIEnv *env, jobject self) {
    return new_handle();
}

JNIEXPORT void JNICALL Java_com_belrozo_videobox_ptapp_DeepLinkV2ManagerUI_nativeUninit(JNIEnv *env, jobject self, jlong handle) {
}

JNIEXPORT jlong JNICALL Java_com_belrozo_videobox_ptapp_DraftMessageMgrUI_createHandle(JNIEnv *env, jobject self) {
    return new_handle();
}

JNIEXPORT void JNICALL Java_com_belrozo_videobox_ptapp_DraftMessageMgrUI_releaseHandle(JNIEnv *env, jobject self, jlong handle) {
}

JNIEXPORT jlong JNICALL Java_com_belrozo_videobox_ptapp_TranslationMgrUI_nativeInit(JNIEnv *env, jobject self) {
    return new_handle();
}

JNIEXPORT jlong JNICALL Java_com_belrozo_videobox_ptapp_TranslationMgrUI_nativeUninit(JNIEnv *env, jobject self, jlong handle) {
    return 0;
}

JNIEXPORT jlong JNICALL Java_com_belrozo_videobox_ptapp_ZoomPersonalFolderUI_nativeInit(JNIEnv *env, jobject self) {
    return new_handle();
}

JNIEXPORT void JNICALL Java_com_belrozo_videobox_ptapp_ZoomPersonalFolderUI_nativeUninit(JNIEnv *env, jobject self, jlong handle) {
}
