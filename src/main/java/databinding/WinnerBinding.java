package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.jaltavel.baselibrary.view.round.RoundLinearLayout;
import com.opensource.svgaplayer.SVGAImageView;
import zyxd.fish.chat.widget.GiftDisplayView;
import zyxd.ycm.av.R;

/**
 * The full-screen auction result: animations, then the winner and guest with the relation won.
 */
public final class WinnerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final View defaultBgView;

  @NonNull
  public final SVGAImageView svgaView;

  @NonNull
  public final LinearLayout resultLayout;

  @NonNull
  public final SVGAImageView circleSvgaView;

  @NonNull
  public final ImageView relationIconIv;

  @NonNull
  public final TextView relationTitleTv;

  @NonNull
  public final RoundLinearLayout winnerBgLayout;

  @NonNull
  public final ImageView winnerAvatarIv;

  @NonNull
  public final TextView winnerNameTv;

  @NonNull
  public final ImageView winnerSexIv;

  @NonNull
  public final TextView relationNameTv;

  @NonNull
  public final RoundLinearLayout guestBgLayout;

  @NonNull
  public final ImageView guestAvatarIv;

  @NonNull
  public final TextView guestNameTv;

  @NonNull
  public final ImageView guestSexIv;

  @NonNull
  public final TextView validDaysTv;

  @NonNull
  public final TextView congratsTv;

  @NonNull
  public final GiftDisplayView giftDisplayView;

  private WinnerBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
    defaultBgView = require(rootView, R.id.defaultBgView);
    svgaView = require(rootView, R.id.svgaView);
    resultLayout = require(rootView, R.id.resultLayout);
    circleSvgaView = require(rootView, R.id.circleSvgaView);
    relationIconIv = require(rootView, R.id.relationIconIv);
    relationTitleTv = require(rootView, R.id.relationTitleTv);
    winnerBgLayout = require(rootView, R.id.winnerBgLayout);
    winnerAvatarIv = require(rootView, R.id.winnerAvatarIv);
    winnerNameTv = require(rootView, R.id.winnerNameTv);
    winnerSexIv = require(rootView, R.id.winnerSexIv);
    relationNameTv = require(rootView, R.id.relationNameTv);
    guestBgLayout = require(rootView, R.id.guestBgLayout);
    guestAvatarIv = require(rootView, R.id.guestAvatarIv);
    guestNameTv = require(rootView, R.id.guestNameTv);
    guestSexIv = require(rootView, R.id.guestSexIv);
    validDaysTv = require(rootView, R.id.validDaysTv);
    congratsTv = require(rootView, R.id.congratsTv);
    giftDisplayView = require(rootView, R.id.giftDisplayView);
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WinnerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WinnerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.laiyuecom_av_layout_auction_winner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WinnerBinding bind(@NonNull View rootView) {
    return new WinnerBinding((FrameLayout) rootView);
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
