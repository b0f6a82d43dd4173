package com.obvevel.makexaudio.baen;

import com.obvevel.makexaudio.utils.VoiceUtil;

import java.io.File;

/**
 * One row of the join list. Name and duration come from the file; until the user trims the row,
 * it starts at 0 and selects the whole file (start 0, select and over = duration), times in ms.
 */
public class JointBean {
    private String path;
    private String name;
    private long duration;
    private int startTime;
    private int selectTime;
    private int overTime;

    public JointBean(String path) {
        this.path = path;
        this.name = new File(path).getName();
        this.duration = VoiceUtil.getVoiceLin(path);
        this.startTime = 0;
        this.selectTime = (int) duration;
        this.overTime = (int) duration;
    }

    public String getPath() {
        return path;
    }

    public String getName() {
        return name;
    }

    public long getDuration() {
        return duration;
    }

    public int getStartTime() {
        return startTime;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public int getSelectTime() {
        return selectTime;
    }

    public void setSelectTime(int selectTime) {
        this.selectTime = selectTime;
    }

    public int getOverTime() {
        return overTime;
    }

    public void setOverTime(int overTime) {
        this.overTime = overTime;
    }
}
