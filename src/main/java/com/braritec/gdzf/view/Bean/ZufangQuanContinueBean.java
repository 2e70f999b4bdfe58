package com.braritec.gdzf.view.Bean;

public class ZufangQuanContinueBean {
    public static class Bean {
    }
}
