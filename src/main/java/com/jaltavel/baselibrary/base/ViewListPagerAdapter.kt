/*
 * Pages a fixed list of existing views. instantiateItem adds the view at a position to the
 * container and returns that view as its key, destroyItem removes it, and isViewFromObject
 * compares by equality.
 */
package com.jaltavel.baselibrary.base

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter

class ViewListPagerAdapter(private val views: List<View>):PagerAdapter() {


    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = views.get(position)
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

    override fun getCount(): Int {
        return views.size
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view==obj
    }


}
