package com.braritec.gdzf.customview.xbanner;

import java.io.Serializable;

/**
 * Entry of an image/video banner: one picture (imageUrl) or one video (video_url with its cover),
 * plus the id and attached data of an advert and whether the entry is shown as recommended.
 * Entries are handed between screens in intent extras, so they are Serializable.
 */
public class TuchongEntity {

    public static class FeedListBean {

        public static class EntryBean implements Serializable {
            private String id;
            private String imageUrl;
            private String video_url;
            private String video_cover;
            private String attach_data;
            private boolean is_recommend;

            public void setId(String id) {
                this.id = id;
            }

            public String getImageUrl() {
                return imageUrl;
            }

            public void setImageUrl(String imageUrl) {
                this.imageUrl = imageUrl;
            }

            public String getVideo_url() {
                return video_url;
            }

            public void setVideo_url(String video_url) {
                this.video_url = video_url;
            }

            public String getVideo_cover() {
                return video_cover;
            }

            public void setVideo_cover(String video_cover) {
                this.video_cover = video_cover;
            }

            public String getAttach_data() {
                return attach_data;
            }

            public void setAttach_data(String attach_data) {
                this.attach_data = attach_data;
            }

            public boolean isIs_recommend() {
                return is_recommend;
            }

            public void setIs_recommend(boolean is_recommend) {
                this.is_recommend = is_recommend;
            }
        }
    }
}
