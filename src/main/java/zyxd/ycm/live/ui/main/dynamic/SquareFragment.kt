package zyxd.ycm.live.ui.main.dynamic

import androidx.fragment.app.Fragment

/** The moments tab of the new layouts: the moments square alone. */
class SquareFragment : DynamicFragment() {

    override fun createPages(): List<Pair<String, Fragment>> = listOf(
        "广场" to DynamicListFragment.newInstance(false)
    )
}
