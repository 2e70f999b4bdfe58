/*
 * Read-only holder of a code and one DataBean of seven Strings. Without setters, every field stays
 * at its default (0 or null) unless filled from outside the class.
 */
package com.braritec.gdzf.view.httpresult;

/** Reply of Api/Member/moreDelivery: one delivery address (province, city, area and hot-area ids, the rest of the address in area). */
public class AddressDetailResult {
    private int code;
    /**
     * Null when the reply has no data, so getData() must be checked before use.
     */
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String name;
        private String phone;
        /**
         * pid, cid, aid and hotid are ids kept as text, so matching them against other ids needs
         * string equality, not ==.
         */
        private String pid;
        private String cid;
        private String aid;
        private String hotid;
        private String area;

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }

        public String getPid() {
            return pid;
        }

        public String getCid() {
            return cid;
        }

        public String getAid() {
            return aid;
        }

        public String getHotid() {
            return hotid;
        }

        public String getArea() {
            return area;
        }
    }
}
