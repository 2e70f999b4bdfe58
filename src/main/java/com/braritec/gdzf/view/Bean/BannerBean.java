/*
 * Holds a Serializable tree of music, images and labels, with getters only, so it can travel whole
 * inside an Intent or Bundle.
 */
package com.braritec.gdzf.view.Bean;

import java.io.Serializable;
import java.util.List;

/**
 * The pictures of a room or post (a JSON text the server stores): background music and the images,
 * each with its tag labels and an optional voice note placed at voice_x/voice_y.
 */
public class BannerBean implements Serializable {
    /**
     * This is null when the stored JSON has no music.
     */
    private String music;
    private List<ImagesBean> images;

    public String getMusic() {
        return music;
    }

    public List<ImagesBean> getImages() {
        return images;
    }

    /**
     * The nested classes must be Serializable too, because Java serialization writes the whole
     * object graph and a non-serializable member throws NotSerializableException.
     */
    public static class ImagesBean implements Serializable {
        private String images_url;
        private List<LabelBean> label;
        private String voice_url;
        private String voice_duration;
        /**
         * The voice note's position is text, unlike the double coordinates of LabelBean, so
         * callers must parse it.
         */
        private String voice_x;
        private String voice_y;

        public String getImages_url() {
            return images_url;
        }

        public List<LabelBean> getLabel() {
            return label;
        }

        public String getVoice_url() {
            return voice_url;
        }

        public String getVoice_duration() {
            return voice_duration;
        }

        public String getVoice_x() {
            return voice_x;
        }

        public String getVoice_y() {
            return voice_y;
        }

        /**
         * Each label carries a colour string, x and y as doubles, and its text content.
         */
        public static class LabelBean implements Serializable {
            private String color;
            private double x;
            private double y;
            private String content;

            public String getColor() {
                return color;
            }

            public double getX() {
                return x;
            }

            public double getY() {
                return y;
            }

            public String getContent() {
                return content;
            }
        }
    }
}
