/*
 * Fetches or seeds the stored custom charge settings for a battery chemistry. getDiyCharge looks
 * up a DiyChargeBean by name and inserts a default one if none exists. It then makes sure a
 * DiyChargeExpertBean linked to it by diyId also exists. Chemistry 6 selects the agmName profile
 * and its defaults, and every other value shares the constantName profile. Both lookups use
 * unique(), which expects at most one row per name and per diyId.
 */
package com.dorritro.tb6000.pro.tool;

import com.dorritro.tb6000.pro.activity.ChargeManagerActivity;
import com.dorritro.tb6000.pro.bean.DiyChargeBean;
import com.dorritro.tb6000.pro.bean.DiyChargeExpertBean;
import com.dorritro.tb6000.pro.tb6000prodb.DbHelper;
import com.dorritro.tb6000.pro.tb6000prodb.DiyChargeBeanDao;
import com.dorritro.tb6000.pro.tb6000prodb.DiyChargeExpertBeanDao;

public class ChargeBeanUtils {

    public static DiyChargeBean getDiyCharge(int chemistry) {
        // Only two names are ever queried: chemistry 6 maps to agmName, and any other value, such
        // as 0 or 1, maps to constantName, so all non-6 chemistries share one stored row.
        DiyChargeBean diyChargeBean = DbHelper.getInstance().getDaoSession().queryBuilder(DiyChargeBean.class).where(DiyChargeBeanDao.Properties.Name.eq
                (chemistry == 6 ?  ChargeManagerActivity.agmName: ChargeManagerActivity.constantName)).unique();
        if (diyChargeBean == null){
            diyChargeBean = initDiyChargeBean(chemistry);
            // The row id returned by insertOrReplace becomes the expert row's diyId, which links
            // the two rows.
            long insertId = DbHelper.getInstance().getDaoSession().getDiyChargeBeanDao().insertOrReplace(diyChargeBean);
            insertExpert(insertId,chemistry);
        }else {
            if (diyChargeBean != null){
                // An existing settings row is checked for its expert row by diyId equal to its
                // dbid, and one is created if absent, so both rows exist after every call.
                DiyChargeExpertBean diyChargeExpertBean = DbHelper.getInstance().getDaoSession().queryBuilder(DiyChargeExpertBean.class).where(DiyChargeExpertBeanDao.Properties.DiyId.eq(diyChargeBean.getDbid())).unique();
                if (diyChargeExpertBean == null){
                    insertExpert(diyChargeBean.getDbid(),chemistry);
                }
            }
        }
        return diyChargeBean;
    }

    /**
     * Builds an unsaved bean: enabled, one-hour duration from 0:00, timer and expert mode off. The
     * two branches differ only in name, chargeMode (0 or 2), maxVoltage (850 or 820) and
     * maxSupVoltage (14.5 or 14.2).
     */
    private static DiyChargeBean initDiyChargeBean(int chemistry) {
        DiyChargeBean diyChargeBean = new DiyChargeBean();
        diyChargeBean.setStartHour(0);
        diyChargeBean.setStartMinute(0);
        diyChargeBean.setDayDuration(0);
        diyChargeBean.setHourDuration(1);
        diyChargeBean.setIsAvalible(true);
        diyChargeBean.setIsTimeAvalible(false);
        diyChargeBean.setExpertMode(false);
        if (chemistry == 6){
            diyChargeBean.setName(ChargeManagerActivity.agmName);
            diyChargeBean.setChargeMode(0);
            diyChargeBean.setMaxVoltage(850f);
            diyChargeBean.setMaxSupVoltage(14.5f);
            diyChargeBean.setMaxCurrent(500f);
        }else {
            diyChargeBean.setName(ChargeManagerActivity.constantName);
            diyChargeBean.setChargeMode(2);
            diyChargeBean.setMaxVoltage(820f);
            diyChargeBean.setMaxSupVoltage(14.2f);
            diyChargeBean.setMaxCurrent(500f);
        }
        return diyChargeBean;
    }
    /**
     * diyId ties the new expert row to its settings row. The chemistry branch repeats the
     * chargeMode, maxVoltage and maxCurrent of initDiyChargeBean, and s2MaxVoltage takes the value
     * used there for maxSupVoltage.
     */
    private static void insertExpert(Long diyId,int chemistry){
        DiyChargeExpertBean diyChargeExpertBean = initExpert();
        // These overwrite values set by initExpert, e.g. maxCurrent 16 becomes 500 and
        // s2MaxVoltage 8.2 becomes 14.5 or 14.2, so those initial values never reach the database.
        if (chemistry == 6){
            diyChargeExpertBean.setChargeMode(0);
            diyChargeExpertBean.setMaxVoltage(850f);
            diyChargeExpertBean.setMaxCurrent(500f);
            diyChargeExpertBean.setS2MaxVoltage(14.5f);
        }else {
            diyChargeExpertBean.setChargeMode(2);
            diyChargeExpertBean.setMaxVoltage(820f);
            diyChargeExpertBean.setMaxCurrent(500f);
            diyChargeExpertBean.setS2MaxVoltage(14.2f);
        }
        diyChargeExpertBean.setDiyId(diyId);
        DbHelper.getInstance().getDaoSession().getDiyChargeExpertBeanDao().insertOrReplace(diyChargeExpertBean);
    }

