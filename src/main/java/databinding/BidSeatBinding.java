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
import com.jaltavel.baselibrary.view.AvatarView;
import com.jaltavel.baselibrary.view.round.RoundLinearLayout;
import com.opensource.svgaplayer.SVGAImageView;
import zyxd.ycm.av.R;

/**
 * One bidder place of the auction mic panel: rank, avatar with frame, name and the gifts bid.
 */
public final class BidSeatBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RoundLinearLayout rootBg;

  @NonNull
  public final AvatarView avatar;

  @NonNull
  public final ImageView avatarFrame;

  @NonNull
  public final SVGAImageView avatarSvga;

  @NonNull
  public final ImageView crownTag;

  @NonNull
  public final ImageView rankIcon;

  @NonNull
  public final TextView nickname;

  @NonNull
  public final ImageView giftIcon;

  @NonNull
  public final TextView bidCount;

  private BidSeatBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
    rootBg = require(rootView, R.id.rootBg);
    avatar = require(rootView, R.id.avatar);
    avatarFrame = require(rootView, R.id.avatarFrame);
    avatarSvga = require(rootView, R.id.avatarSvga);
    crownTag = require(rootView, R.id.crownTag);
    rankIcon = require(rootView, R.id.rankIcon);
    nickname = require(rootView, R.id.nickname);
    giftIcon = require(rootView, R.id.giftIcon);
    bidCount = require(rootView, R.id.bidCount);
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BidSeatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BidSeatBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.laiyuecom_av_holder_item_auction_bid_seat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BidSeatBinding bind(@NonNull View rootView) {
    return new BidSeatBinding((FrameLayout) rootView);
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
