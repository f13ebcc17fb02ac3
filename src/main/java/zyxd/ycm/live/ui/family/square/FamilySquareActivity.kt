package zyxd.ycm.live.ui.family.square

import android.view.View
import android.widget.FrameLayout
import androidx.viewpager.widget.ViewPager
import com.jaltavel.baselibrary.base.BaseSimpleActivity
import zyxd.ycm.live.R

/**
 * 家族广场独立页：承载 FamilySquareIndexFragment，打开 key_position 指定的页。
 */
class FamilySquareActivity : BaseSimpleActivity() {

    override val layoutResView: View by lazy { FrameLayout(this).apply { id = R.id.fragment_container } }

    override fun initViews() {
        val fragment = FamilySquareIndexFragment()
        supportFragmentManager.beginTransaction().replace(R.id.fragment_container, fragment).commitNow()
        fragment.view?.findViewById<ViewPager>(R.id.mViewPager)?.currentItem = intent.getIntExtra("key_position", 0)
    }
}
