package com.jaltavel.baselibrary.bean;

import annotations.ImplicitAnnotation;

/**
 * It has no fields, so only the arrival of an instance carries meaning.
 */
@ImplicitAnnotation
public final class TLDCLaunchPersonHomeEvent {
}
