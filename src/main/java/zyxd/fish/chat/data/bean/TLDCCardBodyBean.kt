/*
 * Holds one card body's display data: texts, color strings, centering flags, an image URL, icon
 * strings, a type code and link entries.
 */
package zyxd.fish.chat.data.bean

import com.jaltavel.baselibrary.bean.TLDCTipsHrefListBean

/**
 * All fourteen fields are required and non-null, and the mutable link list is stored by reference
 * rather than copied.
 */
data class TLDCCardBodyBean(val content: String,
                            val contentColor: String,
                            val titleColor: String,
                            val titleCenter: Boolean,
                            val contentCenter: Boolean,
                            val timeCenter: Boolean,
                            val imgUrl: String,
                            val subTitle: String,
                            val title: String,
                            val icon1: String,
                            val icon2: String,
                            val timeStr: String,
                            val type: Int, val contentHrefList: MutableList<TLDCTipsHrefListBean>)
