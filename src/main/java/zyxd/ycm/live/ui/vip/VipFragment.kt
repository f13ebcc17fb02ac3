/*
 * Shows a VIP or SVIP offer page: a header with a three-column grid of price packages and a
 * privilege count, above a list of equities. newInstance stores the VIP or SVIP choice in the
 * arguments and the host listener in a field. initViews wires the header and both adapters.
 * bindBean then fills them from a TLDCVipBean, using the sVip or the vip lists. The host reads the
 * user's choice back through getSelectedPrice and getEquityList. The count text is written only if
 * bindBean runs after initViews, because privilegeText stays null until then.
 */
package zyxd.ycm.live.ui.vip

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import app.common.ViewUtils

import bm.VipEquityAdapter
import bm.VipPriceAdapter

import com.laiyue.hu.R
import com.jaltavel.baselibrary.base.BaseSimpleFragment
import com.jaltavel.baselibrary.bean.TLDCVipBean
import com.jaltavel.baselibrary.bean.TLDCVipEquityInfo
import com.jaltavel.baselibrary.bean.TLDCVipPriceInfo

import app.helper.LayoutManagers

import kotlinx.android.synthetic.main.laiyuecom_fragment_recycler.*

import decoration.GridSpacingDecoration

import collection.ListUtils

class VipFragment : BaseSimpleFragment() {

    companion object {
        /**
         * The flag goes in the arguments, which the system hands back to the fragment it recreates;
         * the listener is a field, so the host hands it to a restored fragment again.
         */
        fun newInstance(isSVip: Boolean, onVipPackagerClickListener: OnPackageClickListener): Fragment {
            val fragment = VipFragment()
            fragment.arguments = Bundle().apply { putBoolean("sVip", isSVip) }
            fragment.listener = onVipPackagerClickListener
            return fragment
        }
    }

    /**
     * Read from the arguments on every access, and false when there are no arguments.
     */
    private val sVip: Boolean get() = arguments?.getBoolean("sVip") ?: false
    /**
     * Null until initViews inflates the header, and bindBean skips the count text while it is
     * null.
     */
    private var privilegeText: TextView? = null


    interface OnPackageClickListener {
        fun onPackageSelected(position: Int)
        fun onPackageChanged()
    }

    /**
     * Every call goes through ?., so while this is unset (for example after the system recreates
     * the fragment) clicks still update the selection but tell no one.
     */
    internal var listener: OnPackageClickListener? = null
    /**
     * Both adapters exist from construction, so bindBean can fill them even before initViews has
     * built any views.
     */
    private val priceAdapter = VipPriceAdapter()
    private val equityAdapter = VipEquityAdapter()

    @SuppressLint("NotifyDataSetChanged", "InflateParams")
    override fun initViews(view: View) {
        // Inflated without a parent, which the InflateParams suppression covers; the view is
        // attached as the equity adapter's header further down.
        val head = layoutInflater.inflate(R.layout.laiyuecom_head_vip_layout, null)
        privilegeText = head.findViewById(R.id.privilegeTv)
        ViewUtils.styleTextViews(privilegeText)

        priceAdapter.sVip = sVip
        val packageList = head.findViewById<RecyclerView>(R.id.packageList)
        packageList.layoutManager = LayoutManagers.grid(context, 3)
        // The first argument matches the grid's span count of 3.
        packageList.addItemDecoration(GridSpacingDecoration(3, ViewUtils.dp(8), 0, ViewUtils.dp(16)))
        packageList.adapter = priceAdapter
        // Stores the selection first, so the host can already read the new package through
        // getSelectedPrice when onPackageChanged runs. All cells are then redrawn so the old and
        // the new selection both repaint.
        priceAdapter.setOnItemClickListener { _, _, position ->
            priceAdapter.selectedPosition = position
            listener?.onPackageChanged()
            priceAdapter.notifyDataSetChanged()
        }

        equityAdapter.sVip = sVip
        mRecyclerView.layoutManager = LayoutManagers.linear(context)
        mRecyclerView.adapter = equityAdapter
        equityAdapter.addHeaderView(head)
        // Equity rows report their own position to onPackageSelected and leave the price selection
        // alone.
        equityAdapter.setOnItemClickListener { adapter, view, position ->
            listener?.onPackageSelected(position)
        }
    }

    /**
     * With five SVIP equities, the text reads "尊享 5 项特权". A null list interpolates as "null" in
     * place of the number.
     */
    fun bindBean(bean: TLDCVipBean) {
        if (sVip) {
            priceAdapter.setList(bean.sVipPriceInfoList)
            equityAdapter.setList(bean.sVipEquityInfoList)
            privilegeText?.run { ViewUtils.setText(this, "尊享 ${bean.sVipEquityInfoList?.size} 项特权") }
        } else {
            priceAdapter.setList(bean.vipPriceInfoList)
            equityAdapter.setList(bean.vipEquityInfoList)
            privilegeText?.run { ViewUtils.setText(this, "尊享 ${bean.vipEquityInfoList?.size} 项特权") }
        }
    }

    override fun attachLayoutRes(): Int {
        return R.layout.laiyuecom_fragment_recycler
    }

    /**
     * Nullable because the lookup goes through ListUtils.getOrNull with the adapter's current data
     * and selected index.
     */
    fun getSelectedPrice(): TLDCVipPriceInfo? = ListUtils.getOrNull(priceAdapter.data, priceAdapter.selectedPosition)

    /**
     * Returns the adapter's own data list, whatever the last bindBean gave it.
     */
    fun getEquityList(): List<TLDCVipEquityInfo> = equityAdapter.data
}
