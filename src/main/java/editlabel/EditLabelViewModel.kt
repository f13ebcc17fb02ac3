/*
 * Loads a user's profile for the tag editing page and saves the edited personality and hobby tags.
 * loadUserData first fetches the home page info and splits its '#'-joined tag strings into the two
 * selected lists. It then fetches the edit config and marks each config tag selected when its b
 * value is in those lists. save checks that at least three tags of each kind are selected and
 * turns the selections into '#'-joined a values using the loaded config. It saves field "l" and,
 * in that save's completion block, field "m", then runs the caller's callback.
 */
package editlabel

import android.app.Activity
import app.home.ProfileEditManager
import app.home.UserInfoRequester
import app.net.LiveApiService
import app.safe.launchSequential
import com.jaltavel.baselibrary.base.BaseViewModel2
import com.jaltavel.baselibrary.bean.TLDCEditUserBaseInfo
import com.jaltavel.baselibrary.bean.TLDCEditUserDetailInfo
import com.jaltavel.baselibrary.bean.TLDCEditUserDetailRequest
import com.jaltavel.baselibrary.bean.TLDCPersonaRequest
import com.jaltavel.baselibrary.callback.Callback
import app.state.MutableState

/**
 * 编辑标签页面的ViewModel
 * - 负责加载用户的基础配置与已选属性
 * - 负责提交性格、爱好标签等编辑结果
 */
class EditLabelViewModel : BaseViewModel2() {

    /**
     * The states are held in lazy delegates, so each MutableState is created on first access
     * through the properties below.
     */
    private val baseStateLazy = lazy { MutableState<TLDCEditUserBaseInfo?>() }
    private val detailStateLazy = lazy { MutableState<TLDCEditUserDetailInfo>() }

    /** 用户编辑页基础信息寄存器 */
    val baseState: MutableState<TLDCEditUserBaseInfo?> by baseStateLazy

    /** 用户编辑页详细配置寄存器 */
    val detailState: MutableState<TLDCEditUserDetailInfo> by detailStateLazy

    /** 当前选中的性格标签 ID 列表 */
    val selectedCharacterTags: MutableList<String> = mutableListOf()

    /** 当前选中的爱好标签 ID 列表 */
    val selectedHobbyTags: MutableList<String> = mutableListOf()

    companion object

    /**
     * 拉取用户首页信息与编辑页配置
     *
     * @param userId 目标用户 ID
     */
    fun loadUserData(userId: Long) {
        // An ID of 0 is treated as having no user, so nothing is requested and both states stay as
        // they were.
        if (userId == 0L) {
            return
        }

        launchSequential(
            true,
            baseState,
            {
                // The same ID is passed for both arguments of the persona request.
                val request = TLDCPersonaRequest(userId, userId)
                val service = LiveApiService.getApi()
                val respond = service.getHomePageInfo(request)
                // When the call reports code 1 but carries no data, the result of
                // parseCachedPersona(null, null) is used in its place.
                if (respond.code == 1 && respond.data == null) {
                    respond.data = UserInfoRequester.getInstance().parseCachedPersona(null, null)
                }

                respond.data?.base?.let { baseInfo ->
                    selectedCharacterTags.apply {
                        // The list is cleared before refilling, so loading again replaces the
                        // earlier selection instead of adding to it. For example, "x#y#z" gives
                        // [x, y, z], and "x" gives [x].
                        clear()
                        val label = baseInfo.f
                        if (!label.isNullOrEmpty()) {
                            if (label.contains("#")) {
                                addAll(label.split("#"))
                            } else {
                                add(label)
                            }
                        }
                    }
                    selectedHobbyTags.apply {
                        clear()
                        val hobby = baseInfo.g
                        if (!hobby.isNullOrEmpty()) {
                            if (hobby.contains("#")) {
                                addAll(hobby.split("#"))
                            } else {
                                add(hobby)
                            }
                        }
                    }
                }
                // The base info becomes the value of this step, or null when the response or its
                // base is missing.
                respond.data?.base
            },
            detailState,
            { userBase ->
                val request = TLDCEditUserDetailRequest(userId)
                val service = LiveApiService.getApi()
                val respond = service.getUserInfoEditConfig(request)

                // The tags are matched against the b values read from the base info in the block
                // before this one. Config tags are only ever set to selected here, never cleared.
                val detailInfo = respond.data
                detailInfo?.apply {
                    f.forEach { tag ->
                        if (selectedCharacterTags.contains(tag.b)) {
                            tag.selected = true
                        }
                    }
                    g.forEach { tag ->
                        if (selectedHobbyTags.contains(tag.b)) {
                            tag.selected = true
                        }
                    }
                }
                detailInfo
            }
        )
    }

    /**
     * 提交性格标签与兴趣标签的编辑结果
     *
     * @param activity 当前页面上下文，用于串行保存
     * @param callback 完成后的回调
     */
    fun save(activity: Activity, callback: Callback) {
        // Either check failing shows a toast and returns without calling the callback, so the
        // caller gets no completion signal.
        if (selectedCharacterTags.size < 3) {
            app.media.ToastUtil.showMessage("请至少选择3个性格标签")
            return
        }

        if (selectedHobbyTags.size < 3) {
            app.media.ToastUtil.showMessage("请至少选择3个兴趣标签")
            return
        }

        // Both strings are built before any request is sent. If detailState has not loaded yet,
        // they come out empty.
        val characterIds = joinCharacterTags()
        val hobbyIds = joinHobbyTags()
        ProfileEditManager.getInstance().saveFieldWithCallback(
            activity,
            "l",
            characterIds,
            -1
        ) {
            // Hobbies are submitted only from inside the completion block of the personality save,
            // so field "l" is always sent before field "m".
            submitHobbies(activity, hobbyIds, callback)
        }
    }

    private fun joinCharacterTags(): String {
        // Selections are matched on b, but the output uses each bean's a value. Order follows the
        // config list, not the order in which tags were picked.
        if (detailState.value() == null || selectedCharacterTags.isEmpty()) {
            return ""
        }

        return buildString {
            detailState.value()?.f?.filter { bean ->
                selectedCharacterTags.contains(bean.b)
            }?.forEach { bean ->
                append(bean.a)
                append("#")
            }
        }.let { joined ->
            if (joined.isNotEmpty()) {
                // This drops the trailing separator. For example, a values 3 and 7 build "3#7#",
                // which becomes "3#7".
                joined.substring(0, joined.length - 1)
            } else {
                ""
            }
        }
    }

    private fun joinHobbyTags(): String {
        if (detailState.value() == null || selectedHobbyTags.isEmpty()) {
            return ""
        }

        return buildString {
            detailState.value()?.g?.filter { hobby ->
                selectedHobbyTags.contains(hobby.b)
            }?.forEach { hobby ->
                append(hobby.a)
                append("#")
            }
        }.let { joined ->
            if (joined.isNotEmpty()) {
                // The same trimming applies here, so a single match such as 5 gives "5", and no
                // match gives "".
                joined.substring(0, joined.length - 1)
            } else {
                ""
            }
        }
    }

    /**
     * 提交爱好标签，完成后执行上层回调
     */
    private fun submitHobbies(activity: Activity, checkHobbyIds: String, callback: Callback) {
        ProfileEditManager.getInstance().saveFieldWithCallback(
            activity,
            "m",
            checkHobbyIds,
            -1
        ) {
            // The caller's callback runs only after the second save's completion block.
            invokeCallback(callback)
        }
    }

    private fun invokeCallback(callback: Callback) {
        callback.callback()
    }
}
