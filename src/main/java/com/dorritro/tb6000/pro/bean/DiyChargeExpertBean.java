/*
 * Holds expert-mode charge settings: a mode and top-level limits, four optional steps (2, 5, 7 and
 * 8), each with an enable flag, its own voltage and current, and a time or loop count, and
 * nineteen further thresholds, times and recorded values for single steps. The empty constructor
 * fills those nineteen with preset values and leaves every other field null. The full constructor
 * copies all forty-one arguments as given, with no presets applied. Fields are public, so
 * accessors and direct field access reach the same state, and no method checks ranges or relations
 * between values.
 */
package com.dorritro.tb6000.pro.bean;

import java.io.Serializable;

public class DiyChargeExpertBean implements Serializable {

    /**
     * Java serialization checks this id on read; changing it makes previously serialized objects
     * of this class fail to deserialize.
     */
    private static final long serialVersionUID = -1L;

    public Long         dbid;                   //专家模式 id
    /**
     * Null after the empty constructor; no method in this class fills or checks it.
     */
    public Long         diyId;                  //diyid

    /**
     * chargeMode and expertMode share their names with fields in DiyChargeBean but are stored
     * separately, and nothing here keeps the two in step.
     */
    public Integer      chargeMode;             //充电模式
    public Boolean      expertMode;             //是否开启专家模式
    public Float        maxVoltage;             //最大电压
    public Float        maxCurrent;             //最大电流

    /**
     * The step 2 flag is a Boolean wrapper, so a bean built by the empty constructor reports null
     * rather than false until the flag is set.
     */
    public Boolean      step2Avalible;          //第二过程是否启用
    public Float        step2MaxVoltage;        //最大电压
    public Float        step2MaxCurrent;        //最大电流
    /**
     * The step time is a Float, so fractional values are stored as given; this class applies no
     * unit or rounding.
     */
    public Float        step2Time;              //第二阶段的时间

    public Boolean      step5Avalible;          //第五过程是否启用
    public Float        step5MaxVoltage;        //第五过程
    public Float        step5MaxCurrent;        //第五过程
    public Float        step5Time;              //第五过程

    public Boolean      step7Avalible;          //第七过程是否启用
    public Float        step7MaxVoltage;        //第七过程
    public Float        step7MaxCurrent;        //第七过程
    public Float        step7Time;              //第七过程

    public Boolean      step8Avalible;          //第八过程是否启用
    public Float        step8MaxVoltage;        //第八过程
    public Float        step8MaxCurrent;        //第八过程
    /**
     * Step 8 has a loop count in place of a time, stored as an Integer that stays null until set.
     */
    public Integer      step8Loop;              //第八过程

    /**
     * Only the empty constructor gives the nineteen fields from here down the preset values named
     * in their comments; the full constructor stores whatever it is passed.
     */
    public Float        maximumVoltage;         //最大电压 8.0
    public Float        minimumVoltage;         //脉冲修复的电池下限电压 4.0
    public Float        currentVoltage;         //电池“复活”电压阈值 6.2
    public Float        maximumTime;            //电池“复活”最长操作时间 23
    /**
     * No method here compares or limits completed-time values such as the 9.0 preset against the
     * 23.0 maximum.
     */
    public Float        theCurrentTime;         //当前“复活”模式已完成时间 9.00
    public Float        upperLimitPulse;        //脉冲修复池的上限电压 4.0
    public Float        pulseThreshold;         //重置脉冲修复循环次数的电压阈值 2.0
    public Float        s2MaxCurrent;           //第2步的最大电流 5
    /**
     * s2MaxCurrent and s2MaxVoltage are separate from step2MaxCurrent and step2MaxVoltage; the
     * empty constructor presets only the s2 pair, to 5.0 and 8.5.
     */
    public Float        s2MaxVoltage;           //第2步的最大电压 8.5
    public Float        s3Voltage;              //电池正片电压 6.3
    public Float        s5maximumVoltage;       //第5步的最大电压 10.0
    public Float        s5minimumVoltage;       //第5步的最小电压 6.0
    public Float        s5currentVoltage;       //第5步记录的电压 7.5
    public Float        s5maximumTime;          //第5步最长时间 47.00
    public Float        s5theCurrentTime;       //第5步已充电时间 19.00
    public Float        s6currentVoltage;       //第6步的电压 8.0
    public Float        s9currentVoltage;       //步骤9中的记录电压 6.8
    /**
     * Stored as a Float even though it counts cycles. A float holds whole numbers exactly up to
     * 16777216, so the 3100 preset and any count below that limit are kept without loss.
     */
    public Float        NumberCyycles;          //第9步循环次数 3100
    public Float        s8currentVoltage;       //STEP8中记录的电压 8.2

