package com.jaltavel.baselibrary.event;

public class OnResumeEvent {


    public OnResumeEvent() {
    }
}
