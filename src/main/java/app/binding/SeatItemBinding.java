package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.jaltavel.baselibrary.view.round.RoundTextView;
import zyxd.fish.chat.widget.SexView;
import zyxd.ycm.av.R;

/**
 * Views of one row of the room's user list: avatar and frame, name, badges, tags, contribution and the action buttons.
 */
public final class SeatItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final ImageView ivAvatarFrame;

  @NonNull
  public final TextView tvNickname;

  @NonNull
  public final SexView sexAgeView;

  @NonNull
  public final ImageView ivHost;

  @NonNull
  public final ImageView ivOwner;

  @NonNull
  public final ImageView ivAdmin;

  @NonNull
  public final LinearLayout tagContainer;

  @NonNull
  public final TextView tvContribution;

  @NonNull
  public final ImageView ivMute;

  @NonNull
  public final ImageView ivMic;

  @NonNull
  public final RoundTextView tvAction;

  @NonNull
  public final RoundTextView cancelTv;

  private SeatItemBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    ivAvatar = require(rootView, R.id.ivAvatar);
    ivAvatarFrame = require(rootView, R.id.ivAvatarFrame);
    tvNickname = require(rootView, R.id.tvNickname);
    sexAgeView = require(rootView, R.id.sexAgeView);
    ivHost = require(rootView, R.id.ivHost);
    ivOwner = require(rootView, R.id.ivOwner);
    ivAdmin = require(rootView, R.id.ivAdmin);
    tagContainer = require(rootView, R.id.tagContainer);
    tvContribution = require(rootView, R.id.tvContribution);
    ivMute = require(rootView, R.id.ivMute);
    ivMic = require(rootView, R.id.ivMic);
    tvAction = require(rootView, R.id.inviteTv);
    cancelTv = require(rootView, R.id.cancelTv);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SeatItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SeatItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.laiyuecom_av_holder_item_voice_seat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SeatItemBinding bind(@NonNull View rootView) {
    return new SeatItemBinding((LinearLayout) rootView);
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
