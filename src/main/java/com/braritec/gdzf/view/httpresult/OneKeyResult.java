package com.braritec.gdzf.view.httpresult;

public class OneKeyResult {
    public static class DataBean {
        public static class UserinfoBean {
            public static class ArticlesAttachBean {
            }
        }
    }
}
