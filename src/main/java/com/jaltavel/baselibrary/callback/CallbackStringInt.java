package com.jaltavel.baselibrary.callback;

public interface CallbackStringInt {

    void onBack(String result, int value);
}
