package com.braritec.gdzf.view.user.activity;

/**
 * The deposits of the user as landlord or tenant ("isFangdong" extra), opened from MyWalletActivity:
 * the screen MyYajinActivity_hezu shows.
 */
public class MyYajinActivity extends MyYajinActivity_hezu {
}
