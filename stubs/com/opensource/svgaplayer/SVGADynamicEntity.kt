// Stand-in for SVGAPlayer (not served here): the texts and images put into an animation; the code puts none.
package com.opensource.svgaplayer

class SVGADynamicEntity
