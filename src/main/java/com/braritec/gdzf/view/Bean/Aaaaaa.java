/*
 * Declares two static methods that each return a fixed constant.
 */
package com.braritec.gdzf.view.Bean;

public class Aaaaaa {

    public static String ab(){
        return "11111";
    }

    private static int setABC(){
        return 1;
    }
}
