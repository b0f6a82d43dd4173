package com.obvevel.makexaudio.baen;

/**
 * One entry of a function grid or list: title, subtitle and an icon resource id.
 */
public class HomeBean {
    private String title;
    private String subtitle;
    private int img;

    public HomeBean(String title, String subtitle, int img) {
        this.title = title;
        this.subtitle = subtitle;
        this.img = img;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public int getImg() {
        return img;
    }
}
