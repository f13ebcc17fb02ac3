/*
 * Shows a two-avatar relationship card built from a TLDCAuctionRelation and sends the user's taps
 * to an AuctionCallback. onViewCreated fills in the current user's side, the timers and the
 * relation label. It then fills either a vacant placeholder or the partner's side, depending on
 * targetUserId. The three nested listeners share one debounce rule keyed on the tapped view, and
 * each reports back through the dialog's relationShipHelperListener.
 */
package ui.dialog

import android.app.Activity
import android.view.View
import android.widget.Checkable
import android.widget.ImageView
import android.widget.TextView

import app.media.AppConfig
import app.media.DrawableHelper
import theme.ThemeUtil
import app.media.ImageLoader
import app.common.None
import app.common.Some
import app.common.StringUtils
import app.common.ViewUtils

import com.blankj.utilcode.util.LogUtils
import com.jaltavel.baselibrary.R
import com.jaltavel.baselibrary.bean.TLDCAuctionRelation
import com.jaltavel.baselibrary.widget.AvatarFrameView
import app.common.consume

/**
 * relation supplies every displayed value and is passed back unchanged in onRelationResult;
 * relationShipHelperListener receives every tap outcome.
 */
class RelationShipDialog(
    activity: Activity,
    val relation: TLDCAuctionRelation,
    val relationShipHelperListener: AuctionCallback
) : BaseDialog(activity) {

    override fun getLayoutId(): Int {
        return R.layout.laiyuecom_dialog_relation_ship
    }

    override fun isBottomSheet(): Boolean {
        return false
    }

    override fun onViewCreated() {
        super.onViewCreated()

        // A tap on emptyView closes the dialog; the ?. skips this when the layout has no such
        // view.
        findViewById<View?>(R.id.emptyView)?.setOnClickListener {
            this.dismiss()
        }

        val avatarMy = findViewById<AvatarFrameView?>(R.id.avatarMy)
        val myName = findViewById<TextView>(R.id.myName)

        if (avatarMy != null) {
            // A null avatar URL becomes an empty string, and the third argument is true only when
            // userId equals AppConfig.mUserId2.
            avatarMy.loadAvatarAndCover(
                relation.userAvatarUrl ?: "",
                "",
                relation.userId == AppConfig.mUserId2
            )
            // Taps are debounced at 800 ms and report userId through onCountdown.
            avatarMy.setOnClickListener(AvatarClickListener(avatarMy, 800, this))
        }

        myName.text = StringUtils.truncate(relation.userName, 4)
        // userSex 0 picks the female badge, and any other value picks the male one.
        DrawableHelper.setDrawable(
            myName,
            if (relation.userSex == 0) R.drawable.laiyuecom_bg_female_min else R.drawable.laiyuecom_bg_male_min,
            2
        )

        val getRelationTv = findViewById<TextView>(R.id.getRelationTv)
        // RelationButtonClickListener matches on this label, so getButtonText must return one of
        // its four exact strings.
        getRelationTv.text = relation.getButtonText()
        // target and textView are the same view here.
        getRelationTv.setOnClickListener(RelationButtonClickListener(getRelationTv, 800, getRelationTv, this))

        val otherAvatar = findViewById<AvatarFrameView?>(R.id.avatarOther)
        val otherName = findViewById<TextView?>(R.id.otherName)
        val remindTimeTv = findViewById<TextView>(R.id.remindTimeTv)

        // The vacant branch below overwrites this text, so this assignment has to come first.
        remindTimeTv.text = relation.remainingDaysHours(relation.remainingHours.toLong())

        val accompanyTime = findViewById<TextView>(R.id.accompanyTime)

        accompanyTime.text = relation.companionDays()

        val relationShipIconDialog = findViewById<ImageView>(R.id.ivRelationShip)
        val relationShipName = findViewById<TextView?>(R.id.tvRelationShip)

        relationShipName?.text = relation.relationTypeName

        avatarMy?.setBackgroundColors(
            ThemeUtil.getCategoryColors(relation.relationTypeCategory)
        )

        (if (relation.targetUserId == null || relation.targetUserId == 0L) {
            //虚位以待
            otherAvatar?.setBackgroundColors(
                ViewUtils.getIntArray(R.array.avatar_gradient_default_bg)
            )
            // Vacant slot (targetUserId null or 0): fixed empty avatar, placeholder name with no
            // gender drawable, default icon and white text, then yields Some(Unit).
            otherAvatar?.setAvatarImage(R.drawable.laiyuecom_bg_relation_ship_empty)
            otherName?.text = "虚位以待"
            DrawableHelper.setDrawable(otherName, null, 2)
            relationShipIconDialog.setImageResource(R.mipmap.laiyuecom_app_ic_relation_default_dialog)
            remindTimeTv.text = "尚未解锁"
            remindTimeTv.setTextColor(ViewUtils.getColor(R.color.white))
            Some(Unit)
        } else {
            // A real partner id yields None; the resulting Option goes to consume, whose block
            // fills in the partner's side.
            None
        })
            .consume {
                // The partner avatar gets the same category colours as the user's avatar.
                otherAvatar?.setBackgroundColors(
                    ThemeUtil.getCategoryColors(relation.relationTypeCategory)
                )

                otherAvatar?.loadAvatarAndCover(
                    relation.targetUserAvatarUrl ?: "",
                    "",
                    relation.targetUserId == AppConfig.mUserId2
                )

                // Taps report targetUserId, or 0 when it is null.
                otherAvatar?.setOnClickListener(OtherAvatarClickListener(otherAvatar, 800, this, relation))
                otherName?.text = StringUtils.truncate(relation.targetUserName, 4)

                DrawableHelper.setDrawable(
                    otherName,
                    if (relation.targetUserSex == 0) R.drawable.laiyuecom_bg_female_min else R.drawable.laiyuecom_bg_male_min,
                    2
                )

                // The placeholder is the same default icon that the vacant branch sets.
                ImageLoader.loadUrlWithPlaceholder(
                    relationShipIconDialog,
                    relation.relationTypeIconPopup,
                    R.mipmap.laiyuecom_app_ic_relation_default_dialog
                )
            }

    }

    /**
     * Debounced dispatcher keyed on the button label: the four exact labels map to onFinish,
     * onStart, onRelationResult(true) and onRelationResult(false), and any other text does
     * nothing.
     */
    class RelationButtonClickListener(
        private val target: View,
        private val intervalMs: Long,
        private val textView: TextView,
        private val dialog: RelationShipDialog
    ) : View.OnClickListener {

        override fun onClick(v: View) {
            val currentTime = System.currentTimeMillis()

            // Accepts a tap only when more than intervalMs has passed since the last accepted tap
            // on target, or always for Checkable views. With 800, after a tap accepted at 1000, a
            // tap at 1500 is dropped without updating the time, and one at 1900 passes.
            if (currentTime - ViewUtils.getLastClickTime(target) > intervalMs || target is Checkable) {
                ViewUtils.setLastClickTime(target, currentTime)

                // Any exception thrown here, including from the cast, is logged under singleClick
                // instead of propagating.
                runCatching {
                    val clickTarget = target as TextView

                    when (textView.text) {
                        "去我的关系空间" -> {
                            dialog.relationShipHelperListener.onFinish()
                        }

                        "去拍拍房获取" -> {
                            dialog.relationShipHelperListener.onStart()
                        }

                        "佩戴" -> {
                            dialog.relationShipHelperListener.onRelationResult(true, dialog.relation)
                        }

                        "取消佩戴" -> {
                            dialog.relationShipHelperListener.onRelationResult(false, dialog.relation)
                        }
                    }
                }.onFailure {
                    LogUtils.e("singleClick", it, false)
                }
            }

        }

    }

    /**
     * Uses the same debounce as the button and reports the current user's id, or 0 when userId is
     * null.
     */
    class AvatarClickListener(
        private val target: View,
        private val intervalMs: Long,
        private val dialog: RelationShipDialog
    ) : View.OnClickListener {

        override fun onClick(v: View) {
            val currentTime = System.currentTimeMillis()

            if (currentTime - ViewUtils.getLastClickTime(target) > intervalMs || target is Checkable) {
                ViewUtils.setLastClickTime(target, currentTime)

                runCatching {
                    val clickTarget = target as AvatarFrameView?
                    dialog.relationShipHelperListener.onCountdown(dialog.relation.userId ?: 0)
                }.onFailure {
                    LogUtils.e("singleClick", it, false)
                }
            }

        }

    }

    /**
     * Reads its own relation field rather than dialog.relation; the dialog passes the same object.
     */
    class OtherAvatarClickListener(
        private val target: View,
        private val intervalMs: Long,
        private val dialog: RelationShipDialog,
        private val relation: TLDCAuctionRelation
    ) : View.OnClickListener {

        override fun onClick(v: View) {
            val currentTime = System.currentTimeMillis()

            if (currentTime - ViewUtils.getLastClickTime(target) > intervalMs || target is Checkable) {
                ViewUtils.setLastClickTime(target, currentTime)

                runCatching {
                    val clickTarget = target as AvatarFrameView?
                    dialog.relationShipHelperListener.onCountdown(relation.targetUserId ?: 0)
                }.onFailure {
                    LogUtils.e("singleClick", it, false)
                }
            }

        }

    }

    /**
     * Adds nothing beyond BaseDialog.show.
     */
    override fun show() {
        super.show()
    }
}
