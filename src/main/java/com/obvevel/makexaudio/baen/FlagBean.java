package com.obvevel.makexaudio.baen;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * A mark on a saved work (table FLAG_BEAN): its time, its name and the id of the User it belongs
 * to. Written by hand in the shape greenDAO generates entities (no generator runs in this build).
 */
@Entity
public class FlagBean {
    @Id
    private Long id;
    private long time;
    private Long userId;
    private String name;

    public FlagBean(Long id, long time, Long userId, String name) {
        this.id = id;
        this.time = time;
        this.userId = userId;
        this.name = name;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getTime() {
        return this.time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public Long getUserId() {
        return this.userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
