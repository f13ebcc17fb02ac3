package com.jaltavel.baselibrary.bean;

import annotations.ImplicitAnnotation;

/**
 * It carries no data, and receivers can react only to its arrival.
 */
@ImplicitAnnotation
public final class TLDCRestartAppEvent {
}
