/*
 * Stand-in for the native game client that SAMP loads (libbass, libSAMP, libAML, libcleo: the
 * build compiles this one file under the four names). It plays no game and reaches no server:
 * it implements SAMP's native methods, keeps the client settings in memory, and prints each call
 * that carries something from the Java side (dialog responses, input text, back, settings
 * writes) as one line on System.out, so that a run shows what Java sent.
 */
#include <jni.h>
#include <stdarg.h>
#include <stddef.h>
#include <stdio.h>
#include <string.h>

#define FN(name) JNICALL Java_mobile_leakapk_game_SAMP_##name
#define ELEMENTS 16

struct settings
{
    jint fov, fps, mic, speaker;
    jboolean keyboard, cutout, dialog, fpsCounter, speechRadio, radar;
    jint widget[3][3];          /* x, y, scale of the custom widgets 0..2 */
    jint pos[ELEMENTS][2];      /* x, y of the HUD elements */
    jint scale[ELEMENTS][2];    /* x, y scale of the HUD elements */
    jint color[ELEMENTS][4];    /* r, g, b, a of the HUD elements */
};

#define DEFAULTS { 70, 60, 50, 50, JNI_FALSE, JNI_FALSE, JNI_FALSE, JNI_FALSE, JNI_TRUE, JNI_FALSE, \
    { {10, 50, 50}, {50, 50, 50}, {90, 50, 50} }, \
    { [7] = {50, 10}, [10] = {5, 5}, [11] = {5, 10} }, \
    { [0 ... ELEMENTS - 1] = {100, 100} }, \
    { [0 ... ELEMENTS - 1] = {255, 255, 255, 255} } }

static const struct settings defaults = DEFAULTS;
static struct settings cur = DEFAULTS;

static void say(JNIEnv *env, const char *fmt, ...)
{
    char line[1024];
    va_list ap;
    va_start(ap, fmt);
    vsnprintf(line, sizeof line, fmt, ap);
    va_end(ap);
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jobject out = (*env)->GetStaticObjectField(env, system,
            (*env)->GetStaticFieldID(env, system, "out", "Ljava/io/PrintStream;"));
    jmethodID println = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, out), "println", "(Ljava/lang/String;)V");
    (*env)->CallVoidMethod(env, out, println, (*env)->NewStringUTF(env, line));
}

/* The bytes as text: printable ASCII as it is, any other byte as \xNN. */
static const char *text(JNIEnv *env, jbyteArray data, char *buf, size_t size)
{
    if (data == NULL)
        return "(null)";
    jsize n = (*env)->GetArrayLength(env, data);
    jbyte *b = (*env)->GetByteArrayElements(env, data, NULL);
    size_t o = 0;
    for (jsize i = 0; i < n && o + 5 < size; i++)
    {
        unsigned char c = (unsigned char) b[i];
        o += snprintf(buf + o, size - o, (c >= 32 && c < 127) ? "%c" : "\\x%02X", c);
    }
    buf[o] = 0;
    (*env)->ReleaseByteArrayElements(env, data, b, JNI_ABORT);
    return buf;
}

static jintArray ints(JNIEnv *env, const jint *values, jsize n)
{
    jintArray a = (*env)->NewIntArray(env, n);
    (*env)->SetIntArrayRegion(env, a, 0, n, values);
    return a;
}

static int element(jint id)
{
    return id >= 0 && id < ELEMENTS;
}

void FN(initializeSAMP)(JNIEnv *env, jobject self) { say(env, "initializeSAMP"); }

void FN(onEventBackPressed)(JNIEnv *env, jobject self) { say(env, "onEventBackPressed"); }

void FN(onInputEnd)(JNIEnv *env, jobject self, jbyteArray t)
{
    char buf[1024];
    say(env, "onInputEnd text=%s", text(env, t, buf, sizeof buf));
}

void FN(onNativeHeightChanged)(JNIEnv *env, jobject self, jint height, jint diff)
{
    say(env, "onNativeHeightChanged height=%d diff=%d", height, diff);
}

void FN(sendDialogResponse)(JNIEnv *env, jobject self, jint id, jint button, jint item, jbyteArray t)
{
    char buf[1024];
    say(env, "sendDialogResponse id=%d button=%d item=%d text=%s", id, button, item, text(env, t, buf, sizeof buf));
}

void FN(onSettingsWindowSave)(JNIEnv *env, jobject self) { say(env, "onSettingsWindowSave"); }

void FN(onSettingsWindowDefaults)(JNIEnv *env, jobject self, jint tab)
{
    switch (tab)
    {
        case 0:
            memcpy(&cur, &defaults, offsetof(struct settings, widget));
            break;
        case 1:
            memcpy(cur.widget, defaults.widget, sizeof cur.widget);
            memcpy(cur.pos[7], defaults.pos[7], sizeof cur.pos[7]);
            break;
        case 2:
            for (int id = 10; id <= 11; id++)
            {
                memcpy(cur.pos[id], defaults.pos[id], sizeof cur.pos[id]);
                memcpy(cur.scale[id], defaults.scale[id], sizeof cur.scale[id]);
            }
            break;
        case 3:
            memcpy(cur.color, defaults.color, sizeof cur.color);
            break;
    }
    say(env, "onSettingsWindowDefaults tab=%d", tab);
}

void FN(setGameFilesPath)(JNIEnv *env, jobject self, jbyteArray path)
{
    char buf[1024];
    say(env, "setGameFilesPath %s", text(env, path, buf, sizeof buf));
}

