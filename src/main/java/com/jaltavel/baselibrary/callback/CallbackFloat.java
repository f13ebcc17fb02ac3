package com.jaltavel.baselibrary.callback;

public interface CallbackFloat {
    void onBack(float value);
}
