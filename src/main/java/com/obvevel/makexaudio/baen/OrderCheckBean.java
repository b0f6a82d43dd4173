/*
 * isVip gives false when the vip key is missing, since a boolean field defaults to false, and
 * getData may be null.
 */
package com.obvevel.makexaudio.baen;

/**
 * Reply of api/order/check: {"data":{"vip":true|false}}.
 */
public class OrderCheckBean {
    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {
        private boolean vip;

        public boolean isVip() {
            return vip;
        }
    }
}
