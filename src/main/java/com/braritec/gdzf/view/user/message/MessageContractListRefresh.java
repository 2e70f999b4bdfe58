package com.braritec.gdzf.view.user.message;

/**
 * Asks the contract list (HetongListActivity_Fangdong) to load again from the first page.
 */
public class MessageContractListRefresh {
}
