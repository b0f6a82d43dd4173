/*
 * Holds a response made of an int status, a message and a nested tree of data objects. Each field
 * has a getter and a setter, and there is no other logic. Data enters only through the setters,
 * and each getter hands back exactly what its matching setter last stored, so a filled instance
 * reads back whatever populated it. Every nested type is a non-static inner class, so an object at
 * any level can only be created through an instance of the type that encloses it. Nothing here
 * checks, copies, converts or synchronizes values, so every rule about what a value means lives
 * with the callers.
 */
package com.obvevel.makexaudio.baen;

import java.util.ArrayList;
import java.util.List;

/**
 * Top of the tree: code and msg sit beside data, and data is the only path down to every nested
 * object. When data was never set, getData() returns null and a chained call such as
 * getData().getAid() throws NullPointerException. No equals or hashCode is declared, so two beans
 * holding the same values still compare unequal, by identity.
 */
public class CnfBean {

    /**
     * Null until setMsg runs. Whatever is passed is kept as given, including null or an empty
     * string.
     */
    private String msg;
    /**
     * Primitive int, so it reads 0 both when 0 was set and when setCode was never called. A caller
     * cannot tell those two cases apart from this field alone.
     */
    private int code;
    private DataEntity data;

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setCode(int code) {
        this.code = code;
    }

    /**
     * Stores the reference it is given. Later changes made through that same DataEntity are seen
     * through getData, and a second call replaces the whole nested tree at once.
     */
    public void setData(DataEntity data) {
        this.data = data;
    }

    public String getMsg() {
        return msg;
    }

    public int getCode() {
        return code;
    }

    public DataEntity getData() {
        return data;
    }

    /**
     * Non-static inner class, so a new instance needs an enclosing CnfBean, written as cnf.new
     * DataEntity(). It keeps a hidden reference to that CnfBean, which stays reachable as long as
     * this object does. Creating it that way does not attach it to cnf; setData must still be
     * called for getData to return it.
     */
    public class DataEntity {

        /**
         * Its accessors keep the underscore, as get_temp and set_temp, so code that locates this
         * value by accessor name has to use that exact spelling.
         */
        private String _temp;
        /**
         * allowVip and allowMore each hold a separate group of int values. Each group is null
         * until its setter runs, and inside a freshly created group every int reads 0.
         */
        private AllowVipEntity allowVip;
        private AllowMoreEntity allowMore;
        private XfyunEntity xfyun;
        private OssYunEntity ossYun;
        /**
         * Plain text, like verifyLogin, rewardsw, aid, xxBindCnf, bdCloudRT and tipAsrOrder. A
         * caller that treats any of them as a switch or a number must compare or parse the text
         * itself, because no conversion happens here.
         */
        private String verifyLoginTips;
        private TipFuncEntity tipFunc;
        private String rewardsw;
        private BdCloud_bxsEntity bdCloud_bxs;
        /**
         * Stored as a String with no format check, so null, empty or padded text comes back from
         * getAid unchanged.
         */
        private String aid;
        private TencentCloudEntity tencentCloud;
        private DyshareEntity dyshare;
        private OptobjEntity optobj;
        private AsrObjEntity asrObj;
        /**
         * Only the accessor pair touches this value. Nothing else in this file reads it or derives
         * anything from it.
         */
        private String xxBindCnf;
        private BdCloudEntity bdCloud;
        private String bdCloudRT;
        private String tipAsrOrder;
        private String verifyLogin;
        /**
         * Entries keep the order and duplicates of the list passed to setApiMores, since the
         * setter stores that list reference without copying, sorting or filtering it.
         */
        private List<ApiMoresEntity> apiMores;
        /**
         * The six fields from here to videoPath are typed as List, so their setters take any
         * implementation. If a list from List.of is set, calling add on the list returned by its
         * getter throws UnsupportedOperationException.
         */
        private List<String> audioQQPath;
        private List<String> audioWxPath;
        private List<String> audioPath;
        private List<String> videoQQPath;
        private List<String> videoWxPath;
        private List<String> videoPath;
        /**
         * These four are declared as ArrayList rather than List, so their setters accept only an
         * ArrayList or a subclass. Passing the result of Arrays.asList will not compile until it
         * is wrapped, as in new ArrayList<>(Arrays.asList(...)).
         */
        private ArrayList<String> albumPaths;
        private ArrayList<String> wxPaths;
        private ArrayList<String> qqPaths;
        private ArrayList<String> morePaths;
        /**
         * Null until setTipAgree runs; like every other nested object here, it is never created on
         * demand.
         */
        private TipAgreeEntity tipAgree;

