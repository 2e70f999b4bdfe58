/*
 * Has no fields; its class type is the only information an instance carries.
 */
package com.braritec.gdzf.view.user.message;

public class MsgCropingPic {
    public MsgCropingPic() {
    }
}
