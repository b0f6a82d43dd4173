/*
 * Holds a result with a code, a message and a DataDTO, whose ObjDTO child carries six opt*
 * strings. Unlike the sibling beans, every number and flag here is a boxed Integer or Boolean, so
 * an unset value is null rather than 0 or false, and the nested classes are static. The accessors
 * only store and return values; nothing is validated or derived.
 */
package com.obvevel.makexaudio.baen;

public class InfoBean {

    /**
     * Boxed, so getCode() returns null when the code was never set; comparing it with an int
     * literal or assigning it to an int unboxes it and throws NullPointerException in that case.
     */
    private Integer code;
    private String msg;
    private DataDTO data;

    public Integer getCode() {
         return code;
     }

    public void setCode(Integer code) {
         this.code = code;
     }

    public String getMsg() {
         return msg;
     }

    public void setMsg(String msg) {
         this.msg = msg;
     }

    public DataDTO getData() {
         return data;
     }

    public void setData(DataDTO data) {
         this.data = data;
     }

    /**
     * Static nested class, so it can be created as new InfoBean.DataDTO() with no InfoBean
     * instance, unlike the inner classes in the other beans.
     */
    public static class DataDTO {
        /**
         * Each of the three Boolean fields (valid, xxBind, afmode) has three states: true, false
         * and null. A test such as if (data.isValid()) unboxes and throws NullPointerException
         * when the field is null, whereas Boolean.TRUE.equals(data.isValid()) treats null as
         * false.
         */
        private Boolean valid;
        private ObjDTO obj;
        /**
         * Integer, not int, so a missing infouid stays null, and unboxing it into an int throws.
         */
        private Integer infouid;
        private String validTips;
        private String packType;
        private String ssoTip;
        private String ordTitle;
        private String ssoStatus;
        private Boolean xxBind;
        private Boolean afmode;
        private String ordInfo;

        public Boolean isValid() {
            return valid;
        }

        public void setValid(Boolean valid) {
            this.valid = valid;
        }

        public ObjDTO getObj() {
             return obj;
         }

        public void setObj(ObjDTO obj) {
             this.obj = obj;
         }

        public Integer getInfouid() {
             return infouid;
         }

        public void setInfouid(Integer infouid) {
             this.infouid = infouid;
         }

        public String getValidTips() {
             return validTips;
         }

        public void setValidTips(String validTips) {
             this.validTips = validTips;
         }

        public String getPackType() {
             return packType;
         }

        public void setPackType(String packType) {
             this.packType = packType;
         }

        public String getSsoTip() {
             return ssoTip;
         }

        public void setSsoTip(String ssoTip) {
             this.ssoTip = ssoTip;
         }

        public String getOrdTitle() {
             return ordTitle;
         }

        public void setOrdTitle(String ordTitle) {
             this.ordTitle = ordTitle;
         }

        public String getSsoStatus() {
             return ssoStatus;
         }

        public void setSsoStatus(String ssoStatus) {
             this.ssoStatus = ssoStatus;
         }

        public Boolean isXxBind() {
             return xxBind;
         }

        public void setXxBind(Boolean xxBind) {
             this.xxBind = xxBind;
         }

        public Boolean isAfmode() {
             return afmode;
         }

        public void setAfmode(Boolean afmode) {
             this.afmode = afmode;
         }

        public String getOrdInfo() {
             return ordInfo;
         }

        public void setOrdInfo(String ordInfo) {
             this.ordInfo = ordInfo;
         }

        /**
         * Also static, so it needs no DataDTO instance; it holds six independent strings with no
         * shared rule, each null until set.
         */
        public static class ObjDTO {
            private String optHot;
            private String optUserAgree;
            private String optReward;
            private String optAbout;
            private String optAgree;
            private String optMnumber;

            public String getOptHot() {
                 return optHot;
             }

            public void setOptHot(String optHot) {
                 this.optHot = optHot;
             }

            public String getOptUserAgree() {
                 return optUserAgree;
             }

            public void setOptUserAgree(String optUserAgree) {
                 this.optUserAgree = optUserAgree;
             }

            public String getOptReward() {
                 return optReward;
             }

            public void setOptReward(String optReward) {
                 this.optReward = optReward;
             }

            public String getOptAbout() {
                 return optAbout;
             }

            public void setOptAbout(String optAbout) {
                 this.optAbout = optAbout;
             }

            public String getOptAgree() {
                 return optAgree;
             }

            public void setOptAgree(String optAgree) {
                 this.optAgree = optAgree;
             }

            public String getOptMnumber() {
                 return optMnumber;
             }

            public void setOptMnumber(String optMnumber) {
                 this.optMnumber = optMnumber;
             }
        }
    }
}
