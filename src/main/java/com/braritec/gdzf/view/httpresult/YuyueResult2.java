package com.braritec.gdzf.view.httpresult;

public class YuyueResult2 {
    public static class DataBean {
        public static class ResultBean {
        }
    }
}
