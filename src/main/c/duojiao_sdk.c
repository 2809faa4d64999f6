/* libduojiao_sdk: the key that Encrypt uses for the SDK's wire format (DesDeclaration.getK). */
#include <jni.h>

static const jchar KEY[] = {'d', 'J', '7', 'q', 'S', 'd', 'k', '4'};

JNIEXPORT jcharArray JNICALL Java_com_game_sdk_domain_DesDeclaration_getK(JNIEnv *env, jobject self)
{
    jsize n = (jsize) (sizeof(KEY) / sizeof(KEY[0]));
    jcharArray out = (*env)->NewCharArray(env, n);
    if (out != NULL) {
        (*env)->SetCharArrayRegion(env, out, 0, n, KEY);
    }
    return out;
}
