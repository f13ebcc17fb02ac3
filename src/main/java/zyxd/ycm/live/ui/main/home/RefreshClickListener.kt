/*
 * Click listener that runs autoRefresh on the given IRecyclerView when the view is clicked.
 */
package zyxd.ycm.live.ui.main.home

import android.view.View
import com.jaltavel.baselibrary.widget.IRecyclerView

class RefreshClickListener(private val mIRecyclerView: IRecyclerView) : View.OnClickListener {
    override fun onClick(v: View?) {
        mIRecyclerView.autoRefresh()
    }
}