    /**
     * Sets only the preset thresholds. dbid, diyId, chargeMode, expertMode, maxVoltage, maxCurrent
     * and every step-group field stay null, so a caller that unboxes any of them must set it
     * first.
     */
    public DiyChargeExpertBean() {
        // This preset pair puts minimumVoltage (4.0) under maximumVoltage (8.0); the setters do
        // not preserve that ordering.
        maximumVoltage = 8.0f;
        minimumVoltage = 4.0f;
        currentVoltage = 6.2f;
        maximumTime = 23.0f;
        theCurrentTime = 9.0f;
        upperLimitPulse = 4.0f;
        pulseThreshold = 2.0f;
        s2MaxCurrent = 5.0f;
        s2MaxVoltage = 8.5f;
        s3Voltage = 6.3f;
        // The step 5 presets likewise put the 6.0 minimum under the 10.0 maximum and the 7.5
        // recorded voltage between them.
        s5maximumVoltage = 10.0f;
        s5minimumVoltage = 6.0f;
        s5currentVoltage = 7.5f;
        s5maximumTime = 47.0f;
        s5theCurrentTime = 19.0f;
        s6currentVoltage = 8.0f;
        s9currentVoltage = 6.8f;
        NumberCyycles = 3100.0f;
        s8currentVoltage = 8.2f;
    }

    /**
     * Assigns each argument to the field of the same name without presets or checks, so null
     * arguments stay null and none of the empty constructor's values apply.
     */
    public DiyChargeExpertBean(Long dbid, Long diyId, Integer chargeMode, Boolean expertMode, Float maxVoltage, Float maxCurrent, Boolean step2Avalible, Float step2MaxVoltage, Float step2MaxCurrent, Float step2Time, Boolean step5Avalible, Float step5MaxVoltage, Float step5MaxCurrent, Float step5Time, Boolean step7Avalible, Float step7MaxVoltage, Float step7MaxCurrent, Float step7Time, Boolean step8Avalible, Float step8MaxVoltage, Float step8MaxCurrent, Integer step8Loop, Float maximumVoltage, Float minimumVoltage, Float currentVoltage, Float maximumTime, Float theCurrentTime, Float upperLimitPulse, Float pulseThreshold, Float s2MaxCurrent, Float s2MaxVoltage, Float s3Voltage, Float s5maximumVoltage, Float s5minimumVoltage, Float s5currentVoltage, Float s5maximumTime, Float s5theCurrentTime, Float s6currentVoltage, Float s9currentVoltage, Float numberCyycles, Float s8currentVoltage) {
        this.dbid = dbid;
        this.diyId = diyId;
        this.chargeMode = chargeMode;
        this.expertMode = expertMode;
        this.maxVoltage = maxVoltage;
        this.maxCurrent = maxCurrent;
        this.step2Avalible = step2Avalible;
        this.step2MaxVoltage = step2MaxVoltage;
        this.step2MaxCurrent = step2MaxCurrent;
        this.step2Time = step2Time;
        this.step5Avalible = step5Avalible;
        this.step5MaxVoltage = step5MaxVoltage;
        this.step5MaxCurrent = step5MaxCurrent;
        this.step5Time = step5Time;
        this.step7Avalible = step7Avalible;
        this.step7MaxVoltage = step7MaxVoltage;
        this.step7MaxCurrent = step7MaxCurrent;
        this.step7Time = step7Time;
        this.step8Avalible = step8Avalible;
        this.step8MaxVoltage = step8MaxVoltage;
        this.step8MaxCurrent = step8MaxCurrent;
        this.step8Loop = step8Loop;
        this.maximumVoltage = maximumVoltage;
        this.minimumVoltage = minimumVoltage;
        this.currentVoltage = currentVoltage;
        this.maximumTime = maximumTime;
        this.theCurrentTime = theCurrentTime;
        this.upperLimitPulse = upperLimitPulse;
        this.pulseThreshold = pulseThreshold;
        this.s2MaxCurrent = s2MaxCurrent;
        this.s2MaxVoltage = s2MaxVoltage;
        this.s3Voltage = s3Voltage;
        this.s5maximumVoltage = s5maximumVoltage;
        this.s5minimumVoltage = s5minimumVoltage;
        this.s5currentVoltage = s5currentVoltage;
        this.s5maximumTime = s5maximumTime;
        this.s5theCurrentTime = s5theCurrentTime;
        this.s6currentVoltage = s6currentVoltage;
        this.s9currentVoltage = s9currentVoltage;
        // The lowercase parameter numberCyycles feeds the capitalised field NumberCyycles; because
        // the names differ, this assignment works with or without this.
        this.NumberCyycles = numberCyycles;
        this.s8currentVoltage = s8currentVoltage;
    }

