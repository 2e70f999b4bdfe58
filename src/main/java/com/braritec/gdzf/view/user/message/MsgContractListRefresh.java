/*
 * Carries no fields; its public no-argument constructor is its only member.
 */
package com.braritec.gdzf.view.user.message;

public class MsgContractListRefresh {
    public MsgContractListRefresh() {
    }
}
