package com.jaltavel.baselibrary.event;

public class PaySuccess {


    public PaySuccess() {
    }
}
