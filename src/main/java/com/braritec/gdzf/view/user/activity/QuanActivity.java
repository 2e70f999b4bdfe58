package com.braritec.gdzf.view.user.activity;

/**
 * The user's coupons, opened from MyWalletActivity: the screen QuanActivity_hezu shows.
 */
public class QuanActivity extends QuanActivity_hezu {
}
