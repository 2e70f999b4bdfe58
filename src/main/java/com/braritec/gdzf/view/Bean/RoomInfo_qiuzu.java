/*
 * Models the detail reply of a wanted-room post: the outer class wraps one DataBean with the
 * poster's profile fields, the post's text and media, and three lists. labels holds plain Strings,
 * mark_info uses MarkInfoBean from this package and zan_info uses the ZanInfoBean nested here. No
 * field is assigned in this code, so each getter yields null, or false for vip_mark, when nothing
 * was stored.
 */
package com.braritec.gdzf.view.Bean;

import java.util.List;

public class RoomInfo_qiuzu {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String content;
        private String endid;
        private String focus;
        private String good;
        private String good_mark;
        private String header_img;
        private String house_wanted;
        /**
         * A single String, unlike the List used for labels; nothing here splits it, so a reader
         * that needs several items must do that itself.
         */
        private String images;
        private List<String> labels;
        private String latitude;
        private String longitude;
        private List<MarkInfoBean> mark_info;
        private String nickname;
        private String report;
        private String sex;
        private String talk_id;
        private String uid;
        private String video;
        private String video_cut;
        /**
         * Primitive, so an unset value reads false, the same as an explicit false.
         */
        private boolean vip_mark;
        private List<ZanInfoBean> zan_info;

        public String getContent() {
            return content;
        }

        public String getEndid() {
            return endid;
        }

        public String getFocus() {
            return focus;
        }

        public String getGood() {
            return good;
        }

        public String getGood_mark() {
            return good_mark;
        }

        public String getHeader_img() {
            return header_img;
        }

        public String getHouse_wanted() {
            return house_wanted;
        }

        public String getImages() {
            return images;
        }

        public List<String> getLabels() {
            return labels;
        }

        public String getLatitude() {
            return latitude;
        }

        public String getLongitude() {
            return longitude;
        }

        public List<MarkInfoBean> getMark_info() {
            return mark_info;
        }

        public String getNickname() {
            return nickname;
        }

        public String getReport() {
            return report;
        }

        public String getSex() {
            return sex;
        }

        public String getTalk_id() {
            return talk_id;
        }

        public String getUid() {
            return uid;
        }

        public String getVideo() {
            return video;
        }

        public String getVideo_cut() {
            return video_cut;
        }

        public boolean isVip_mark() {
            return vip_mark;
        }

        public List<ZanInfoBean> getZan_info() {
            return zan_info;
        }

        /**
         * Read-only, unlike RoomInfo_hezu.DataBean.ZanInfoBean, which has setters; despite the
         * same name and fields the two are separate types and cannot stand in for each other.
         */
        public static class ZanInfoBean {
            private String nickname;
            private String header_img;

            public String getNickname() {
                return nickname;
            }

            public String getHeader_img() {
                return header_img;
            }
        }
    }
}
