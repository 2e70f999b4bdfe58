/*
 * Declares an empty class, so an instance carries no fields or data.
 */
package com.braritec.gdzf.view.httpresult;

public class CreateOrderResult {
}
