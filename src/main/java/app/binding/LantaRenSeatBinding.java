/*
 * Typed holder for the views of a seat item whose root is a RoundRelativeLayout. It offers only
 * bind, so the caller must supply a view tree that is already inflated or included. bind finds
 * twenty child ids in a fixed order, wraps the root itself as rootLayout, and either builds the
 * binding or throws for the first missing id. Every field is final and non-null once built, so
 * code holding a binding can read any view without null checks.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.opensource.svgaplayer.SVGAImageView;
import com.jaltavel.baselibrary.view.AvatarView;
import com.jaltavel.baselibrary.view.WaveView;
import com.jaltavel.baselibrary.view.round.RoundFrameLayout;
import com.jaltavel.baselibrary.view.round.RoundLinearLayout;
import com.jaltavel.baselibrary.view.round.RoundRelativeLayout;
import com.jaltavel.baselibrary.view.round.RoundTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import zyxd.ycm.av.R;

/**
 * There are no inflate overloads, so nothing here ties the binding to a layout resource; the
 * caller's view tree decides what is bound.
 */
public final class LantaRenSeatBinding implements ViewBinding {
  @NonNull
  private final RoundRelativeLayout rootView;

  /**
   * Typed as a plain View, so bind accepts a view of any class under this id.
   */
  @NonNull
  public final View avatarBgIv;

  @NonNull
  public final AvatarView chatAvatarIv;

  @NonNull
  public final ImageView chatCoverIv;

  /**
   * Comes from the SVGA player library; bind requires only that the view with this id is of that
   * class.
   */
  @NonNull
  public final SVGAImageView chatCoverSvga;

  @NonNull
  public final ImageView giftIv;

  @NonNull
  public final TextView giftNameTv;

  @NonNull
  public final ConstraintLayout guestLayout;

  @NonNull
  public final RoundTextView guestTagTv;

  @NonNull
  public final TextView heartValueTv;

  @NonNull
  public final RoundFrameLayout heartbeatValueLayout;

  @NonNull
  public final TextView leftHintTv;

  @NonNull
  public final RoundLinearLayout leftLayout;

  @NonNull
  public final ImageView micMuted;

  @NonNull
  public final TextView nicknameTv;

  @NonNull
  public final ImageView relationIv;

  @NonNull
  public final TextView relationTagTv;

  @NonNull
  public final TextView relationTv;

  @NonNull
  public final TextView rightHintTv;

  @NonNull
  public final RoundLinearLayout rightLayout;

  /**
   * The same object as rootView, set from the root in bind rather than found by id.
   */
  @NonNull
  public final RoundRelativeLayout rootLayout;

  @NonNull
  public final WaveView waveBg;

  /**
   * Private; bind is the only caller and passes only non-null views.
   */
  private LantaRenSeatBinding(@NonNull RoundRelativeLayout rootView, @NonNull View avatarBgIv,
      @NonNull AvatarView chatAvatarIv, @NonNull ImageView chatCoverIv,
      @NonNull SVGAImageView chatCoverSvga, @NonNull ImageView giftIv, @NonNull TextView giftNameTv,
      @NonNull ConstraintLayout guestLayout, @NonNull RoundTextView guestTagTv,
      @NonNull TextView heartValueTv, @NonNull RoundFrameLayout heartbeatValueLayout,
      @NonNull TextView leftHintTv, @NonNull RoundLinearLayout leftLayout, @NonNull ImageView micMuted,
      @NonNull TextView nicknameTv, @NonNull ImageView relationIv, @NonNull TextView relationTagTv,
      @NonNull TextView relationTv, @NonNull TextView rightHintTv,
      @NonNull RoundLinearLayout rightLayout, @NonNull RoundRelativeLayout rootLayout,
      @NonNull WaveView waveBg) {
    this.rootView = rootView;
    this.avatarBgIv = avatarBgIv;
    this.chatAvatarIv = chatAvatarIv;
    this.chatCoverIv = chatCoverIv;
    this.chatCoverSvga = chatCoverSvga;
    this.giftIv = giftIv;
    this.giftNameTv = giftNameTv;
    this.guestLayout = guestLayout;
    this.guestTagTv = guestTagTv;
    this.heartValueTv = heartValueTv;
    this.heartbeatValueLayout = heartbeatValueLayout;
    this.leftHintTv = leftHintTv;
    this.leftLayout = leftLayout;
    this.micMuted = micMuted;
    this.nicknameTv = nicknameTv;
    this.relationIv = relationIv;
    this.relationTagTv = relationTagTv;
    this.relationTv = relationTv;
    this.rightHintTv = rightHintTv;
    this.rightLayout = rightLayout;
    this.rootLayout = rootLayout;
    this.waveBg = waveBg;
  }

