/*
 * Stores one user-defined charging schedule: a name, a start hour and minute, day and hour
 * durations, seven weekday flags, enable flags, a charge mode, current and voltage limits, start
 * and end times, and an open flag. Most fields are public wrapper types, so callers can read or
 * write them directly as well as through the accessors, and any value not yet set is null. The
 * start-time and weekday getters return primitives by unboxing the stored wrappers, and their
 * setters come in both primitive and wrapper overloads that write the same field.
 */
package com.dorritro.tb6000.pro.bean;

import java.io.Serializable;

public class DiyChargeBean implements Serializable {

    private static final long serialVersionUID = -1L;

    /**
     * Left null by the empty constructor; only the full constructor or setDbid fills it.
     */
    public Long     dbid;           //DIY id

    public String   name;           //DIY名称
    public Integer  startHour;      //DIY开始小时
    public Integer  startMinute;    //DIY开始分钟
    public Integer  delayTime;      //DIY状态
    public Integer  dayDuration;    //DIY 天
    public Integer  hourDuration;   //DIY 时
    public Boolean  sun;            //周日
    public Boolean  mon;            //周一
    public Boolean  tue;            //周二
    public Boolean  wed;            //周三
    public Boolean  thu;            //周四
    public Boolean  fri;            //周五
    public Boolean  sat;            //周六

    public Boolean  isTimeAvalible;   //是否启用
    public Boolean  isAvalible;     //是否启用
    public Integer  chargeMode;     //充电模式
    public Boolean  expertMode;     //专家模式是否启用

    public Float    maxCurrent;     //最大电流
    public Float    maxVoltage;     //最大电压
    public Float    maxSupVoltage;  //最大供电电压

    /**
     * These are primitive longs, so both read 0 until set rather than null; nothing in this class
     * relates endTime to startTime.
     */
    public long     startTime; //开始时间
    public long     endTime;    //持续时间

    /**
     * This is the only private field in the class, so it changes only through the full constructor
     * or setIsOpen; it starts false unless the full constructor is given true.
     */
    private boolean isOpen = false; //是否打开

    /**
     * Sets the seven weekday flags to false so their primitive getters work right away. Every
     * other wrapper field, including startHour and startMinute, stays null, so getStartHour and
     * getStartMinute throw NullPointerException until those fields are set.
     */
    public DiyChargeBean() {
        sun = false;
        mon = false;
        tue = false;
        wed = false;
        thu = false;
        fri = false;
        sat = false;
        isOpen = false;
    }

    /**
     * The arguments that follow overwrite the false assignments at the top, so a null weekday
     * argument leaves that flag null, and its getter then throws NullPointerException on unboxing.
     * Every argument is stored as given, with no range or null checks.
     */
    public DiyChargeBean(Long dbid, String name, Integer startHour, Integer startMinute, Integer delayTime, Integer dayDuration, Integer hourDuration, Boolean sun, Boolean mon, Boolean tue, Boolean wed, Boolean thu, Boolean fri, Boolean sat, Boolean isTimeAvalible, Boolean isAvalible, Integer chargeMode, Boolean expertMode, Float maxCurrent, Float maxVoltage, Float maxSupVoltage, long startTime, long endTime, boolean isOpen) {
        this.sun = false;
        this.mon = false;
        this.tue = false;
        this.wed = false;
        this.thu = false;
        this.fri = false;
        this.sat = false;
        this.isOpen = false;
        this.dbid = dbid;
        this.name = name;
        this.startHour = startHour;
        this.startMinute = startMinute;
        this.delayTime = delayTime;
        this.dayDuration = dayDuration;
        this.hourDuration = hourDuration;
        this.sun = sun;
        this.mon = mon;
        this.tue = tue;
        this.wed = wed;
        this.thu = thu;
        this.fri = fri;
        this.sat = sat;
        this.isTimeAvalible = isTimeAvalible;
        this.isAvalible = isAvalible;
        this.chargeMode = chargeMode;
        this.expertMode = expertMode;
        this.maxCurrent = maxCurrent;
        this.maxVoltage = maxVoltage;
        this.maxSupVoltage = maxSupVoltage;
        this.startTime = startTime;
        this.endTime = endTime;
        this.isOpen = isOpen;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }


    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public Long getDbid() {
        return dbid;
    }

    public void setDbid(Long dbid) {
        this.dbid = dbid;
    }

