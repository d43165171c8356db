/*
 * Turns a stored charge profile into the encoded parameter fields of a DIY charging command and
 * sends charge-related commands over Bluetooth. setStartCommand picks expert or standard formulas
 * by charge mode, scales each voltage, current and time into integers, and stores the results in
 * the instance's byte-array fields. setFunctionMode and setFunctionMode1 later join those fields
 * in a fixed order into the DIY payload, so setStartCommand must run on the same instance first.
 * setChargingMode maps the profile's mode to a device mode code, and setStartTimeAndEndTime builds
 * an eight-byte start-and-duration schedule; both commands depend on the shared
 * Constants.isDIYModel flag.
 */
package com.dorritro.tb6000.pro.module;

import com.elvishew.xlog.XLog;
import com.dorritro.ble.BluetoothManager;
import com.dorritro.framework.ByteUtil;
import com.dorritro.framework.HexUtil;
import com.dorritro.tb6000.pro.bean.DiyChargeBean;
import com.dorritro.tb6000.pro.bean.DiyChargeExpertBean;
import com.dorritro.tb6000.pro.tb6000prodb.DbHelper;
import com.dorritro.tb6000.pro.tb6000prodb.DiyChargeExpertBeanDao;
import com.dorritro.tb6000.pro.utils.CmdUtil;
import com.dorritro.tb6000.pro.utils.Constants;
import com.dorritro.tb6000.pro.utils.StringUtil;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Date;

/**
 * Instances carry state between calls: the fields written by setStartCommand are read only by
 * setFunctionMode and setFunctionMode1, so the same instance has to be used for both steps.
 */
public class ChargeManagerModule {

    /**
     * Each field holds one encoded value of the DIY payload: a level multiplied by 1000 and
     * written out through a hex string, a count, or a duration in seconds. A field keeps its last
     * value until setStartCommand overwrites it, and an early return there leaves the previous
     * profile's bytes in place.
     */
    byte[] s2MaxVoltage = null;//s2
    byte[] currentVoltage = null;
    byte[] upperLimitPulse = null;
    byte[] pulseThreshold = null;
    byte[] theCurrentTime = null;

    /**
     * The stage-three voltage and current, both derived from the expert bean or the standard
     * profile.
     */
    byte[] s3Voltage = null;//s3
    byte[] s3MaxCurrent = null;

    /**
     * Quarter, half and three-quarters of the profile's maximum current, in that order.
     */
    byte[] s4MaxCurrent1 = null;//s4
    byte[] s4MaxCurrent2 = null;
    byte[] s4MaxCurrent3 = null;

    /**
     * The stage-five voltage, its current (capped by a voltage-times-current limit), and the stage
     * duration in seconds.
     */
    byte[] s5currentVoltage = null;//s5
    byte[] s5currentVoltage1 = null;
    byte[] s5theCurrentTime = null;

    /**
     * Despite the s4 prefix, the two current fields in this group hold the three-quarter and half
     * currents sent in the stage-six position of the payload.
     */
    byte[] s6currentVoltage = null;//s6
    byte[] s4MaxCurrent4 = null;
    byte[] s4MaxCurrent5 = null;

    /**
     * s7MaxCurrent6 holds a voltage value in most modes, while s7MaxCurrent7 holds a current.
     */
    byte[] s7MaxCurrent6 = null;//s7
    byte[] s7MaxCurrent7 = null;

    byte[] s8MaxCurrent8 = null;//s8
    byte[] s8MaxCurrent9 = null;

    /**
     * A single byte: the cycle count, capped at 255.
     */
    byte[] numberCyycles = null;

    byte[] s9currentVoltage = null;//s9