  @Override
  @NonNull
  public RoundRelativeLayout getRoot() {
    // The root passed to bind, typed as RoundRelativeLayout.
    return rootView;
  }

  /**
   * Checks every required id up front, so a tree missing one fails here rather than on first use.
   */
  @NonNull
  public static LantaRenSeatBinding bind(@NonNull View rootView) {
    // Looks up every required child; the first missing one is reported by its resource name.
    int id;
    // Breaking out of this labeled block skips the return and leaves id at the failed lookup for
    // the error below.
    missingId: {
      // Lookups run in this order, so only the earliest missing id is reported even when several
      // are absent.
      id = R.id.avatarBgIv;
      // findChildViewById searches the root's descendants and returns null when no view carries
      // the id.
      View avatarBgIv = ViewBindings.findChildViewById(rootView, id);
      if (avatarBgIv == null) {
        break missingId;
      }

      id = R.id.chatAvatarIv;
      // If the view with this id is of another class, the cast throws ClassCastException instead
      // of the missing-view error.
      AvatarView chatAvatarIv = (AvatarView) ViewBindings.findChildViewById(rootView, id);
      if (chatAvatarIv == null) {
        break missingId;
      }

      id = R.id.chatCoverIv;
      ImageView chatCoverIv = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (chatCoverIv == null) {
        break missingId;
      }

      id = R.id.chatCoverSvga;
      SVGAImageView chatCoverSvga = (SVGAImageView) ViewBindings.findChildViewById(rootView, id);
      if (chatCoverSvga == null) {
        break missingId;
      }

      id = R.id.giftIv;
      ImageView giftIv = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (giftIv == null) {
        break missingId;
      }

      id = R.id.giftNameTv;
      TextView giftNameTv = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (giftNameTv == null) {
        break missingId;
      }

      id = R.id.guestLayout;
      ConstraintLayout guestLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (guestLayout == null) {
        break missingId;
      }

      id = R.id.guestTagTv;
      RoundTextView guestTagTv = (RoundTextView) ViewBindings.findChildViewById(rootView, id);
      if (guestTagTv == null) {
        break missingId;
      }

      id = R.id.heartValueTv;
      TextView heartValueTv = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (heartValueTv == null) {
        break missingId;
      }

      id = R.id.heartbeatValueLayout;
      RoundFrameLayout heartbeatValueLayout = (RoundFrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (heartbeatValueLayout == null) {
        break missingId;
      }

      id = R.id.leftHintTv;
      TextView leftHintTv = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (leftHintTv == null) {
        break missingId;
      }

      id = R.id.leftLayout;
      RoundLinearLayout leftLayout = (RoundLinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (leftLayout == null) {
        break missingId;
      }

      id = R.id.micMuted;
      ImageView micMuted = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (micMuted == null) {
        break missingId;
      }

      id = R.id.nicknameTv;
      TextView nicknameTv = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (nicknameTv == null) {
        break missingId;
      }

      id = R.id.relationIv;
      ImageView relationIv = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (relationIv == null) {
        break missingId;
      }

      id = R.id.relationTagTv;
      TextView relationTagTv = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (relationTagTv == null) {
        break missingId;
      }

      id = R.id.relationTv;
      TextView relationTv = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (relationTv == null) {
        break missingId;
      }

      id = R.id.rightHintTv;
      TextView rightHintTv = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (rightHintTv == null) {
        break missingId;
      }

      id = R.id.rightLayout;
      RoundLinearLayout rightLayout = (RoundLinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (rightLayout == null) {
        break missingId;
      }

      // This cast runs before the waveBg lookup, so a root that is not a RoundRelativeLayout
      // throws ClassCastException even when waveBg is missing too.
      RoundRelativeLayout rootLayout = (RoundRelativeLayout) rootView;

      id = R.id.waveBg;
      WaveView waveBg = (WaveView) ViewBindings.findChildViewById(rootView, id);
      if (waveBg == null) {
        break missingId;
      }

      // rootView is passed both as the root and as rootLayout.
      return new LantaRenSeatBinding((RoundRelativeLayout) rootView, avatarBgIv, chatAvatarIv,
          chatCoverIv, chatCoverSvga, giftIv, giftNameTv, guestLayout, guestTagTv, heartValueTv,
          heartbeatValueLayout, leftHintTv, leftLayout, micMuted, nicknameTv, relationIv,
          relationTagTv, relationTv, rightHintTv, rightLayout, rootLayout, waveBg);
    }
    // Builds the message from the id's full package:type/entry resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
