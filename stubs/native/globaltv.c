/*
 * Stand-in for libglobaltv.so (program 2's native library, not to be had): com.zalvetor.MainActivity
 * loads it in its static block and calls its native init() in onCreate. Here init() does nothing.
 * Built by the pom with the machine's gcc (generate-resources) into target/native/, which is on
 * java.library.path for tests and launchers.
 */
#include <jni.h>

JNIEXPORT void JNICALL Java_com_zalvetor_MainActivity_init(JNIEnv *env, jobject self) {
    (void) env;
    (void) self;
}
