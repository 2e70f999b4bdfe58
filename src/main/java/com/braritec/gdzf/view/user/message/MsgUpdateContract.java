package com.braritec.gdzf.view.user.message;

/**
 * Whether the user chose to update the contract (UpdateContractDialog_hezu); PayActivity closes on either answer.
 */
public class MsgUpdateContract {
    private boolean update;

    public boolean isUpdate() {
        return update;
    }

    public void setUpdate(boolean update) {
        this.update = update;
    }
}
