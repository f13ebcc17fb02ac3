package zyxd.ycm.live.utils

import android.content.Context
import com.scwang.smartrefresh.layout.footer.ClassicsFooter

/** The load-more footer of the moments lists; setNoMore switches it to "no more data". */
class XRefreshFooter(context: Context?) : ClassicsFooter(context) {

    fun setNoMore(noMore: Boolean) {
        setNoMoreData(noMore)
    }
}
