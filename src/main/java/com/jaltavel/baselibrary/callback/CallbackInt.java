package com.jaltavel.baselibrary.callback;

public interface CallbackInt {

    void onBack(int code);
}
