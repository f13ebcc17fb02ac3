package com.jaltavel.baselibrary.view

/**
 * 类描述：圆
 */
internal data class Circle(var radius: Float)