        public String getVerifyLogin() {
            return verifyLogin;
        }

        public void setVerifyLogin(String verifyLogin) {
            this.verifyLogin = verifyLogin;
        }

        public String getVerifyLoginTips() {
            return verifyLoginTips;
        }

        public void setVerifyLoginTips(String verifyLoginTips) {
            this.verifyLoginTips = verifyLoginTips;
        }

        /**
         * Returns the stored list, not a copy. Adding to or removing from the result changes what
         * every later call sees, and it is the same object that was handed to setMorePaths.
         */
        public ArrayList<String> getMorePaths() {
            return morePaths;
        }

        /**
         * Whatever list is passed is shared from then on, so a caller that keeps its own reference
         * and edits it changes this bean too.
         */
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

        /**
         * Same sharing as the other path getters: a null comes back if setAlbumPaths was never
         * called, so iterating the result needs a null check first.
         */
        public ArrayList<String> getAlbumPaths() {
            return albumPaths;
        }

        public void setAlbumPaths(ArrayList<String> albumPaths) {
            this.albumPaths = albumPaths;
        }

        public void setTipAsrOrder(String tipAsrOrder) {
            this.tipAsrOrder = tipAsrOrder;
        }

        /**
         * Returns the stored List reference directly, or null when setVideoWxPath has not run.
         */
        public List<String> getVideoWxPath() {
            return videoWxPath;
        }

        public void setVideoWxPath(List<String> videoWxPath) {
            this.videoWxPath = videoWxPath;
        }

        public List<String> getVideoQQPath() {
            return videoQQPath;
        }

        public void setVideoQQPath(List<String> videoQQPath) {
            this.videoQQPath = videoQQPath;
        }

        public List<String> getVideoPath() {
            return videoPath;
        }

        public void setVideoPath(List<String> videoPath) {
            this.videoPath = videoPath;
        }

        public String getTipAsrOrder() {
            return tipAsrOrder;
        }

        /**
         * Accepts any String, including null; get_temp returns exactly this value.
         */
        public void set_temp(String _temp) {
            this._temp = _temp;
        }

        public void setDyshare(DyshareEntity dyshare) {
            this.dyshare = dyshare;
        }

        public void setAllowVip(AllowVipEntity allowVip) {
            this.allowVip = allowVip;
        }

        public void setAudioWxPath(List<String> audioWxPath) {
            this.audioWxPath = audioWxPath;
        }

        public void setTencentCloud(TencentCloudEntity tencentCloud) {
            this.tencentCloud = tencentCloud;
        }

        public void setTipAgree(TipAgreeEntity tipAgree) {
            this.tipAgree = tipAgree;
        }

        public void setRewardsw(String rewardsw) {
            this.rewardsw = rewardsw;
        }

        public void setAudioQQPath(List<String> audioQQPath) {
            this.audioQQPath = audioQQPath;
        }

        public void setAudioPath(List<String> audioPath) {
            this.audioPath = audioPath;
        }

        /**
         * Stores the list as given, so an entry added to it afterwards shows up in getApiMores
         * without another call here.
         */
        public void setApiMores(List<ApiMoresEntity> apiMores) {
            this.apiMores = apiMores;
        }

        public void setOptobj(OptobjEntity optobj) {
            this.optobj = optobj;
        }

        public void setXfyun(XfyunEntity xfyun) {
            this.xfyun = xfyun;
        }

        public void setBdCloudRT(String bdCloudRT) {
            this.bdCloudRT = bdCloudRT;
        }

        public void setTipFunc(TipFuncEntity tipFunc) {
            this.tipFunc = tipFunc;
        }

