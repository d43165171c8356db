/*
 * Holds one battery test report as a flat set of nullable fields. These cover battery readings
 * such as health, charge, CCA, voltage and resistance, the rating strings, cranking and charging
 * results with their status codes, and device, report-id, upload and timestamp bookkeeping. Every
 * field is public and also has a plain getter and setter, so writes through either path land on
 * the same value. The no-argument constructor keeps the two field defaults. The all-argument
 * constructor assigns every field and so replaces those defaults, even with null. Implementing
 * Serializable lets a whole report be written and read back as one object.
 */
package com.dorritro.tb6000.pro.bean;

import java.io.Serializable;

public class ReportEntityBean implements Serializable {


    /**
     * Fixed at -1; the static getSerialVersionUID at the end of the class returns this same
     * constant.
     */
    private static final long serialVersionUID = -1;

    /**
     * Boxed Long rather than long, so an instance can carry null here until a value is assigned
     * through the constructor, setDbid or the field itself.
     */
    public Long dbid;

    public String user_id;

    /**
     * Like every numeric field in this class, this is a wrapper type, so null is a legal value;
     * unboxing a null into an int or float throws NullPointerException, so readers must check
     * before arithmetic or comparison.
     */
    public Integer type;

    public Float current_voltage;

    /**
     * Integer fields hold whole numbers only, so any fractional reading has to be rounded or
     * truncated by whoever fills them.
     */
    public Integer battery_soh;

    public Integer battery_soc;

    public Integer battery_cca;

    public Float battery_vol;

    public Float battery_resistance;

    /**
     * Starts at 0.0f rather than null, so a report built with the no-argument constructor reads 0
     * here even if no sample was ever stored.
     */
    public Float realtime_vol = 0.0f;

    /**
     * Defaults to 1 only for the no-argument constructor; the all-argument constructor replaces it
     * with whatever is passed, null included.
     */
    public Integer battery_type = 1;

    /**
     * Standard, capacity and ratings are kept as free strings, so no format or numeric range is
     * checked in this class.
     */
    public String battery_standard;

    public String battery_capacity;

    public String battery_ratings;

    /**
     * Status codes are plain Integers; this class neither defines nor validates their allowed
     * values, so any int or null is accepted.
     */
    public Integer battery_test_status;

    public Integer battery_voltage_status;


    /**
     * Each cranking and charging field is set independently, so a report can hold values for some
     * of them and null for the rest.
     */
    public Float cranking_vol;
    public Integer cranking_time;              //启动时长 cranking_time
    public Float cranking_min_vol;                //启动最低电压cranking_min_voltage
    public Integer cranking_test_status;              //启动测试状态

    public Float charging_loaded_vol;         //充电带载电压
    public Float charging_noLoad_vol;             //充电空载电压
    public Float charging_ripple;             //充电交流纹波
    public Integer charging_test_status;              //充电测试结果

    public Integer device_type;

    public String deviceSN;

    public String test_report_id;

    /**
     * Stored as an Integer, not a Boolean, so any number or null is accepted; this class attaches
     * no meaning to particular values.
     */
    public Integer has_upload;
    /**
     * Kept as a Long exactly as given; no unit, clock or conversion is applied here.
     */
    public Long create_time;
    public Integer select_data;




    /**
     * Leaves every field null except realtime_vol (0.0f) and battery_type (1), which keep their
     * declared defaults.
     */
    public ReportEntityBean() {
    }


    /**
     * Takes all thirty fields in declaration order. Several neighbours share a type, e.g.
     * battery_soh, battery_soc and battery_cca are three Integers in a row, so swapping two of
     * them still compiles and silently stores values in the wrong fields.
     */
    public ReportEntityBean(
            Long dbid,
            String user_id,
            Integer type,
            Float current_voltage,
            Integer battery_soh,
            Integer battery_soc,
            Integer battery_cca,
            Float battery_vol,
            Float battery_resistance,
            Float realtime_vol,
            Integer battery_type,
            String battery_standard,
            String battery_capacity,
            String battery_ratings,
            Integer battery_test_status,
            Integer battery_voltage_status,
            Float cranking_vol,
            Integer cranking_time,
            Float cranking_min_vol,
            Integer cranking_test_status,
            Float charging_loaded_vol,
            Float charging_noLoad_vol,
            Float charging_ripple,
            Integer charging_test_status,
            Integer device_type,
            String deviceSN,
            String test_report_id,
            Integer has_upload,
            Long create_time,
            Integer select_data) {
        this.dbid = dbid;
        this.user_id = user_id;
        this.type = type;
        this.current_voltage = current_voltage;
        this.battery_soh = battery_soh;
        this.battery_soc = battery_soc;
        this.battery_cca = battery_cca;
        this.battery_vol = battery_vol;
        this.battery_resistance = battery_resistance;
        // A null argument here clears the 0.0f default instead of keeping it, and the same holds
        // for battery_type and its default of 1.
        this.realtime_vol = realtime_vol;
        this.battery_type = battery_type;
        this.battery_standard = battery_standard;
        this.battery_capacity = battery_capacity;
        this.battery_ratings = battery_ratings;
        this.battery_test_status = battery_test_status;
        this.battery_voltage_status = battery_voltage_status;
        this.cranking_vol = cranking_vol;
        this.cranking_time = cranking_time;
        this.cranking_min_vol = cranking_min_vol;
        this.cranking_test_status = cranking_test_status;
        this.charging_loaded_vol = charging_loaded_vol;
        this.charging_noLoad_vol = charging_noLoad_vol;
        this.charging_ripple = charging_ripple;
        this.charging_test_status = charging_test_status;
        this.device_type = device_type;
        this.deviceSN = deviceSN;
        this.test_report_id = test_report_id;
        this.has_upload = has_upload;
        this.create_time = create_time;
        this.select_data = select_data;
    }

