package com.jaltavel.baselibrary.event

/**
 * Posted when a web page asks to close the dialog it is shown in; the main page dismisses it.
 */
class DismissDialogEvent
