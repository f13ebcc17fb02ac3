package com.jaltavel.baselibrary.bean

/**
 * 竞拍关系体接口响应对象
 * @param relationTypes // 关系类型列表
 * @param startingBidCountOptions // 卖家出售次数
 * @param validDaysOptions // 关系有效天数(m卖方出售多长时间用户才可以购买关系)
 * @param auctionGifts // 可用拍卖礼物列表
 */
data class TLDCAuctionRelationRsp(
    val auctionGifts: List<TLDCAuctionGiftDto>?,
    val relationTypes: List<TLDCAuctionRelationList>?,
    val validDaysOptions: List<TLDCAuctionCountOptions>?,
    val startingBidCountOptions: List<TLDCAuctionCountOptions>?,
)
