/*
 * Fetches the auction relation configuration from the live API with no request argument and
 * returns the typed result wrapper.
 */
package zyxd.ycm.av.ui.room

import app.net.LiveApiService
import com.jaltavel.baselibrary.bean.TLDCAuctionRelationRsp
import com.jaltavel.baselibrary.bean.TLDCHttpResult

suspend fun auctionConfigCoroutine(): TLDCHttpResult<TLDCAuctionRelationRsp> = LiveApiService.getApi().getAuctionRelationConfig()
