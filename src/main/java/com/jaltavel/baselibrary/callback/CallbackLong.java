package com.jaltavel.baselibrary.callback;

public interface CallbackLong {
    void onBack(long value);
}
