/*
 * Reads a reply whose data block carries only a name; data is null when the reply lacks it.
 */
package com.braritec.gdzf.view.Bean;

public class PersonInfoBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String name;

        public String getName() {
            return name;
        }
    }
}
