/* native-lib, loaded by MainActivity's static block. It defines no native method: the activities'
 * unimplementedStringFromJNI and unimplementData stay unimplemented, so calling them throws
 * UnsatisfiedLinkError, which is what the code expects on a blocked device. */
#include <jni.h>

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved) {
    return JNI_VERSION_1_6;
}
