/*
 * Event carrying a single mutable string.
 */
package com.jaltavel.baselibrary.event

class Baseevent(var string: String)
