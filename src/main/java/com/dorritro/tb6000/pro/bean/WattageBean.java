/*
 * Holds one wattage sample: a time string and a float value, stored alongside two Long
 * identifiers, dbid and dataId, set through the constructor or the setters.
 */
package com.dorritro.tb6000.pro.bean;

import java.io.Serializable;

public class WattageBean implements Serializable {
    private static final long serialVersionUID = -1;

    public Long dbid;

    public Long dataId;

    private String time;
    /**
     * Primitive float, so a sample built with the no-argument constructor reads 0.0f, while the
     * two Long ids stay null.
     */
    private float wat;

    public WattageBean(Long dbid,Long dataId,String time, float wat) {
        this.dbid = dbid;
        this.dataId = dataId;
        this.time = time;
        this.wat = wat;
    }

    public WattageBean() {
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public float getWat() {
        return wat;
    }

    public void setWat(float wat) {
        this.wat = wat;
    }

    public Long getDataId() {
        return dataId;
    }

    public void setDataId(Long dataId) {
        this.dataId = dataId;
    }

    public Long getDbid() {
        return dbid;
    }

    public void setDbid(Long dbid) {
        this.dbid = dbid;
    }
}
