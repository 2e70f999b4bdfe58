package com.braritec.gdzf.view.user.activity;

/**
 * Why a certification record ("type" "1", id = its bid) or its published room ("type" "2", id =
 * its newid) was refused. The screen is the one LookReasonsActivity_hezu builds: it fetches the
 * reason from Api/Member/checkWrongInfo and its adjust button opens RoomCertifyActivity.
 */
public class LookReasonsActivity extends LookReasonsActivity_hezu {
}
