package com.braritec.gdzf.model.result;

import java.io.Serializable;

/** Base of the failure results; the subclass type names the failure. */
public class BaseFail implements Serializable {
}
