/*
 * Nests the order-submit reply in three levels: code and msg at the top, then data with a flag,
 * then the WeChat pay fields inside data. Each level has only getters, so getData() or getWxpay()
 * is null when the reply omits that object. Check each level before descending; an absent code
 * reads as 0.
 */
package com.obvevel.makexaudio.baen;

/**
 * Reply of api/order/submit:
 * {"code","msg","data":{"flag","wxpay":{"partnerid","prepayid","aid","noncestr","timestamp","sign"}}}.
 */
public class OrderBean {
    private int code;
    private String msg;
    private DataEntity data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {
        private String flag;
        private WxpayEntity wxpay;

        public String getFlag() {
            return flag;
        }

        public WxpayEntity getWxpay() {
            return wxpay;
        }

        /**
         * WeChat pay request fields; aid is what BalanceActivity puts into PayReq.packageValue.
         */
        public static class WxpayEntity {
            /**
             * All six pay fields, timestamp included, are kept as strings, so they pass on to the
             * pay request with no number conversion.
             */
            private String partnerid;
            private String prepayid;
            private String aid;
            private String noncestr;
            private String timestamp;
            private String sign;

            public String getPartnerid() {
                return partnerid;
            }

            public String getPrepayid() {
                return prepayid;
            }

            public String getAid() {
                return aid;
            }

            public String getNoncestr() {
                return noncestr;
            }

            public String getTimestamp() {
                return timestamp;
            }

            public String getSign() {
                return sign;
            }
        }
    }
}