        public void setOssYun(OssYunEntity ossYun) {
            this.ossYun = ossYun;
        }

        public void setAllowMore(AllowMoreEntity allowMore) {
            this.allowMore = allowMore;
        }

        public void setAsrObj(AsrObjEntity asrObj) {
            this.asrObj = asrObj;
        }

        public void setBdCloud(BdCloudEntity bdCloud) {
            this.bdCloud = bdCloud;
        }

        public void setXxBindCnf(String xxBindCnf) {
            this.xxBindCnf = xxBindCnf;
        }

        public void setBdCloud_bxs(BdCloud_bxsEntity bdCloud_bxs) {
            this.bdCloud_bxs = bdCloud_bxs;
        }

        public void setAid(String aid) {
            this.aid = aid;
        }

        /**
         * Returns null until set_temp has been called.
         */
        public String get_temp() {
            return _temp;
        }

        public DyshareEntity getDyshare() {
            return dyshare;
        }

        public AllowVipEntity getAllowVip() {
            return allowVip;
        }

        public List<String> getAudioWxPath() {
            return audioWxPath;
        }

        public TencentCloudEntity getTencentCloud() {
            return tencentCloud;
        }

        public TipAgreeEntity getTipAgree() {
            return tipAgree;
        }

        public String getRewardsw() {
            return rewardsw;
        }

        public List<String> getAudioQQPath() {
            return audioQQPath;
        }

        public List<String> getAudioPath() {
            return audioPath;
        }

        public List<ApiMoresEntity> getApiMores() {
            return apiMores;
        }

        public OptobjEntity getOptobj() {
            return optobj;
        }

        public XfyunEntity getXfyun() {
            return xfyun;
        }

        public String getBdCloudRT() {
            return bdCloudRT;
        }

        public TipFuncEntity getTipFunc() {
            return tipFunc;
        }

        public OssYunEntity getOssYun() {
            return ossYun;
        }

        public AllowMoreEntity getAllowMore() {
            return allowMore;
        }

        public AsrObjEntity getAsrObj() {
            return asrObj;
        }

        public BdCloudEntity getBdCloud() {
            return bdCloud;
        }

        public String getXxBindCnf() {
            return xxBindCnf;
        }

        public BdCloud_bxsEntity getBdCloud_bxs() {
            return bdCloud_bxs;
        }

        public String getAid() {
            return aid;
        }

        /**
         * Inner class of DataEntity, created as data.new AllowVipEntity(). It holds one String and
         * seven ints; with no setters called, the String is null and every int is 0.
         */
        public class AllowVipEntity {

            private String vipAsrFileErrTips;
            /**
             * Like the other ints here, this holds at most 2147483647. Arithmetic on these values
             * can overflow silently: 2147483647 + 1 wraps to -2147483648.
             */
            private int vipAsrSpeakNum;
            private int vipAsrSpeakLen;
            private int vipAsrTranslateNum;
            private int vipAsrTranslateLen;
            /**
             * An int with no range check, so a negative number is stored and returned just like a
             * positive one.
             */
            private int vipAsrFileSize;
            private int vipAsrFileNum;
            private int vipAsrFileLen;

            /**
             * The only String in this group. It is null until setVipAsrFileErrTips runs and is
             * returned unchanged.
             */
            public String getVipAsrFileErrTips() {
                return vipAsrFileErrTips;
            }

            public void setVipAsrFileErrTips(String vipAsrFileErrTips) {
                this.vipAsrFileErrTips = vipAsrFileErrTips;
            }

            public void setVipAsrSpeakNum(int vipAsrSpeakNum) {
                this.vipAsrSpeakNum = vipAsrSpeakNum;
            }

            public void setVipAsrSpeakLen(int vipAsrSpeakLen) {
                this.vipAsrSpeakLen = vipAsrSpeakLen;
            }

            public void setVipAsrTranslateNum(int vipAsrTranslateNum) {
                this.vipAsrTranslateNum = vipAsrTranslateNum;
            }

            public void setVipAsrTranslateLen(int vipAsrTranslateLen) {
                this.vipAsrTranslateLen = vipAsrTranslateLen;
            }

