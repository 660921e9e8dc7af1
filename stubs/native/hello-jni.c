/*
 * Stand-in for the app's native library "hello-jni" (libhello-jni.so, not in the repo): it hands the content
 * decryption managers (CourseDecryptManager, PdfFileDecryptManager) their key material. The real keys are not
 * here: every key is built from the setting courses.content.key (a system property, or the environment variable
 * COURSES_CONTENT_KEY), which the backend stand-in shares and publishes when it starts, and encrypts the content it
 * serves with (backend.ContentRoutes). Key strings: "<setting>/<purpose>[/<argument>...]". Built for the host JVM
 * by stubs/native/build.sh.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>

/* The shared setting: System.getProperty("courses.content.key"), else $COURSES_CONTENT_KEY, else "". */
static jstring key(JNIEnv *env, const char *purpose, jstring a, jstring b) {
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jmethodID get = (*env)->GetStaticMethodID(env, system, "getProperty", "(Ljava/lang/String;)Ljava/lang/String;");
    jstring prop = (jstring) (*env)->CallStaticObjectMethod(env, system, get, (*env)->NewStringUTF(env, "courses.content.key"));
    const char *secret = prop ? (*env)->GetStringUTFChars(env, prop, NULL) : getenv("COURSES_CONTENT_KEY");
    const char *sa = a ? (*env)->GetStringUTFChars(env, a, NULL) : NULL;
    const char *sb = b ? (*env)->GetStringUTFChars(env, b, NULL) : NULL;
    char out[4096];
    snprintf(out, sizeof out, "%s/%s%s%s%s%s", secret ? secret : "", purpose, sa ? "/" : "", sa ? sa : "", sb ? "/" : "", sb ? sb : "");
    if (prop) (*env)->ReleaseStringUTFChars(env, prop, secret);
    if (sa) (*env)->ReleaseStringUTFChars(env, a, sa);
    if (sb) (*env)->ReleaseStringUTFChars(env, b, sb);
    return (*env)->NewStringUTF(env, out);
}

/* com.galridex.reader.utility.CourseDecryptManager */
JNIEXPORT jstring JNICALL Java_com_galridex_reader_utility_CourseDecryptManager_getVimeoTockenFromJNI(JNIEnv *env, jobject self) {
    return key(env, "token", NULL, NULL);
}
JNIEXPORT jstring JNICALL Java_com_galridex_reader_utility_CourseDecryptManager_getCourseEncryptedIVFromJNI(JNIEnv *env, jobject self) {
    return key(env, "course-iv", NULL, NULL);
}
JNIEXPORT jstring JNICALL Java_com_galridex_reader_utility_CourseDecryptManager_getCourseContentDecryptKeyFromJNI(JNIEnv *env, jobject self, jstring bookId, jstring k) {
    return key(env, "course", k, bookId);
}
JNIEXPORT jstring JNICALL Java_com_galridex_reader_utility_CourseDecryptManager_getVideoContentDecryptKeyFromJNI(JNIEnv *env, jobject self, jstring bookId, jstring k) {
    return key(env, "video", k, bookId);
}

/* com.galridex.reader.utility.PdfFileDecryptManager */
JNIEXPORT jstring JNICALL Java_com_galridex_reader_utility_PdfFileDecryptManager_getEncryptedIVFromJNI(JNIEnv *env, jobject self) {
    return key(env, "pdf-iv", NULL, NULL);
}
JNIEXPORT jstring JNICALL Java_com_galridex_reader_utility_PdfFileDecryptManager_getBookContentDecryptKeyFromJNI(JNIEnv *env, jobject self, jstring path, jstring bookId) {
    return key(env, "book", bookId, path);
}
JNIEXPORT jstring JNICALL Java_com_galridex_reader_utility_PdfFileDecryptManager_generateFilenameDecryptKeyFromJNI(JNIEnv *env, jobject self, jstring bookId) {
    return key(env, "filename", bookId, NULL);
}
JNIEXPORT jstring JNICALL Java_com_galridex_reader_utility_PdfFileDecryptManager_getPdfEncryptionKeyFromJni(JNIEnv *env, jobject self, jstring bookId) {
    return key(env, "pdf", bookId, NULL);
}
