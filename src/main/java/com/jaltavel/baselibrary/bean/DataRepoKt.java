/*
 * Integer bounds for an age filter: an outer range of 18 to 55 and a default range of 23 to 40,
 * which lies inside it.
 */
package com.jaltavel.baselibrary.bean;

public final class DataRepoKt {
    public static final int FILTER_DEFAULT_MAX_AGE = 40;
    public static final int FILTER_DEFAULT_MIN_AGE = 23;
    public static final int FILTER_MAX_AGE = 55;
    public static final int FILTER_MIN_AGE = 18;
}