            public void setVipAsrFileSize(int vipAsrFileSize) {
                this.vipAsrFileSize = vipAsrFileSize;
            }

            public void setVipAsrFileNum(int vipAsrFileNum) {
                this.vipAsrFileNum = vipAsrFileNum;
            }

            public void setVipAsrFileLen(int vipAsrFileLen) {
                this.vipAsrFileLen = vipAsrFileLen;
            }

            public int getVipAsrSpeakNum() {
                return vipAsrSpeakNum;
            }

            public int getVipAsrSpeakLen() {
                return vipAsrSpeakLen;
            }

            public int getVipAsrTranslateNum() {
                return vipAsrTranslateNum;
            }

            public int getVipAsrTranslateLen() {
                return vipAsrTranslateLen;
            }

            public int getVipAsrFileSize() {
                return vipAsrFileSize;
            }

            public int getVipAsrFileNum() {
                return vipAsrFileNum;
            }

            public int getVipAsrFileLen() {
                return vipAsrFileLen;
            }
        }

        /**
         * Int-only holder with eight values, one of them maxRecordLen. AllowVipEntity has no field
         * matching maxRecordLen, while it has a String that this class lacks. The two share no
         * type, so code comparing them must pair their fields by name.
         */
        public class AllowMoreEntity {

            /**
             * A limit that was never set reads 0, so a check such as used < getMaxAsrSpeakNum() is
             * false for every non-negative used until setMaxAsrSpeakNum runs.
             */
            private int maxAsrSpeakNum;
            private int maxRecordLen;
            private int maxAsrFileLen;
            private int maxAsrFileNum;
            private int maxAsrTranslateLen;
            /**
             * Stored as an int and returned unchanged. No unit conversion or bound is applied, so
             * the caller decides how to read the number.
             */
            private int maxAsrFileSize;
            private int maxAsrTranslateNum;
            private int maxAsrSpeakLen;

            public void setMaxAsrSpeakNum(int maxAsrSpeakNum) {
                this.maxAsrSpeakNum = maxAsrSpeakNum;
            }

            public void setMaxRecordLen(int maxRecordLen) {
                this.maxRecordLen = maxRecordLen;
            }

            public void setMaxAsrFileLen(int maxAsrFileLen) {
                this.maxAsrFileLen = maxAsrFileLen;
            }

            public void setMaxAsrFileNum(int maxAsrFileNum) {
                this.maxAsrFileNum = maxAsrFileNum;
            }

            public void setMaxAsrTranslateLen(int maxAsrTranslateLen) {
                this.maxAsrTranslateLen = maxAsrTranslateLen;
            }

            public void setMaxAsrFileSize(int maxAsrFileSize) {
                this.maxAsrFileSize = maxAsrFileSize;
            }

            public void setMaxAsrTranslateNum(int maxAsrTranslateNum) {
                this.maxAsrTranslateNum = maxAsrTranslateNum;
            }

            public void setMaxAsrSpeakLen(int maxAsrSpeakLen) {
                this.maxAsrSpeakLen = maxAsrSpeakLen;
            }

            public int getMaxAsrSpeakNum() {
                return maxAsrSpeakNum;
            }

            /**
             * Has no counterpart in AllowVipEntity, so code that reads matching pairs from the two
             * groups must treat this one separately.
             */
            public int getMaxRecordLen() {
                return maxRecordLen;
            }

            public int getMaxAsrFileLen() {
                return maxAsrFileLen;
            }

            public int getMaxAsrFileNum() {
                return maxAsrFileNum;
            }

            public int getMaxAsrTranslateLen() {
                return maxAsrTranslateLen;
            }

            public int getMaxAsrFileSize() {
                return maxAsrFileSize;
            }

            public int getMaxAsrTranslateNum() {
                return maxAsrTranslateNum;
            }

            public int getMaxAsrSpeakLen() {
                return maxAsrSpeakLen;
            }
        }

        /**
         * Pair of strings stored as given. No trimming or empty check is done, so whitespace or
         * null passes straight through to the getters.
         */
        public class XfyunEntity {

            private String appId;
            private String appSecret;

