/*
 * Turns a two-character error code reported by the device into a user-facing message, looking up
 * each string resource through whichever activity is on top so the text follows the app's current
 * locale. Code "08" alone is refined by a second argument; any code without a branch falls back to
 * a fixed literal.
 */
package com.dorritro.tb6000.pro.utils;

import com.blankj.utilcode.util.ActivityUtils;
import com.dorritro.tb6000.pro.R;

public class ErrorUtil {

    /**
     * The codes are compared with case-sensitive equals, so "0a" does not match "0A". The codes
     * "10" to "12" have no branch and end up as unknown. A null errorCode throws at the first
     * comparison.
     */
    public static String setErrorResult(String errorCode, int errorOptions) {
        if (errorCode.equals("01")) {
            return ActivityUtils.getTopActivity().getString(R.string.ble_bt_error01);
        } else if (errorCode.equals("02")) {
            return ActivityUtils.getTopActivity().getString(R.string.ble_bt_error02);
        } else if (errorCode.equals("03")) {
            return ActivityUtils.getTopActivity().getString(R.string.ble_bt_error03);
        } else if (errorCode.equals("04")) {
            return ActivityUtils.getTopActivity().getString(R.string.ble_bt_error04);
        } else if (errorCode.equals("05")) {
            return ActivityUtils.getTopActivity().getString(R.string.ble_bt_error05);
        } else if (errorCode.equals("06")) {
            return ActivityUtils.getTopActivity().getString(R.string.ble_bt_error06);
        } else if (errorCode.equals("07")) {
            return ActivityUtils.getTopActivity().getString(R.string.ble_bt_error07);
        } else if (errorCode.equals("08")) {
            // For "08", errorOptions 1 selects error10 and 2 selects error11. Any other value, 0
            // included, gives the plain error08 text.
            if (errorOptions == 1) {
                return ActivityUtils.getTopActivity().getString(R.string.ble_bt_error10);
            } else if (errorOptions == 2) {
                return ActivityUtils.getTopActivity().getString(R.string.ble_bt_error11);
            } else {
                return ActivityUtils.getTopActivity().getString(R.string.ble_bt_error08);
            }
        } else if (errorCode.equals("09")) {
            return ActivityUtils.getTopActivity().getString(R.string.ble_bt_error09);
        } else if (errorCode.equals("0A")) {
            // "0A" and "0F" are mapped to general tip strings rather than ble_bt_error resources.
            return ActivityUtils.getTopActivity().getString(R.string.cranking_is_start_tip);
        } else if (errorCode.equals("0B")) {
            return ActivityUtils.getTopActivity().getString(R.string.ble_bt_error0b);
        } else if (errorCode.equals("0C")) {
            return ActivityUtils.getTopActivity().getString(R.string.ble_bt_error0c);
        } else if (errorCode.equals("0D")) {
            return ActivityUtils.getTopActivity().getString(R.string.ble_bt_error0d);
        } else if (errorCode.equals("0E")) {
            return ActivityUtils.getTopActivity().getString(R.string.ble_bt_error0e);
        } else if(errorCode.equals("0F")){
            return ActivityUtils.getTopActivity().getString(R.string.tip_voltage_high);
        } else if(errorCode.equals("13")){
            return ActivityUtils.getTopActivity().getString(R.string.ble_bt_error13);
        } else if (errorCode.equals("14")) {
            return ActivityUtils.getTopActivity().getString(R.string.ble_bt_error14);
        } else {
            // This fallback is a hard-coded literal, not a resource, so it is shown in the same
            // text whatever language is selected.
            return "未知错误";
        }
    }
}
