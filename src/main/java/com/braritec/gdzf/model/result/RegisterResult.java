/*
 * Empty class with no fields, methods or superclass besides Object.
 */
package com.braritec.gdzf.model.result;

public class RegisterResult {
}
