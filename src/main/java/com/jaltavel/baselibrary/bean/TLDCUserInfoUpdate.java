package com.jaltavel.baselibrary.bean;

import annotations.ImplicitAnnotation;

/**
 * It has no fields, so the type alone signals the update and no values come with it.
 */
@ImplicitAnnotation
public final class TLDCUserInfoUpdate {
}
