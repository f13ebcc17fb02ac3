/*
 * Drives a region filter dialog and filters age options. Region data is read once from an asset
 * JSON file into regions, with a 不限 entry placed at the front. showFiltrateDialog builds the
 * RegionPickerDialog once and reuses it, wires province selection to refresh the city list, and
 * forwards the result to the caller's callback. provincePosition and mDialog persist between shows
 * until reset clears them. filterAgeList works on its own and keeps age labels whose numeric range
 * overlaps the given bounds.
 */
package zyxd.ycm.live.utils

import android.app.Activity

import com.jaltavel.baselibrary.bean.TLDCChildRegion
import com.jaltavel.baselibrary.bean.TLDCHomeTabObjectList
import com.jaltavel.baselibrary.bean.TLDCRegion
import com.jaltavel.baselibrary.bean.TLDCSiftInfo
import com.jaltavel.baselibrary.callback.CallBackObj

import ui.dialog.RegionPickerDialog
import app.wheel.OnItemSelectedListener as BannerRequestLock

import app.media.FileUtils2
import app.media.GsonHelper
import app.media.ActivityUtils.canRunAction18

class FiltrateHelper {
    /**
     * Empty until the first showFiltrateDialog. The 不限 entry at index 0 shifts each parsed region
     * up by one.
     */
    private val regions: MutableList<TLDCRegion> = ArrayList()
    private var provincePosition = 0 // 选择的省位置
    private var mDialog: RegionPickerDialog? = null

    private fun getRegionData(activity: Activity) {
        // If reading or parsing throws, the exception is swallowed, regions stays empty, and the
        // next showFiltrateDialog retries.
        FileUtils2.readAssetText(activity, "json/region.json").apply {
            try {
                regions.addAll(
                    GsonHelper.fromJson3(this, Array<TLDCRegion>::class.java)
                )
                regions.add(
                    0, TLDCRegion(
                        id = 0L,
                        name = "不限",
                        children = listOf(TLDCChildRegion(0L, "不限", 0L))
                    )
                )
            } catch (e: Exception) {
            }
        }
    }

    /**
     * 筛选年龄的范围，list不能存在空数据
     * @param minAge 筛选条件的最小范围
     * @param maxAge 筛选条件的最大范围
     */
    fun filterAgeList(
        list: TLDCHomeTabObjectList?,
        minAge: Int,
        maxAge: Int
    ): MutableList<TLDCSiftInfo> {
        val filterAgeList = mutableListOf<TLDCSiftInfo>()
        // A null list or a null b gives an empty result.
        if (list?.b == null) return filterAgeList
        try {
            // Kept items are the original objects, in input order.
            list.b!!.forEach { a ->
                val strAge = a.a
                val regex = Regex("\\d+")

                // Example: "18-25" gives [18, 25]; "40以上" gives [40] and rightAge becomes maxAge.
                // With minAge 20, maxAge 30, "18-25" is kept because it overlaps the range, "31-35" is
                // dropped. Labels without digits are dropped; a number too big for Int throws and
                // returns the items gathered so far.
                val numbers = regex.findAll(strAge).map {
                    Integer.parseInt(it.value)
                }.toList()
                if (numbers.isNotEmpty()) {
                    val leftAge = numbers[0]
                    val rightAge = if (numbers.size > 1) numbers[1] else maxAge

                    if (leftAge <= maxAge && rightAge >= minAge) {
                        filterAgeList.add(a)
                    }
                }
            }
        } catch (e: Exception) {
        }
        return filterAgeList
    }

    /**
     * 重置
     */
    fun reset() {
        // regions is kept, so the next show skips the asset read but builds a new dialog starting
        // at province 0.
        mDialog = null
        provincePosition = 0
    }

    /**
     * 显示筛选弹框
     */
    fun showFiltrateDialog(context: Activity, callback: CallBackObj) {
        // Returns without showing anything when canRunAction18(1000) reports false.
        if (!canRunAction18(1000)) return
        if (regions.isEmpty()) {
            getRegionData(context)
        }

        // A new dialog is built with the remembered provincePosition; an existing one is shown
        // again with its earlier selection.
        if (mDialog == null) {
            mDialog = DialogHelper().showFiltrateDialog(context, regions, provincePosition)
        } else {
            mDialog!!.show()
        }
        // The listeners and callback are set on every call, including on a reused dialog.
        mDialog?.run {
            setProvinceListener(object : BannerRequestLock {
                override fun onItemSelected(s: Int) {
                    // Example: choosing index 3 stores 3 and shows the children of regions[3];
                    // choosing 3 again does nothing. Index 0 is the 不限 entry with its single 不限
                    // child.
                    if (this@FiltrateHelper.provincePosition == s) { // 是同一位置，不作处理
                        return
                    }
                    this@FiltrateHelper.provincePosition = s
                    this@FiltrateHelper.mDialog?.setChildRegions(getRegions()[s].children)
                }
            })

            // City changes are not tracked by this helper.
            setCityListener(object : BannerRequestLock {
                override fun onItemSelected(s: Int) {
                }
            })
            // The result is forwarded unchanged to the callback passed to this call.
            setCallback(object : CallBackObj {
                override fun onBack(obj: Any?) {
                    callback.onBack(obj)
                }
            })
        }
    }

    /**
     * Returns the same list the helper fills, not a copy.
     */
    fun getRegions(): MutableList<TLDCRegion> {
        return regions
    }
}
