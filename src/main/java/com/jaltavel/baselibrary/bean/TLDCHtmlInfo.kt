/*
 * Holds page addresses that Gson reads from a JSON object, with each field bound to its JSON key
 * by @SerializedName.
 */
package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

/**
 * The first ten fields are non-null String and the last seven are nullable. Gson fills fields by
 * reflection and skips Kotlin's null checks, so a key missing from the JSON can still leave a
 * non-null field holding null at runtime.
 */
data class TLDCHtmlInfo(
    //收益明细
    @SerializedName("incomeUrl")
    val incomeUrl: String,
    //充值
    @SerializedName("payH5")
    val payH5: String,
    //金币记录
    @SerializedName("goldLog")
    val goldLog: String,
    //充值记录
    @SerializedName("payRecord")
    val payRecord: String,
    //邀请有礼
    @SerializedName("inviteH5")
    val inviteH5: String,
    //帮助中心
    @SerializedName("helpCenter")
    val helpCenter: String,
    //视频转换
    @SerializedName("videoConver")
    val videoConver: String,
    @SerializedName("qualityGoddessUrl")
    val qualityGoddessUrl: String,
    //注销
    @SerializedName("logoutH5")
    val logoutH5: String,
    //超级会员
    @SerializedName("superUserV2")
    val superUserV2: String,
    //隐私政策
    @SerializedName("personalInfoOfProctol")
    val personalInfoOfProctol: String?,
    //信息共享
    @SerializedName("infoSharingOfProctol")
    val infoSharingOfProctol: String?,
    @SerializedName("selfIntraditionExample")
    val selfIntraditionExample: String?,
    @SerializedName("userLevPageUrl")
    val userLevPageUrl: String?,
    //社区规公告
    @SerializedName("communityConvention")
    val communityConvention: String?,
    //举报页面
    @SerializedName("reportUrl")
    val reportUrl: String?,
    //亲友
    @SerializedName("relationUrl")
    val relationUrl: String?
    )
