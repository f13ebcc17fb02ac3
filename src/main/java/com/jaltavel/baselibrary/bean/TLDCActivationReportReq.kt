/*
 * Device and app details for an activation report, all required strings.
 */
package com.jaltavel.baselibrary.bean

data class TLDCActivationReportReq(
    val oaid: String,
    val androidId: String,
    val channel: String,
    val appVersion: String,
    val deviceModel: String,
    val osVersion: String
)
