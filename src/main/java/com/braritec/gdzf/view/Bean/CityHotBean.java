package com.braritec.gdzf.view.Bean;

public class CityHotBean {
    public static class DataBean {
    }
}
