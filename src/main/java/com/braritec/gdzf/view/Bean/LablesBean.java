/*
 * Groups a reply's selectable labels into four lists. Every item in them has the same id, name and
 * type shape, but each group has its own class, so one group's list cannot hold another group's
 * items. Every list and every string starts empty, so a group or field the reply leaves out reads
 * as empty rather than null.
 */
package com.braritec.gdzf.view.Bean;

import java.util.ArrayList;
import java.util.List;

/**
 * The facility labels a room can be given (Api/House/getLabels, Api/Member/getLabels), in four
 * groups: facilities, electrical appliances, furniture and house labels.
 */
public class LablesBean {
    /**
     * Unlike the lists inside it, data has no default and is null when the reply lacks it.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Because the lists start empty, callers can iterate a group the reply left out without a
         * null check.
         */
        private List<FacilitiesBean> facilities = new ArrayList<>();
        private List<ElectricalBean> electrical = new ArrayList<>();
        private List<FurnitureBean> furniture = new ArrayList<>();
        private List<HouseBean> house = new ArrayList<>();

        public List<FacilitiesBean> getFacilities() {
            return facilities;
        }

        public List<ElectricalBean> getElectrical() {
            return electrical;
        }

        public List<FurnitureBean> getFurniture() {
            return furniture;
        }

        public List<HouseBean> getHouse() {
            return house;
        }

        /** A facility (配套设施). */
        public static class FacilitiesBean {
            /**
             * The empty-string defaults mean getId, getName and getType return "" rather than null
             * for a key the reply omits.
             */
            private String id = "";
            private String name = "";
            private String type = "";

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getType() {
                return type;
            }
        }

        /** An electrical appliance (家电). */
        public static class ElectricalBean {
            /**
             * Same shape and defaults as the facility item.
             */
            private String id = "";
            private String name = "";
            private String type = "";

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getType() {
                return type;
            }
        }

        /** A piece of furniture (家具). */
        public static class FurnitureBean {
            /**
             * Same shape and defaults as the facility item.
             */
            private String id = "";
            private String name = "";
            private String type = "";

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getType() {
                return type;
            }
        }

        /** A house label (房源标签). */
        public static class HouseBean {
            /**
             * Same shape and defaults as the facility item.
             */
            private String id = "";
            private String name = "";
            private String type = "";

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getType() {
                return type;
            }
        }
    }
}
