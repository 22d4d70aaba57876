/*
 * Stand-in for libmegjb, the game's native library (an Android binary that can't be had here).
 * It implements every native that the Java side declares, prints each call with its arguments
 * (and the thread it came on) to stderr, and does nothing more.
 */
#define _GNU_SOURCE
#include <jni.h>
#include <pthread.h>
#include <stdio.h>

#define CALL(cls, name) JNIEXPORT void JNICALL Java_com_alnetia_tf_##cls##_##name

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved) {
  fprintf(stderr, "libmegjb: loaded\n");
  fflush(stderr);
  return JNI_VERSION_1_6;
}

/* Prints "[thread] libmegjb: name(" before a call's arguments. */
static void begin(const char *name) {
  char thread[16] = "";
  pthread_getname_np(pthread_self(), thread, sizeof thread);
  fprintf(stderr, "[%s] libmegjb: %s(", thread, name);
}

static void end(void) {
  fprintf(stderr, ")\n");
  fflush(stderr);
}

/* Prints a string argument (null as null), after a comma unless it is the first. */
static void say(JNIEnv *env, jstring s, int first) {
  const char *chars = s ? (*env)->GetStringUTFChars(env, s, NULL) : NULL;
  fprintf(stderr, "%s%s", first ? "" : ", ", chars ? chars : "null");
  if (chars) (*env)->ReleaseStringUTFChars(env, s, chars);
}

CALL(JNILib, setPackageName)(JNIEnv *env, jclass c, jstring package_name) {
  begin("setPackageName"); say(env, package_name, 1); end();
}
CALL(JNILib, onStart)(JNIEnv *env, jclass c) { begin("onStart"); end(); }
CALL(JNILib, onRestart)(JNIEnv *env, jclass c) { begin("onRestart"); end(); }
CALL(JNILib, onResume)(JNIEnv *env, jclass c) { begin("onResume"); end(); }
CALL(JNILib, onPause)(JNIEnv *env, jclass c) { begin("onPause"); end(); }
CALL(JNILib, onStop)(JNIEnv *env, jclass c) { begin("onStop"); end(); }
CALL(JNILib, onDestroy)(JNIEnv *env, jclass c) { begin("onDestroy"); end(); }
CALL(JNILib, drawFrame)(JNIEnv *env, jclass c) { begin("drawFrame"); end(); }

CALL(JNILib, keyPress)(JNIEnv *env, jclass c, jint key) {
  begin("keyPress"); fprintf(stderr, "%d", key); end();
}

CALL(JNILib, surfaceCreated)(JNIEnv *env, jclass c, jstring apk_path) {
  begin("surfaceCreated"); say(env, apk_path, 1); end();
}

CALL(JNILib, surfaceChanged)(JNIEnv *env, jclass c, jint width, jint height) {
  begin("surfaceChanged"); fprintf(stderr, "%d, %d", width, height); end();
}

CALL(JNILib, touch)(JNIEnv *env, jclass c, jint action, jint pointer_id, jfloat x, jfloat y) {
  begin("touch"); fprintf(stderr, "%d, %d, %.1f, %.1f", action, pointer_id, x, y); end();
}

CALL(InAppPurchaseStore, nativeAddIap)(JNIEnv *env, jclass c, jstring receipt, jstring iapname) {
  begin("addIap"); say(env, receipt, 1); say(env, iapname, 0); end();
}
CALL(InAppPurchaseStore, nativeFailIap)(JNIEnv *env, jclass c, jstring receipt, jstring iapname) {
  begin("failIap"); say(env, receipt, 1); say(env, iapname, 0); end();
}
CALL(InAppPurchaseStore, nativeCancelIap)(JNIEnv *env, jclass c, jstring receipt, jstring iapname) {
  begin("cancelIap"); say(env, receipt, 1); say(env, iapname, 0); end();
}