    /**
     * The accessors below read and write the public fields directly, with no checks or conversion,
     * and every setter accepts null.
     */
    public Long getDbid() {
        return dbid;
    }

    public void setDbid(Long dbid) {
        this.dbid = dbid;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Float getCurrent_voltage() {
        return current_voltage;
    }

    public void setCurrent_voltage(Float current_voltage) {
        this.current_voltage = current_voltage;
    }

    public Integer getBattery_soh() {
        return battery_soh;
    }

    public void setBattery_soh(Integer battery_soh) {
        this.battery_soh = battery_soh;
    }

    public Integer getBattery_soc() {
        return battery_soc;
    }

    public void setBattery_soc(Integer battery_soc) {
        this.battery_soc = battery_soc;
    }

    public Integer getBattery_cca() {
        return battery_cca;
    }

    public void setBattery_cca(Integer battery_cca) {
        this.battery_cca = battery_cca;
    }

    public Float getBattery_vol() {
        return battery_vol;
    }

    public void setBattery_vol(Float battery_vol) {
        this.battery_vol = battery_vol;
    }

    public Float getBattery_resistance() {
        return battery_resistance;
    }

    public void setBattery_resistance(Float battery_resistance) {
        this.battery_resistance = battery_resistance;
    }

    public Float getRealtime_vol() {
        return realtime_vol;
    }

    public void setRealtime_vol(Float realtime_vol) {
        this.realtime_vol = realtime_vol;
    }

    public Integer getBattery_type() {
        return battery_type;
    }

    public void setBattery_type(Integer battery_type) {
        this.battery_type = battery_type;
    }

    public String getBattery_standard() {
        return battery_standard;
    }

    public void setBattery_standard(String battery_standard) {
        this.battery_standard = battery_standard;
    }

    public String getBattery_capacity() {
        return battery_capacity;
    }

    public void setBattery_capacity(String battery_capacity) {
        this.battery_capacity = battery_capacity;
    }

    public String getBattery_ratings() {
        return battery_ratings;
    }

    public void setBattery_ratings(String battery_ratings) {
        this.battery_ratings = battery_ratings;
    }

    public Integer getBattery_test_status() {
        return battery_test_status;
    }

    public void setBattery_test_status(Integer battery_test_status) {
        this.battery_test_status = battery_test_status;
    }

    public Integer getBattery_voltage_status() {
        return battery_voltage_status;
    }

    public void setBattery_voltage_status(Integer battery_voltage_status) {
        this.battery_voltage_status = battery_voltage_status;
    }

    public Float getCranking_vol() {
        return cranking_vol;
    }

    public void setCranking_vol(Float cranking_vol) {
        this.cranking_vol = cranking_vol;
    }

    public Integer getCranking_time() {
        return cranking_time;
    }

    public void setCranking_time(Integer cranking_time) {
        this.cranking_time = cranking_time;
    }

    public Float getCranking_min_vol() {
        return cranking_min_vol;
    }

    public void setCranking_min_vol(Float cranking_min_vol) {
        this.cranking_min_vol = cranking_min_vol;
    }

    public Integer getCranking_test_status() {
        return cranking_test_status;
    }

    public void setCranking_test_status(Integer cranking_test_status) {
        this.cranking_test_status = cranking_test_status;
    }

    public Float getCharging_loaded_vol() {
        return charging_loaded_vol;
    }

    public void setCharging_loaded_vol(Float charging_loaded_vol) {
        this.charging_loaded_vol = charging_loaded_vol;
    }

    public Float getCharging_noLoad_vol() {
        return charging_noLoad_vol;
    }

    public void setCharging_noLoad_vol(Float charging_noLoad_vol) {
        this.charging_noLoad_vol = charging_noLoad_vol;
    }

    public Float getCharging_ripple() {
        return charging_ripple;
    }

    public void setCharging_ripple(Float charging_ripple) {
        this.charging_ripple = charging_ripple;
    }

    public Integer getCharging_test_status() {
        return charging_test_status;
    }

    public void setCharging_test_status(Integer charging_test_status) {
        this.charging_test_status = charging_test_status;
    }

    public Integer getDevice_type() {
        return device_type;
    }

    public void setDevice_type(Integer device_type) {
        this.device_type = device_type;
    }

    public String getDeviceSN() {
        return deviceSN;
    }

    public void setDeviceSN(String deviceSN) {
        this.deviceSN = deviceSN;
    }

    public String getTest_report_id() {
        return test_report_id;
    }

    public void setTest_report_id(String test_report_id) {
        this.test_report_id = test_report_id;
    }

    public Integer getHas_upload() {
        return has_upload;
    }

    public void setHas_upload(Integer has_upload) {
        this.has_upload = has_upload;
    }

    public Long getCreate_time() {
        return create_time;
    }

    public void setCreate_time(Long create_time) {
        this.create_time = create_time;
    }

    public Integer getSelect_data() {
        return select_data;
    }

    public void setSelect_data(Integer select_data) {
        this.select_data = select_data;
    }

    /**
     * Static, so it returns the same -1 constant for any instance and can be called without one.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }
}
