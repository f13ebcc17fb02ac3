// Stand-in for SVGAPlayer (not served here): the result of parsing an animation; it keeps only where the animation came from.
package com.opensource.svgaplayer

class SVGAVideoEntity(val source: String)
