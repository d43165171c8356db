/*
 * Data class for a paged software list reply, filled by a JSON binder through its public setters
 * and read as data, then records, then each record. Only data is mapped, so other top-level keys
 * such as code are not kept.
 */
package com.dorritro.tb6000.pro.bean;

import java.util.List;

/**
 * Reply of api/v1/user/deviceSoftOut/page, read with fastjson:
 * {"code":..., "data":{"records":[{"softCode", "maxVersion", "maxVersionSoftId",
 * "maxUpdateVersionSoftId"}]}}.
 */
public class VehicleSoftBean {

    /**
     * Stays null when the reply has no data object, so check it before calling getRecords.
     */
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        /**
         * Null, not empty, when the key is missing; an empty JSON array gives an empty list.
         */
        private List<Records> records;

        public List<Records> getRecords() {
            return records;
        }

        public void setRecords(List<Records> records) {
            this.records = records;
        }
    }

    public static class Records {
        private String softCode;
        private String maxVersion;
        /**
         * Each int stays 0 when its key is absent, so a stored 0 cannot be told apart from a
         * missing id.
         */
        private int maxVersionSoftId;
        private int maxUpdateVersionSoftId;

        public String getSoftCode() {
            return softCode;
        }

        public void setSoftCode(String softCode) {
            this.softCode = softCode;
        }

        public String getMaxVersion() {
            return maxVersion;
        }

        public void setMaxVersion(String maxVersion) {
            this.maxVersion = maxVersion;
        }

        public int getMaxVersionSoftId() {
            return maxVersionSoftId;
        }

        public void setMaxVersionSoftId(int maxVersionSoftId) {
            this.maxVersionSoftId = maxVersionSoftId;
        }

        public int getMaxUpdateVersionSoftId() {
            return maxUpdateVersionSoftId;
        }

        public void setMaxUpdateVersionSoftId(int maxUpdateVersionSoftId) {
            this.maxUpdateVersionSoftId = maxUpdateVersionSoftId;
        }
    }
}
