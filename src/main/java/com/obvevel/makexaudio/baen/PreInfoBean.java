/*
 * Holds a result with an int code, a message and a DataEntity that carries tip strings, a freeMode
 * flag, a list of items and an ObjEntity with its own item list. Two different classes are both
 * named ItemsEntity: DataEntity.ItemsEntity holds price, desc, hot, title and packId, while
 * DataEntity.ObjEntity.ItemsEntity holds payType, tips and title. Which class a bare ItemsEntity
 * means depends on where it is written, so the two lists are not interchangeable. Every nested
 * class here is an inner class that only stores and returns values.
 */
package com.obvevel.makexaudio.baen;

import java.util.List;

public class PreInfoBean {

    private String msg;
    private DataEntity data;
    private int code;

    public void setMsg(String msg) {
         this.msg = msg;
     }

    public void setData(DataEntity data) {
         this.data = data;
     }

    public void setCode(int code) {
         this.code = code;
     }

    public String getMsg() {
         return msg;
     }

    public DataEntity getData() {
         return data;
     }

    public int getCode() {
         return code;
     }

    public class DataEntity {
        private String balanceTip;
        /**
         * Primitive boolean, false until set.
         */
        private boolean freeMode;
        private String unInfo;
        private ObjEntity obj;
        private String tipMain;
        /**
         * Resolves to DataEntity.ItemsEntity, the class declared after ObjEntity, because inside
         * DataEntity the name refers to DataEntity's own member class.
         */
        private List<ItemsEntity> items;

        public void setBalanceTip(String balanceTip) {
             this.balanceTip = balanceTip;
         }

        public void setFreeMode(boolean freeMode) {
             this.freeMode = freeMode;
         }

        public void setUnInfo(String unInfo) {
             this.unInfo = unInfo;
         }

        public void setObj(ObjEntity obj) {
             this.obj = obj;
         }

        public void setTipMain(String tipMain) {
             this.tipMain = tipMain;
         }

        public void setItems(List<ItemsEntity> items) {
             this.items = items;
         }

        public String getBalanceTip() {
             return balanceTip;
         }

        public boolean isFreeMode() {
             return freeMode;
         }

        public String getUnInfo() {
             return unInfo;
         }

        public ObjEntity getObj() {
             return obj;
         }

        public String getTipMain() {
             return tipMain;
         }

        public List<ItemsEntity> getItems() {
             return items;
         }

        public class ObjEntity {
            private String actType;
            /**
             * Resolves to ObjEntity.ItemsEntity, not DataEntity.ItemsEntity: inside ObjEntity its
             * own member class of that name shadows the outer one, so these elements have payType
             * and tips, not price or packId.
             */
            private List<ItemsEntity> items;

            public void setActType(String actType) {
                 this.actType = actType;
             }

            public void setItems(List<ItemsEntity> items) {
                 this.items = items;
             }

            public String getActType() {
                 return actType;
             }

            public List<ItemsEntity> getItems() {
                 return items;
             }

            /**
             * Needs an ObjEntity instance to be created, as in obj.new ItemsEntity(), and shares
             * only the title field with the other ItemsEntity.
             */
            public class ItemsEntity {
                private String payType;
                private String tips;
                private String title;

                public void setPayType(String payType) {
                     this.payType = payType;
                 }

                public void setTips(String tips) {
                     this.tips = tips;
                 }

                public void setTitle(String title) {
                     this.title = title;
                 }

                public String getPayType() {
                     return payType;
                 }

                public String getTips() {
                     return tips;
                 }

                public String getTitle() {
                     return title;
                 }
            }
        }

        public class ItemsEntity {
            /**
             * Price is a String, so summing or comparing prices needs parsing first; compared as
             * text, "10.0" sorts before "9.9" because '1' comes before '9'.
             */
            private String price;
            private String desc;
            private String hot;
            private String title;
            private String packId;

            public void setPrice(String price) {
                 this.price = price;
             }

            public void setDesc(String desc) {
                 this.desc = desc;
             }

            public void setHot(String hot) {
                 this.hot = hot;
             }

            public void setTitle(String title) {
                 this.title = title;
             }

            public void setPackId(String packId) {
                 this.packId = packId;
             }

            public String getPrice() {
                 return price;
             }

            public String getDesc() {
                 return desc;
             }

            public String getHot() {
                 return hot;
             }

            public String getTitle() {
                 return title;
             }

            public String getPackId() {
                 return packId;
             }
        }
    }
}
