/*
 * Stand-in for the game engine's native library (libcocos2djs), which is not rebuilt here.
 * It implements only the native method that the Java side calls: where the engine would hand a
 * re-checked paid order to the game's script, it writes payid and order to the Android log
 * (tag "cocos2djs").
 */
#include <jni.h>
#include <stdio.h>

JNIEXPORT void JNICALL
Java_com_util_game_DeviceUtil_nativeRePayCheck(JNIEnv *env, jclass cls, jint payid, jstring order)
{
	const char *chars = (*env)->GetStringUTFChars(env, order, NULL);
	char line[512];
	snprintf(line, sizeof line, "nativeRePayCheck %d %s", (int) payid, chars);
	(*env)->ReleaseStringUTFChars(env, order, chars);

	jclass log = (*env)->FindClass(env, "android/util/Log");
	jmethodID info = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
	(*env)->CallStaticIntMethod(env, log, info, (*env)->NewStringUTF(env, "cocos2djs"), (*env)->NewStringUTF(env, line));
}
