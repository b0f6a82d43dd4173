/*
 * Holds a three-level result as plain mutable fields: an int code, a message string and a
 * DataEntity. DataEntity carries one TxadsEntity and a list of ApiMoresEntity, and TxadsEntity
 * carries a list of WhtsEntity. No method checks, converts or derives anything: each setter stores
 * its argument as given and each getter returns it, so null, empty strings and empty lists pass
 * straight through to callers. Every nested type is a non-static inner class, so an instance can
 * only be built from an instance of the type around it.
 */
package com.obvevel.makexaudio.baen;

import java.util.List;

public class DyoptBean {


    private String msg;
    /**
     * Primitive int, so an object whose code was never set reads as 0 rather than null, and a
     * caller cannot tell an unset code from a real 0.
     */
    private int code;
    private DataEntity data;

    public void setMsg(String msg) {
         this.msg = msg;
     }

    public void setCode(int code) {
         this.code = code;
     }

    public void setData(DataEntity data) {
         this.data = data;
     }

    public String getMsg() {
         return msg;
     }

    public int getCode() {
         return code;
     }

    /**
     * Returns null until setData has been called, so a chain such as getData().getTxads() must
     * check each level.
     */
    public DataEntity getData() {
         return data;
     }

    /**
     * Inner, non-static class: from outside it is created as bean.new DataEntity(), which binds
     * each instance to the DyoptBean it was created from.
     */
    public class DataEntity {
        private TxadsEntity txads;
        /**
         * Kept by reference: the setter stores the caller's list itself, so later changes to that
         * list show through getApiMores.
         */
        private List<ApiMoresEntity> apiMores;

        public void setTxads(TxadsEntity txads) {
             this.txads = txads;
         }

        public void setApiMores(List<ApiMoresEntity> apiMores) {
             this.apiMores = apiMores;
         }

        public TxadsEntity getTxads() {
             return txads;
         }

        public List<ApiMoresEntity> getApiMores() {
             return apiMores;
         }

        /**
         * Inner class of DataEntity, so building one from scratch takes two steps, for example
         * data = bean.new DataEntity() and then data.new TxadsEntity().
         */
        public class TxadsEntity {
            /**
             * Every value in this class except the whts list is a String, identifiers included, so
             * anything numeric must be parsed by the caller, and a value never set stays null.
             */
            private String xymode;
            private String xyfst;
            private String xysnd;
            private String appname;
            /**
             * The only collection in this class; its elements are the WhtsEntity instances
             * declared below, and it is null when never set.
             */
            private List<WhtsEntity> whts;
            private String appid;
            private String splash_pos_id;
            private String interteristal_pos_id;
            private String native_pos_id;
            private String banner_pos_id;
            private String appsw;
            private String tt_appid;
            private String tt_splash_code_id;
            private String tt_reward_video_code_id;
            private String tt_interaction_code_id;
            private String tt_banner_code_id;
            private String tt_native_code_id;
            private String reward_video_pos_id;

            public void setXymode(String xymode) {
                 this.xymode = xymode;
             }

            public void setXyfst(String xyfst) {
                 this.xyfst = xyfst;
             }

            public void setXysnd(String xysnd) {
                 this.xysnd = xysnd;
             }

            public void setAppname(String appname) {
                 this.appname = appname;
             }

            public void setWhts(List<WhtsEntity> whts) {
                 this.whts = whts;
             }

            public void setAppid(String appid) {
                 this.appid = appid;
             }

            /**
             * Accessor names keep the underscores of the field names, so field splash_pos_id pairs
             * with setSplash_pos_id and getSplash_pos_id; renaming one side alone leaves the names
             * out of step.
             */
            public void setSplash_pos_id(String splash_pos_id) {
                 this.splash_pos_id = splash_pos_id;
             }

            /**
             * The field and both of its accessors share this exact spelling, so any code that
             * refers to this value must use it unchanged.
             */
            public void setInterteristal_pos_id(String interteristal_pos_id) {
                 this.interteristal_pos_id = interteristal_pos_id;
             }

