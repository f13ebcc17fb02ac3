package com.jaltavel.baselibrary.callback;

/**
 * Told that something finished; it carries no value.
 */
public interface Callback {

    void callback();
}
