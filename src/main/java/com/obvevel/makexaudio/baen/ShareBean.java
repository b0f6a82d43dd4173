/*
 * Read-only holder: code is an int that reads 0 when absent, and getData and getImgUrl return null
 * when their keys are missing.
 */
package com.obvevel.makexaudio.baen;

/**
 * Reply of api/app/share: {"code":200,"data":{"imgUrl":"https://..."}}.
 */
public class ShareBean {
    private int code;
    private DataEntity data;

    public int getCode() {
        return code;
    }

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {
        private String imgUrl;

        public String getImgUrl() {
            return imgUrl;
        }
    }
}
