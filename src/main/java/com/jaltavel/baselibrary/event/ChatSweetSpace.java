package com.jaltavel.baselibrary.event;

public class ChatSweetSpace {


    public ChatSweetSpace() {
    }
}
