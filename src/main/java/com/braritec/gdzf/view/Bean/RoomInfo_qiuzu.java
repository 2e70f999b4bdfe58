package com.braritec.gdzf.view.Bean;

public class RoomInfo_qiuzu {
    public static class DataBean {
        public static class ZanInfoBean {
        }
    }
}
