package com.jaltavel.baselibrary.bean;

/**
 * A city under a province in the region picker.
 */
public class TLDCChildRegion {

    private long id;
    private String name;
    private long pid;

    public TLDCChildRegion(long id, String name, long pid) {
        this.id = id;
        this.name = name;
        this.pid = pid;
    }

    /** The text the picker shows. */
    public String getLabel() {
        return name;
    }

    @Override
    public String toString() {
        return getLabel();
    }
}
