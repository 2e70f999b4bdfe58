package com.braritec.gdzf.view.httpresult;

/**
 * The real-name facts of the logged-in user (Api/Member/myInfo): name, sex (1 male, 2 female)
 * and identity card number.
 */
public class PersonCertifyResult {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String name = "";
        private int sex;
        private String id_card = "";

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
