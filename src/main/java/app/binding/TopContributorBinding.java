package app.binding;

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
import zyxd.fish.chat.widget.SexView;
import zyxd.ycm.av.R;

/**
 * Views of one row of the room's contribution ranking: rank, avatar, name, badges, tags and the contribution value.
 */
public final class TopContributorBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final TextView rankTv;

  @NonNull
  public final ImageView avatarIv;

  @NonNull
  public final TextView nameTv;

  @NonNull
  public final SexView genderAgeView;

  @NonNull
  public final ImageView hostIv;

  @NonNull
  public final ImageView ownerIv;

  @NonNull
  public final ImageView adminIv;

  @NonNull
  public final LinearLayout tagLayout;

  @NonNull
  public final TextView contributionTv;

  private TopContributorBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
    rootLayout = require(rootView, R.id.rootLayout);
    rankTv = require(rootView, R.id.rankTv);
    avatarIv = require(rootView, R.id.avatarIv);
    nameTv = require(rootView, R.id.nameTv);
    genderAgeView = require(rootView, R.id.genderAgeView);
    hostIv = require(rootView, R.id.hostIv);
    ownerIv = require(rootView, R.id.ownerIv);
    adminIv = require(rootView, R.id.adminIv);
    tagLayout = require(rootView, R.id.tagLayout);
    contributionTv = require(rootView, R.id.contributionTv);
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TopContributorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TopContributorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.laiyuecom_av_holder_item_top_contributor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TopContributorBinding bind(@NonNull View rootView) {
    return new TopContributorBinding((FrameLayout) rootView);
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
