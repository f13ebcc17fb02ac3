package com.jaltavel.baselibrary.event;

public class TLCFPageEventType {

}
