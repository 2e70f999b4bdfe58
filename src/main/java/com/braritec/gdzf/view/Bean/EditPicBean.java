/*
 * Holds the stored form of a post under edit: music plus images, each with ids for the image and
 * its voice note, the voice URL and its labels. It has getters only.
 */
package com.braritec.gdzf.view.Bean;

import java.util.List;

/**
 * The stored pictures of a post being edited: music and images with their voice notes and labels.
 */
public class EditPicBean {
    private String music;
    private List<ImagesBean> images;

    public String getMusic() {
        return music;
    }

    public List<ImagesBean> getImages() {
        return images;
    }

    public static class ImagesBean {
        private String images_url;
        /**
         * images_id and voice_id are kept so an edited picture or voice note can be told apart
         * from a new one.
         */
        private String images_id;
        private String voice_id;
        private String voice_url;
        private List<LabelBean> label;

        public String getImages_url() {
            return images_url;
        }

        public String getImages_id() {
            return images_id;
        }

        public String getVoice_id() {
            return voice_id;
        }

        public String getVoice_url() {
            return voice_url;
        }

        public List<LabelBean> getLabel() {
            return label;
        }

        /**
         * Unlike the double coordinates in BannerBean's labels, x and y here are Strings and must
         * be parsed before use.
         */
        public static class LabelBean {
            private String content;
            private String color;
            /**
             * A null or non-numeric x or y must be handled by the reader.
             */
            private String x;
            private String y;

            public String getContent() {
                return content;
            }

            public String getColor() {
                return color;
            }

            public String getX() {
                return x;
            }

            public String getY() {
                return y;
            }
        }
    }
}
