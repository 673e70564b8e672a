/*
 * Stand-in for the native library "zouniapi" (JNI): decodes the IR packages that the service serves,
 * splits them into one file per key, and turns a key's IR timings into timings arrays and PCM audio.
 * File formats: stubs/PACKAGE_FORMAT.md.
 */
#include <jni.h>
#include <errno.h>
#include <math.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/stat.h>

#define SAMPLE_RATE 44100
#define HALF_CARRIER 19000.0 /* each channel; in opposite phase the pair gives 38 kHz */
#define AMPLITUDE 32000.0
#define MAX_TIMINGS 1024

/* dir + "/" + name + ext, without doubling the slash */
static void join(char *out, size_t size, const char *dir, const char *name, const char *ext) {
    size_t n = strlen(dir);
    snprintf(out, size, "%s%s%s%s", dir, (n > 0 && dir[n - 1] == '/') ? "" : "/", name, ext);
}

static int mkdirs(const char *path) {
    char buf[4096];
    snprintf(buf, sizeof buf, "%s", path);
    for (char *p = buf + 1; *p; p++) {
        if (*p == '/') {
            *p = 0;
            if (mkdir(buf, 0777) != 0 && errno != EEXIST) return -1;
            *p = '/';
        }
    }
    return (mkdir(buf, 0777) != 0 && errno != EEXIST) ? -1 : 0;
}

/* first word of a line, copied into word; returns the rest of the line */
static const char *first_word(const char *line, char *word, size_t size) {
    size_t n = 0;
    while (*line == ' ' || *line == '\t') line++;
    while (*line && *line != ' ' && *line != '\t' && *line != '\n' && *line != '\r') {
        if (n + 1 < size) word[n++] = *line;
        line++;
    }
    word[n] = 0;
    return line;
}

/* the numbers after a key's name */
static int parse_timings(const char *rest, int *timings) {
    char *end;
    int count = 0;
    for (long v = strtol(rest, &end, 10); end != rest && count < MAX_TIMINGS; v = strtol(rest, &end, 10)) {
        timings[count++] = (int) v;
        rest = end;
    }
    return count;
}

/* the timings of the first "key" line of a file; returns their count, -1 when there is none */
static int read_timings(const char *path, int *timings) {
    FILE *f = fopen(path, "r");
    char *line = NULL, word[64];
    size_t cap = 0;
    int count = -1;
    if (!f) return -1;
    while (count < 0 && getline(&line, &cap, f) > 0) {
        const char *rest = first_word(line, word, sizeof word);
        if (strcmp(word, "key") != 0) continue;
        count = parse_timings(first_word(rest, word, sizeof word), timings);
    }
    free(line);
    fclose(f);
    return count;
}

/* PCM (16-bit little endian, stereo) for the timings; *size gets its length in bytes */
static unsigned char *render(const int *timings, int count, size_t *size) {
    size_t frames = 0;
    for (int i = 0; i < count; i++) frames += (size_t) ((double) timings[i] * SAMPLE_RATE / 1e6 + 0.5);
    unsigned char *pcm = calloc(frames ? frames * 4 : 1, 1);
    size_t at = 0;
    for (int i = 0; pcm && i < count; i++) {
        size_t n = (size_t) ((double) timings[i] * SAMPLE_RATE / 1e6 + 0.5);
        for (size_t k = 0; k < n; k++, at++) {
            if (i % 2 == 0) { /* mark: carrier on */
                short left = (short) (AMPLITUDE * sin(2 * M_PI * HALF_CARRIER * at / SAMPLE_RATE));
                short right = (short) -left;
                pcm[at * 4] = left & 0xFF; pcm[at * 4 + 1] = (left >> 8) & 0xFF;
                pcm[at * 4 + 2] = right & 0xFF; pcm[at * 4 + 3] = (right >> 8) & 0xFF;
            }
        }
    }
    *size = frames * 4;
    return pcm;
}

/* package: one outDir/<model>/<model>.lormevio per model; model file: one tmpDir/<key>.wav per key */
static int decode(const char *src, const char *tmpDir, const char *outDir) {
    FILE *in = fopen(src, "r"), *out = NULL;
    char *line = NULL, word[256], name[256], dir[2048], path[4096];
    size_t cap = 0;
    int written = 0, timings[MAX_TIMINGS];
    if (!in) return -1;
    while (getline(&line, &cap, in) > 0) {
        const char *rest = first_word(line, word, sizeof word);
        if (strcmp(word, "package") == 0) continue;
        if (strcmp(word, "model") == 0) {
            if (out) fclose(out);
            out = NULL;
            first_word(rest, name, sizeof name);
            if (outDir == NULL) continue; /* a model file: its keys become audio */
            join(dir, sizeof dir, outDir, name, "");
            if (mkdirs(dir) != 0) break;
            join(path, sizeof path, dir, name, ".lormevio");
            if (!(out = fopen(path, "w"))) break;
            fputs(line, out);
            written++;
        } else if (strcmp(word, "key") == 0 && outDir != NULL) {
            if (out) fputs(line, out);
        } else if (strcmp(word, "key") == 0) {
            int count = parse_timings(first_word(rest, name, sizeof name), timings);
            size_t size;
            unsigned char *pcm = render(timings, count, &size);
            join(path, sizeof path, tmpDir, name, ".wav");
            FILE *wav = pcm ? fopen(path, "wb") : NULL;
            if (wav) {
                fwrite(pcm, 1, size, wav);
                fclose(wav);
                written++;
            }
            free(pcm);
        }
    }
    if (out) fclose(out);
    free(line);
    fclose(in);
    return written;
}

