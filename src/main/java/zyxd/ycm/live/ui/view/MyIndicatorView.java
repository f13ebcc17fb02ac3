/*
 * A page indicator for the pager banner that, after its own selection handling, logs the selected
 * page and passes that page's index to the DeleteCallback given at construction, through onUpdate.
 */
package zyxd.ycm.live.ui.view;

import android.content.Context;

import com.to.aboomy.pager2banner.IndicatorView;

import app.callback.DeleteCallback;

import app.media.Logger;

public class MyIndicatorView extends IndicatorView {

    private DeleteCallback listener;

    public MyIndicatorView(Context context, DeleteCallback listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public void onPageSelected(int position) {
        // The superclass handling runs first, and only then is the listener told.
        super.onPageSelected(position);
        Logger.info("个人主页选择页：" + position);
        // The listener may be null; in that case only the log line runs.
        if (listener != null) {
            listener.onUpdate(position);
        }
    }
}
