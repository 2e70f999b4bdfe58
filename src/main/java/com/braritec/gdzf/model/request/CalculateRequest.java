/*
 * Request model extending BaseRequest with one primitive long id, defaulting to 0.
 */
package com.braritec.gdzf.model.request;

public class CalculateRequest extends BaseRequest {
	
	long id;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}
}
