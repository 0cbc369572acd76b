/*
 * Stand-in for the app's NativeLibrary (loaded by App with System.loadLibrary("NativeLibrary")).
 * It returns the app's branding (equal to R.string.app_name, R.string.app_title and R.color.appColor,
 * so App's start-up check passes as on a device), the meta-data key and IV that Crypto uses, and the
 * two server URLs. The URLs come from a setting, never a fixed outside address: the system property
 * "app.server.url" (then "app.server.url2" for the second), else the environment variable
 * APP_SERVER_URL, else http://127.0.0.1:8088.
 */
#include <jni.h>
#include <stdlib.h>

#define DEFAULT_URL "http://127.0.0.1:8088"

static jstring str(JNIEnv *env, const char *s) { return (*env)->NewStringUTF(env, s); }

/* System.getProperty(name), or NULL */
static jstring property(JNIEnv *env, const char *name) {
    jclass sys = (*env)->FindClass(env, "java/lang/System");
    jmethodID get = (*env)->GetStaticMethodID(env, sys, "getProperty", "(Ljava/lang/String;)Ljava/lang/String;");
    return (jstring) (*env)->CallStaticObjectMethod(env, sys, get, str(env, name));
}

static jstring url(JNIEnv *env, const char *second) {
    jstring v = second ? property(env, second) : NULL;
    if (v == NULL) v = property(env, "app.server.url");
    if (v != NULL) return v;
    const char *e = getenv("APP_SERVER_URL");
    return str(env, e && *e ? e : DEFAULT_URL);
}

#define APP(name) Java_com_telnevio_phone_osama_app_App_##name

JNIEXPORT jstring JNICALL APP(getAppSource)(JNIEnv *env, jobject self) { return str(env, "تلنفيو"); }
JNIEXPORT jstring JNICALL APP(getAppSourceColor)(JNIEnv *env, jobject self) { return str(env, "#0D47A1"); }
JNIEXPORT jstring JNICALL APP(getAppUrlmservice)(JNIEnv *env, jobject self) { return str(env, "Mob"); }
JNIEXPORT jstring JNICALL APP(getAppUrlmyurlu1)(JNIEnv *env, jclass cls) { return url(env, NULL); }
JNIEXPORT jstring JNICALL APP(getAppUrlmyurlu2)(JNIEnv *env, jclass cls) { return url(env, "app.server.url2"); }
JNIEXPORT jstring JNICALL APP(getAppId)(JNIEnv *env, jobject self) { return str(env, "app_key"); }
JNIEXPORT jstring JNICALL APP(getAppIv)(JNIEnv *env, jobject self) { return str(env, "t3lN3v10-1v-2026"); }
