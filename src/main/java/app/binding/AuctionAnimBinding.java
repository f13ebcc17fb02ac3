/*
 * Wraps one inflated layout that holds an avatar image, a bid gift image, a bid count text and a
 * nickname text, and exposes those four views as final fields. Callers either inflate the layout
 * through inflate, which passes the new root on to bind, or hand an existing root straight to
 * bind. bind looks up each view by id in a fixed order. It then either builds the binding or
 * throws, naming the first id it could not find.
 */
package app.binding;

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

import zyxd.ycm.av.R;

public final class AuctionAnimBinding implements ViewBinding {
  /**
   * The root the four views were found under; getRoot returns it, typed as the FrameLayout that
   * bind casts it to.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView avatarIv;

  @NonNull
  public final ImageView bidGiftIv;

  @NonNull
  public final TextView bidNumTv;

  @NonNull
  public final TextView nicknameTv;

  private AuctionAnimBinding(@NonNull FrameLayout rootView, @NonNull ImageView avatarIv,
      @NonNull ImageView bidGiftIv, @NonNull TextView bidNumTv, @NonNull TextView nicknameTv) {
    this.rootView = rootView;
    this.avatarIv = avatarIv;
    this.bidGiftIv = bidGiftIv;
    this.bidNumTv = bidNumTv;
    this.nicknameTv = nicknameTv;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AuctionAnimBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and does not attach, so the returned root has no layout params from a parent
    // until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AuctionAnimBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, even when attachToParent is true, because the view is added by
    // hand below; passing parent still lets the inflater build the root's layout params from it.
    View root = inflater.inflate(R.layout.laiyuecom_av_layout_auction_anim, parent, false);
    // With attachToParent true, parent must be non-null or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AuctionAnimBinding bind(@NonNull View rootView) {
    // Holds the id being looked up; when a lookup fails, the break leaves it set to that id so the
    // error below can name it.
    int id;
    missingId: {
      id = R.id.avatarIv;
      ImageView avatarIv = ViewBindings.findChildViewById(rootView, id);
      if (avatarIv == null) {
        break missingId;
      }

      id = R.id.bidGiftIv;
      ImageView bidGiftIv = ViewBindings.findChildViewById(rootView, id);
      if (bidGiftIv == null) {
        break missingId;
      }

      id = R.id.bidNumTv;
      TextView bidNumTv = ViewBindings.findChildViewById(rootView, id);
      if (bidNumTv == null) {
        break missingId;
      }

      id = R.id.nicknameTv;
      TextView nicknameTv = ViewBindings.findChildViewById(rootView, id);
      if (nicknameTv == null) {
        break missingId;
      }

      // Reached only when all four lookups succeeded; the cast throws ClassCastException if the
      // root is not a FrameLayout.
      return new AuctionAnimBinding((FrameLayout) rootView, avatarIv, bidGiftIv, bidNumTv,
          nicknameTv);
    }
    // Turns the numeric id into its resource name. For example, if bidGiftIv is absent, the
    // message names bidGiftIv rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
