/*
 * Describes one icon setting, where type defaults to 1 and the text fields default to empty
 * strings.
 */
package com.jaltavel.baselibrary.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class TLDCIconCfgItem(
    val type:Int = 1 ,
    val url:String? = "",
    val content:String ? = "",
    val color:String ? = "",
):Parcelable, java.io.Serializable
