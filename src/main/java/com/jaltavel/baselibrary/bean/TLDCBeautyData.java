package com.jaltavel.baselibrary.bean;

/**
 * One beauty, makeup or filter setting of the beauty config: which one it is (type) and the
 * strength it starts at.
 */
public class TLDCBeautyData {

    private int type;
    private int defaultValue;

    public int getType() {
        return type;
    }

    public int getDefaultValue() {
        return defaultValue;
    }
}
