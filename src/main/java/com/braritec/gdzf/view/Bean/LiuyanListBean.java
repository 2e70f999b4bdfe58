package com.braritec.gdzf.view.Bean;

public class LiuyanListBean {
    public static class DataBean {
        public static class ResultBean {
        }
    }
}
