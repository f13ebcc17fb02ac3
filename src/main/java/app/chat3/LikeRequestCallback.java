/*
 * Finishes a homepage like request. On success it shows a toast, with the reward text when there
 * is one, and has the response object update its like count. It then redraws the count view and
 * plays the like animation. A failure only reaches the base class.
 */
package app.chat3;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.opensource.svgaplayer.SVGAImageView;
import com.jaltavel.baselibrary.bean.TLDCPersonaRespond;
import com.jaltavel.baselibrary.utils.http.XRequestBack;

import app.media.ToastUtil;

import zyxd.ycm.live.utils.AppUtil;

class LikeRequestCallback extends XRequestBack {
    final PersonaHomeHelper helper;
    final TLDCPersonaRespond respond;
    final TextView likeCountView;
    final SVGAImageView likeAnimView;

    @Override
    public void onSuccess(Object data, String msg, int code, int subCode) {
        super.onSuccess(data, msg, code, subCode);
        // For example, a reward text of 5 gives 点赞成功，奖励5, and an empty reward gives 点赞成功.
        ToastUtil.showMessage(TextUtils.isEmpty(respond.getLikeReward()) ? "点赞成功" : "点赞成功，奖励" + respond.getLikeReward());
        respond.updateHomeLikeCount();
        likeCountView.setText(respond.getLikeCount());
        // The count view is marked selected once the response reports that the page can no longer
        // be liked.
        likeCountView.setSelected(!respond.getHomepageCanLike());
        likeAnimView.setVisibility(View.VISIBLE);
        AppUtil.playAnimation(likeAnimView);
    }

    LikeRequestCallback(PersonaHomeHelper helper, TLDCPersonaRespond respond, TextView likeCountView, SVGAImageView likeAnimView) {
        super();
        this.helper = helper;
        this.respond = respond;
        this.likeCountView = likeCountView;
        this.likeAnimView = likeAnimView;
    }

    @Override
    public void onFail(String msg, int code, int subCode) {
        super.onFail(msg, code, subCode);
    }
}
