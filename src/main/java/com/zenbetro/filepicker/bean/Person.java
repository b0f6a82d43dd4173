package com.zenbetro.filepicker.bean;

/**
 * One listed file: its absolute path (title), a time for sorting and the check state of its row.
 * Two entries with the same path are equal, so a list's indexOf finds a path already listed.
 */
public class Person {
    private String title;
    private long time;
    private boolean checked;

    public Person(String title) {
        this.title = title;
    }

    public Person(String title, long time) {
        this.title = title;
        this.time = time;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Person && title != null && title.equals(((Person) o).title);
    }

    @Override
    public int hashCode() {
        return title == null ? 0 : title.hashCode();
    }
}
