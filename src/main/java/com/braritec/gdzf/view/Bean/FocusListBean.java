package com.braritec.gdzf.view.Bean;

public class FocusListBean {
}
