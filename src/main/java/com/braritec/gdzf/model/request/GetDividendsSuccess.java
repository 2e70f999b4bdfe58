/*
 * Empty Serializable class with no fields or methods of its own.
 */
package com.braritec.gdzf.model.request;

import java.io.Serializable;

public class GetDividendsSuccess implements Serializable{
}
