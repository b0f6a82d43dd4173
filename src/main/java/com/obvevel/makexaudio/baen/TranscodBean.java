/*
 * Pairs a text string with a click flag, both set by the constructor and changeable later.
 */
package com.obvevel.makexaudio.baen;

public class TranscodBean {
    public TranscodBean(boolean isClick, String text) {
        this.isClick = isClick;
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    private boolean isClick;
    private String text;

    /**
     * Prints only isClick, so beans that differ only in text print identically.
     */
    @Override
    public String toString() {
        return "TranscodBean{" +
                "isClick=" + isClick +
                '}';
    }

    public void setClick(boolean click) {
        isClick = click;
    }

    public boolean isClick() {
        return isClick;
    }
}
