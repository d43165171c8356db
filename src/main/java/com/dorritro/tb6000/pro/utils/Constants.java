/*
 * Holds process-wide session state in public static fields that any class may read and overwrite,
 * next to fixed string names and integer codes. The mutable fields start at false, empty strings,
 * "00" or four zero bytes. Nothing here resets them, so a value persists until some code assigns a
 * new one. Each fixed string's value equals its own constant name.
 */
package com.dorritro.tb6000.pro.utils;

/**
 * session  constants
 */

public class Constants {

    public static byte[] TIME = {00, 00, 00, 00};
    /**
     * CHarge State
     */

    public static String stateCharge = "00";

    public static String voltage = "";

    /**
     * isNewBoard
     */

    public static boolean isNewBoard = false;


    /**
     * isDIYModel
     */

    public static boolean isDIYModel = false;


    /**
     * isFirmwareUpdate
     */

    public static boolean isFirmwareUpdate = false;

    /**
     * Firmware Coding
     */

    public static String firmwareCoding = "TDBC004S11";

    /**
     * 本次连接标识 Whether to charge after connection
     */

    public static boolean idWhetherCharging = false;
    /**
     * Charging phase
     */

    public static String phase = "";


    /**
     * error Reporting
     */

    public static String errorReporting = "";


    /**
     * software Coding
     */

    public static String softwareCoding = "";

    /**
     * Charge model
     */

    public static String chargeModle = "";
    /**
     * clip State
     */
    public static boolean clipState = false;

    /**
     * The three mLast strings below start empty, so a comparison against them differs from any
     * non-empty value until one is stored.
     */
    public static boolean isLithiumBattery = false;

    public static String mLastAcClipState = "";
    public static String mLastDcClipState = "";
    public static String mLastChargingType = "";
    /**
     * Whether to reconnect automatically
     */
    public static boolean ISAUTOMATICCONNECTION = true;

    public static final int QUERY_STATE = 0x01;

    /**
     * Each of these String constants equals its own name, so renaming a constant does not change
     * its stored value.
     */
    public static final String APPVERSION = "APPVERSION";
    public static final String VERSIONNAME = "VERSIONNAME";
    public static final String HOME_PAGE_OPEN = "HOME_PAGE_OPEN";
    public final static String DEVICE_NAME = "DEVICE_NAME";
    public final static String DEVICE_MAC = "DEVICE_MAC";
    public final static String DEVICE_VERSION = "DEVICE_VERSION";
    public final static String DEVICE_RANDOMNUM = "DEVICE_RANDOMNUM";
    public final static String DEVICE_BOOT = "DEVICE_BOOT";
    public final static String DEVICE_SN = "DEVICE_SN";
    public final static String DEVICE_REFUSEDP = "DEVICE_REFUSEDP";
    /**
     * QUICK_CHARGING_LIST_FINISH and CANCEL_CLIP have distinct values, 9000 and 9001, so the two
     * can be told apart when one is compared against the other.
     */
    public static final int QUICK_CHARGING_LIST_FINISH = 9000;
    public static boolean ISCLIPRESULTS = false;
    public static final int CANCEL_CLIP = 9001;

}
