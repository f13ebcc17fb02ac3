package com.jaltavel.baselibrary.eventbus;

public class TLCFEventVideoState {

}
