/*
 * Stand-in for the vendor's native cranking-analysis library (libibmfilter), written for this
 * project: the JNI functions of com.dorritro.tb6000.pro.jni.btmobile.so.ibmfilter.
 *
 * Init() clears the state, Input(1, vols) appends voltage samples (one every 4 ms) and runs the
 * analysis on each new sample, Version() names this library. When an analysis ends, the result
 * goes to the static method onAnalyze of com.dorritro.tb6000.pro.jni.btmobile.jni.ibmfilter, on
 * the thread that called Input:
 *   type              1 = cranking seen and the engine started (voltage rose above rest),
 *                     2 = cranking seen but the engine start cannot be told
 *   volMin            lowest voltage during cranking
 *   volStart          cranking voltage: mean of the samples during cranking
 *   crankingTimeCount cranking length in samples (4 ms each)
 *   volData           every sample received since Init
 *   secondIndex       index in volData where cranking began
 *
 * The analysis: the resting voltage is the mean of the 25 samples before the current one.
 * Cranking begins at the first sample more than 8 % under rest, and ends when the voltage is back
 * within 3 % of rest for 25 samples in a row (the end is the first of those). The engine counts
 * as started when, from that end on, a sample exceeds rest by 4 % (the alternator charging) within
 * 500 samples (2 s); otherwise the result is type 2. A buffer that fills up (30 s) during or after
 * cranking also gives type 2. Without any cranking nothing is reported.
 */
#include <jni.h>

#define MAX_SAMPLES 7500
#define REST_SAMPLES 25
#define HOLD_SAMPLES 25
#define WATCH_SAMPLES 500
#define DROP 0.08f
#define RECOVER 0.03f
#define RISE 0.04f

enum { STATE_WAIT, STATE_CRANK, STATE_WATCH, STATE_DONE };

static float samples[MAX_SAMPLES];
static int count;
static int state;
static float rest;
static double restSum;
static int startIndex;
static int endIndex;
static int hold;

static void reset(void) {
    count = 0;
    state = STATE_WAIT;
    rest = 0;
    restSum = 0;
    startIndex = 0;
    endIndex = 0;
    hold = 0;
}

static void report(JNIEnv *env, int type) {
    float volMin = samples[startIndex];
    double sum = 0;
    int i;
    for (i = startIndex; i < endIndex; i++) {
        if (samples[i] < volMin) {
            volMin = samples[i];
        }
        sum += samples[i];
    }
    int length = endIndex - startIndex;
    float volStart = length > 0 ? (float) (sum / length) : volMin;
    state = STATE_DONE;

    jclass cls = (*env)->FindClass(env, "com/dorritro/tb6000/pro/jni/btmobile/jni/ibmfilter");
    if (cls == NULL) {
        return;
    }
    jmethodID method = (*env)->GetStaticMethodID(env, cls, "onAnalyze", "(IFFI[FI)V");
    if (method == NULL) {
        return;
    }
    jfloatArray volData = (*env)->NewFloatArray(env, count);
    if (volData == NULL) {
        return;
    }
    (*env)->SetFloatArrayRegion(env, volData, 0, count, samples);
    (*env)->CallStaticVoidMethod(env, cls, method, (jint) type, (jfloat) volMin, (jfloat) volStart,
                                 (jint) length, volData, (jint) startIndex);
    (*env)->DeleteLocalRef(env, volData);
    (*env)->DeleteLocalRef(env, cls);
}

/* Runs the analysis for the sample just stored at index i; returns 1 when a result was sent. */
static int analyze(JNIEnv *env, int i) {
    float v = samples[i];
    switch (state) {
        case STATE_WAIT:
            if (i >= REST_SAMPLES) {
                rest = (float) (restSum / REST_SAMPLES);
                if (v < rest * (1 - DROP)) {
                    state = STATE_CRANK;
                    startIndex = i;
                    hold = 0;
                    return 0;
                }
                restSum -= samples[i - REST_SAMPLES];
            }
            restSum += v;
            return 0;
        case STATE_CRANK:
            if (v >= rest * (1 - RECOVER)) {
                if (hold == 0) {
                    endIndex = i;
                }
                hold++;
                if (hold >= HOLD_SAMPLES) {
                    int j;
                    for (j = endIndex; j <= i; j++) {
                        if (samples[j] > rest * (1 + RISE)) {
                            report(env, 1);
                            return 1;
                        }
                    }
                    state = STATE_WATCH;
                }
            } else {
                hold = 0;
            }
            return 0;
        case STATE_WATCH:
            if (v > rest * (1 + RISE)) {
                report(env, 1);
                return 1;
            }
            if (i - endIndex >= WATCH_SAMPLES) {
                report(env, 2);
                return 1;
            }
            return 0;
        default:
            return 1;
    }
}

JNIEXPORT jstring JNICALL
Java_com_dorritro_tb6000_pro_jni_btmobile_so_ibmfilter_Version(JNIEnv *env, jclass cls) {
    return (*env)->NewStringUTF(env, "ibmfilter stand-in 1.0");
}

JNIEXPORT void JNICALL
Java_com_dorritro_tb6000_pro_jni_btmobile_so_ibmfilter_Init(JNIEnv *env, jclass cls) {
    reset();
}

JNIEXPORT void JNICALL
Java_com_dorritro_tb6000_pro_jni_btmobile_so_ibmfilter_Input(JNIEnv *env, jclass cls, jint type, jfloatArray vols) {
    if (type != 1 || vols == NULL || state == STATE_DONE) {
        return;
    }
    jsize n = (*env)->GetArrayLength(env, vols);
    jfloat *values = (*env)->GetFloatArrayElements(env, vols, NULL);
    if (values == NULL) {
        return;
    }
    int k;
    int done = 0;
    for (k = 0; k < n && !done; k++) {
        if (count == MAX_SAMPLES) {
            /* 30 s are stored: a cranking in progress or being watched ends undecided. */
            if (state == STATE_CRANK) {
                if (hold == 0) {
                    endIndex = count;
                }
                report(env, 2);
            } else if (state == STATE_WATCH) {
                report(env, 2);
            } else {
                state = STATE_DONE;
            }
            break;
        }
        samples[count] = values[k];
        count++;
        done = analyze(env, count - 1);
    }
    (*env)->ReleaseFloatArrayElements(env, vols, values, JNI_ABORT);
}
