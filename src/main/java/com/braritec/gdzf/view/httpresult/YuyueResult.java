package com.braritec.gdzf.view.httpresult;

public class YuyueResult {
    public static class DataBean {
        public static class ResultBean {
            public static class ChildItemBean {
            }
        }
    }
}
