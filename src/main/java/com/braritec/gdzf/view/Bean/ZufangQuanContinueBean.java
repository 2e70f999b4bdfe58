/*
 * Flatter form of the coupon reply: DataBean holds the two entry lists directly, and the entry
 * type Bean is a sibling nested class of the reply rather than sitting inside DataBean. Entries
 * carry the same fields as ZufangQuanBean's entries, with select and type writable and the rest
 * read-only.
 */
package com.braritec.gdzf.view.Bean;

import java.util.List;

/**
 * The user's continue-rent coupons, valid and no longer valid.
 */
public class ZufangQuanContinueBean {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Either list may be null when absent or empty. The getters hand back the field itself,
         * not a copy.
         */
        private List<Bean> valid;
        private List<Bean> unvalid;

        public List<Bean> getValid() {
            return valid;
        }

        public List<Bean> getUnvalid() {
            return unvalid;
        }
    }

    public static class Bean {
        private String id;
        private String cost;
        private String description;
        private String start_time;
        private String end_time;
        private String type;
        /**
         * Starts false because it is a primitive; only setSelect changes it.
         */
        private boolean select;

        public String getId() {
            return id;
        }

        public String getCost() {
            return cost;
        }

        public String getDescription() {
            return description;
        }

        public String getStart_time() {
            return start_time;
        }

        public String getEnd_time() {
            return end_time;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
