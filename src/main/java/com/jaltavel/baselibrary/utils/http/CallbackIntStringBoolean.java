package com.jaltavel.baselibrary.utils.http;

/**
 * Passes back a count, a text and a flag together (a dynamic's comment count, like text and like
 * state).
 */
public interface CallbackIntStringBoolean {
    void onCallback(int count, String text, Boolean flag);
}
