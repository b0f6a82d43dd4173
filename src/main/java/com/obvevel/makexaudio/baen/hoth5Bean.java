/*
 * Read-only holder: getData and getUrl return null when the reply omits data or url.
 */
package com.obvevel.makexaudio.baen;

/**
 * Reply of api/app/hoth5: {"data":{"url":"https://..."}}.
 */
public class hoth5Bean {
    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