void FN(setUserAgent)(JNIEnv *env, jobject self, jbyteArray agent, jbyteArray version, jint code)
{
    char a[512], v[64];
    say(env, "setUserAgent %s version=%s code=%d", text(env, agent, a, sizeof a), text(env, version, v, sizeof v), code);
}

void FN(setClientTheme)(JNIEnv *env, jobject self, jint r1, jint g1, jint b1, jint a1, jint r2, jint g2, jint b2,
                        jint a2, jint r3, jint g3, jint b3, jint a3)
{
    say(env, "setClientTheme %d %d %d %d %d %d %d %d %d %d %d %d", r1, g1, b1, a1, r2, g2, b2, a2, r3, g3, b3, a3);
}

void FN(setClientAimMode)(JNIEnv *env, jobject self, jboolean on) { say(env, "setClientAimMode %d", on); }

void FN(addCustomButton)(JNIEnv *env, jobject self, jint type, jbyteArray label, jbyteArray rpc)
{
    char l[256], r[256];
    say(env, "addCustomButton type=%d label=%s rpc=%s", type, text(env, label, l, sizeof l), text(env, rpc, r, sizeof r));
}

#define FLAG(get, set, field) \
    jboolean FN(get)(JNIEnv *env, jobject self) { return cur.field; } \
    void FN(set)(JNIEnv *env, jobject self, jboolean on) { cur.field = on; say(env, #set " %d", on); }

FLAG(getNativeKeyboardSettings, setNativeKeyboardSettings, keyboard)
FLAG(getNativeCutoutSettings, setNativeCutoutSettings, cutout)
FLAG(getNativeDialog, setNativeDialog, dialog)
FLAG(getNativeFpsCounterSettings, setNativeFpsCounterSettings, fpsCounter)
FLAG(getNativePedSpeechAndRadio, setNativePedSpeechAndRadio, speechRadio)
FLAG(getNativeRadarrect, setNativeRadarrect, radar)

jint FN(getNativeFOVSettings)(JNIEnv *env, jobject self) { return cur.fov; }

void FN(setNativeFOVSettings)(JNIEnv *env, jobject self, jint v) { cur.fov = v; say(env, "setNativeFOVSettings %d", v); }

jint FN(getNativeFPSSettings)(JNIEnv *env, jobject self) { return cur.fps; }

void FN(setNativeFPSSettings)(JNIEnv *env, jobject self, jint v) { cur.fps = v; say(env, "setNativeFPSSettings %d", v); }

jintArray FN(getSAMPVoiceSettings)(JNIEnv *env, jobject self)
{
    jint v[2] = {cur.mic, cur.speaker};
    return ints(env, v, 2);
}

void FN(setSAMPVoiceSettings)(JNIEnv *env, jobject self, jint mic, jint speaker)
{
    cur.mic = mic;
    cur.speaker = speaker;
    say(env, "setSAMPVoiceSettings %d %d", mic, speaker);
}

jintArray FN(getNativeWidgetPositionAndScale)(JNIEnv *env, jobject self, jint id)
{
    static const jint none[3];
    return ints(env, id >= 0 && id < 3 ? cur.widget[id] : none, 3);
}

void FN(setNativeWidgetPositionAndScale)(JNIEnv *env, jobject self, jint id, jint x, jint y, jint scale)
{
    if (id >= 0 && id < 3)
    {
        cur.widget[id][0] = x;
        cur.widget[id][1] = y;
        cur.widget[id][2] = scale;
    }
    say(env, "setNativeWidgetPositionAndScale %d %d %d %d", id, x, y, scale);
}

static jintArray pair(JNIEnv *env, jint (*table)[2], jint id)
{
    static const jint none[2];
    return ints(env, element(id) ? table[id] : none, 2);
}

static void setPair(jint (*table)[2], jint id, jint x, jint y)
{
    if (element(id))
    {
        table[id][0] = x;
        table[id][1] = y;
    }
}

jintArray FN(getNativeHudElementPosition)(JNIEnv *env, jobject self, jint id) { return pair(env, cur.pos, id); }

void FN(setNativeHudElementPosition)(JNIEnv *env, jobject self, jint id, jint x, jint y)
{
    setPair(cur.pos, id, x, y);
    say(env, "setNativeHudElementPosition %d %d %d", id, x, y);
}

jintArray FN(getNativeHudElementScale)(JNIEnv *env, jobject self, jint id) { return pair(env, cur.scale, id); }

void FN(setNativeHudElementScale)(JNIEnv *env, jobject self, jint id, jint x, jint y)
{
    setPair(cur.scale, id, x, y);
    say(env, "setNativeHudElementScale %d %d %d", id, x, y);
}

/* The colour as text "r g b a", the format that DialogClientSettings reads. */
jbyteArray FN(getNativeHudElementColor)(JNIEnv *env, jobject self, jint id)
{
    char buf[32];
    const jint *c = element(id) ? cur.color[id] : defaults.color[0];
    int n = snprintf(buf, sizeof buf, "%d %d %d %d", c[0], c[1], c[2], c[3]);
    jbyteArray a = (*env)->NewByteArray(env, n);
    (*env)->SetByteArrayRegion(env, a, 0, n, (const jbyte *) buf);
    return a;
}

void FN(setNativeHudElementColor)(JNIEnv *env, jobject self, jint id, jint r, jint g, jint b, jint a)
{
    if (element(id))
    {
        jint c[4] = {r, g, b, a};
        memcpy(cur.color[id], c, sizeof c);
    }
    say(env, "setNativeHudElementColor %d %d %d %d %d", id, r, g, b, a);
}
