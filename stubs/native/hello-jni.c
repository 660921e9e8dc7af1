/*
 * Stand-in for the app's native library "hello-jni" (libhello-jni.so, not in the repo): it hands the content
 * decryption managers (CourseDecryptManager, PdfFileDecryptManager) their key material. The real keys are not
 * here; this library returns fixed stand-in strings so that what the app encrypts on this machine (the stored
 * password, downloads prepared for tests) decrypts again. Built for the host JVM by stubs/native/build.sh.
 */
#include <jni.h>


static jstring str(JNIEnv *env, const char *s) { return (*env)->NewStringUTF(env, s); }

/* com.galridex.reader.utility.CourseDecryptManager */
JNIEXPORT jstring JNICALL Java_com_galridex_reader_utility_CourseDecryptManager_getVimeoTockenFromJNI(JNIEnv *env, jobject self) {
    return str(env, "standin-token-key");
}
JNIEXPORT jstring JNICALL Java_com_galridex_reader_utility_CourseDecryptManager_getCourseEncryptedIVFromJNI(JNIEnv *env, jobject self) {
    return str(env, "standin-course-iv");
}
JNIEXPORT jstring JNICALL Java_com_galridex_reader_utility_CourseDecryptManager_getCourseContentDecryptKeyFromJNI(JNIEnv *env, jobject self, jstring bookId, jstring key) {
    return str(env, "standin-course-key");
}
JNIEXPORT jstring JNICALL Java_com_galridex_reader_utility_CourseDecryptManager_getVideoContentDecryptKeyFromJNI(JNIEnv *env, jobject self, jstring bookId, jstring key) {
    return str(env, "standin-video-key");
}

/* com.galridex.reader.utility.PdfFileDecryptManager */
JNIEXPORT jstring JNICALL Java_com_galridex_reader_utility_PdfFileDecryptManager_getEncryptedIVFromJNI(JNIEnv *env, jobject self) {
    return str(env, "standin-pdf-iv");
}
JNIEXPORT jstring JNICALL Java_com_galridex_reader_utility_PdfFileDecryptManager_getBookContentDecryptKeyFromJNI(JNIEnv *env, jobject self, jstring path, jstring bookId) {
    return str(env, "standin-book-key");
}
JNIEXPORT jstring JNICALL Java_com_galridex_reader_utility_PdfFileDecryptManager_generateFilenameDecryptKeyFromJNI(JNIEnv *env, jobject self, jstring bookId) {
    return str(env, "standin-filename-key");
}
JNIEXPORT jstring JNICALL Java_com_galridex_reader_utility_PdfFileDecryptManager_getPdfEncryptionKeyFromJni(JNIEnv *env, jobject self, jstring bookId) {
    return str(env, "standin-pdf-key");
}
