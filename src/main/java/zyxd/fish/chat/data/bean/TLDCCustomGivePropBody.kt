/*
 * Carries four required display strings: icon, title, subtitle and title number text.
 */
package zyxd.fish.chat.data.bean

data class TLDCCustomGivePropBody(
    val icon: String,
    val title: String,
    val subTitle: String,
    val titleNumText: String
)
