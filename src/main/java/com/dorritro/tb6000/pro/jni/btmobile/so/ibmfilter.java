package com.dorritro.tb6000.pro.jni.btmobile.so;

/**
 * Entry points of the native cranking analysis library "ibmfilter" (loaded by VolTool). The
 * analysis result comes back through com.dorritro.tb6000.pro.jni.btmobile.jni.ibmfilter.
 */
public class ibmfilter {

    /**
     * Version string of the native library.
     */
    public static native String Version();

    /**
     * Clears all samples and starts a new analysis.
     */
    public static native void Init();

    /**
     * Feeds samples in arrival order. Type 1 means voltages in volts, one every 4 ms.
     */
    public static native void Input(int type, float[] vols);
}
