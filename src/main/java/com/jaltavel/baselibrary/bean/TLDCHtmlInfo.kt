package com.jaltavel.baselibrary.bean

import json.JsonName

data class TLDCHtmlInfo(
    //收益明细
    @JsonName(name = "incomeUrl")
    val incomeUrl: String,
    //充值
    @JsonName(name = "payH5")
    val payH5: String,
    //金币记录
    @JsonName(name = "goldLog")
    val goldLog: String,
    //充值记录
    @JsonName(name = "payRecord")
    val payRecord: String,
    //邀请有礼
    @JsonName(name = "inviteH5")
    val inviteH5: String,
    //帮助中心
    @JsonName(name = "helpCenter")
    val helpCenter: String,
    //视频转换
    @JsonName(name = "videoConver")
    val videoConver: String,
    @JsonName(name = "qualityGoddessUrl")
    val qualityGoddessUrl: String,
    //注销
    @JsonName(name = "logoutH5")
    val logoutH5: String,
    //超级会员
    @JsonName(name = "superUserV2")
    val superUserV2: String,
    //隐私政策
    @JsonName(name = "personalInfoOfProctol")
    val personalInfoOfProctol: String?,
    //信息共享
    @JsonName(name = "infoSharingOfProctol")
    val infoSharingOfProctol: String?,
    @JsonName(name = "selfIntraditionExample")
    val selfIntraditionExample: String?,
    @JsonName(name = "userLevPageUrl")
    val userLevPageUrl: String?,
    //社区规公告
    @JsonName(name = "communityConvention")
    val communityConvention: String?,
    //举报页面
    @JsonName(name = "reportUrl")
    val reportUrl: String?,
    //亲友
    @JsonName(name = "relationUrl")
    val relationUrl: String?
    )
