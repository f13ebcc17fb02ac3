/*
 * Formats second counts as minute:second text and sets up a RewardLayout's gift adapter, which
 * builds, merges, counts and animates the floating gift banners made from SendGiftBean items.
 * initGiftListener must run first, because it stores the context that outAnim and addAnim pass to
 * GiftAnimations. clearContext drops that context again and empties the collections. The layout
 * treats two beans as one banner when checkUnique matches them. onInit fills a new banner, and
 * each merge goes through onUpdate, which adds comboCount to giftCount and stores the sum, so the
 * shown count keeps growing.
 */
package zyxd.ycm.live.utils

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.widget.ImageView
import android.widget.TextView
import app.animation.BounceAnimator
import app.animation.GiftAnimations
import app.media.DebugLog
import app.media.ImageLoader
import com.laiyue.hu.R
import com.jaltavel.baselibrary.view.RewardLayout
import com.jaltavel.baselibrary.widget.SendGiftBean

class GiftUtils {

    private var largeGift: ArrayList<SendGiftBean> = ArrayList()
    private var isShowGiftAnim = false
    val giftErrors: MutableMap<Int, Int> = LinkedHashMap()
    private val giftIds = ArrayList<Int>()
    /**
     * Set by initGiftListener and read when entry and exit animations are built; it is null before
     * that call and after clearContext.
     */
    private var mContext: Context? = null

    /**
     * Splits the seconds into whole minutes and the remainder and pads each part below 10 with a
     * zero: 125 gives "02:05", 725 gives "12:05", and 6000 gives "100:00", since minutes are never
     * cut to two digits.
     */
    fun formatTime(time: Int): String {
        val min = time / 60
        val sec = time % 60
        var second = ""
        var minute = ""
        if (min < 10) {
            minute = "0$min"
        } else {
            minute += min
        }
        if (sec < 10) {
            second = "0$sec"
        } else {
            second += sec
        }
        return "$minute:$second"
    }

    fun clearContext() {
        largeGift.clear()
        giftErrors.clear()
        giftIds.clear()
        mContext = null
    }

