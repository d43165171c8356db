/*
 * Holds a battery title and a battery value as two strings, each with a getter and setter.
 */
package com.dorritro.tb6000.pro.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java serialization computes one from the class shape, and
 * that value changes when members change.
 */
public class BatteryResultsBean implements Serializable {

    private String battertTitle;
    private String batteryValue;

    public String getBattertTitle() {
        return battertTitle;
    }

    public void setBattertTitle(String battertTitle) {
        this.battertTitle = battertTitle;
    }

    public String getBatteryValue() {
        return batteryValue;
    }

    public void setBatteryValue(String batteryValue) {
        this.batteryValue = batteryValue;
    }
}
