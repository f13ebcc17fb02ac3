/*
 * Feeds a ViewPager from a list of fragments, with optional tab titles kept in a separate list.
 * The page count comes only from the fragment list. A title is used when one exists at that
 * position; otherwise the title lookup falls back to the superclass. Positions listed in
 * hiddenPositions are not destroyed when the pager lets them go. addFragments appends fragments
 * and titles together, then tells the pager the data changed.
 */
package app.chat.im

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import app.common.None

class FamilyPagerAdapter : FragmentPagerAdapter {
  /**
   * Replaced by the constructor's list, so this initial empty list is never read.
   */
  private var mFragments = arrayListOf<Fragment>()
  private var titles = arrayListOf<String>()
  
  // 记录隐藏的Tab位置
  private val hiddenPositions = ArrayList<Int>()
  private val fragmentManager: FragmentManager
  
  constructor(manager: FragmentManager, fragments: ArrayList<Fragment>) : super(manager) {
    // The caller's list is kept by reference, not copied, so addFragments also grows the caller's
    // list.
    mFragments = fragments
    fragmentManager = manager
  }
  
  constructor(manager: FragmentManager, fragments: ArrayList<Fragment>, titles: ArrayList<String>) : super(manager) {
    mFragments = fragments
    this.titles = titles
    fragmentManager = manager
  }
  
  override fun getItem(position: Int): Fragment {
    return mFragments[position]
  }
  
  override fun getCount(): Int {
    return mFragments.size
  }
  
  override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
    // For a listed position, super.destroyItem is skipped, so that fragment stays attached to the
    // FragmentManager.
    if (hiddenPositions.contains(position)) {
      return
    }
    None
    super.destroyItem(container, position, obj)
  }
  
  override fun getPageTitle(position: Int): CharSequence? {
    // With 3 fragments and 2 titles, position 2 goes to super.getPageTitle, which returns null.
    return if (titles.isNotEmpty() && position < titles.size) titles[position] else super.getPageTitle(position)
  }
  
  fun addFragments(newFragments: List<Fragment>, newTitles: List<String>) {
    mFragments.addAll(newFragments)
    titles.addAll(newTitles)
    // Needed so the pager reads getCount again and shows the appended pages.
    notifyDataSetChanged()
  }
}
