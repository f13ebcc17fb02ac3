package app.media

import android.app.Activity
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

/** Compound drawables, visibility, fonts and content roots of the screens' views. */
object DrawableHelper {

    /**
     * Sets the drawable of resource res on one side of the text: position 0 left, 1 top, 2 right,
     * 3 bottom. The other sides are cleared; res 0 clears them all.
     */
    @JvmStatic
    @JvmOverloads
    fun setDrawable(view: TextView?, res: Int, position: Int = 0) {
        view ?: return
        setDrawable(view, if (res == 0) null else ContextCompat.getDrawable(view.context, res), position)
    }

    @JvmStatic
    @JvmOverloads
    fun setDrawable(view: TextView?, drawable: Drawable?, position: Int = 0) {
        view ?: return
        val sides = arrayOfNulls<Drawable>(4)
        if (position in 0..3) sides[position] = drawable
        view.setCompoundDrawablesWithIntrinsicBounds(sides[0], sides[1], sides[2], sides[3])
    }

    @JvmStatic
    fun show(view: View?) {
        view?.visibility = View.VISIBLE
    }

    @JvmStatic
    fun hide(view: View?) {
        view?.visibility = View.GONE
    }

    /** VISIBLE when visible is true, else GONE. */
    @JvmStatic
    fun setVisible(view: View?, visible: Boolean) {
        if (visible) show(view) else hide(view)
    }

    @JvmStatic
    fun setViewEnabled(view: View?, enabled: Boolean) {
        view?.isEnabled = enabled
    }

    @JvmStatic
    fun applyBoldStyle(view: TextView?, bold: Boolean) {
        view?.typeface = if (bold) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
    }

    /** Sets the font of the assets file fontAssetName (e.g. "DINPro-Bold.otf") on each view. */
    @JvmStatic
    fun setFont(vararg views: TextView?, fontAssetName: String) {
        val first = views.firstOrNull { it != null } ?: return
        // Without the font file in the assets the views keep their current font.
        val typeface = try {
            Typeface.createFromAsset(first.context.assets, fontAssetName)
        } catch (e: RuntimeException) {
            return
        }
        views.forEach { it?.typeface = typeface }
    }

    /** The activity's content view (android.R.id.content), or null without an activity. */
    @JvmStatic
    fun getContentView(activity: Activity?): ViewGroup? = activity?.findViewById(android.R.id.content)

    /** The status bar height in dp. */
    @JvmStatic
    fun statusBarHeightDp(): Float {
        val res = AppContext.getContextDelegate().resources
        val id = res.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) res.getDimensionPixelSize(id) / res.displayMetrics.density else 0f
    }

    /** The navigation bar height in px of the window, 0 when it shows none. */
    @JvmStatic
    fun getNavigationBarHeight(window: Window?): Int {
        val insets = window?.decorView?.let { ViewCompat.getRootWindowInsets(it) } ?: return 0
        return insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
    }
}
