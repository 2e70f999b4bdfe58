/*
 * Maps the detail reply into a top-level holder whose DataBean carries the place and room fields.
 * The three place levels pid, cid and aid each arrive as their own object with a name and an id.
 * The other values are flat Strings, coordinates and floor included. No field has a setter, so any
 * key absent from the reply leaves its field null.
 */
package com.braritec.gdzf.view.httpresult;

/**
 * Reply with a room's registration (beian) detail: place ids and names, address, area, floor, type,
 * coordinates and the property-card picture.
 */
public class BeianDetailResult {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private PidBean pid;
        private CidBean cid;
        private AidBean aid;
        private String area_name;
        private String neighbourhood;
        private String address;
        private String area;
        private String floor_num;
        private String type;
        /**
         * latitude and longitude are text; parse them before use, e.g. Double.parseDouble("23.1")
         * is 23.1, and guard null, since parsing null throws.
         */
        private String latitude;
        private String longitude;
        private String image_house;
        private String ac_id;
        private String areaid;

        public PidBean getPid() {
            return pid;
        }

        public CidBean getCid() {
            return cid;
        }

        public AidBean getAid() {
            return aid;
        }

        public String getArea_name() {
            return area_name;
        }

        public String getNeighbourhood() {
            return neighbourhood;
        }

        public String getAddress() {
            return address;
        }

        public String getArea() {
            return area;
        }

        public String getFloor_num() {
            return floor_num;
        }

        public String getType() {
            return type;
        }

        public String getLatitude() {
            return latitude;
        }

        public String getLongitude() {
            return longitude;
        }

        public String getImage_house() {
            return image_house;
        }

        public String getAc_id() {
            return ac_id;
        }

        public String getAreaid() {
            return areaid;
        }

        /**
         * AidBean, CidBean and PidBean have the same two fields but are separate types, so one
         * can't be passed where another is expected.
         */
        public static class AidBean {
            private String name;
            private String id;

            public String getName() {
                return name;
            }

            public String getId() {
                return id;
            }
        }

        public static class CidBean {
            private String name;
            private String id;

            public String getName() {
                return name;
            }

            public String getId() {
                return id;
            }
        }

        public static class PidBean {
            private String name;
            private String id;

            public String getName() {
                return name;
            }

            public String getId() {
                return id;
            }
        }
    }
}
