package com.jaltavel.baselibrary.callback;

public interface CallBackObj {

    void onBack(Object obj);
}