    /**
     * Fills every payload field from one profile. Expert profiles use their stored per-stage
     * values; standard profiles scale template values by the ratio of the chosen maximums to a
     * per-mode reference. Nothing is sent here except, when isXKR is true, a SET_FUNCTION_MODE(1)
     * command after the fields are filled.
     */
    public void setStartCommand(DiyChargeBean diyChargeBean, boolean isXKR) {
        if (diyChargeBean == null) return;
        Integer chargeMode = diyChargeBean.getChargeMode();

        // In expert mode the per-stage values come from the DiyChargeExpertBean row whose DiyId
        // matches the profile's database id; unique() expects at most one such row.
        if (diyChargeBean.getExpertMode()) {
            DiyChargeExpertBean diyChargeExpertBean = DbHelper.getInstance().getDaoSession()
                    .queryBuilder(DiyChargeExpertBean.class)
                    .where(DiyChargeExpertBeanDao.Properties.DiyId.eq(diyChargeBean.getDbid())).unique();
            // With no expert row, the method returns before touching any field and without sending
            // the XKR command.
            if (diyChargeExpertBean == null) return;
            XLog.Log.d("bcf", "s1--" + (diyChargeExpertBean.getS2MaxVoltage() + 6));
            XLog.Log.d("bcf", "s2--" + (diyChargeExpertBean.getCurrentVoltage() + 4) + "---" + diyChargeExpertBean.getUpperLimitPulse() + "---"
                    + diyChargeExpertBean.getPulseThreshold() + "---" + (diyChargeExpertBean.getTheCurrentTime() + 1) * 60 * 60);
            // Mode 0 fills all nine stages from the expert values. Each stored value is an offset
            // added to a base (6 for most voltages, 4 for currentVoltage, 1 for currents) before
            // being scaled by 1000.
            if (chargeMode == 0) {
                //s2
                s2MaxVoltage = HexUtil.hexToByte(Integer.toHexString((int) ((diyChargeExpertBean.getS2MaxVoltage() + 6) * 1000)));
                currentVoltage = HexUtil.hexToByte(Integer.toHexString((int) ((diyChargeExpertBean.getCurrentVoltage() + 4) * 1000)));
                XLog.Log.d("值还在", diyChargeExpertBean.getUpperLimitPulse() + "---" + diyChargeExpertBean.getPulseThreshold());
                // The stored pulse values are halved and offset: an upper limit of 4 gives 4/2 + 1
                // = 3, i.e. 3000; a threshold of 3 on the next line gives 1.5 + 0.5 = 2, i.e.
                // 2000.
                upperLimitPulse = HexUtil.toByteArray1(Integer.toHexString((int) ((diyChargeExpertBean.getUpperLimitPulse() / 2f + 1) * 1000)));
                pulseThreshold = HexUtil.toByteArray1(Integer.toHexString((int) ((diyChargeExpertBean.getPulseThreshold() / 2f + 0.5) * 1000)));
                // Durations are stored as hours minus one and sent in seconds: a stored 3 becomes
                // 4 hours, 14400 seconds.
                theCurrentTime = ByteUtil.LongToBytes((long) ((diyChargeExpertBean.getTheCurrentTime() + 1) * 60 * 60));
                //s3
                s3Voltage = HexUtil.toByteArray1(Integer.toHexString((int) (getRetainTheDecimal1((float) (diyChargeExpertBean.getS3Voltage() + 5.5)) * 1000)));
                // Stage-three current is a quarter of (S2MaxCurrent + 1): a stored 7 gives 8 ×
                // 0.25 = 2.0, i.e. 2000.
                s3MaxCurrent = HexUtil.toByteArray1(Integer.toHexString((int) (getRetainTheDecimal1((float) ((diyChargeExpertBean.getS2MaxCurrent() + 1) * 0.25)) * 1000)));
                //s4
                s4MaxCurrent1 = HexUtil.toByteArray1(Integer.toHexString((int) (getRetainTheDecimal1((float) (((diyChargeExpertBean.getS2MaxCurrent() + 1) * 0.25))) * 1000)));
                s4MaxCurrent2 = HexUtil.toByteArray1(Integer.toHexString((int) (getRetainTheDecimal1((float) (((diyChargeExpertBean.getS2MaxCurrent() + 1) * 0.5))) * 1000)));
                s4MaxCurrent3 = HexUtil.toByteArray1(Integer.toHexString((int) (getRetainTheDecimal1((float) (((diyChargeExpertBean.getS2MaxCurrent() + 1) * 0.75))) * 1000)));
                //s5
                s5currentVoltage = HexUtil.toByteArray1(Integer.toHexString((int) new BigDecimal(((diyChargeExpertBean.getS5currentVoltage() + 6) * 1000)).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue()));
                // Limits stage-five voltage times current to 81. Example: voltage 7.5 + 6 = 13.5
                // and current 6 + 1 = 7 give 94.5, so the current becomes 81 / 13.5 = 6.0, i.e.
                // 6000; at or below 81 the full current is kept.
                if ((diyChargeExpertBean.getS5currentVoltage() + 6) * (diyChargeExpertBean.getS2MaxCurrent() + 1) > 81) {
                    s5currentVoltage1 = HexUtil.toByteArray1(Integer.toHexString((int) (getRetainTheDecimal1(81 / (diyChargeExpertBean.getS5currentVoltage() + 6)) * 1000)));
                } else {
                    s5currentVoltage1 = HexUtil.toByteArray1(Integer.toHexString((int) (getRetainTheDecimal1(diyChargeExpertBean.getS2MaxCurrent() + 1) * 1000)));
                }
                // Stage-five duration uses the same hours-minus-one to seconds conversion as
                // theCurrentTime.
                s5theCurrentTime = ByteUtil.LongToBytes((long) (((diyChargeExpertBean.getS5theCurrentTime() + 1) * 60 * 60)));
                //s6
                s6currentVoltage = HexUtil.toByteArray1(Integer.toHexString((int) ((diyChargeExpertBean.getS6currentVoltage() + 6) * 1000)));
                s4MaxCurrent4 = HexUtil.toByteArray1(Integer.toHexString((int) (getRetainTheDecimal1((float) (((diyChargeExpertBean.getS2MaxCurrent() + 1) * 0.75))) * 1000)));
                s4MaxCurrent5 = HexUtil.toByteArray1(Integer.toHexString((int) (getRetainTheDecimal1((float) (((diyChargeExpertBean.getS2MaxCurrent() + 1) * 0.5))) * 1000)));
                //s7
                s7MaxCurrent6 = HexUtil.toByteArray1(Integer.toHexString((int) ((diyChargeExpertBean.getS6currentVoltage() + 6) * 1000)));
                //s8
                s8MaxCurrent8 = HexUtil.toByteArray1(Integer.toHexString((int) (getRetainTheDecimal1(diyChargeExpertBean.getS2MaxVoltage() + 6) * 1000)));
                s8MaxCurrent9 = HexUtil.toByteArray1(Integer.toHexString((int) (getRetainTheDecimal1((float) ((diyChargeExpertBean.getS2MaxCurrent() + 1) * 0.125)) * 1000)));
                //s9
                Float aFloat = diyChargeExpertBean.getNumberCyycles() + 100;
                if ((aFloat / 100f) >= 32) {
                    numberCyycles = new byte[1];
                    numberCyycles[0] = (byte) 255;
                } else {
                    numberCyycles = new byte[1];
                    numberCyycles[0] = (byte) ((aFloat / 100f));
                }
                s9currentVoltage = HexUtil.toByteArray1(Integer.toHexString((int) ((diyChargeExpertBean.getS9currentVoltage() + 6) * 1000)));
                //s7
                s7MaxCurrent7 = HexUtil.toByteArray1(Integer.toHexString((int) (getRetainTheDecimal1((float) ((diyChargeExpertBean.getS2MaxCurrent() + 1) * 0.25)) * 1000)));


               // These logs print the unscaled values for comparison with the encoded fields; they
               // do not affect the payload.
               XLog.Log.d("bcf", "s3--" +String.format("%.1f",(diyChargeExpertBean.getS3Voltage() + 5.5))+"--- "+(diyChargeExpertBean.getS2MaxCurrent() + 1) * 0.25);
               XLog.Log.d("bcf", "s4--" +(diyChargeExpertBean.getS2MaxCurrent() + 1) * 0.25+"--- "+ (diyChargeExpertBean.getS2MaxCurrent() + 1) * 0.5
                       +"----"+(diyChargeExpertBean.getS2MaxCurrent() + 1) * 0.75);
               XLog.Log.d("bcf", "s5--" +(diyChargeExpertBean.getS5currentVoltage() + 6)+"--- "+6+"----"+(diyChargeExpertBean.getS5theCurrentTime() + 1)*60*60);
               XLog.Log.d("bcf", "s6--" +(diyChargeExpertBean.getS6currentVoltage() + 6)+"--- "+ (diyChargeExpertBean.getS2MaxCurrent() + 1) * 0.75
                       +"----"+(diyChargeExpertBean.getS2MaxCurrent() + 1) * 0.5);

            } else if (chargeMode == 3) {
                s2MaxVoltage = HexUtil.hexToByte(Integer.toHexString((int) ((diyChargeExpertBean.getS2MaxVoltage() + 6) * 1000)));
                currentVoltage = HexUtil.hexToByte(Integer.toHexString((int) ((diyChargeExpertBean.getCurrentVoltage() + 4) * 1000)));
                XLog.Log.d("值还在", diyChargeExpertBean.getUpperLimitPulse() + "---" + diyChargeExpertBean.getPulseThreshold());
                // Unlike mode 0, the upper pulse limit here is offset by 0.5 instead of 1: a
                // stored 4 gives 2.5, i.e. 2500.
                upperLimitPulse = HexUtil.toByteArray1(Integer.toHexString((int) (1000 * (diyChargeExpertBean.getUpperLimitPulse() / 2f + 0.5))));
                pulseThreshold = HexUtil.toByteArray1(Integer.toHexString((int) (1000 * (diyChargeExpertBean.getPulseThreshold() / 2f + 0.5))));
                theCurrentTime = ByteUtil.LongToBytes((long) (((diyChargeExpertBean.getTheCurrentTime() + 1) * 60 * 60)));
                //s3

                s3Voltage = HexUtil.hexToByte(Integer.toHexString((int) ((diyChargeExpertBean.getS2MaxVoltage() + 6) * 1000)));
                s3MaxCurrent = HexUtil.toByteArray1(Integer.toHexString((int) (1000 * (diyChargeExpertBean.getPulseThreshold() / 2f + 0.5))));
                //s4

                s4MaxCurrent1 = HexUtil.toByteArray1(Integer.toHexString((int) (1000 * (diyChargeExpertBean.getPulseThreshold() / 2f + 0.5))));
                s4MaxCurrent2 = HexUtil.toByteArray1(Integer.toHexString((int) (1000 * (diyChargeExpertBean.getPulseThreshold() / 2f + 0.5))));
                s4MaxCurrent3 = HexUtil.toByteArray1(Integer.toHexString((int) (1000 * (diyChargeExpertBean.getPulseThreshold() / 2f + 0.5))));

                //s5
                s5currentVoltage = HexUtil.hexToByte(Integer.toHexString((int) ((diyChargeExpertBean.getS2MaxVoltage() + 6) * 1000)));
                s5currentVoltage1 = HexUtil.toByteArray1(Integer.toHexString((int) (1000 * (diyChargeExpertBean.getPulseThreshold() / 2f + 0.5))));
                // Stage five gets a zero duration and, further down, the cycle count is zero.
                s5theCurrentTime = ByteUtil.LongToBytes(0);

                //s6
                s6currentVoltage = HexUtil.hexToByte(Integer.toHexString((int) ((diyChargeExpertBean.getS2MaxVoltage() + 6) * 1000)));
                s4MaxCurrent4 = HexUtil.toByteArray1(Integer.toHexString((int) (1000 * (diyChargeExpertBean.getPulseThreshold() / 2f + 0.5))));
                s4MaxCurrent5 = HexUtil.toByteArray1(Integer.toHexString((int) (1000 * (diyChargeExpertBean.getPulseThreshold() / 2f + 0.5))));
                //s7
                s7MaxCurrent6 = HexUtil.hexToByte(Integer.toHexString((int) ((diyChargeExpertBean.getS2MaxVoltage() + 6) * 1000)));
                s7MaxCurrent7 = HexUtil.toByteArray1(Integer.toHexString((int) (1000 * (diyChargeExpertBean.getPulseThreshold() / 2f + 0.5))));
                //s8
                s8MaxCurrent8 = HexUtil.hexToByte(Integer.toHexString((int) ((diyChargeExpertBean.getS2MaxVoltage() + 6) * 1000)));
                s8MaxCurrent9 = HexUtil.toByteArray1(Integer.toHexString((int) (1000 * (diyChargeExpertBean.getPulseThreshold() / 2f + 0.5))));
                //s9
                s9currentVoltage = HexUtil.hexToByte(Integer.toHexString((int) ((diyChargeExpertBean.getS2MaxVoltage() + 6) * 1000)));
                numberCyycles = new byte[1];
                numberCyycles[0] = 0;
               XLog.Log.d("bcf", "s3--" +String.format("%.1f",(diyChargeExpertBean.getS3Voltage() + 5.5))+"--- "+(diyChargeExpertBean.getS2MaxCurrent() + 1) * 0.25);
               XLog.Log.d("bcf", "s4--" +(diyChargeExpertBean.getS2MaxCurrent() + 1) * 0.25+"--- "+ (diyChargeExpertBean.getS2MaxCurrent() + 1) * 0.5
                       +"----"+(diyChargeExpertBean.getS2MaxCurrent() + 1) * 0.75);
               XLog.Log.d("bcf", "s5--" +(diyChargeExpertBean.getS5currentVoltage() + 6)+"--- "+6+"----"+(diyChargeExpertBean.getS5theCurrentTime() + 1)*60*60);
               XLog.Log.d("bcf", "s6--" +(diyChargeExpertBean.getS6currentVoltage() + 6)+"--- "+ (diyChargeExpertBean.getS2MaxCurrent() + 1) * 0.75
                       +"----"+(diyChargeExpertBean.getS2MaxCurrent() + 1) * 0.5);

            } else if (chargeMode == 2) {
                s2MaxVoltage = HexUtil.hexToByte(Integer.toHexString((int) ((diyChargeExpertBean.getS2MaxVoltage() + 6) * 1000)));
                setSupModel();

            } else {
                s2MaxVoltage = HexUtil.hexToByte(Integer.toHexString((int) ((diyChargeExpertBean.getS2MaxVoltage() + 6) * 1000)));
                // The stage-two fields are zeroed with fixed lengths: two bytes for levels and
                // four for the duration.
                currentVoltage = new byte[]{0, 0};
                upperLimitPulse = new byte[]{0, 0};
                pulseThreshold = new byte[]{0, 0};
                theCurrentTime = new byte[]{0, 0, 0, 0};
                s3Voltage = HexUtil.toByteArray1(Integer.toHexString((int) (getRetainTheDecimal1((float) (diyChargeExpertBean.getS3Voltage() + 5.5)) * 1000)));
                s3MaxCurrent = HexUtil.toByteArray1(Integer.toHexString((int) (getRetainTheDecimal1( (float) ((diyChargeExpertBean.getS2MaxCurrent() + 1) * 0.25)) * 1000)));
                //s4
                s4MaxCurrent1 = HexUtil.toByteArray1(Integer.toHexString((int) (getRetainTheDecimal1( (float) ((diyChargeExpertBean.getS2MaxCurrent() + 1) * 0.25)) * 1000)));
                s4MaxCurrent2 = HexUtil.toByteArray1(Integer.toHexString((int) (getRetainTheDecimal1( (float) ((diyChargeExpertBean.getS2MaxCurrent() + 1) * 0.5)) * 1000)));
                s4MaxCurrent3 = HexUtil.toByteArray1(Integer.toHexString((int) (getRetainTheDecimal1( (float) ((diyChargeExpertBean.getS2MaxCurrent() + 1) * 0.75)) * 1000)));
                //s5
                s5currentVoltage = HexUtil.toByteArray1(Integer.toHexString((int) new BigDecimal(((diyChargeExpertBean.getS5currentVoltage() + 6) * 1000)).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue()));
                // Same power limit as mode 0 but at 83.4. Here the division is scaled by 1000
                // before rounding, so 83.4 / (8 + 6) = 5.957... becomes 5957.1 and is sent as
                // 5957, whereas mode 0 rounds to one decimal before scaling.
                if ((diyChargeExpertBean.getS5currentVoltage() + 6) * (diyChargeExpertBean.getS2MaxCurrent() + 1) > 83.4) {
                    s5currentVoltage1 = HexUtil.toByteArray1(Integer.toHexString(( (int)getRetainTheDecimal1( (float) (1000 * (83.4 / ((diyChargeExpertBean.getS5currentVoltage() + 6))))))));
                } else {
                    s5currentVoltage1 = HexUtil.toByteArray1(Integer.toHexString((int) (getRetainTheDecimal1(diyChargeExpertBean.getS2MaxCurrent() + 1) * 1000)));
                }

                s5theCurrentTime = ByteUtil.LongToBytes((long) (((diyChargeExpertBean.getS5theCurrentTime() + 1) * 60 * 60)));
                //s6
                s6currentVoltage = HexUtil.hexToByte(Integer.toHexString((int) ((diyChargeExpertBean.getS2MaxVoltage() + 6) * 1000)));
                s4MaxCurrent4 = HexUtil.toByteArray1(Integer.toHexString((int) (getRetainTheDecimal1( (float)(((diyChargeExpertBean.getS2MaxCurrent() + 1) * 0.75))) * 1000)));
                s4MaxCurrent5 = HexUtil.toByteArray1(Integer.toHexString((int) (getRetainTheDecimal1( (float)(((diyChargeExpertBean.getS2MaxCurrent() + 1) * 0.5))) * 1000)));
               XLog.Log.d("bcf", "s3--" +String.format("%.1f",(diyChargeExpertBean.getS3Voltage() + 5.5))+"--- "+(diyChargeExpertBean.getS2MaxCurrent() + 1) * 0.25);
               XLog.Log.d("bcf", "s4--" +(diyChargeExpertBean.getS2MaxCurrent() + 1) * 0.25+"--- "+ (diyChargeExpertBean.getS2MaxCurrent() + 1) * 0.5
                       +"----"+(diyChargeExpertBean.getS2MaxCurrent() + 1) * 0.75);
               XLog.Log.d("bcf", "s5--" +(diyChargeExpertBean.getS5currentVoltage() + 6)+"--- "+6+"----"+(diyChargeExpertBean.getS5theCurrentTime() + 1)*60*60);
               XLog.Log.d("bcf", "s6--" +(diyChargeExpertBean.getS8currentVoltage() + 6)+"--- "+ (diyChargeExpertBean.getS2MaxCurrent() + 1) * 0.75
                       +"----"+(diyChargeExpertBean.getS2MaxCurrent() + 1) * 0.5);
               XLog.Log.d("bcf", "----------" +(float)(1000*((diyChargeExpertBean.getS2MaxCurrent() + 1)*0.125)));
                // rounded to one decimal place, at least 0.5
                float s7Current = new BigDecimal((diyChargeExpertBean.getS2MaxCurrent() + 1) * 0.125).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
                // Example: current 2 + 1 = 3 gives 0.375, rounded to 0.4, then raised to 0.5, so
                // 500 is sent.
                s7MaxCurrent7 = HexUtil.toByteArray1(Integer.toHexString((int) ((s7Current < 0.5 ? 0.5f : s7Current) * 1000)));

                // Stages eight and nine are disabled by zero bytes of the same lengths the other
                // modes use.
                s8MaxCurrent8 = new byte[]{0, 0};
                s8MaxCurrent9 = new byte[]{0, 0};
                numberCyycles = new byte[]{0};
                s9currentVoltage = new byte[]{0, 0};
                //s7
                s7MaxCurrent6 = HexUtil.hexToByte(Integer.toHexString((int) ((diyChargeExpertBean.getS2MaxVoltage() + 6) * 1000)));




            }
           // These three logs run for every expert mode that reaches this point, whatever the
           // chosen branch.
           XLog.Log.d("bcf", "s7--" +(diyChargeExpertBean.getS6currentVoltage() + 6)+"--- "+ (diyChargeExpertBean.getS2MaxCurrent() + 1) * 0.25);
           XLog.Log.d("bcf", "s8--" +(diyChargeExpertBean.getS2MaxVoltage() + 6)+"--- "+ (diyChargeExpertBean.getS2MaxCurrent() + 1)*0.125);
           XLog.Log.d("bcf", "s9--" +(diyChargeExpertBean.getNumberCyycles()/100f )+"----"+(diyChargeExpertBean.getS9currentVoltage()+ 6) );

        } else {
            // Reference voltage for the standard templates: 14.2 for mode 0, 14.6 for mode 1, 12
            // for every other mode.
            float v;
            if (chargeMode == 0) {
                v = 14.2f;
            } else if (chargeMode == 1) {
                v = 14.6f;
            } else {
                v = 12f;
            }
            // The profile stores the maximum voltage in hundredths, offset by 6. Example: mode 0
            // with getMaxVoltage() = 700 gives 13.0 / 14.2 ≈ 0.915, so every template voltage is
            // scaled down by that factor; 820 gives exactly 1.0.
            float voltageScale = ((diyChargeBean.getMaxVoltage() / 100f + 6) / v);
            // The profile stores the maximum current in hundredths, offset by 1, against a 6.0
            // reference: 500 gives 6.0 / 6.0 = 1.0, and 200 gives 0.5.
            float currentScale = ((diyChargeBean.getMaxCurrent() / 100f + 1) / 6.0f);
            // A freshly constructed bean, not a database row, supplies the template stage values,
            // so standard profiles always start from that bean's initial values.
            DiyChargeExpertBean diyChargeExpertBean = new DiyChargeExpertBean();
            if (chargeMode == 0) {
                // The stage-two maximum voltage is sent unscaled, straight from the profile: 820
                // gives 14.2, i.e. 14200.
                s2MaxVoltage = HexUtil.hexToByte(Integer.toHexString((int) ((diyChargeBean.getMaxVoltage() / 100f + 6) * 1000)));
               XLog.Log.d("bcf","s1电压"+(diyChargeBean.getMaxVoltage()/ 100f  + 6)/voltageScale*voltageScale*1000);
                //s2
                upperLimitPulse = HexUtil.toByteArray1(Integer.toHexString((int) (1000 * (3 * currentScale))));
                pulseThreshold = HexUtil.toByteArray1(Integer.toHexString((int) (1000 * (1.5 * currentScale))));
                // Template voltages are multiplied by voltageScale before the ×1000 scale, so the
                // whole voltage curve shifts with the chosen maximum.
                currentVoltage = HexUtil.toByteArray1(Integer.toHexString((int) ((4 + diyChargeExpertBean.getCurrentVoltage()) * voltageScale * 1000)));
                theCurrentTime = ByteUtil.LongToBytes((long) (((diyChargeExpertBean.getTheCurrentTime() + 1) * 60 * 60)));
                //s3
                s3Voltage = HexUtil.toByteArray1(Integer.toHexString((int) (voltageScale * (diyChargeExpertBean.getS3Voltage() + 5.5) * 1000)));

                // getRetainTheDecimal2 works on the already-scaled value, rounding to one decimal
                // and raising anything below 500 to 500. With max current 500, a quarter of 6.0
                // gives 1500.
                s3MaxCurrent = HexUtil.toByteArray1(Integer.toHexString((int) getRetainTheDecimal2( (float) ((diyChargeBean.getMaxCurrent() / 100f + 1) * 0.25) * 1000)));
                //s4
                s4MaxCurrent1 = HexUtil.toByteArray1(Integer.toHexString((int) getRetainTheDecimal2( (float) ((diyChargeBean.getMaxCurrent() / 100f + 1) * 0.25) * 1000)));
                s4MaxCurrent2 = HexUtil.toByteArray1(Integer.toHexString((int) getRetainTheDecimal2( (float) ((diyChargeBean.getMaxCurrent() / 100f + 1) * 0.5) * 1000)));
                s4MaxCurrent3 = HexUtil.toByteArray1(Integer.toHexString((int) getRetainTheDecimal2( (float) ((diyChargeBean.getMaxCurrent() / 100f + 1) * 0.75) * 1000)));
                //s5
                BigDecimal bigDecimal = new BigDecimal(((diyChargeExpertBean.getS5currentVoltage() + 6) * voltageScale * 1000));
                s5currentVoltage = HexUtil.toByteArray1(Integer.toHexString(((int) (bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP)).floatValue())));
                // The stage-five power limit here is 81, applied to the scaled voltage times the
                // profile's maximum current; above it, the current is 81 divided by that voltage.
                if ((diyChargeExpertBean.getS5currentVoltage() + 6) * voltageScale * (diyChargeBean.getMaxCurrent() / 100f + 1) > 81) {
                    int voltage = (int) (bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue()) / 1000;
                    s5currentVoltage1 = HexUtil.toByteArray1(Integer.toHexString((int) getRetainTheDecimal1( (float) (1000 * (81 / ((diyChargeExpertBean.getS5currentVoltage() + 6) * voltageScale))))));
                } else {
                    // Below the limit the full maximum current is sent, still subject to the 500
                    // floor of getRetainTheDecimal2.
                    s5currentVoltage1 = HexUtil.toByteArray1(Integer.toHexString((int) getRetainTheDecimal2( (1000 * (diyChargeBean.getMaxCurrent() / 100f + 1)))));
                }

                s5theCurrentTime = ByteUtil.LongToBytes((long) (((diyChargeExpertBean.getS5theCurrentTime() + 1) * 60 * 60)));
                //s6
                s6currentVoltage = HexUtil.toByteArray1(Integer.toHexString((int) ((diyChargeExpertBean.getS6currentVoltage() + 6) * voltageScale * 1000)));
                s4MaxCurrent4 = HexUtil.toByteArray1(Integer.toHexString((int) getRetainTheDecimal2( (float) ((diyChargeBean.getMaxCurrent() / 100f + 1) * 0.75) * 1000)));
                s4MaxCurrent5 = HexUtil.toByteArray1(Integer.toHexString((int) getRetainTheDecimal2( (float) ((diyChargeBean.getMaxCurrent() / 100f + 1) * 0.5) * 1000)));
                //s7
                s7MaxCurrent6 = HexUtil.toByteArray1(Integer.toHexString((int) ((diyChargeExpertBean.getS6currentVoltage() + 6) * voltageScale * 1000)));
                s7MaxCurrent7 = HexUtil.toByteArray1(Integer.toHexString((int) getRetainTheDecimal2( (float) ((diyChargeBean.getMaxCurrent() / 100f + 1) * 0.25) * 1000)));
                //s8
                s8MaxCurrent8 = HexUtil.toByteArray1(Integer.toHexString((int) ((diyChargeExpertBean.getS8currentVoltage() + 6) * voltageScale * 1000)));
                // One eighth of the current, rounded to one decimal, then scaled. Current 6.0
                // gives 0.75, which rounds half-up to 0.8, i.e. 800; current 2.0 gives 0.25, then
                // 0.3, i.e. 300, raised to 500 on the next line.
                float bz = (new BigDecimal((diyChargeBean.getMaxCurrent() / 100f + 1) * 0.125).setScale(1, BigDecimal.ROUND_HALF_UP)).floatValue() * 1000;
                s8MaxCurrent9 = HexUtil.toByteArray1(Integer.toHexString((int) (bz < 500 ? 500 : bz)));
                //s9
                Float aFloat = diyChargeExpertBean.getNumberCyycles() + 100;
                if ((aFloat / 100f) >= 32) {
                    numberCyycles = new byte[1];
                    numberCyycles[0] = (byte) 255;
                } else {
                    numberCyycles = new byte[1];
                    numberCyycles[0] = (byte) ((aFloat / 100f));
                }

                // Stage nine is the template voltage scaled by voltageScale, like the other
                // standard voltages in mode 0.
                s9currentVoltage = HexUtil.toByteArray1(Integer.toHexString((int) (1000 * (voltageScale * (diyChargeExpertBean.getS9currentVoltage() + 6)))));


            } else if (chargeMode == 1) {
                // Mode 1 sends the profile maximum voltage as is, then skips stage two by zeroing
                // its fields.
                s2MaxVoltage = HexUtil.hexToByte(Integer.toHexString((int) ((diyChargeBean.getMaxVoltage() / 100f + 6) * 1000)));
                //s2

                currentVoltage = new byte[]{0, 0};
                upperLimitPulse = new byte[]{0, 0};
                pulseThreshold = new byte[]{0, 0};
                theCurrentTime = new byte[]{0, 0, 0, 0};
                //s3
                double s3Vertige = (voltageScale * 10.6) * 1000;
                s3Voltage = HexUtil.toByteArray1(Integer.toHexString((int)s3Vertige));
                s3MaxCurrent = HexUtil.toByteArray1(Integer.toHexString((int) getRetainTheDecimal2( (float) ((diyChargeBean.getMaxCurrent() / 100f + 1) * 0.25) * 1000)));
                //s4
                s4MaxCurrent1 = HexUtil.toByteArray1(Integer.toHexString((int) getRetainTheDecimal2( (float) ((diyChargeBean.getMaxCurrent() / 100f + 1) * 0.25) * 1000)));
                s4MaxCurrent2 = HexUtil.toByteArray1(Integer.toHexString((int) getRetainTheDecimal2( (float) ((diyChargeBean.getMaxCurrent() / 100f + 1) * 0.5) * 1000)));
                s4MaxCurrent3 = HexUtil.toByteArray1(Integer.toHexString((int) getRetainTheDecimal2( (float) ((diyChargeBean.getMaxCurrent() / 100f + 1) * 0.75) * 1000)));

                //s5
                double s5currentVoltageA = (voltageScale * 13.9) * 1000;
                s5currentVoltage = HexUtil.toByteArray1(Integer.toHexString(((int) (new BigDecimal(s5currentVoltageA).setScale(1, BigDecimal.ROUND_HALF_UP)).floatValue())));
                // Power limit 83.4: current 7.0 at 13.9 gives 97.3, so the current becomes 83.4 /
                // 13.9 = 6.0, i.e. 6000; current 6.0 gives exactly 83.4, which is not above the
                // limit and keeps the full 6000.
                if ((diyChargeBean.getMaxCurrent() / 100f + 1) * (voltageScale * 13.9) > 83.4) {
                    s5currentVoltage1 = HexUtil.toByteArray1(Integer.toHexString(( (int)getRetainTheDecimal1( (float) (83.4 / (voltageScale * 13.9)) * 1000))));
                } else {
                    s5currentVoltage1 = HexUtil.toByteArray1(Integer.toHexString((int) getRetainTheDecimal2( (1000 * (diyChargeBean.getMaxCurrent() / 100f + 1)))));
                }

                s5theCurrentTime = ByteUtil.LongToBytes((long) (((diyChargeExpertBean.getS5theCurrentTime() + 1) * 60 * 60)));
                //s6
                s6currentVoltage = HexUtil.toByteArray1(Integer.toHexString((int) ((diyChargeBean.getMaxVoltage() / 100f + 6) * 1000)));
                s4MaxCurrent4 = HexUtil.toByteArray1(Integer.toHexString((int) getRetainTheDecimal2( (float) ((diyChargeBean.getMaxCurrent() / 100f + 1) * 0.75) * 1000)));
                s4MaxCurrent5 = HexUtil.toByteArray1(Integer.toHexString((int) getRetainTheDecimal2( (float) ((diyChargeBean.getMaxCurrent() / 100f + 1) * 0.5) * 1000)));
                //s7
                s7MaxCurrent6 = HexUtil.hexToByte(Integer.toHexString((int) ((diyChargeBean.getMaxVoltage() / 100f + 6) * 1000)));
                // Same one-eighth current with a 500 floor as in mode 0, but stored in the
                // stage-seven current slot.
                float bz = (new BigDecimal((diyChargeBean.getMaxCurrent() / 100f + 1) * 0.125).setScale(1, BigDecimal.ROUND_HALF_UP)).floatValue() * 1000;
                s7MaxCurrent7 = HexUtil.toByteArray1(Integer.toHexString((int) (bz < 500 ? 500 : bz)));
                //s8
                s8MaxCurrent8 = new byte[]{0, 0};
                s8MaxCurrent9 = new byte[]{0, 0};
                //s9
                numberCyycles = new byte[]{0};
                s9currentVoltage = new byte[]{0, 0};

            } else {
                // Any other standard mode uses the separate supply voltage, stored in halves and
                // offset by 6: 12 gives 12 / 2 + 6 = 12, i.e. 12000; everything else is then
                // zeroed by setSupModel.
                float maxSupVoltage1 = (diyChargeBean.getMaxSupVoltage() / 2.0f + 6) * 1000;
                s2MaxVoltage = HexUtil.toByteArray1(Integer.toHexString((int) maxSupVoltage1));
                XLog.Log.d("bcf", "s1电压" + maxSupVoltage1);
                setSupModel();
            }

        }
        // Sent only when setStartCommand gets past its early returns, so the fields are already
        // filled when this command goes out.
        if (isXKR) {
            BluetoothManager.getInstance().writeBuletoothData(CmdUtil.SET_FUNCTION_MODE(1));
        }

    }

    /**
     * 辅助供电模式
     */
    private void setSupModel() {
        // Zeroes every field except s2MaxVoltage, keeping each at the length the other modes use,
        // so the joined payload keeps the same layout with only the maximum voltage set.
        currentVoltage = new byte[]{0, 0};
        upperLimitPulse = new byte[]{0, 0};
        pulseThreshold = new byte[]{0, 0};
        theCurrentTime = new byte[]{0, 0, 0, 0};
        //s3
        s3Voltage = new byte[]{0, 0};
        s3MaxCurrent = new byte[]{0, 0};
        //s4
        s4MaxCurrent1 = new byte[]{0, 0};
        s4MaxCurrent2 = new byte[]{0, 0};
        s4MaxCurrent3 = new byte[]{0, 0};
        //s5
        s5currentVoltage = new byte[]{0, 0};
        s5currentVoltage1 = new byte[]{0, 0};
        s5theCurrentTime = new byte[]{0, 0, 0, 0};
        //s6
        s6currentVoltage = new byte[]{0, 0};
        s4MaxCurrent4 = new byte[]{0, 0};
        s4MaxCurrent5 = new byte[]{0, 0};
        //s7
        s7MaxCurrent7 = new byte[]{0, 0};
        s7MaxCurrent6 = new byte[]{0, 0};
        //s8
        s8MaxCurrent8 = new byte[]{0, 0};
        s8MaxCurrent9 = new byte[]{0, 0};
        numberCyycles = new byte[]{0};
        s9currentVoltage = new byte[]{0, 0};
    }

    /**
     * Rounds half-up to one decimal, then truncates to int: 2.96 becomes 3.0 and then 3.
     */
    private int getRetainTheDecimal(float num) {
        int i = (int) new BigDecimal(num).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
        return i;
    }
    /**
     * Rounds half-up to one decimal and raises results below 0.5 to 0.5. new BigDecimal(float)
     * takes the float's exact binary value, so 0.25 (exact in binary) rounds to 0.3, and 0.23
     * rounds to 0.2 and is raised to 0.5.
     */
    private float getRetainTheDecimal1(float num) {
        float i = (new BigDecimal(num).setScale(1, BigDecimal.ROUND_HALF_UP)).floatValue();
        i = i < 0.5 ? 0.5f : i;
        return i;
    }

    /**
     * Same rounding as getRetainTheDecimal1, but the floor is 500 because callers pass values
     * already multiplied by 1000, where 500 matches 0.5 unscaled.
     */
    private float getRetainTheDecimal2(float num) {
        float i = new BigDecimal(num).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
        i = i < 500 ? 500 : i;
        return i;
    }

    /**
     * 设置充电模式
     */
    public void setChargingMode(DiyChargeBean diyChargeBean) {
        // Maps the stored mode to the code sent to the device: 0 and 3 become 1, 1 becomes 5, 2
        // becomes 3, and any other value is sent unchanged.
        int chargeMode = diyChargeBean.getChargeMode();
        if (chargeMode == 0 || chargeMode == 3) {
            chargeMode = 1;
        } else if (chargeMode == 1) {
            chargeMode = 5;
        } else if (chargeMode == 2) {
            chargeMode = 3;
        }
        BluetoothManager.getInstance().writeBuletoothData(CmdUtil.SET_CHARGING_MODE(chargeMode));
    }

    /**
     * 设置充电时间
     */
    public void setStartTimeAndEndTime(DiyChargeBean singDiyEntity, DiyChargeBean mutilDiyEntity) {
        // The flag picks the profile: the single DIY profile when set, otherwise the multi
        // profile. The two branches below build the same eight-byte schedule.
        if (Constants.isDIYModel) {
            if (singDiyEntity.getIsTimeAvalible()) {
                // The current hour is read before the calendar is moved, so it reflects the
                // present time for the comparison with the start hour.
                Calendar calendar = Calendar.getInstance();
                int hour = calendar.get(Calendar.HOUR_OF_DAY);
                byte[] times = new byte[8];
                long startTimes = singDiyEntity.getStartTime();
                // With no stored start time, charging starts at the next local midnight, and its
                // epoch seconds fill the first four bytes.
                if (startTimes == 0) {
                    calendar.add(Calendar.DAY_OF_YEAR, 1);
                    calendar.set(Calendar.HOUR_OF_DAY, 0);
                    calendar.set(Calendar.MINUTE, 0);
                    calendar.set(Calendar.SECOND, 0);
                    startTimes = calendar.getTimeInMillis() / 1000;
                    byte[] bytes = ByteUtil.LongToBytes(startTimes);
                    times[0] = bytes[0];
                    times[1] = bytes[1];
                    times[2] = bytes[2];
                    times[3] = bytes[3];
                } else {
                    Date date = new Date(startTimes);
                    calendar.setTime(date);
                    // If the current hour is already past the profile's start hour, the start
                    // moves to the next day.
                    if (hour > singDiyEntity.getStartHour()) {
                        calendar.add(Calendar.DAY_OF_YEAR, 1);
                    }
                    long l = calendar.getTimeInMillis() / 1000;
                    byte[] bytes = ByteUtil.LongToBytes(l);
                    times[0] = bytes[0];
                    times[1] = bytes[1];
                    times[2] = bytes[2];
                    times[3] = bytes[3];
                }

                // With both parts set, the duration in hours is days × 24 + hours: 1 day and 6
                // hours gives 30.
                if (singDiyEntity.getDayDuration() != 0 && singDiyEntity.getHourDuration() != 0) {
                    times = StringUtil.setHourTime(times, startTimes, singDiyEntity.getDayDuration() * 24 + singDiyEntity.getHourDuration());
                } else if (singDiyEntity.getDayDuration() == 0 && singDiyEntity.getHourDuration() == 0) {
                    times[4] = 0;
                    times[5] = 0;
                    times[6] = 0;
                    times[7] = 0;
                } else {
                    // In this branch exactly one of the two parts is nonzero, so the duration is
                    // either days × 24 or the hours alone.
                    if (singDiyEntity.getDayDuration() != 0) {
                        if (singDiyEntity.getHourDuration() != 0) {
                            times = StringUtil.setHourTime(times, startTimes, singDiyEntity.getDayDuration() * 24 * singDiyEntity.getHourDuration());
                        } else {
                            times = StringUtil.setHourTime(times, startTimes, singDiyEntity.getDayDuration() * 24);
                        }
                    } else {
                        times = StringUtil.setHourTime(times, startTimes, singDiyEntity.getHourDuration());
                    }
                }

                // Only the single profile's schedule is sent in this branch.
                BluetoothManager.getInstance().writeBuletoothData(CmdUtil.SET_CHARGING_TIME(times));
            } else {
                // A profile with timing disabled sends eight zero bytes.
                byte[] times = new byte[8];
                for (int i = 0; i < 8; i++) times[i] = 0;
                BluetoothManager.getInstance().writeBuletoothData(CmdUtil.SET_CHARGING_TIME(times));
            }
        } else {
            // Same schedule logic as above, applied to the multi profile.
            if (mutilDiyEntity.getIsTimeAvalible()) {
                Calendar calendar = Calendar.getInstance();
                int hour = calendar.get(Calendar.HOUR_OF_DAY);
                byte[] times = new byte[8];
                long startTimes = mutilDiyEntity.getStartTime();
                // Same next-midnight default as for the single profile.
                if (startTimes == 0) {
                    calendar.add(Calendar.DAY_OF_YEAR, 1);
                    calendar.set(Calendar.HOUR_OF_DAY, 0);
                    calendar.set(Calendar.MINUTE, 0);
                    calendar.set(Calendar.SECOND, 0);
                    startTimes = calendar.getTimeInMillis() / 1000;
                    byte[] bytes = ByteUtil.LongToBytes(startTimes);
                    times[0] = bytes[0];
                    times[1] = bytes[1];
                    times[2] = bytes[2];
                    times[3] = bytes[3];
                } else {
                    Date date = new Date(startTimes);
                    calendar.setTime(date);
                    // The start is moved one day forward when the current hour is past the start
                    // hour.
                    if (hour > mutilDiyEntity.getStartHour()) {
                        calendar.add(Calendar.DAY_OF_YEAR, 1);
                    }
                    long l = calendar.getTimeInMillis() / 1000;
                    byte[] bytes = ByteUtil.LongToBytes(l);
                    times[0] = bytes[0];
                    times[1] = bytes[1];
                    times[2] = bytes[2];
                    times[3] = bytes[3];
                }

                // Duration in hours: days × 24 + hours when both are set.
                if (mutilDiyEntity.getDayDuration() != 0 && mutilDiyEntity.getHourDuration() != 0) {
                    times = StringUtil.setHourTime(times, startTimes, mutilDiyEntity.getDayDuration() * 24 + mutilDiyEntity.getHourDuration());
                } else if (mutilDiyEntity.getDayDuration() == 0 && mutilDiyEntity.getHourDuration() == 0) {
                    times[4] = 0;
                    times[5] = 0;
                    times[6] = 0;
                    times[7] = 0;
                } else {
                    if (mutilDiyEntity.getDayDuration() != 0) {
                        if (mutilDiyEntity.getHourDuration() != 0) {
                            times = StringUtil.setHourTime(times, startTimes, mutilDiyEntity.getDayDuration() * 24 * mutilDiyEntity.getHourDuration());
                        } else {
                            times = StringUtil.setHourTime(times, startTimes, mutilDiyEntity.getDayDuration() * 24);
                        }
                    } else {
                        times = StringUtil.setHourTime(times, startTimes, mutilDiyEntity.getHourDuration());
                    }
                }

                BluetoothManager.getInstance().writeBuletoothData(CmdUtil.SET_CHARGING_TIME(times));
            } else {
                // Timing disabled: eight zero bytes are sent.
                byte[] times = new byte[8];
                for (int i = 0; i < 8; i++) times[i] = 0;
                BluetoothManager.getInstance().writeBuletoothData(CmdUtil.SET_CHARGING_TIME(times));
            }
        }
    }

    /**
     * In DIY mode the fields are joined in this order, which is the payload layout, so
     * setStartCommand must have filled them first. Otherwise a two-byte start command is sent with
     * 0x01 and the low byte of packet.
     */
    public void setFunctionMode(int packet) {
        if (Constants.isDIYModel) {
            // The order here differs from the declaration order: s7MaxCurrent6 comes before
            // s7MaxCurrent7, and numberCyycles comes before s9currentVoltage.
            byte[] bytes = ByteUtil.byteMerger(s2MaxVoltage, currentVoltage, upperLimitPulse, pulseThreshold, theCurrentTime,
                    s3Voltage, s3MaxCurrent,
                    s4MaxCurrent1, s4MaxCurrent2, s4MaxCurrent3, s5currentVoltage, s5currentVoltage1, s5theCurrentTime,
                    s6currentVoltage, s4MaxCurrent4, s4MaxCurrent5, s7MaxCurrent6, s7MaxCurrent7, s8MaxCurrent8, s8MaxCurrent9, numberCyycles, s9currentVoltage);
            BluetoothManager.getInstance().writeBuletoothData(CmdUtil.SET_DIY_MODE(bytes));
        } else {
            BluetoothManager.getInstance().writeBuletoothData(CmdUtil.SET_START_CHARGE(new byte[]{0x01, (byte) packet}));
        }
    }

    /**
     * Same as setFunctionMode, except the start-charge command outside DIY mode always carries
     * 0x02 as its second byte.
     */
    public void setFunctionMode1() {
        if (Constants.isDIYModel) {
            byte[] bytes = ByteUtil.byteMerger(s2MaxVoltage, currentVoltage, upperLimitPulse, pulseThreshold, theCurrentTime,
                    s3Voltage, s3MaxCurrent,
                    s4MaxCurrent1, s4MaxCurrent2, s4MaxCurrent3, s5currentVoltage, s5currentVoltage1, s5theCurrentTime,
                    s6currentVoltage, s4MaxCurrent4, s4MaxCurrent5, s7MaxCurrent6, s7MaxCurrent7, s8MaxCurrent8, s8MaxCurrent9, numberCyycles, s9currentVoltage);
            BluetoothManager.getInstance().writeBuletoothData(CmdUtil.SET_DIY_MODE(bytes));
        } else {
            BluetoothManager.getInstance().writeBuletoothData(CmdUtil.SET_START_CHARGE(new byte[]{0x01, 0x02}));
        }
    }

}