            public void setAppId(String appId) {
                this.appId = appId;
            }

            public void setAppSecret(String appSecret) {
                this.appSecret = appSecret;
            }

            public String getAppId() {
                return appId;
            }

            public String getAppSecret() {
                return appSecret;
            }
        }

        /**
         * Six independent strings. Nothing ties ossEndpoint, ossAllEndpoint and ossBindDomain
         * together, so a caller that needs them to agree has to check that itself.
         */
        public class OssYunEntity {

            private String ossAccessId;
            private String ossEndpoint;
            private String ossBindDomain;
            private String ossAccessSecret;
            private String ossAllEndpoint;
            private String ossBucketName;

            public void setOssAccessId(String ossAccessId) {
                this.ossAccessId = ossAccessId;
            }

            public void setOssEndpoint(String ossEndpoint) {
                this.ossEndpoint = ossEndpoint;
            }

            public void setOssBindDomain(String ossBindDomain) {
                this.ossBindDomain = ossBindDomain;
            }

            public void setOssAccessSecret(String ossAccessSecret) {
                this.ossAccessSecret = ossAccessSecret;
            }

            public void setOssAllEndpoint(String ossAllEndpoint) {
                this.ossAllEndpoint = ossAllEndpoint;
            }

            public void setOssBucketName(String ossBucketName) {
                this.ossBucketName = ossBucketName;
            }

            public String getOssAccessId() {
                return ossAccessId;
            }

            public String getOssEndpoint() {
                return ossEndpoint;
            }

            public String getOssBindDomain() {
                return ossBindDomain;
            }

            public String getOssAccessSecret() {
                return ossAccessSecret;
            }

            public String getOssAllEndpoint() {
                return ossAllEndpoint;
            }

            public String getOssBucketName() {
                return ossBucketName;
            }
        }

        /**
         * Holds two plain strings and six nested objects. The six nested types declared below each
         * have the same five String fields, yet they are distinct classes. An instance of one
         * cannot be passed where another is expected, so a helper for all six must be written once
         * per type.
         */
        public class TipFuncEntity {

            /**
             * Like tipAccCancelFinal, this is plain text that is null until set. The two are
             * independent, and neither is read by anything in this class.
             */
            private String tipAccCancel;
            private String tipAccCancelFinal;
            /**
             * Each of the six Choice fields starts null, so getTipChoiceMedia() and its siblings
             * must be null-checked before their own getters are called.
             */
            private ChoiceMediaData tipChoiceMedia;
            private ChoiceMoreData tipChoiceMore;
            private ChoiceAlbumData tipChoiceAlbum;
            private ChoiceWxData tipChoiceWx;
            private ChoiceAppLibata tipChoiceAppLib;
            private ChoiceQqData tipChoiceQq;

            public String getTipAccCancel() {
                return tipAccCancel;
            }

            public void setTipAccCancel(String tipAccCancel) {
                this.tipAccCancel = tipAccCancel;
            }

            public String getTipAccCancelFinal() {
                return tipAccCancelFinal;
            }

            public void setTipAccCancelFinal(String tipAccCancelFinal) {
                this.tipAccCancelFinal = tipAccCancelFinal;
            }

            public ChoiceMediaData getTipChoiceMedia() {
                return tipChoiceMedia;
            }

            public void setTipChoiceMedia(ChoiceMediaData tipChoiceMedia) {
                this.tipChoiceMedia = tipChoiceMedia;
            }

            public ChoiceMoreData getTipChoiceMore() {
                return tipChoiceMore;
            }

            public void setTipChoiceMore(ChoiceMoreData tipChoiceMore) {
                this.tipChoiceMore = tipChoiceMore;
            }

            public ChoiceAlbumData getTipChoiceAlbum() {
                return tipChoiceAlbum;
            }

            public void setTipChoiceAlbum(ChoiceAlbumData tipChoiceAlbum) {
                this.tipChoiceAlbum = tipChoiceAlbum;
            }

            public ChoiceWxData getTipChoiceWx() {
                return tipChoiceWx;
            }

            public void setTipChoiceWx(ChoiceWxData tipChoiceWx) {
                this.tipChoiceWx = tipChoiceWx;
            }

