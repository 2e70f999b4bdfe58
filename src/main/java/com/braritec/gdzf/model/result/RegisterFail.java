/*
 * Empty subclass of BaseFail that adds no fields or methods.
 */
package com.braritec.gdzf.model.result;

public class RegisterFail extends BaseFail {
}
