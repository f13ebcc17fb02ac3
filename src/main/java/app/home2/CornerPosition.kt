/*
 * Names where a row sits within a run of same-group rows.
 */
package app.home2

enum class CornerPosition { SINGLE, TOP, MIDDLE, BOTTOM }