            public ChoiceAppLibata getTipChoiceAppLib() {
                return tipChoiceAppLib;
            }

            public void setTipChoiceAppLib(ChoiceAppLibata tipChoiceAppLib) {
                this.tipChoiceAppLib = tipChoiceAppLib;
            }

            public ChoiceQqData getTipChoiceQq() {
                return tipChoiceQq;
            }

            public void setTipChoiceQq(ChoiceQqData tipChoiceQq) {
                this.tipChoiceQq = tipChoiceQq;
            }

            /**
             * Inner to TipFuncEntity, which is itself inner to DataEntity. Creating one takes a
             * chain such as cnf.new DataEntity(), then data.new TipFuncEntity(), then tipFunc.new
             * ChoiceMediaData(), and each link keeps its enclosing object reachable.
             */
            public class ChoiceMediaData {

                /**
                 * The five strings below are stored independently. Setting one never changes the
                 * others, and any of them may be null.
                 */
                private String cut;
                private String join;
                private String imp;
                private String extract;
                private String transcode;

                public String getCut() {
                    return cut;
                }

                public void setCut(String cut) {
                    this.cut = cut;
                }

                public String getJoin() {
                    return join;
                }

                public void setJoin(String join) {
                    this.join = join;
                }

                public String getImp() {
                    return imp;
                }

                public void setImp(String imp) {
                    this.imp = imp;
                }

                public String getExtract() {
                    return extract;
                }

                public void setExtract(String extract) {
                    this.extract = extract;
                }

                public String getTranscode() {
                    return transcode;
                }

                public void setTranscode(String transcode) {
                    this.transcode = transcode;
                }
            }

            /**
             * Same five String fields as ChoiceMediaData but a separate type, held by
             * tipChoiceMore. It is created as tipFunc.new ChoiceMoreData().
             */
            public class ChoiceMoreData {

                private String cut;
                private String join;
                private String imp;
                private String extract;
                private String transcode;

                public String getCut() {
                    return cut;
                }

                public void setCut(String cut) {
                    this.cut = cut;
                }

                public String getJoin() {
                    return join;
                }

                public void setJoin(String join) {
                    this.join = join;
                }

                public String getImp() {
                    return imp;
                }

                public void setImp(String imp) {
                    this.imp = imp;
                }

                public String getExtract() {
                    return extract;
                }

                public void setExtract(String extract) {
                    this.extract = extract;
                }

                public String getTranscode() {
                    return transcode;
                }

                public void setTranscode(String transcode) {
                    this.transcode = transcode;
                }
            }

            /**
             * Separate type with the five shared String fields, held by tipChoiceAlbum. An edit to
             * this class does not carry over to its five siblings.
             */
            public class ChoiceAlbumData {

                private String cut;
                private String join;
                private String imp;
                private String extract;
                private String transcode;

                public String getCut() {
                    return cut;
                }

                public void setCut(String cut) {
                    this.cut = cut;
                }

                public String getJoin() {
                    return join;
                }

                public void setJoin(String join) {
                    this.join = join;
                }

                public String getImp() {
                    return imp;
                }

                public void setImp(String imp) {
                    this.imp = imp;
                }

                public String getExtract() {
                    return extract;
                }

                public void setExtract(String extract) {
                    this.extract = extract;
                }

                public String getTranscode() {
                    return transcode;
                }

                public void setTranscode(String transcode) {
                    this.transcode = transcode;
                }
            }

            /**
             * Held by tipChoiceWx. Its five strings are null until their setters run, just as in
             * the other Choice types.
             */
            public class ChoiceWxData {

                private String cut;
                private String join;
                private String imp;
                private String extract;
                private String transcode;

                public String getCut() {
                    return cut;
                }

                public void setCut(String cut) {
                    this.cut = cut;
                }

                public String getJoin() {
                    return join;
                }

                public void setJoin(String join) {
                    this.join = join;
                }

                public String getImp() {
                    return imp;
                }

                public void setImp(String imp) {
                    this.imp = imp;
                }

                public String getExtract() {
                    return extract;
                }

                public void setExtract(String extract) {
                    this.extract = extract;
                }

