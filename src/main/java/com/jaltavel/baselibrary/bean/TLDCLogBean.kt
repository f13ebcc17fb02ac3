package com.jaltavel.baselibrary.bean

/** One line of the in-app log: its text and level ("e" error, "i" other). */
data class TLDCLogBean(val logTxt: String, val logLevel: String)
