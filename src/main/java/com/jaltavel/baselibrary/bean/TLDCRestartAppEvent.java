/*
 * Empty final class; an instance carries information only through its type.
 */
package com.jaltavel.baselibrary.bean;

public final class TLDCRestartAppEvent {
}
