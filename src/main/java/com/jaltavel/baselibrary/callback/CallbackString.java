package com.jaltavel.baselibrary.callback;

public interface CallbackString {

    void onBack(String result);
}
