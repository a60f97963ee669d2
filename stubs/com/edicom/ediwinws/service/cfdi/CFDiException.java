package com.edicom.ediwinws.service.cfdi;

/**
 * Stand-in: error del proveedor de certificación, con el texto que devuelve.
 */
public class CFDiException extends Exception {

    private final String text;

    public CFDiException(String text) {
        super(text);
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
