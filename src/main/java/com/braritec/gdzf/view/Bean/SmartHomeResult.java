package com.braritec.gdzf.view.Bean;

public class SmartHomeResult {
    public static class DataBean {
        public static class ResultBean {
        }
    }
}
