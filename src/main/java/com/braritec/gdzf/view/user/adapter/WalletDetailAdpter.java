package com.braritec.gdzf.view.user.adapter;

/**
 * Declared by WalletDetailActivity as a field that it never fills (its lists use the Money adapters).
 */
public class WalletDetailAdpter {
}