    public Long getDbid() {
        return dbid;
    }

    public void setDbid(Long dbid) {
        this.dbid = dbid;
    }

    public Long getDiyId() {
        return diyId;
    }

    public void setDiyId(Long diyId) {
        this.diyId = diyId;
    }

    public Integer getChargeMode() {
        return chargeMode;
    }

    public void setChargeMode(Integer chargeMode) {
        this.chargeMode = chargeMode;
    }

    /**
     * Returns the wrapper as stored, so callers must handle null; this holds for every getter in
     * this class.
     */
    public Boolean getExpertMode() {
        return expertMode;
    }

    public void setExpertMode(Boolean expertMode) {
        this.expertMode = expertMode;
    }

    /**
     * maxVoltage is left null by the empty constructor and is separate from the preset
     * maximumVoltage and from each step's max voltage.
     */
    public Float getMaxVoltage() {
        return maxVoltage;
    }

    public void setMaxVoltage(Float maxVoltage) {
        this.maxVoltage = maxVoltage;
    }

    public Float getMaxCurrent() {
        return maxCurrent;
    }

    public void setMaxCurrent(Float maxCurrent) {
        this.maxCurrent = maxCurrent;
    }

    /**
     * Null after the empty constructor; only the full constructor and setStep2Avalible write it.
     */
    public Boolean getStep2Avalible() {
        return step2Avalible;
    }

    public void setStep2Avalible(Boolean step2Avalible) {
        this.step2Avalible = step2Avalible;
    }

    public Float getStep2MaxVoltage() {
        return step2MaxVoltage;
    }

    public void setStep2MaxVoltage(Float step2MaxVoltage) {
        this.step2MaxVoltage = step2MaxVoltage;
    }

    public Float getStep2MaxCurrent() {
        return step2MaxCurrent;
    }

    public void setStep2MaxCurrent(Float step2MaxCurrent) {
        this.step2MaxCurrent = step2MaxCurrent;
    }

    public Float getStep2Time() {
        return step2Time;
    }

    public void setStep2Time(Float step2Time) {
        this.step2Time = step2Time;
    }

    public Boolean getStep5Avalible() {
        return step5Avalible;
    }

    public void setStep5Avalible(Boolean step5Avalible) {
        this.step5Avalible = step5Avalible;
    }

    public Float getStep5MaxVoltage() {
        return step5MaxVoltage;
    }

    public void setStep5MaxVoltage(Float step5MaxVoltage) {
        this.step5MaxVoltage = step5MaxVoltage;
    }

    public Float getStep5MaxCurrent() {
        return step5MaxCurrent;
    }

    public void setStep5MaxCurrent(Float step5MaxCurrent) {
        this.step5MaxCurrent = step5MaxCurrent;
    }

    public Float getStep5Time() {
        return step5Time;
    }

    public void setStep5Time(Float step5Time) {
        this.step5Time = step5Time;
    }

    public Boolean getStep7Avalible() {
        return step7Avalible;
    }

    public void setStep7Avalible(Boolean step7Avalible) {
        this.step7Avalible = step7Avalible;
    }

    public Float getStep7MaxVoltage() {
        return step7MaxVoltage;
    }

    public void setStep7MaxVoltage(Float step7MaxVoltage) {
        this.step7MaxVoltage = step7MaxVoltage;
    }

    public Float getStep7MaxCurrent() {
        return step7MaxCurrent;
    }

    public void setStep7MaxCurrent(Float step7MaxCurrent) {
        this.step7MaxCurrent = step7MaxCurrent;
    }

    public Float getStep7Time() {
        return step7Time;
    }

    public void setStep7Time(Float step7Time) {
        this.step7Time = step7Time;
    }

    public Boolean getStep8Avalible() {
        return step8Avalible;
    }

    public void setStep8Avalible(Boolean step8Avalible) {
        this.step8Avalible = step8Avalible;
    }

    public Float getStep8MaxVoltage() {
        return step8MaxVoltage;
    }

    public void setStep8MaxVoltage(Float step8MaxVoltage) {
        this.step8MaxVoltage = step8MaxVoltage;
    }

    public Float getStep8MaxCurrent() {
        return step8MaxCurrent;
    }

    public void setStep8MaxCurrent(Float step8MaxCurrent) {
        this.step8MaxCurrent = step8MaxCurrent;
    }

    /**
     * Returns an Integer, unlike the Float time getters of steps 2, 5 and 7.
     */
    public Integer getStep8Loop() {
        return step8Loop;
    }

