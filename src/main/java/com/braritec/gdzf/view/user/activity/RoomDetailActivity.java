package com.braritec.gdzf.view.user.activity;

/**
 * The room detail screen as opened from orders, rentals, "you may like" and chat cards: the room
 * of the "id" extra, shown by the app's room detail screen (RoomDetail2Activity).
 */
public class RoomDetailActivity extends RoomDetail2Activity {
}
