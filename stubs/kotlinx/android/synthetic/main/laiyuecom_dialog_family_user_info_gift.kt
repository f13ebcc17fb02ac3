// Stands for the view properties that the Kotlin Android Extensions compiler plugin generated for
// layout/laiyuecom_dialog_family_user_info_gift.xml (the plugin is gone from this Kotlin); each one looks its view up by id.
package kotlinx.android.synthetic.main.laiyuecom_dialog_family_user_info_gift

import android.app.Dialog
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.jaltavel.baselibrary.view.round.RoundFrameLayout
import com.jaltavel.baselibrary.view.round.RoundLinearLayout
import com.laiyue.hu.R
import zyxd.fish.chat.widget.SexView

val Dialog.avatarIv: ImageView get() = findViewById(R.id.avatarIv)
val Dialog.avatarLayout: RoundLinearLayout get() = findViewById(R.id.avatarLayout)
val Dialog.beautyAvatarIv: ImageView get() = findViewById(R.id.beautyAvatarIv)
val Dialog.bottomMenuTv1: TextView get() = findViewById(R.id.bottomMenuTv1)
val Dialog.bottomMenuTv2: TextView get() = findViewById(R.id.bottomMenuTv2)
val Dialog.bottomMenuTv3: TextView get() = findViewById(R.id.bottomMenuTv3)
val Dialog.bottomMenuTv4: TextView get() = findViewById(R.id.bottomMenuTv4)
val Dialog.contentLayout: RoundFrameLayout get() = findViewById(R.id.contentLayout)
val Dialog.liveAdminTv: TextView get() = findViewById(R.id.liveAdminTv)
val Dialog.liveHostTv: TextView get() = findViewById(R.id.liveHostTv)
val Dialog.liveOwnerTv: TextView get() = findViewById(R.id.liveOwnerTv)
val Dialog.nicknameTv: TextView get() = findViewById(R.id.nicknameTv)
val Dialog.rlFamilyBeautiful: RoundLinearLayout get() = findViewById(R.id.rlFamilyBeautiful)
val Dialog.rlFamilyGiftWall: RoundLinearLayout get() = findViewById(R.id.rlFamilyGiftWall)
val Dialog.rlRelationShip: RoundLinearLayout get() = findViewById(R.id.rlRelationShip)
val Dialog.roleIv: ImageView get() = findViewById(R.id.roleIv)
val Dialog.sexView: SexView get() = findViewById(R.id.sexView)
val Dialog.tagListLayout: FrameLayout get() = findViewById(R.id.tagListLayout)
val Dialog.tvBeautyRank: TextView get() = findViewById(R.id.tvBeautyRank)
val Dialog.tvGiftWall: TextView get() = findViewById(R.id.tvGiftWall)
val Dialog.tvRelationShip: TextView get() = findViewById(R.id.tvRelationShip)
val Dialog.userAuthTv: TextView get() = findViewById(R.id.userAuthTv)
val Dialog.vipTagIv: ImageView get() = findViewById(R.id.vipTagIv)