    public void setStep8Loop(Integer step8Loop) {
        this.step8Loop = step8Loop;
    }

    public Float getMaximumVoltage() {
        return maximumVoltage;
    }

    /**
     * Like every setter here, stores the value as given, null included, with no check against
     * minimumVoltage.
     */
    public void setMaximumVoltage(Float maximumVoltage) {
        this.maximumVoltage = maximumVoltage;
    }

    public Float getMinimumVoltage() {
        return minimumVoltage;
    }

    public void setMinimumVoltage(Float minimumVoltage) {
        this.minimumVoltage = minimumVoltage;
    }

    public Float getCurrentVoltage() {
        return currentVoltage;
    }

    public void setCurrentVoltage(Float currentVoltage) {
        this.currentVoltage = currentVoltage;
    }

    /**
     * Reads the maximum-time threshold, preset to 23.0; it is independent of s5maximumTime, preset
     * to 47.0.
     */
    public Float getMaximumTime() {
        return maximumTime;
    }

    public void setMaximumTime(Float maximumTime) {
        this.maximumTime = maximumTime;
    }

    public Float getUpperLimitPulse() {
        return upperLimitPulse;
    }

    public void setUpperLimitPulse(Float upperLimitPulse) {
        this.upperLimitPulse = upperLimitPulse;
    }

    public Float getPulseThreshold() {
        return pulseThreshold;
    }

    public void setPulseThreshold(Float pulseThreshold) {
        this.pulseThreshold = pulseThreshold;
    }

    public Float getS2MaxCurrent() {
        return s2MaxCurrent;
    }

    public void setS2MaxCurrent(Float s2MaxCurrent) {
        this.s2MaxCurrent = s2MaxCurrent;
    }

    public Float getS2MaxVoltage() {
        return s2MaxVoltage;
    }

    public void setS2MaxVoltage(Float s2MaxVoltage) {
        this.s2MaxVoltage = s2MaxVoltage;
    }

    public Float getTheCurrentTime() {
        return theCurrentTime;
    }

    public void setTheCurrentTime(Float theCurrentTime) {
        this.theCurrentTime = theCurrentTime;
    }

    public Float getS3Voltage() {
        return s3Voltage;
    }

    public void setS3Voltage(Float s3Voltage) {
        this.s3Voltage = s3Voltage;
    }

    public Float getS5maximumVoltage() {
        return s5maximumVoltage;
    }

    public void setS5maximumVoltage(Float s5maximumVoltage) {
        this.s5maximumVoltage = s5maximumVoltage;
    }

    public Float getS5minimumVoltage() {
        return s5minimumVoltage;
    }

    public void setS5minimumVoltage(Float s5minimumVoltage) {
        this.s5minimumVoltage = s5minimumVoltage;
    }

    public Float getS5maximumTime() {
        return s5maximumTime;
    }

    public void setS5maximumTime(Float s5maximumTime) {
        this.s5maximumTime = s5maximumTime;
    }

    public Float getS5theCurrentTime() {
        return s5theCurrentTime;
    }

    public void setS5theCurrentTime(Float s5theCurrentTime) {
        this.s5theCurrentTime = s5theCurrentTime;
    }

    public Float getS5currentVoltage() {
        return s5currentVoltage;
    }

    /**
     * s5currentVoltage is a recorded value preset to 7.5; this setter does not hold it between
     * s5minimumVoltage and s5maximumVoltage.
     */
    public void setS5currentVoltage(Float s5currentVoltage) {
        this.s5currentVoltage = s5currentVoltage;
    }

    public Float getS6currentVoltage() {
        return s6currentVoltage;
    }

    public void setS6currentVoltage(Float s6currentVoltage) {
        this.s6currentVoltage = s6currentVoltage;
    }

    public Float getS9currentVoltage() {
        return s9currentVoltage;
    }

    public void setS9currentVoltage(Float s9currentVoltage) {
        this.s9currentVoltage = s9currentVoltage;
    }

    /**
     * The getter and setter names drop the capital of the field NumberCyycles, so JavaBeans
     * introspection sees the property as numberCyycles.
     */
    public Float getNumberCyycles() {
        return NumberCyycles;
    }

    public void setNumberCyycles(Float numberCyycles) {
        NumberCyycles = numberCyycles;
    }

    /**
     * s8currentVoltage, preset to 8.2, is declared after s9currentVoltage, and the full
     * constructor takes it as its final argument.
     */
    public Float getS8currentVoltage() {
        return s8currentVoltage;
    }

    public void setS8currentVoltage(Float s8currentVoltage) {
        this.s8currentVoltage = s8currentVoltage;
    }
}
