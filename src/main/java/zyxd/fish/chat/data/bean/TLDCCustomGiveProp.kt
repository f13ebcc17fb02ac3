/*
 * Wraps an optional TLDCCustomGivePropBody, so readers must handle a null body.
 */
package zyxd.fish.chat.data.bean

data class TLDCCustomGiveProp(
    val body: TLDCCustomGivePropBody?
)
