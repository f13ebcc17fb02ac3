/*
 * Empty subtype of SimpleView, usable wherever a distinct view type is needed.
 */
package app.view

import com.jaltavel.baselibrary.base.SimpleView

interface PlainView : SimpleView
