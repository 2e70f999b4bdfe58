/*
 * Empty subclass of BaseRequest that adds no fields or methods.
 */
package com.braritec.gdzf.model.request;

public class EosWithdrawalResult extends BaseRequest{
}
