package zyxd.ycm.live.data

data class StringSelect(
    var string: String = "",
    var select: Select? = null
) {
    data class Select(
        var ifTrue: String = ""
    )
}
