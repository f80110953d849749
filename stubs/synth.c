/* Stand-in for the native synth library that AndroidGlue loads as "synth". It renders no
 * sound: it keeps the sample rate, buffer size and play state, and while playing writes each
 * MIDI message it receives as one line of hex bytes on standard error. */
#include <jni.h>
#include <stdio.h>

static int sample_rate;
static int buffer_frames;
static int playing;

JNIEXPORT void JNICALL Java_am_Game_Gsoft_android_AndroidGlue_start(JNIEnv *env, jobject self, jint rate, jint frames) {
    sample_rate = rate;
    buffer_frames = frames;
    fprintf(stderr, "synth: started at %d Hz, %d frames a buffer\n", sample_rate, buffer_frames);
}

JNIEXPORT void JNICALL Java_am_Game_Gsoft_android_AndroidGlue_setPlayState(JNIEnv *env, jobject self, jboolean play) {
    playing = play;
}

JNIEXPORT void JNICALL Java_am_Game_Gsoft_android_AndroidGlue_sendMidi(JNIEnv *env, jobject self, jbyteArray midi) {
    if (!playing) return;
    jsize n = (*env)->GetArrayLength(env, midi);
    jbyte bytes[16];
    if (n > 16) n = 16;
    (*env)->GetByteArrayRegion(env, midi, 0, n, bytes);
    char line[64];
    int len = 0;
    for (jsize i = 0; i < n; i++) len += sprintf(line + len, i ? " %02x" : "%02x", (unsigned char) bytes[i]);
    fprintf(stderr, "%s\n", line);
}

JNIEXPORT void JNICALL Java_am_Game_Gsoft_android_AndroidGlue_shutdown(JNIEnv *env, jobject self) {
    playing = 0;
    fprintf(stderr, "synth: shut down\n");
}
