/*
 * Carries one room's edit-form values: the room's texts and counts as strings, four typed label
 * lists and full_image. Every String field starts as "" and every list starts as an empty
 * ArrayList. If a field is never written, a getter returns "" or an empty list instead of null, so
 * the form can fill its views without null checks. There are only getters, so nothing here changes
 * a value after it is set.
 */
package com.braritec.gdzf.view.httpresult;

import java.util.ArrayList;
import java.util.List;

/**
 * A room published from a certification record, as its edit form reads it (Api/Member/getHouseNewsContent):
 * the texts as shown (part_type 整租/合租, house_format "2室1厅1卫", decoration 毛坯..豪装, deposit_type 交一押一..,
 * see_time 随时/周末/工作日), the chosen labels, and the pictures of each part joined by ",".
 */
public class RoomDetailResult {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * "" is the default for each text field here. An empty string means the value was never
         * set, so an empty check is needed, not a null check.
         */
        private String part_type = "";
        private String neighbourhood = "";
        private String house_type = "";
        private String price_mark = "";
        private String price = "";
        private String deposit = "";
        private String deposit_type = "";
        /**
         * house_format is one display string, while bedroom, parlour, toilet and balcony hold the
         * same counts one by one. A form that edits the counts has to keep the two in step itself.
         */
        private String house_format = "";
        private String decoration_level = "";
        private String see_time = "";
        private String house_desc = "";
        private String around_desc = "";
        private String warn_content = "";
        private String contact_phone = "";
        private String bedroom = "";
        private String parlour = "";
        private String toilet = "";
        private String balcony = "";
        /**
         * full_image is a single string, not a list. Splitting it on "," gives the separate
         * pictures, and "" means there are none.
         */
        private String full_image = "";
        /**
         * Each label list starts empty, so an absent key gives size 0, not null. Each list has its
         * own element type even though all four have the same id and name fields.
         */
        private List<FacilitiesLabelBean> facilities_label = new ArrayList<>();
        private List<ElectricalLabelBean> electrical_label = new ArrayList<>();
        private List<FurnitureLabelBean> furniture_label = new ArrayList<>();
        private List<HouseLabelBean> house_label = new ArrayList<>();

        public String getPart_type() {
            return part_type;
        }

        public String getNeighbourhood() {
            return neighbourhood;
        }

        public String getHouse_type() {
            return house_type;
        }

        public String getPrice_mark() {
            return price_mark;
        }

        public String getPrice() {
            return price;
        }

        public String getDeposit() {
            return deposit;
        }

        public String getDeposit_type() {
            return deposit_type;
        }

        public String getHouse_format() {
            return house_format;
        }

        public String getDecoration_level() {
            return decoration_level;
        }

        public String getSee_time() {
            return see_time;
        }

        public String getHouse_desc() {
            return house_desc;
        }

        public String getAround_desc() {
            return around_desc;
        }

        public String getWarn_content() {
            return warn_content;
        }

        public String getContact_phone() {
            return contact_phone;
        }

        public String getBedroom() {
            return bedroom;
        }

        public String getParlour() {
            return parlour;
        }

        public String getToilet() {
            return toilet;
        }

        public String getBalcony() {
            return balcony;
        }

        public String getFull_image() {
            return full_image;
        }

        public List<FacilitiesLabelBean> getFacilities_label() {
            return facilities_label;
        }

        public List<ElectricalLabelBean> getElectrical_label() {
            return electrical_label;
        }

        public List<FurnitureLabelBean> getFurniture_label() {
            return furniture_label;
        }

        public List<HouseLabelBean> getHouse_label() {
            return house_label;
        }

        /**
         * FacilitiesLabelBean, ElectricalLabelBean, FurnitureLabelBean and HouseLabelBean are
         * identical in shape but are distinct types. A List of one cannot hold the others, so
         * shared handling must copy id and name out.
         */
        public static class FacilitiesLabelBean {
            private String id = "";
            private String name = "";

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }
        }

        public static class ElectricalLabelBean {
            private String id = "";
            private String name = "";

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }
        }

        public static class FurnitureLabelBean {
            private String id = "";
            private String name = "";

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }
        }

        public static class HouseLabelBean {
            private String id = "";
            private String name = "";

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }
        }
    }
}
