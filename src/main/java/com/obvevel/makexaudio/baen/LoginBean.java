/*
 * Read-only holder for the login reply. Every user field is reached through getData(), which is
 * null when the reply had no data object, so check it before reading the token or uid.
 */
package com.obvevel.makexaudio.baen;

/**
 * Reply of api/app/login: {"data":{"headUrl","nickName","uid","token"}}.
 */
public class LoginBean {
    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    /**
     * All four fields are plain strings, and a missing key leaves its getter returning null.
     */
    public static class DataEntity {
        private String headUrl;
        private String nickName;
        private String uid;
        private String token;

        public String getHeadUrl() {
            return headUrl;
        }

        public String getNickName() {
            return nickName;
        }

        public String getUid() {
            return uid;
        }

        public String getToken() {
            return token;
        }
    }
}
