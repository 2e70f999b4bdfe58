package com.braritec.gdzf.view.Bean;

public class MarkInfoBean {
    public static class RepliesBean {
    }
}
