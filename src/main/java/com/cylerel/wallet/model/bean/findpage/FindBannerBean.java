/*
 * Holds the find page banners. DataEntity pairs one shared image path prefix, picPrePath, with a
 * list of ListEntity banners, each having an id, a cover path, a title, a link type and a link
 * target. There is no logic here. A banner image location comes from joining picPrePath with the
 * banner's cover: a prefix "img/" and a cover "a.png" give "img/a.png".
 */
package com.cylerel.wallet.model.bean.findpage;

import com.cylerel.wallet.model.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * CMS getOrderDocList: banners of the find page; cover is relative to picPrePath.
 */
public class FindBannerBean extends BaseBean {
    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public static class DataEntity implements Serializable {
        /**
         * One prefix serves every banner in the list, so it is read once per response rather than
         * once per row.
         */
        private String picPrePath;
        private List<ListEntity> list;

        public String getPicPrePath() {
            return picPrePath;
        }

        public void setPicPrePath(String picPrePath) {
            this.picPrePath = picPrePath;
        }

        public List<ListEntity> getList() {
            return list;
        }

        public void setList(List<ListEntity> list) {
            this.list = list;
        }

        public static class ListEntity implements Serializable {
            /**
             * The underscored id is kept as text, with accessors get_id and set_id.
             */
            private String _id;
            private String cover;
            private String title;
            /**
             * The link type is an int that stays 0 when never set. Its values are not defined in
             * this class, so how linkType and linkUrl combine is left to the code reading them.
             */
            private int linkType;
            private String linkUrl;

            public String get_id() {
                return _id;
            }

            public void set_id(String _id) {
                this._id = _id;
            }

            public String getCover() {
                return cover;
            }

            public void setCover(String cover) {
                this.cover = cover;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public int getLinkType() {
                return linkType;
            }

            public void setLinkType(int linkType) {
                this.linkType = linkType;
            }

            public String getLinkUrl() {
                return linkUrl;
            }

            public void setLinkUrl(String linkUrl) {
                this.linkUrl = linkUrl;
            }
        }
    }
}
