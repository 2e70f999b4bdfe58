package com.braritec.gdzf;

/**
 * App-wide values: the server address and the state that several screens share while the app
 * runs (location, chosen city, login key, pay kind).
 */
public class AppValue {

    /** The app's server; callers append "Api/...". A setting, pointing at this machine. */
    public static String APP_URL = System.getProperty("gdzf.app_url", "http://127.0.0.1:18080/");
    /** Shared links: a room card (APP_SHARE) or a post/mate card (APP_SHARE2), followed by its id. */
    public static String APP_SHARE = APP_URL + "share/room?id=";
    public static String APP_SHARE2 = APP_URL + "share/topic?id=";

    /** Handler arg1 values telling a list reply whether it refreshes or appends. */
    public static final int Refresh = 1;
    public static final int LoadMore = 2;

    /** Last known position as decimal text; empty while unknown. */
    public static String longitude = "";
    public static String latitude = "";
    public static String address = "";
    /** The city picked on the home page. */
    public static String city_longitude = "";
    public static String city_latitude = "";
    public static String CITY_PROVINCE = "";
    public static String CITY_NAME = "";
    public static String CITY_ID = "";

    public static String UKey = "";
    /** Push token from the Huawei channel, empty until it arrives. */
    public static String Hw_token = "";
    /** The payment's area in "Api/<pay_type>/..." query paths: "Orders", "Member" or "House". */
    public static String pay_type = "Orders";

    /** Identity check mark of the user ("0" not checked, "1" checked). */
    public static String is_renzheng = "0";
    public static boolean is_vip = false;
    public static String my_sex = "";
    public static String my_labs = "";
    public static String head_image_url = "";
    public static boolean isUpdate = false;
    public static int em_no_read_num = 0;
}