    /**
     * Every chemistry shares these defaults. Steps 2, 5, 7 and 8 are enabled with current 14.5 and
     * voltage 32. Steps 2, 5 and 7 take a time of 10, while step 8 takes a loop count of 3.
     */
    private static DiyChargeExpertBean initExpert() {
        DiyChargeExpertBean diyChargeExpertBean = new DiyChargeExpertBean();
        diyChargeExpertBean.setStep2Avalible(true);
        diyChargeExpertBean.setStep5Avalible(true);
        diyChargeExpertBean.setStep7Avalible(true);
        diyChargeExpertBean.setStep8Avalible(true);
        diyChargeExpertBean.setExpertMode(false);
        diyChargeExpertBean.setStep2MaxCurrent(14.5f);
        diyChargeExpertBean.setStep2MaxVoltage(32f);
        diyChargeExpertBean.setStep2Time(10f);
        diyChargeExpertBean.setStep5MaxCurrent(14.5f);
        diyChargeExpertBean.setStep5MaxVoltage(32f);
        diyChargeExpertBean.setStep5Time(10f);
        diyChargeExpertBean.setStep7MaxCurrent(14.5f);
        diyChargeExpertBean.setStep7MaxVoltage(32f);
        diyChargeExpertBean.setStep7Time(10f);
        diyChargeExpertBean.setStep8MaxCurrent(14.5f);
        diyChargeExpertBean.setStep8MaxVoltage(32f);
        diyChargeExpertBean.setStep8Loop(3);
        diyChargeExpertBean.setMaxCurrent(16f);
        diyChargeExpertBean.setMaxVoltage(6f);
        diyChargeExpertBean.setMaximumVoltage(8f);
        diyChargeExpertBean.setCurrentVoltage(6.2f);
        diyChargeExpertBean.setMaximumTime(23f);
        diyChargeExpertBean.setTheCurrentTime(9f);
        diyChargeExpertBean.setUpperLimitPulse(4f);
        diyChargeExpertBean.setPulseThreshold(2f);
        diyChargeExpertBean.setS2MaxVoltage(8.2f);
        diyChargeExpertBean.setS2MaxCurrent(5f);
        diyChargeExpertBean.setS3Voltage(6.3f);
        diyChargeExpertBean.setS5currentVoltage(7.5f);
        diyChargeExpertBean.setS5maximumVoltage(10f);
        diyChargeExpertBean.setS5minimumVoltage(6f);
        diyChargeExpertBean.setS5maximumTime(47f);
        diyChargeExpertBean.setS5theCurrentTime(19f);
        diyChargeExpertBean.setS6currentVoltage(8.2f);
        diyChargeExpertBean.setS9currentVoltage(6.8f);
        return diyChargeExpertBean;
    }
}
