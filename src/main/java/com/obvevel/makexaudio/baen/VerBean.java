/*
 * Holds a result with an int code, a message and a DataEntity of six strings: msg, token, upaddr,
 * upon, upnomust and upway. DataEntity is an inner class created through a VerBean instance, and
 * its accessors only store and return values.
 */
package com.obvevel.makexaudio.baen;

public class VerBean {

    private String msg;
    private DataEntity data;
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

    public class DataEntity {
        /**
         * A second msg, separate from VerBean's own msg; setting one never changes the other.
         */
        private String msg;
        private String token;

        private String upaddr;
        private String upon;
        private String upnomust;

        public String getUpnomust() {
            return upnomust;
        }

        public void setUpnomust(String upnomust) {
            this.upnomust = upnomust;
        }

        public String getUpway() {
            return upway;
        }

        public void setUpway(String upway) {
            this.upway = upway;
        }

        /**
         * Declared after its accessors, which Java allows because the order of fields in a class
         * does not affect access from its methods.
         */
        private String upway;

        public void setMsg(String msg) {
             this.msg = msg;
         }

        public void setToken(String token) {
             this.token = token;
         }



        public void setUpaddr(String upaddr) {
             this.upaddr = upaddr;
         }

        public void setUpon(String upon) {
             this.upon = upon;
         }


        public String getMsg() {
             return msg;
         }

        public String getToken() {
             return token;
         }



        public String getUpaddr() {
             return upaddr;
         }

        public String getUpon() {
             return upon;
         }


    }
}