    /**
     * Unboxes startHour, so this throws NullPointerException while the field is null, as it is
     * after the empty constructor.
     */
    public int getStartHour() {
        return startHour;
    }

    /**
     * A call with an int argument binds to this overload and one with an Integer binds to the
     * overload further down; both store into the same field.
     */
    public void setStartHour(int startHour) {
        this.startHour = startHour;
    }

    public int getStartMinute() {
        return startMinute;
    }

    public void setStartMinute(int startMinute) {
        this.startMinute = startMinute;
    }

    /**
     * Returns the Sunday flag unboxed. The six weekday getters below follow the same pattern, and
     * each throws NullPointerException only if its flag holds null.
     */
    public boolean getSun() {
        return sun;
    }

    public void setSun(boolean sun) {
        this.sun = sun;
    }

    public boolean getMon() {
        return mon;
    }

    public void setMon(boolean mon) {
        this.mon = mon;
    }

    public boolean getTue() {
        return tue;
    }

    public void setTue(boolean tue) {
        this.tue = tue;
    }

    public boolean getWed() {
        return wed;
    }

    public void setWed(boolean wed) {
        this.wed = wed;
    }

    public boolean getThu() {
        return thu;
    }

    public void setThu(boolean thu) {
        this.thu = thu;
    }

    public boolean getFri() {
        return fri;
    }

    public void setFri(boolean fri) {
        this.fri = fri;
    }

    public boolean getSat() {
        return sat;
    }

    public void setSat(boolean sat) {
        this.sat = sat;
    }

    public void setStartHour(Integer startHour) {
        this.startHour = startHour;
    }

    public void setStartMinute(Integer startMinute) {
        this.startMinute = startMinute;
    }

    /**
     * Only this wrapper overload accepts null, so setSun(null) compiles and binds here; the stored
     * null then makes getSun throw.
     */
    public void setSun(Boolean sun) {
        this.sun = sun;
    }

    public void setMon(Boolean mon) {
        this.mon = mon;
    }

    public void setTue(Boolean tue) {
        this.tue = tue;
    }

    public void setWed(Boolean wed) {
        this.wed = wed;
    }

    public void setThu(Boolean thu) {
        this.thu = thu;
    }

    public void setFri(Boolean fri) {
        this.fri = fri;
    }

    public void setSat(Boolean sat) {
        this.sat = sat;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }


    /**
     * Returns the wrapper as stored, so the result can be null, unlike the weekday getters.
     */
    public Boolean getIsAvalible() {
        return isAvalible;
    }

    public void setIsAvalible(Boolean isAvalible) {
        this.isAvalible = isAvalible;
    }

    public Integer getChargeMode() {
        return chargeMode;
    }

    public void setChargeMode(Integer chargeMode) {
        this.chargeMode = chargeMode;
    }


    public Float getMaxCurrent() {
        return maxCurrent;
    }

    public void setMaxCurrent(Float maxCurrent) {
        this.maxCurrent = maxCurrent;
    }

    public Float getMaxVoltage() {
        return maxVoltage;
    }

    public void setMaxVoltage(Float maxVoltage) {
        this.maxVoltage = maxVoltage;
    }

    public Boolean getIsTimeAvalible() {
        return isTimeAvalible;
    }

    public void setIsTimeAvalible(Boolean isTimeAvalible) {
        this.isTimeAvalible = isTimeAvalible;
    }

    public Boolean getExpertMode() {
        return expertMode;
    }

    public void setExpertMode(Boolean expertMode) {
        this.expertMode = expertMode;
    }

    public Integer getDelayTime() {
        return delayTime;
    }

    public void setDelayTime(Integer delayTime) {
        this.delayTime = delayTime;
    }

    public Integer getDayDuration() {
        return dayDuration;
    }

    public void setDayDuration(Integer dayDuration) {
        this.dayDuration = dayDuration;
    }

    public Integer getHourDuration() {
        return hourDuration;
    }

    public void setHourDuration(Integer hourDuration) {
        this.hourDuration = hourDuration;
    }

    /**
     * Returns the primitive field directly, so unlike the weekday getters it cannot throw on
     * unboxing.
     */
    public boolean getIsOpen() {
        return isOpen;
    }

    public void setIsOpen(boolean open) {
        isOpen = open;
    }

    public Float getMaxSupVoltage() {
        return maxSupVoltage;
    }

    public void setMaxSupVoltage(Float maxSupVoltage) {
        this.maxSupVoltage = maxSupVoltage;
    }
}