            public void setNative_pos_id(String native_pos_id) {
                 this.native_pos_id = native_pos_id;
             }

            public void setBanner_pos_id(String banner_pos_id) {
                 this.banner_pos_id = banner_pos_id;
             }

            public void setAppsw(String appsw) {
                 this.appsw = appsw;
             }

            /**
             * The tt_ fields form a second group of identifiers beside the *_pos_id group, and
             * nothing here copies or links one group to the other.
             */
            public void setTt_appid(String tt_appid) {
                 this.tt_appid = tt_appid;
             }

            public void setTt_splash_code_id(String tt_splash_code_id) {
                 this.tt_splash_code_id = tt_splash_code_id;
             }

            public void setTt_reward_video_code_id(String tt_reward_video_code_id) {
                 this.tt_reward_video_code_id = tt_reward_video_code_id;
             }

            public void setTt_interaction_code_id(String tt_interaction_code_id) {
                 this.tt_interaction_code_id = tt_interaction_code_id;
             }

            public void setTt_banner_code_id(String tt_banner_code_id) {
                 this.tt_banner_code_id = tt_banner_code_id;
             }

            public void setTt_native_code_id(String tt_native_code_id) {
                 this.tt_native_code_id = tt_native_code_id;
             }

            public void setReward_video_pos_id(String reward_video_pos_id) {
                 this.reward_video_pos_id = reward_video_pos_id;
             }

            public String getXymode() {
                 return xymode;
             }

            public String getXyfst() {
                 return xyfst;
             }

            public String getXysnd() {
                 return xysnd;
             }

            public String getAppname() {
                 return appname;
             }

            public List<WhtsEntity> getWhts() {
                 return whts;
             }

            public String getAppid() {
                 return appid;
             }

            public String getSplash_pos_id() {
                 return splash_pos_id;
             }

            public String getInterteristal_pos_id() {
                 return interteristal_pos_id;
             }

            public String getNative_pos_id() {
                 return native_pos_id;
             }

            public String getBanner_pos_id() {
                 return banner_pos_id;
             }

            public String getAppsw() {
                 return appsw;
             }

            public String getTt_appid() {
                 return tt_appid;
             }

            public String getTt_splash_code_id() {
                 return tt_splash_code_id;
             }

            public String getTt_reward_video_code_id() {
                 return tt_reward_video_code_id;
             }

            public String getTt_interaction_code_id() {
                 return tt_interaction_code_id;
             }

            public String getTt_banner_code_id() {
                 return tt_banner_code_id;
             }

            public String getTt_native_code_id() {
                 return tt_native_code_id;
             }

            public String getReward_video_pos_id() {
                 return reward_video_pos_id;
             }

            /**
             * Third level of inner class: a WhtsEntity needs a TxadsEntity instance, as in
             * txads.new WhtsEntity(), which itself needs a DataEntity and a DyoptBean.
             */
            public class WhtsEntity {
                private String title;
                /**
                 * Primitive int, so an entry whose val was never set reads 0.
                 */
                private int val;

                public void setTitle(String title) {
                     this.title = title;
                 }

                public void setVal(int val) {
                     this.val = val;
                 }

                public String getTitle() {
                     return title;
                 }

                public int getVal() {
                     return val;
                 }
            }
        }

        /**
         * Sits beside TxadsEntity inside DataEntity, not inside it; each entry pairs an apimtype
         * string with an apimurl string, and nothing ties the two together or checks the URL text.
         */
        public class ApiMoresEntity {
            private String apimtype;
            private String apimurl;

            public void setApimtype(String apimtype) {
                 this.apimtype = apimtype;
             }

            public void setApimurl(String apimurl) {
                 this.apimurl = apimurl;
             }

            public String getApimtype() {
                 return apimtype;
             }

            public String getApimurl() {
                 return apimurl;
             }
        }
    }
}