JNIEXPORT jstring JNICALL Java_com_lormevio_android_activity_WelcomeActivity_WelcomeGetCerMethod(JNIEnv *env, jobject self) {
    return (*env)->NewStringUTF(env, "zouniapi stand-in");
}

/* the timings of the key file named by a Java string; -1 when there is none */
static int key_timings(JNIEnv *env, jstring file, int *timings) {
    if (file == NULL) return -1;
    const char *path = (*env)->GetStringUTFChars(env, file, NULL);
    int count = read_timings(path, timings);
    (*env)->ReleaseStringUTFChars(env, file, path);
    return count;
}

JNIEXPORT jintArray JNICALL Java_com_lormevio_android_clib_SendInfraredAudio_getInfraArrayInt(JNIEnv *env, jobject self, jstring file) {
    int timings[MAX_TIMINGS];
    int count = key_timings(env, file, timings);
    if (count <= 0) return NULL;
    jintArray result = (*env)->NewIntArray(env, count);
    (*env)->SetIntArrayRegion(env, result, 0, count, (const jint *) timings);
    return result;
}

JNIEXPORT jbyteArray JNICALL Java_com_lormevio_android_clib_SendInfraredAudio_GetAudioData(JNIEnv *env, jobject self, jstring file) {
    int timings[MAX_TIMINGS];
    int count = key_timings(env, file, timings);
    if (count <= 0) return NULL;
    size_t size;
    unsigned char *pcm = render(timings, count, &size);
    if (!pcm) return NULL;
    jbyteArray result = (*env)->NewByteArray(env, (jsize) size);
    (*env)->SetByteArrayRegion(env, result, 0, (jsize) size, (const jbyte *) pcm);
    free(pcm);
    return result;
}

/* one folder/<key>.lormevio per key line of the model file; returns how many, -1 on failure */
JNIEXPORT jint JNICALL Java_com_lormevio_android_clib_SendInfraredAudio_SeparateFile(JNIEnv *env, jobject self, jstring folder, jstring modelFile) {
    if (folder == NULL || modelFile == NULL) return -1;
    const char *dir = (*env)->GetStringUTFChars(env, folder, NULL);
    const char *src = (*env)->GetStringUTFChars(env, modelFile, NULL);
    FILE *in = fopen(src, "r");
    char *line = NULL, word[64], name[256], path[4096];
    size_t cap = 0;
    int written = in ? 0 : -1;
    while (in && getline(&line, &cap, in) > 0) {
        const char *rest = first_word(line, word, sizeof word);
        if (strcmp(word, "key") != 0) continue;
        first_word(rest, name, sizeof name);
        join(path, sizeof path, dir, name, ".lormevio");
        FILE *out = fopen(path, "w");
        if (!out) continue;
        fputs(line, out);
        fclose(out);
        written++;
    }
    free(line);
    if (in) fclose(in);
    (*env)->ReleaseStringUTFChars(env, folder, dir);
    (*env)->ReleaseStringUTFChars(env, modelFile, src);
    return written;
}

/*
 * A package (first line "package"): writes each model's file under outDir. A model file (first line
 * "model", as SLR cameras pass back): writes each key's audio into tmpDir. Returns how many files.
 */
JNIEXPORT jint JNICALL Java_com_lormevio_android_clib_SendInfraredAudio_decodeWaveDirectyly(JNIEnv *env, jobject self, jstring source, jstring tmpFolder, jstring outFolder) {
    if (source == NULL || tmpFolder == NULL || outFolder == NULL) return -1;
    const char *src = (*env)->GetStringUTFChars(env, source, NULL);
    const char *tmp = (*env)->GetStringUTFChars(env, tmpFolder, NULL);
    const char *out = (*env)->GetStringUTFChars(env, outFolder, NULL);
    char word[64] = "";
    FILE *f = fopen(src, "r");
    char *line = NULL;
    size_t cap = 0;
    while (f && getline(&line, &cap, f) > 0) {
        first_word(line, word, sizeof word);
        if (word[0] && word[0] != '#') break;
    }
    if (f) fclose(f);
    free(line);
    int result = strcmp(word, "package") == 0 ? decode(src, tmp, out) : strcmp(word, "model") == 0 ? decode(src, tmp, NULL) : -1;
    (*env)->ReleaseStringUTFChars(env, source, src);
    (*env)->ReleaseStringUTFChars(env, tmpFolder, tmp);
    (*env)->ReleaseStringUTFChars(env, outFolder, out);
    return result;
}
