package com.jaltavel.baselibrary.bean;

import annotations.ImplicitAnnotation;

/**
 * This class is final and empty, so it holds no state and every instance is alike.
 */
@ImplicitAnnotation
public final class TLDCBeauty  {

}