                public String getTranscode() {
                    return transcode;
                }

                public void setTranscode(String transcode) {
                    this.transcode = transcode;
                }
            }

            /**
             * Held by tipChoiceAppLib. Its class name is spelled ChoiceAppLibata, and that exact
             * spelling is what any reference to the type must use.
             */
            public class ChoiceAppLibata {

                private String cut;
                private String join;
                private String imp;
                private String extract;
                private String transcode;

                public String getCut() {
                    return cut;
                }

                public void setCut(String cut) {
                    this.cut = cut;
                }

                public String getJoin() {
                    return join;
                }

                public void setJoin(String join) {
                    this.join = join;
                }

                public String getImp() {
                    return imp;
                }

                public void setImp(String imp) {
                    this.imp = imp;
                }

                public String getExtract() {
                    return extract;
                }

                public void setExtract(String extract) {
                    this.extract = extract;
                }

                public String getTranscode() {
                    return transcode;
                }

                public void setTranscode(String transcode) {
                    this.transcode = transcode;
                }
            }

            /**
             * Held by tipChoiceQq. It has the same shape as the other five Choice types, with no
             * behaviour beyond its accessors.
             */
            public class ChoiceQqData {

                private String cut;
                private String join;
                private String imp;
                private String extract;
                private String transcode;

                public String getCut() {
                    return cut;
                }

                public void setCut(String cut) {
                    this.cut = cut;
                }

                public String getJoin() {
                    return join;
                }

                public void setJoin(String join) {
                    this.join = join;
                }

                public String getImp() {
                    return imp;
                }

                public void setImp(String imp) {
                    this.imp = imp;
                }

                public String getExtract() {
                    return extract;
                }

                public void setExtract(String extract) {
                    this.extract = extract;
                }

                public String getTranscode() {
                    return transcode;
                }

                public void setTranscode(String transcode) {
                    this.transcode = transcode;
                }
            }
        }

        /**
         * Three strings with the same names as those in BdCloudEntity, yet a distinct type.
         * DataEntity keeps one of each, in bdCloud_bxs and bdCloud, so setting one leaves the
         * other untouched.
         */
        public class BdCloud_bxsEntity {

            /**
             * Stored as given. No empty or null check is done, so a missing value only shows when
             * a caller uses it.
             */
            private String apiKey;
            private String secretKey;
            private String appId;

            public void setApiKey(String apiKey) {
                this.apiKey = apiKey;
            }

            public void setSecretKey(String secretKey) {
                this.secretKey = secretKey;
            }

            public void setAppId(String appId) {
                this.appId = appId;
            }

            public String getApiKey() {
                return apiKey;
            }

            public String getSecretKey() {
                return secretKey;
            }

            public String getAppId() {
                return appId;
            }
        }

        /**
         * Three strings stored and returned unchanged. secretId and secretKey are separate fields,
         * and nothing here checks that both are present.
         */
        public class TencentCloudEntity {

            private String secretKey;
            private String appId;
            private String secretId;

            public void setSecretKey(String secretKey) {
                this.secretKey = secretKey;
            }

            public void setAppId(String appId) {
                this.appId = appId;
            }

            public void setSecretId(String secretId) {
                this.secretId = secretId;
            }

            public String getSecretKey() {
                return secretKey;
            }

            public String getAppId() {
                return appId;
            }

            public String getSecretId() {
                return secretId;
            }
        }

        /**
         * numFri and numPyq are held as String, so numeric use needs parsing. Integer.parseInt
         * throws NumberFormatException on null, empty or non-digit text.
         */
        public class DyshareEntity {

            private String numFri;
            private String numPyq;
            /**
             * Plain text. A caller using it as an on/off value has to decide which strings count
             * as on.
             */
            private String dysharesw;

            public void setNumFri(String numFri) {
                this.numFri = numFri;
            }

            public void setDysharesw(String dysharesw) {
                this.dysharesw = dysharesw;
            }

            public void setNumPyq(String numPyq) {
                this.numPyq = numPyq;
            }

            public String getNumFri() {
                return numFri;
            }

            public String getDysharesw() {
                return dysharesw;
            }

