package com.braritec.gdzf.view.user.message;

/**
 * Whether the user chose to update the contract (UpdateContractDialog).
 */
public class MessageUpdateContract {
    private boolean update;

    public void setUpdate(boolean update) {
        this.update = update;
    }
}
