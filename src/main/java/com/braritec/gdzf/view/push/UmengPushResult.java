package com.braritec.gdzf.view.push;

/**
 * The body of a push message, as handed to the main screen in the "body" extra:
 * {"body":{"activity":"<action of the screen to open>",..},"extra":{"id":"<id the screen shows>"}}.
 */
public class UmengPushResult {
    private BodyBean body;
    private ExtraBean extra;

    public BodyBean getBody() {
        return body;
    }

    public ExtraBean getExtra() {
        return extra;
    }

    public static class BodyBean {
        private String activity;

        public String getActivity() {
            return activity;
        }
    }

    public static class ExtraBean {
        private String id;

        public String getId() {
            return id;
        }
    }
}
