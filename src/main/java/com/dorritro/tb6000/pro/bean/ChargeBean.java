/*
 * Carries one charge sample: a record id, a time and two float readings. The fields are public and
 * are also reached through getters and setters that read and write the same fields.
 */
package com.dorritro.tb6000.pro.bean;

import java.io.Serializable;

public class ChargeBean implements Serializable {

    /**
     * Java serialization checks this id when reading stored objects; changing it makes older
     * serialized instances fail to load.
     */
    private static final long serialVersionUID = -1L;

    public Long dbid;
    public Long time;
    public Float voltage;
    public Float electric;

    public ChargeBean(Long dbid, Long time, Float voltage, Float electric) {
        this.dbid = dbid;
        this.time = time;
        this.voltage = voltage;
        this.electric = electric;
    }

    public ChargeBean() {
    }

    public Long getDbid() {
        return dbid;
    }

    public void setDbid(Long dbid) {
        this.dbid = dbid;
    }

    public Long getTime() {
        return time;
    }

    public void setTime(Long time) {
        this.time = time;
    }

    public Float getVoltage() {
        return voltage;
    }

    public void setVoltage(Float voltage) {
        this.voltage = voltage;
    }

    public Float getElectric() {
        return electric;
    }

    public void setElectric(Float electric) {
        this.electric = electric;
    }
}
