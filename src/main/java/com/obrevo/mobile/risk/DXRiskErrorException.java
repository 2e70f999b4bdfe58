package com.obrevo.mobile.risk;

/** Thrown when the risk module can't set up or can't give a token. */
public class DXRiskErrorException extends RuntimeException {

    public DXRiskErrorException(String message) {
        super(message);
    }

    public DXRiskErrorException(String message, Throwable cause) {
        super(message, cause);
    }
}