    fun initGiftListener(gift_content: RewardLayout, context: Context) {
        this.mContext = context
        gift_content.setGiftAdapter(object : RewardLayout.GiftAdapter<SendGiftBean?> {
            @SuppressLint("SetTextI18n")
            override fun onInit(view: View, obj: SendGiftBean?): View {
                Log.i("initGiftListener", "onInit$obj")
                val ivGiftThumb = view.findViewById<ImageView>(R.id.iv_gift_img)
                val tvGiftCount = view.findViewById<TextView>(R.id.tv_gift_amount)
                val tvUserNick = view.findViewById<TextView>(R.id.tv_user_nick)
                val tvGiftText = view.findViewById<TextView>(R.id.tv_gift_name)
                val ivMyAvatar = view.findViewById<ImageView>(R.id.gift_my_avatar)
                tvGiftCount.text = "x" + obj?.giftCount
                if (obj != null) {
                    obj.giftCount = obj.giftCount
                }
                // The thumbnail URL is giftImg, then "?", then urlParams, with every "svga"
                // replaced by "png" so a still image loads; "a/b.svga?k=1" becomes "a/b.png?k=1".
                // obj must be non-null from here on.
                var theImageUrl = obj!!.giftImg + "?" + obj.urlParams
                if (!TextUtils.isEmpty(theImageUrl)) {
                    if (theImageUrl.contains("svga")) {
                        theImageUrl = theImageUrl.replace("svga", "png")
                    }
                }
                DebugLog.flowError("礼物飘窗的 onInit：$theImageUrl")

                ImageLoader.loadUrlCircleBoy(
                    ivGiftThumb, theImageUrl
                )
                ImageLoader.loadUrlNoPlaceholder(ivMyAvatar, obj.userAvatar)
                tvUserNick.text = obj.userNick
                tvGiftText.text = obj.giftName
                return view
            }

            @SuppressLint("SetTextI18n")
            override fun onUpdate(view: View, obj: SendGiftBean?, old: SendGiftBean?): View? {
                val ivGiftThumb = view.findViewById<ImageView>(R.id.iv_gift_img)
                val tvGiftCount = view.findViewById<TextView>(R.id.tv_gift_amount)
                // Adds comboCount to giftCount for the display and stores the sum back: with
                // giftCount 3 and comboCount 2 the banner shows "x5", and a second update with
                // comboCount 2 shows "x7".
                val theSendGiftSize = obj!!.giftCount
                val theGiftCount = obj.comboCount
                var total = theSendGiftSize.plus(theGiftCount)
                Log.i("initGiftListener", "onUpdate  theGiftCount" + theGiftCount)
                Log.i("initGiftListener", "onUpdate  theSendGiftSize" + theSendGiftSize)
                tvGiftCount.text = "x$total"
                // Unlike onInit, this loads the plain giftImg with no svga rewrite, through the
                // placeholder loader.
                loadImg(ivGiftThumb, obj.giftImg)
                DebugLog.flowError("现在礼物的地址：${obj.giftImg}")
                DebugLog.flowError("礼物飘窗的 onUpdate：" + obj.giftImg)
                //礼物飘窗非第一次弹出时，放大缩小动画提示
                val bounceScaleAnimator = BounceAnimator()
                bounceScaleAnimator.playBounceAnimation(tvGiftCount as View)
                obj.giftCount = total //在giftCount字段保存赠送礼物的总数

                return view
            }

            override fun outAnim(): AnimationSet {
                //礼物飘窗 退出动画
                val animationSet = GiftAnimations.createGiftOutAnimation(mContext)
                return animationSet
            }

            override fun onKickEnd(obj: SendGiftBean?) {
                Log.e(
                    "zyfff",
                    "onKickEnd:" + obj?.giftId + "," + obj?.giftName + "," + obj?.userNick + "," + obj?.comboCount
                )
            }

            override fun onComboEnd(obj: SendGiftBean?) {

            }

            // Gives the layout the bean's clone() result, or null if cloning throws
            // CloneNotSupportedException.
            override fun generateBean(obj: SendGiftBean?): SendGiftBean? {
                try {
                    return obj!!.clone() as SendGiftBean
                } catch (e: CloneNotSupportedException) {
                    e.printStackTrace()
                }
                return null
            }

            // The same gift from the same sender counts as one banner; both beans must be
            // non-null.
            override fun checkUnique(obj1: SendGiftBean?, obj2: SendGiftBean?): Boolean {
                return obj1!!.giftId == obj2!!.giftId && obj1.userId == obj2.userId
            }

            // The whole banner and the gift image each get their own entry animation from
            // GiftAnimations, and the container starts first.
            override fun addAnim(view: View) {
                val tvGiftCount = view.findViewById<TextView>(R.id.tv_gift_amount)
                val imageView = view.findViewById<ImageView>(R.id.iv_gift_img)
                //这里利用数值计算 出现的效果
                DebugLog.flowError("礼物飘窗的 addAnim：")
                val containerAnim: Animation = GiftAnimations.createGiftInAnimation(mContext)  //背景框
                val imgAnim: Animation = GiftAnimations.createGiftInAnimation(mContext) //礼物图片
                val bounceScaleAnimator = BounceAnimator()
                imgAnim.startTime = 500
                // The count stays hidden while the image animates and comes back with a bounce
                // when it ends, so the number appears only after the image has arrived.
                imgAnim.setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationStart(animation: Animation) {
                        tvGiftCount.visibility = View.GONE
                    }

                    override fun onAnimationEnd(animation: Animation) {
                        tvGiftCount.visibility = View.VISIBLE
                        //礼物飘窗第一次弹出时，礼物数值，放大缩小动画提示
                        bounceScaleAnimator.playBounceAnimation(tvGiftCount as View)
                    }

                    override fun onAnimationRepeat(animation: Animation) {}
                })

                //第一层，背景框的动画
                view.startAnimation(containerAnim)
                //第二层，礼物图片的动画
                imageView.startAnimation(imgAnim)
            }
        })
    }


    /**
     * 加载礼物图片
     */
    private fun loadImg(img: ImageView, url: String) {
        // Shows the gift placeholder mipmap while the URL loads.
        ImageLoader.loadUrlWithPlaceholder(img, url, R.mipmap.laiyuecom_lib_iv_bg_gift)
    }
}
