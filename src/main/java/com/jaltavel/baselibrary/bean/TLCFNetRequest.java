/*
 * Wraps one string payload that only the constructor sets; no getter or setter is declared.
 */
package com.jaltavel.baselibrary.bean;

public class TLCFNetRequest {
    private String data;

    public TLCFNetRequest(String data) {
        this.data = data;
    }
}
