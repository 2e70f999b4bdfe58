/*
 * Wraps one page of appointments: data holds a result list, the page number as an int and the
 * total as a string. Each result row is Serializable on its own, while the outer reply and the
 * data block are not.
 */
package com.braritec.gdzf.view.Bean;

import java.io.Serializable;
import java.util.List;

/**
 * Reply listing the viewing appointments for the landlord, one page of results.
 */
public class Order2Bean {
    /**
     * Only data is kept. With no code or message field, the bean can signal failure only through a
     * null data or result.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ResultBean> result;
        private int page;
        private String total;

        public List<ResultBean> getResult() {
            return result;
        }

        public int getPage() {
            return page;
        }

        public String getTotal() {
            return total;
        }

        /**
         * Being Serializable lets a single row be passed on by Java serialization, and since all
         * its fields are strings, nothing inside it blocks that.
         */
        public static class ResultBean implements Serializable {
            private String neighbourhood;
            private String part_type;
            private String area;
            private String floor_num;
            private String price;
            private String address;
            private String deposit_type;
            private String image;
            private String price_mark;
            private String status;
            /**
             * Each row carries two ids, id and newid, both plain strings.
             */
            private String id;
            private String newid;

            public String getNeighbourhood() {
                return neighbourhood;
            }

            public String getPart_type() {
                return part_type;
            }

            public String getArea() {
                return area;
            }

            public String getFloor_num() {
                return floor_num;
            }

            public String getPrice() {
                return price;
            }

            public String getAddress() {
                return address;
            }

            public String getDeposit_type() {
                return deposit_type;
            }

            public String getImage() {
                return image;
            }

            public String getPrice_mark() {
                return price_mark;
            }

            public String getStatus() {
                return status;
            }

            public String getId() {
                return id;
            }

            public String getNewid() {
                return newid;
            }
        }
    }
}
