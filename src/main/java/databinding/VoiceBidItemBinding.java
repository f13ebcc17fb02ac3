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
import com.jaltavel.baselibrary.view.round.RoundFrameLayout;
import com.jaltavel.baselibrary.view.round.RoundLinearLayout;
import zyxd.ycm.av.R;

/**
 * One bid option of the bid dialog: the gift, the amount added, the total count and price.
 */
public final class VoiceBidItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RoundFrameLayout background;

  @NonNull
  public final ImageView giftIcon;

  @NonNull
  public final TextView addAmount;

  @NonNull
  public final RoundLinearLayout border;

  @NonNull
  public final TextView totalCount;

  @NonNull
  public final ImageView giftIconSmall;

  @NonNull
  public final TextView totalPrice;

  private VoiceBidItemBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
    background = require(rootView, R.id.background);
    giftIcon = require(rootView, R.id.giftIcon);
    addAmount = require(rootView, R.id.addAmount);
    border = require(rootView, R.id.border);
    totalCount = require(rootView, R.id.totalCount);
    giftIconSmall = require(rootView, R.id.giftIconSmall);
    totalPrice = require(rootView, R.id.totalPrice);
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VoiceBidItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VoiceBidItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.laiyuecom_av_holder_item_voice_bid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VoiceBidItemBinding bind(@NonNull View rootView) {
    return new VoiceBidItemBinding((FrameLayout) rootView);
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
