package com.braritec.gdzf.view.user.activity;

/**
 * The user's bank cards, opened from MyWalletActivity: the screen MyBankCardActivity_hezu shows.
 */
public class MyBankCardActivity extends MyBankCardActivity_hezu {
}
