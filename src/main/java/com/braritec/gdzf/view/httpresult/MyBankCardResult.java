/*
 * Holds one page of the user's bank cards: DataBean has the list res plus page and total, and each
 * ResBean gives bank_name, card_num, id and card_type as strings.
 */
package com.braritec.gdzf.view.httpresult;

import java.util.List;

public class MyBankCardResult {
    /**
     * Unlike the neighbouring reply classes there is no code field, so no status value can be read
     * from this object.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * The list is named res here, not result; it can be null and is returned without copying.
         */
        private List<ResBean> res;
        private int page;
        private String total;

        public List<ResBean> getRes() {
            return res;
        }

        public int getPage() {
            return page;
        }

        public String getTotal() {
            return total;
        }

        public static class ResBean {
            private String bank_name;
            private String card_num;
            private String id;
            private String card_type;

            public String getBank_name() {
                return bank_name;
            }

            public String getCard_num() {
                return card_num;
            }

            public String getId() {
                return id;
            }

            public String getCard_type() {
                return card_type;
            }
        }
    }
}
