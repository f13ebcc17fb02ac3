package ext

import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout

/** One tab a page of the pager, titled in order from titles. */
fun TabLayout.setupWithTitles(viewPager: ViewPager, titles: List<String>) {
    setupWithViewPager(viewPager)
    for (i in 0 until tabCount) getTabAt(i).setTabTitle(titles.getOrNull(i))
}

fun TabLayout.Tab?.setTabTitle(title: String?) {
    this?.text = title
}
