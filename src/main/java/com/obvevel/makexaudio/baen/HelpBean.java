/*
 * Same shape as AboutBean's reply: it is read-only, and data and link stay null unless parsing
 * fills them.
 */
package com.obvevel.makexaudio.baen;

/**
 * Reply holding a page address: {"data":{"link":"https://..."}}.
 */
public class HelpBean {
    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {
        private String link;

        public String getLink() {
            return link;
        }
    }
}
