package com.jaltavel.baselibrary.bean

data class TLDCLantaRenListRequest(
    var a: String = "",
    var snapshotId: String = "",
    var cursor: Int = 0
)
