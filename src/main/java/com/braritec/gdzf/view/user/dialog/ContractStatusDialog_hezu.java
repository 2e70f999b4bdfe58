package com.braritec.gdzf.view.user.dialog;

/**
 * Declared by ContinueHetongDetailActivity_hezu as a field that it never fills or shows.
 */
public class ContractStatusDialog_hezu {
}
