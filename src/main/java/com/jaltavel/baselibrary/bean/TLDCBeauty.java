/*
 * Final class with no members, so it carries no data and cannot be subclassed.
 */
package com.jaltavel.baselibrary.bean;

public final class TLDCBeauty  {

}
