package com.braritec.gdzf.view.user.activity;

/**
 * Adding a bank card, opened from MyBankCardAdpter: starts with the name and card number step
 * of AddBankCardActivity1.
 */
public class AddBankCardActivity extends AddBankCardActivity1 {
}
