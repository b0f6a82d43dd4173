/*
 * Holds a result with an int code, a message and a Data object of a flag, strings and four lists
 * of path strings, plus a nested DyShare with three strings. Data and DyShare are inner classes,
 * so a DyShare is created through a Data instance, which itself needs a SaveInfo. Getters and
 * setters store and hand back values without copying or checking them.
 */
package com.obvevel.makexaudio.baen;

import java.util.ArrayList;

public class SaveInfo {
    private int code;
    private String msg;
    private Data data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public class Data {
        /**
         * Primitive boolean, false until setFlag is called; its getter uses the is- prefix instead
         * of get-.
         */
        private boolean flag;
        private DyShare dyshare;
        /**
         * The four path lists are declared as ArrayList rather than List, so each setter accepts
         * only an ArrayList and each getter returns the stored list itself; adding to a returned
         * list changes this Data directly.
         */
        private ArrayList<String> albumPaths;
        private ArrayList<String> wxPaths;
        private ArrayList<String> qqPaths;
        private ArrayList<String> morePaths;
        /**
         * commentsw, rewardsw and rewardNum are all strings; rewardNum must be parsed before any
         * arithmetic, and a null or non-numeric value fails at that parse, not here.
         */
        private String commentsw;
        private String rewardsw;
        private String rewardNum;


        public ArrayList<String> getMorePaths() {
            return morePaths;
        }

        public void setMorePaths(ArrayList<String> morePaths) {
            this.morePaths = morePaths;
        }

        public ArrayList<String> getQqPaths() {
            return qqPaths;
        }

        public void setQqPaths(ArrayList<String> qqPaths) {
            this.qqPaths = qqPaths;
        }

        public ArrayList<String> getWxPaths() {
            return wxPaths;
        }

        public void setWxPaths(ArrayList<String> wxPaths) {
            this.wxPaths = wxPaths;
        }

        public ArrayList<String> getAlbumPaths() {
            return albumPaths;
        }

        public void setAlbumPaths(ArrayList<String> albumPaths) {
            this.albumPaths = albumPaths;
        }

        public String getCommentsw() {
            return commentsw;
        }

        public void setCommentsw(String commentsw) {
            this.commentsw = commentsw;
        }

        public String getRewardNum() {
            return rewardNum;
        }

        public void setRewardNum(String rewardNum) {
            this.rewardNum = rewardNum;
        }

        public String getRewardsw() {
            return rewardsw;
        }

        public void setRewardsw(String rewardsw) {
            this.rewardsw = rewardsw;
        }

        public boolean isFlag() {
            return flag;
        }

        public DyShare getDyshare() {
            return dyshare;
        }

        public void setDyshare(DyShare dyshare) {
            this.dyshare = dyshare;
        }

        public void setFlag(boolean flag) {
            this.flag = flag;
        }

        /**
         * Inner class of Data, built with data.new DyShare(); numFri and numPyq are strings, like
         * rewardNum, so any count they hold needs parsing.
         */
        public class DyShare {
            private String numFri;
            private String numPyq;
            private String dysharesw;

            public String getNumPyq() {
                return numPyq;
            }

            public void setNumPyq(String numPyq) {
                this.numPyq = numPyq;
            }

            public String getDysharesw() {
                return dysharesw;
            }

            public void setDysharesw(String dysharesw) {
                this.dysharesw = dysharesw;
            }

            public String getNumFri() {
                return numFri;
            }

            public void setNumFri(String numFri) {
                this.numFri = numFri;
            }
        }
    }
}
