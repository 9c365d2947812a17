/*
 * Stand-in for the game's C++ side (the Cocos2d-x engine and the game's native code): it
 * implements every native method of com.jalvenex. Each call prints one line,
 * "native <Class>.<method>(<args>)", and records its arguments, joined by '|', in the system
 * property "<fully qualified class>.<method>", where tests read them.
 */
#include <jni.h>
#include <stdio.h>
#include <string.h>

static void record(JNIEnv *env, const char *cls, const char *method, int argc, jstring *argv)
{
    char args[4096] = "";
    for (int i = 0; i < argc; i++) {
        const char *utf = argv[i] ? (*env)->GetStringUTFChars(env, argv[i], NULL) : NULL;
        if (i > 0) strncat(args, "|", sizeof(args) - strlen(args) - 1);
        if (utf) {
            strncat(args, utf, sizeof(args) - strlen(args) - 1);
            (*env)->ReleaseStringUTFChars(env, argv[i], utf);
        }
    }
    printf("native %s.%s(%s)\n", cls, method, args);
    fflush(stdout);

    char key[512];
    snprintf(key, sizeof(key), "com.jalvenex.%s.%s", cls, method);
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jmethodID setProperty = (*env)->GetStaticMethodID(env, system, "setProperty",
            "(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;");
    (*env)->CallStaticObjectMethod(env, system, setProperty,
            (*env)->NewStringUTF(env, key), (*env)->NewStringUTF(env, args));
}

#define NATIVE0(pkg, cls, method) \
    JNIEXPORT void JNICALL Java_com_jalvenex_##pkg##_##cls##_##method(JNIEnv *env, jclass c) \
    { record(env, #pkg "." #cls, #method, 0, NULL); }
#define NATIVE1(pkg, cls, method) \
    JNIEXPORT void JNICALL Java_com_jalvenex_##pkg##_##cls##_##method(JNIEnv *env, jclass c, jstring a) \
    { jstring argv[] = {a}; record(env, #pkg "." #cls, #method, 1, argv); }
#define NATIVE2(pkg, cls, method) \
    JNIEXPORT void JNICALL Java_com_jalvenex_##pkg##_##cls##_##method(JNIEnv *env, jclass c, jstring a, jstring b) \
    { jstring argv[] = {a, b}; record(env, #pkg "." #cls, #method, 2, argv); }

NATIVE1(Gateway, AdsGateway, rewardedVideoDidCompleteRewardedVideo)

NATIVE1(Gateway, OneSignalGateway, getPushUserIdDidDetected)
NATIVE2(Gateway, OneSignalGateway, parsePayloadForDeeplinkData)

NATIVE0(InAppPurchase, Gateway, notifyPurchaseDidFailed)
NATIVE0(InAppPurchase, Gateway, notifyPurchaseDidStatePending)
NATIVE0(InAppPurchase, Gateway, notifyPurchaseDidSuccessComplete)

NATIVE0(Facebook, Gateway, onLoginSuccess)
NATIVE1(Facebook, Gateway, onLoginFailed)
NATIVE1(Facebook, Gateway, onRequestProfileMe)
NATIVE1(Facebook, Gateway, onFetchFriends)
NATIVE0(Facebook, Gateway, onShareMessageSuccess)
NATIVE1(Facebook, Gateway, onShareMessageFailed)
