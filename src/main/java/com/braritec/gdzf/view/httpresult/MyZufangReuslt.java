package com.braritec.gdzf.view.httpresult;

public class MyZufangReuslt {
    public static class DataBean {
        public static class ResultBean {
        }
    }
}
