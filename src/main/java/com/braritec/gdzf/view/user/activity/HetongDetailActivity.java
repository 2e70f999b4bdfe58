package com.braritec.gdzf.view.user.activity;

/**
 * One contract, by the extras "id" (the contract), "isFangdong" (seen as its landlord) and
 * "status", opened from the contract lists and the room detail: the contract detail that
 * ContinueHetongDetailActivity_hezu shows (room, both parties, term, rent and deposit, and the
 * landlord's answer to a renewal).
 */
public class HetongDetailActivity extends ContinueHetongDetailActivity_hezu {
}
