package com.braritec.gdzf.view.user.message;

import java.util.ArrayList;
import java.util.List;

/**
 * The picture URLs of a room, by the part of the room they show (bedroom, living room, balcony,
 * toilet, shop), for the room card fragments.
 */
public class MessageBanners {
    private List<String> bedroomList = new ArrayList<>();
    private List<String> parloutList = new ArrayList<>();
    private List<String> balconyList = new ArrayList<>();
    private List<String> toiletList = new ArrayList<>();
    private List<String> shangpuList = new ArrayList<>();

    public List<String> getBedroomList() {
        return bedroomList;
    }

    public List<String> getParloutList() {
        return parloutList;
    }

    public List<String> getBalconyList() {
        return balconyList;
    }

    public List<String> getToiletList() {
        return toiletList;
    }

    public List<String> getShangpuList() {
        return shangpuList;
    }
}
