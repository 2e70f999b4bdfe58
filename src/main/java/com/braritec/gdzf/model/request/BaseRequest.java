package com.braritec.gdzf.model.request;

import java.io.Serializable;

/** Base of the request bodies; the subclasses add their fields. */
public class BaseRequest implements Serializable {
}
