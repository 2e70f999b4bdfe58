package com.braritec.gdzf.view.httpresult;

/**
 * Reply of Api/Member/myInfo with type "2": the real-name facts of the logged-in member.
 */
public class PersonInfoResult {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String name;
        /**
         * 1 male, 2 female, 3 unknown.
         */
        private int sex;
        private String id_card;

        public String getName() {
            return name;
        }

        public int getSex() {
            return sex;
        }

        public String getId_card() {
            return id_card;
        }
    }
}
