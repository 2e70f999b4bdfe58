package com.braritec.gdzf.view.user.activity;

/**
 * One withdrawal, by the "id" extra (WithdrawListAdpter, Money4Adpter): the screen
 * WithdrawDetailActivity_hezu shows.
 */
public class WithdrawDetailActivity extends WithdrawDetailActivity_hezu {
}
