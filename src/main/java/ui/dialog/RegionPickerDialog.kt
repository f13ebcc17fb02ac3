/*
 * Bottom-sheet picker with a province wheel and a city wheel that reports the selected labels as a
 * Pair through CallBackObj. Callers supply data with setRegions and setChildRegions, and get wheel
 * selections through the province and city listeners. Confirm reads both wheels' indexes, looks
 * them up in the stored lists, and reports the pair before dismissing. Tapping the top area
 * dismisses without reporting anything.
 */
package ui.dialog

import android.app.Activity
import android.view.View
import android.widget.Checkable
import app.common.ViewUtils
import app.wheel.OnItemSelectedListener
import com.blankj.utilcode.util.LogUtils
import com.jaltavel.baselibrary.R
import com.jaltavel.baselibrary.bean.TLDCChildRegion
import com.jaltavel.baselibrary.bean.TLDCRegion
import com.jaltavel.baselibrary.callback.CallBackObj
import com.jaltavel.baselibrary.view.wheel.WheelItemView

class RegionPickerDialog(activity: Activity) : BaseDialog(activity) {

    private var regions = emptyList<TLDCRegion>()
    private var childRegions = emptyList<TLDCChildRegion>()
    private var callback: CallBackObj? = null
    private var cityListener: OnItemSelectedListener? = null
    private var provinceListener: OnItemSelectedListener? = null

    override fun getLayoutId(): Int = R.layout.laiyuecom_dialog_region_picker

    override fun isBottomSheet(): Boolean = true

    override fun onViewCreated() {
        super.onViewCreated()
        this.setCancelable(true)

        val topLayout = findViewById<View>(R.id.topLayout)
        topLayout?.setOnClickListener {
            dismiss()
        }
        val confirm = findViewById<View>(R.id.tv_area_picker_confirm)
        val provinceWheelView = findViewById<WheelItemView>(R.id.province_view)
        val cityWheelView = findViewById<WheelItemView>(R.id.city_view)

        confirm?.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            // Clicks within 800 ms of the last recorded one are ignored unless the view is
            // Checkable; for example, a last click at 1000 and a new one at 1500 differ by 500, so
            // nothing happens.
            if (currentTimeMillis - ViewUtils.getLastClickTime(confirm) > 800L || confirm is Checkable) {
                ViewUtils.setLastClickTime(confirm, currentTimeMillis)
                try {
                    // Without a callback the click time is still recorded, but nothing is reported
                    // and the dialog stays open.
                    val callback = this.callback ?: return@setOnClickListener

                    val provinceIndex = provinceWheelView?.selectedIndex ?: 0
                    val cityIndex = cityWheelView?.selectedIndex ?: 0

                    // Both lists must be non-empty, otherwise confirm does nothing. A missing
                    // wheel counts as index 0, and an index past the end of a list falls back to
                    // the fixed label.
                    if (regions.isNotEmpty() && childRegions.isNotEmpty()) {
                        val province = regions.getOrNull(provinceIndex)?.label ?: "不限"
                        val city = childRegions.getOrNull(cityIndex)?.label ?: "不限"

                        callback.onBack(Pair(province, city))
                        dismiss()
                    }
                } catch (t: Throwable) {
                    LogUtils.e("singleClick", t, false)
                }
            }
        }

        provinceWheelView?.setOnSelectedListener { pos ->
            provinceListener?.onItemSelected(pos)
        }
        cityWheelView?.setOnSelectedListener { pos ->
            cityListener?.onItemSelected(pos)
        }
    }

    fun getChildRegions(): List<TLDCChildRegion> = childRegions

    fun getCallback(): CallBackObj? = callback

    fun getRegions(): List<TLDCRegion> = regions

    fun setCityListener(listener: OnItemSelectedListener?) {
        this.cityListener = listener
    }

    fun setProvinceListener(listener: OnItemSelectedListener?) {
        this.provinceListener = listener
    }

    fun selectProvince(position: Int) {
        findViewById<WheelItemView>(R.id.province_view)?.selectIndex(position, false)
    }

    fun setCallback(callback: CallBackObj?) {
        this.callback = callback
    }

    /**
     * Replacing the cities resets the city wheel to its first item, so an index left over from an
     * earlier province is not carried into the new list.
     */
    fun setChildRegions(childRegions: List<TLDCChildRegion>) {
        this.childRegions = childRegions
        findViewById<WheelItemView>(R.id.city_view)?.setItems(childRegions.toTypedArray())
        findViewById<WheelItemView>(R.id.city_view)?.setSelectedIndex(0)
    }

    /**
     * The list is stored even when the wheel is not found, because confirm reads these fields
     * rather than the wheels' items.
     */
    fun setRegions(regions: List<TLDCRegion>) {
        this.regions = regions
        findViewById<WheelItemView>(R.id.province_view)?.setItems(regions.toTypedArray())
    }
}
