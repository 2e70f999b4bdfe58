/*
 * Request model extending BaseRequest with a boxed Long id that stays null until set.
 */
package com.braritec.gdzf.model.request;

public class LuckNumRequest extends BaseRequest {

	Long id;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}
}
