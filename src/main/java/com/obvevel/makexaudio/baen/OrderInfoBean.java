/*
 * Holds a result with an int code, a message and a DataEntity whose ObjEntity child carries four
 * opt* strings. Its shape overlaps InfoBean's DataDTO but uses primitives (boolean valid, boolean
 * xxBind, long orderNo), so unset values read as false or 0 instead of null. Its nested classes
 * are inner rather than static, and the accessors only store and return values.
 */
package com.obvevel.makexaudio.baen;

public class OrderInfoBean {

    private String msg;
    private DataEntity data;
    /**
     * Primitive int, so a result whose code was never set reads 0.
     */
    private int code;

    public void setMsg(String msg) {
         this.msg = msg;
     }

    public void setData(DataEntity data) {
         this.data = data;
     }

    public void setCode(int code) {
         this.code = code;
     }

    public String getMsg() {
         return msg;
     }

    public DataEntity getData() {
         return data;
     }

    public int getCode() {
         return code;
     }

    /**
     * Inner class: created as order.new DataEntity(), with each instance bound to one
     * OrderInfoBean.
     */
    public class DataEntity {
        /**
         * Primitive boolean, so valid defaults to false; a DataEntity whose valid was never set
         * cannot be told apart from one explicitly marked false.
         */
        private boolean valid;
        private String packTitle;
        private ObjEntity obj;
        private boolean xxBind;
        private String ordInfo;
        /**
         * Held as a long, so order numbers above 2147483647, the int limit, still fit; copying the
         * value into an int would cut such numbers down.
         */
        private long orderNo;
        /**
         * payTime and endTime are kept as plain strings with no parsing, so their format and any
         * comparison between them are left to the caller.
         */
        private String payTime;
        private String ssoTip;
        private String endTime;
        private String ssoStatus;
        private String validTips;

        public void setValid(boolean valid) {
             this.valid = valid;
         }

        public void setPackTitle(String packTitle) {
             this.packTitle = packTitle;
         }

        public void setObj(ObjEntity obj) {
             this.obj = obj;
         }

        public void setXxBind(boolean xxBind) {
             this.xxBind = xxBind;
         }

        public void setOrdInfo(String ordInfo) {
             this.ordInfo = ordInfo;
         }

        public void setOrderNo(long orderNo) {
             this.orderNo = orderNo;
         }

        public void setPayTime(String payTime) {
             this.payTime = payTime;
         }

        public void setSsoTip(String ssoTip) {
             this.ssoTip = ssoTip;
         }

        public void setEndTime(String endTime) {
             this.endTime = endTime;
         }

        public void setSsoStatus(String ssoStatus) {
             this.ssoStatus = ssoStatus;
         }

        public void setValidTips(String validTips) {
             this.validTips = validTips;
         }

        public boolean isValid() {
             return valid;
         }

        public String getPackTitle() {
             return packTitle;
         }

        public ObjEntity getObj() {
             return obj;
         }

        public boolean isXxBind() {
             return xxBind;
         }

        public String getOrdInfo() {
             return ordInfo;
         }

        public long getOrderNo() {
             return orderNo;
         }

        public String getPayTime() {
             return payTime;
         }

        public String getSsoTip() {
             return ssoTip;
         }

        public String getEndTime() {
             return endTime;
         }

        public String getSsoStatus() {
             return ssoStatus;
         }

        public String getValidTips() {
             return validTips;
         }

        /**
         * Inner class of DataEntity. It has optUserAgree like InfoBean.DataDTO.ObjDTO but lacks
         * optReward and optMnumber, so code moving values between the two types has only these
         * four fields to carry.
         */
        public class ObjEntity {
            private String optHot;
            private String optAbout;
            private String optAgree;
            private String optUserAgree;

            public String getOptUserAgree() {
                return optUserAgree;
            }

            public void setOptUserAgree(String optUserAgree) {
                this.optUserAgree = optUserAgree;
            }

            public void setOptHot(String optHot) {
                 this.optHot = optHot;
             }

            public void setOptAbout(String optAbout) {
                 this.optAbout = optAbout;
             }

            public void setOptAgree(String optAgree) {
                 this.optAgree = optAgree;
             }

            public String getOptHot() {
                 return optHot;
             }

            public String getOptAbout() {
                 return optAbout;
             }

            public String getOptAgree() {
                 return optAgree;
             }
        }
    }
}
