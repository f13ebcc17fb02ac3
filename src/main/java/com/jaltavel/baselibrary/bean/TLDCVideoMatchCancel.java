package com.jaltavel.baselibrary.bean;

import annotations.ImplicitAnnotation;

/**
 * It is empty with no payload, so receiving an instance is the whole message.
 */
@ImplicitAnnotation
public final class TLDCVideoMatchCancel {
}
