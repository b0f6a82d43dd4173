/*
 * Nested read-only beans for the slider reply: the reply wraps a data object whose items list
 * gives each banner its picture URL and link.
 */
package com.obvevel.makexaudio.tab_home;

import java.util.List;

/**
 * Reply of api/app/slider: {"data":{"items":[{"imgUrl":"...","link":"http...|#"}]}}.
 */
public class BannerBean {
    private DataDTO data;

    public DataDTO getData() {
        return data;
    }

    public static class DataDTO {
        private List<ItemsDTO> items;

        public List<ItemsDTO> getItems() {
            // The list is handed out as is, not copied.
            return items;
        }

        public static class ItemsDTO {
            private String imgUrl;
            private String link;

            public String getImgUrl() {
                return imgUrl;
            }

            public String getLink() {
                return link;
            }
        }
    }
}
