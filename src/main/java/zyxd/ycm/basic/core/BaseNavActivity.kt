/*
 * Builds a screen from a shared frame layout with a nav header, nav bar, placeholder and content
 * container, and places a subclass's own content binding inside that container. initViews sets the
 * nav parts first, then swaps in the content, then fills the title and subtitle, while the open
 * hook methods let subclasses turn these parts off.
 */
package zyxd.ycm.basic.core

import androidx.viewbinding.ViewBinding
import com.jaltavel.baselibrary.widget.PlaceholderView
import databinding.ActivityBaseNavBinding
import app.common.StringUtils
import utils.ViewHelper
import app.common.ViewUtils

abstract class BaseNavActivity<VB : ViewBinding> : BaseVBActivity<ActivityBaseNavBinding>() {

    /**
     * Holds the content binding from createContentBinding and is set only in initViews, so reading
     * it earlier throws.
     */
    lateinit var binding2: VB

    override fun createViewBinding(): ActivityBaseNavBinding {
        return ActivityBaseNavBinding.inflate(layoutInflater)
    }

    abstract fun createContentBinding(): VB

    private fun setNavVisible(visible: Boolean) {
        ViewUtils.setVisible(binding.navHeader, visible)
        ViewUtils.setVisible(binding.navBar, visible)
        ViewHelper.update(binding.navBar)
    }

    override fun initViews() {
        setNavVisible(hasNavBar())
        if (hasBackButton()) {
            ViewUtils.show(binding.navLayout.backButton)
            binding.navLayout.backButton.setOnClickListener { onBackClick() }
        }
        // 加载内容
        if (binding.contentContainer.childCount > 0) {
            // Clearing the container first keeps a repeated initViews from stacking two content
            // views.
            binding.contentContainer.removeAllViews()
        }
        binding2 = createContentBinding()
        // The root must not already have a parent, or addView throws.
        binding.contentContainer.addView(binding2.root)

        if (hasNavBar()) {
            // The subtitle is shown only when the nav bar is on and the value is non-empty;
            // otherwise the view keeps its inflated visibility.
            getSubtitle().takeIf { StringUtils.isNotEmpty(it) }?.let {
                ViewUtils.show(binding.navLayout.subtitleView)
                ViewUtils.setText(binding.navLayout.subtitleView, it)
            }
            setNavTitle(getNavTitle())
        }
    }

    protected open fun getNavTitle(): String = ""

    protected fun setNavTitle(title: String) {
        // Blanking the toolbar's own title leaves titleView as the only visible title.
        binding.navLayout.toolbar.setTitle("")
        ViewUtils.setText(binding.navLayout.titleView, title)
    }
    open fun getSubtitle(): String = ""

    protected open fun hasNavBar(): Boolean = true

    protected open fun hasBackButton(): Boolean = true

    protected open fun onBackClick() {
        finish()
    }

    override fun getPlaceholderView(): PlaceholderView {
        return binding.placeholderView
    }
}