            public String getNumPyq() {
                return numPyq;
            }
        }

        /**
         * Five strings, each null until set. The getters return them unchanged, so there is no
         * fallback text.
         */
        public class OptobjEntity {

            private String optUserAgree;
            private String optReward;
            private String optAbout;
            private String optAgree;
            private String optHot;

            public void setOptUserAgree(String optUserAgree) {
                this.optUserAgree = optUserAgree;
            }

            public void setOptReward(String optReward) {
                this.optReward = optReward;
            }

            public void setOptAbout(String optAbout) {
                this.optAbout = optAbout;
            }

            public void setOptAgree(String optAgree) {
                this.optAgree = optAgree;
            }

            public void setOptHot(String optHot) {
                this.optHot = optHot;
            }

            public String getOptUserAgree() {
                return optUserAgree;
            }

            public String getOptReward() {
                return optReward;
            }

            public String getOptAbout() {
                return optAbout;
            }

            public String getOptAgree() {
                return optAgree;
            }

            public String getOptHot() {
                return optHot;
            }
        }

        /**
         * Two strings, asrEncode and asrEngine, kept independently. Nothing checks that they fit
         * together.
         */
        public class AsrObjEntity {

            private String asrEncode;
            private String asrEngine;

            public void setAsrEncode(String asrEncode) {
                this.asrEncode = asrEncode;
            }

            public void setAsrEngine(String asrEngine) {
                this.asrEngine = asrEngine;
            }

            public String getAsrEncode() {
                return asrEncode;
            }

            public String getAsrEngine() {
                return asrEngine;
            }
        }

        /**
         * Same three field names as BdCloud_bxsEntity but held through the separate bdCloud field.
         * A copy between the two must be done field by field.
         */
        public class BdCloudEntity {

            private String apiKey;
            private String secretKey;
            private String appId;

            public void setApiKey(String apiKey) {
                this.apiKey = apiKey;
            }

            public void setSecretKey(String secretKey) {
                this.secretKey = secretKey;
            }

            public void setAppId(String appId) {
                this.appId = appId;
            }

            public String getApiKey() {
                return apiKey;
            }

            public String getSecretKey() {
                return secretKey;
            }

            public String getAppId() {
                return appId;
            }
        }

        /**
         * One entry of apiMores. Several entries may carry the same apimtype, and nothing here
         * chooses among them; a lookup by type sees the list order.
         */
        public class ApiMoresEntity {

            private String apimtype;
            /**
             * Kept as a raw String. It is not parsed or validated as a URL, so malformed text is
             * returned as it was set.
             */
            private String apimurl;

            public void setApimtype(String apimtype) {
                this.apimtype = apimtype;
            }

            public void setApimurl(String apimurl) {
                this.apimurl = apimurl;
            }

            public String getApimtype() {
                return apimtype;
            }

            public String getApimurl() {
                return apimurl;
            }
        }

        /**
         * Six strings, each null until set. The title accessors are spelled getTtitle and
         * setTtitle, with the doubled t, so callers must use that exact name.
         */
        public class TipAgreeEntity {

            private String btnOk;
            private String ttitle;
            private String btnNo;
            private String content;
            /**
             * contentAuth and contentNo are separate from content. Setting one leaves the others
             * as they were, null if never set.
             */
            private String contentAuth;
            private String contentNo;

            public String getContentAuth() {
                return contentAuth;
            }

            public void setContentAuth(String contentAuth) {
                this.contentAuth = contentAuth;
            }

            public String getContentNo() {
                return contentNo;
            }

            public void setContentNo(String contentNo) {
                this.contentNo = contentNo;
            }

            public void setTtitle(String ttitle) {
                this.ttitle = ttitle;
            }

            public void setBtnOk(String btnOk) {
                this.btnOk = btnOk;
            }

            public void setBtnNo(String btnNo) {
                this.btnNo = btnNo;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getTtitle() {
                return ttitle;
            }

            public String getBtnOk() {
                return btnOk;
            }

            public String getBtnNo() {
                return btnNo;
            }

            public String getContent() {
                return content;
            }
        }
    }
}
