package com.obrevo.mobile.risk;

public final class R {
    public static final class string {
        public static final int app_name = com.braritec.gdzf.R.string.app_name;
    }
}
