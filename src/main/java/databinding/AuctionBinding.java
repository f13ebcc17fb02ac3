package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.jaltavel.baselibrary.view.round.RoundLinearLayout;
import com.jaltavel.baselibrary.view.round.RoundTextView;
import zyxd.ycm.av.R;

/**
 * The auction room's top bar: the count-down, the guest button with its apply count and tip, the guest list entry and the host guide.
 */
public final class AuctionBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RoundLinearLayout guestBtnLayout;

  @NonNull
  public final ImageView guestIconIv;

  @NonNull
  public final TextView guestBtnTv;

  @NonNull
  public final RoundTextView applyCountTv;

  @NonNull
  public final ImageView tipIv;

  @NonNull
  public final TextView guestListTv;

  @NonNull
  public final ImageView countDownIv;

  @NonNull
  public final FrameLayout guideFirstLayout;

  @NonNull
  public final View guideNextView;

  @NonNull
  public final FrameLayout guideSecondLayout;

  @NonNull
  public final View guideCloseView;

  private AuctionBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
    guestBtnLayout = require(rootView, R.id.guestBtnLayout);
    guestIconIv = require(rootView, R.id.guestIconIv);
    guestBtnTv = require(rootView, R.id.guestBtnTv);
    applyCountTv = require(rootView, R.id.applyCountTv);
    tipIv = require(rootView, R.id.tipIv);
    guestListTv = require(rootView, R.id.guestListTv);
    countDownIv = require(rootView, R.id.countDownIv);
    guideFirstLayout = require(rootView, R.id.guideFirstLayout);
    guideNextView = require(rootView, R.id.guideNextView);
    guideSecondLayout = require(rootView, R.id.guideSecondLayout);
    guideCloseView = require(rootView, R.id.guideCloseView);
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AuctionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AuctionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.laiyuecom_av_layout_auction_top, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AuctionBinding bind(@NonNull View rootView) {
    return new AuctionBinding((FrameLayout) rootView);
  }

  /** The child with this id; a layout without it fails here, naming the id. */
  private static <V extends View> V require(View root, int id) {
    V view = ViewBindings.findChildViewById(root, id);
    if (view == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
    }
    return view;
  }
}
