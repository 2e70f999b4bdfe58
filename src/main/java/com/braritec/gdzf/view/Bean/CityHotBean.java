package com.braritec.gdzf.view.Bean;

import java.util.List;

/**
 * Hot areas of a city (Api/Member/getFullHotArea): each belongs to the area named by localid.
 */
public class CityHotBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String localid;
        private String name;
        private String title;

        public String getId() {
            return id;
        }

        public String getLocalid() {
            return localid;
        }

        public String getName() {
            return name;
        }

        public String getTitle() {
            return title;
        }
    }
}
