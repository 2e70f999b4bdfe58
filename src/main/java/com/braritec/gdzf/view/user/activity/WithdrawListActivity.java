package com.braritec.gdzf.view.user.activity;

/**
 * The withdrawal list opened from the payment list and the statement (PayListActivity,
 * ChangeStatementActivity): the screen WithdrawListActivity_hezu shows.
 */
public class WithdrawListActivity extends WithdrawListActivity_hezu {
}
