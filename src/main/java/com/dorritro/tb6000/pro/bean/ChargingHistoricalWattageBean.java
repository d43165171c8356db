/*
 * Holds one historical wattage entry: a record id, two date strings, a wattage and a data id, with
 * a full constructor, an empty one and accessors.
 */
package com.dorritro.tb6000.pro.bean;

import java.io.Serializable;

public class ChargingHistoricalWattageBean implements Serializable {

    private static final long serialVersionUID = -1L;

    public Long dbid;
    private String date;
    /**
     * The field name is capitalised, so the constructor and setter assign it without this; the
     * lowercase parameter does not shadow it.
     */
    private String DateYearToDate;
    /**
     * Under the empty constructor the primitive wattage and dataId start at 0, while dbid, date
     * and DateYearToDate start null.
     */
    private float wattage;
    private long dataId;

    public ChargingHistoricalWattageBean(Long dbid, String date, String dateYearToDate, float wattage, long dataId) {
        this.dbid = dbid;
        this.date = date;
        DateYearToDate = dateYearToDate;
        this.wattage = wattage;
        this.dataId = dataId;
    }

    public ChargingHistoricalWattageBean() {
    }

    public Long getDbid() {
        return dbid;
    }

    public void setDbid(Long dbid) {
        this.dbid = dbid;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public float getWattage() {
        return wattage;
    }

    public void setWattage(float wattage) {
        this.wattage = wattage;
    }

    public long getDataId() {
        return dataId;
    }

    public void setDataId(long dataId) {
        this.dataId = dataId;
    }

    public String getDateYearToDate() {
        return DateYearToDate;
    }

    public void setDateYearToDate(String dateYearToDate) {
        DateYearToDate = dateYearToDate;
    }
}
