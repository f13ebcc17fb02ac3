package zyxd.ycm.live.data

/**
 * A text choice and whether it is picked.
 */
data class StringSelect(
    var string: String = "",
    var select: Boolean = false
)
