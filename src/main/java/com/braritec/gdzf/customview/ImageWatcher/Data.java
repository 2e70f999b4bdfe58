/*
 * Holds one feed post in mutable fields with plain getters and setters. No value is checked or
 * converted, unset fields stay null, and findMate starts false. Lists are stored and handed back
 * as the same objects. MessageAdapter calls equals on sex, roomId, focus and uid's counterpart,
 * and size on pictureList, without null checks, so these must be set before a post is bound.
 */
package com.braritec.gdzf.customview.ImageWatcher;

import android.net.Uri;

import java.util.List;

/**
 * One post in a picture feed: its author (id, avatar, nickname, sex, follow state), when it was
 * posted, its text, pictures (full size and thumbnails), optional video (address, cover, length
 * in seconds), the room it refers to, its labels and city, and its counts of the three reactions
 * (good, marks, bad). findMate marks a post of the room-mate search.
 */
public class Data {
    private String id;
    /**
     * Compared with the signed-in account's key. A match turns the row's follow button into a
     * delete button.
     */
    private String uid;
    private String avatar;
    private String nickname;
    private String createTime;
    private String content;
    /**
     * Passed to the pictures layout together with pictureThumbList, which goes first.
     */
    private List<Uri> pictureList;
    private List<Uri> pictureThumbList;
    private String vedioUrl;
    private String vedioImageUrl;
    /**
     * Parsed with Double.parseDouble as seconds, so it must be empty or numeric whenever vedioUrl
     * is set.
     */
    private String during;
    /**
     * "0" shows the post as not followed, and any other value as followed. Only "0" and "1" decide
     * what a click sends.
     */
    private String focus;
    /**
     * "1" and "2" pick the two sex icons, and any other value hides the icon.
     */
    private String sex;
    /**
     * "0" means no linked room. The room fields below are read only for other values.
     */
    private String roomId;
    /**
     * A path that MessageAdapter appends to AppValue.APP_URL, while avatar is loaded as given.
     */
    private String roomImage;
    private String roomName;
    private String roomPrice;
    private String lab;
    private String strCity;
    /**
     * Reaction counts are kept as strings and shown as they are, with no parsing.
     */
    private String good;
    private String marks;
    private String bad;
    /**
     * When true, a fixed find-roommate label replaces lab on screen, while a click still uses lab.
     */
    private boolean findMate;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<Uri> getPictureList() {
        return pictureList;
    }

    public void setPictureList(List<Uri> pictureList) {
        this.pictureList = pictureList;
    }

    public List<Uri> getPictureThumbList() {
        return pictureThumbList;
    }

    public void setPictureThumbList(List<Uri> pictureThumbList) {
        this.pictureThumbList = pictureThumbList;
    }

    public String getVedioUrl() {
        return vedioUrl;
    }

    public void setVedioUrl(String vedioUrl) {
        this.vedioUrl = vedioUrl;
    }

    public String getVedioImageUrl() {
        return vedioImageUrl;
    }

    public void setVedioImageUrl(String vedioImageUrl) {
        this.vedioImageUrl = vedioImageUrl;
    }

    public String getDuring() {
        return during;
    }

    public void setDuring(String during) {
        this.during = during;
    }

    public String getFocus() {
        return focus;
    }

    public void setFocus(String focus) {
        this.focus = focus;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getRoomImage() {
        return roomImage;
    }

    public void setRoomImage(String roomImage) {
        this.roomImage = roomImage;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public String getRoomPrice() {
        return roomPrice;
    }

    public void setRoomPrice(String roomPrice) {
        this.roomPrice = roomPrice;
    }

    public String getLab() {
        return lab;
    }

    public void setLab(String lab) {
        this.lab = lab;
    }

    public String getStrCity() {
        return strCity;
    }

    public void setStrCity(String strCity) {
        this.strCity = strCity;
    }

    public String getGood() {
        return good;
    }

    public void setGood(String good) {
        this.good = good;
    }

    public String getMarks() {
        return marks;
    }

    public void setMarks(String marks) {
        this.marks = marks;
    }

    public String getBad() {
        return bad;
    }

    public void setBad(String bad) {
        this.bad = bad;
    }

    public boolean isFindMate() {
        return findMate;
    }

    public void setFindMate(boolean findMate) {
        this.findMate = findMate;
    }
}
