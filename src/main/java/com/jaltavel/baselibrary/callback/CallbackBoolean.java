package com.jaltavel.baselibrary.callback;

/**
 * Receives a yes/no outcome.
 */
public interface CallbackBoolean {

    void onBack(boolean value);
}
