package com.dorritro.tb6000.pro.jni.btmobile.jni;

import com.dorritro.tb6000.pro.jni.btmobile.bean.CrankingAnalyzeBean;

/**
 * Receiving side of the native cranking analysis: the library calls onAnalyze once an analysis
 * ends, from inside so.ibmfilter.Input and on that caller's thread, and the result is handed to
 * the registered listener.
 */
public class ibmfilter {

    public interface Listener {
        void onResult(CrankingAnalyzeBean bean);
    }

    private static Listener listener;

    /**
     * Only one listener is kept; a new one replaces the last.
     */
    public static void setListener(Listener l) {
        listener = l;
    }

    /**
     * Called from native code. type 1 = result, 2 = cranking seen but not known whether the engine
     * started. volData holds every sample since Init, secondIndex is the index where cranking
     * began, crankingTimeCount the cranking length in samples.
     */
    static void onAnalyze(int type, float volMin, float volStart, int crankingTimeCount, float[] volData, int secondIndex) {
        if (listener != null) {
            listener.onResult(new CrankingAnalyzeBean(type, volMin, volStart, crankingTimeCount, volData, secondIndex));
        }
    }
}
