/*
 * Binds a LinearLayout-rooted layout and exposes sixteen descendants as public fields. Among them
 * are three numbered slots, topLayout1 to topLayout3, each with a matching top-N avatar ImageView
 * and top-N RoundTextView. inflate builds the tree from its layout resource and hands the root to
 * bind. bind resolves every id in order and either returns a fully populated binding or throws,
 * naming the first id it could not find. Callers read the fields directly, and the binding holds
 * no other state.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltavel.baselibrary.view.round.RoundTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import zyxd.ycm.av.R;

public final class FamilyRoomVoiceHeadBinding implements ViewBinding {
  /**
   * The root of the bound tree, typed as LinearLayout because bind casts to that class; getRoot
   * returns it unchanged.
   */
  private final LinearLayout rootView;

  public final ImageView finishIv;

  public final RoundTextView followTv;

  public final RoundTextView onlineUserCountTv;

  public final TextView roomIdTv;

  public final LinearLayout roomInfoLayout;

  public final TextView roomNameTv;

  public final ImageView top1AvatarIv;

  public final RoundTextView top1ConsumeTv;

  public final ImageView top2AvatarIv;

  public final RoundTextView top2ConsumeTv;

  public final ImageView top3AvatarIv;

  public final RoundTextView top3ConsumeTv;

  public final FrameLayout topLayout1;

  public final FrameLayout topLayout2;

  public final FrameLayout topLayout3;

  public final LinearLayout userLayout;

  /**
   * Private, so instances come only from bind, after all sixteen lookups returned non-null views.
   */
  private FamilyRoomVoiceHeadBinding(LinearLayout rootView, ImageView finishIv,
      RoundTextView followTv, RoundTextView onlineUserCountTv,
      TextView roomIdTv, LinearLayout roomInfoLayout,
      TextView roomNameTv, ImageView top1AvatarIv,
      RoundTextView top1ConsumeTv, ImageView top2AvatarIv,
      RoundTextView top2ConsumeTv, ImageView top3AvatarIv,
      RoundTextView top3ConsumeTv, FrameLayout topLayout1,
      FrameLayout topLayout2, FrameLayout topLayout3,
      LinearLayout userLayout) {
    this.rootView = rootView;
    this.finishIv = finishIv;
    this.followTv = followTv;
    this.onlineUserCountTv = onlineUserCountTv;
    this.roomIdTv = roomIdTv;
    this.roomInfoLayout = roomInfoLayout;
    this.roomNameTv = roomNameTv;
    this.top1AvatarIv = top1AvatarIv;
    this.top1ConsumeTv = top1ConsumeTv;
    this.top2AvatarIv = top2AvatarIv;
    this.top2ConsumeTv = top2ConsumeTv;
    this.top3AvatarIv = top3AvatarIv;
    this.top3ConsumeTv = top3ConsumeTv;
    this.topLayout1 = topLayout1;
    this.topLayout2 = topLayout2;
    this.topLayout3 = topLayout3;
    this.userLayout = userLayout;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with attachToRoot false even when a parent is given, so the parent only supplies
   * LayoutParams for the root, and attaching is done afterwards with addView. parent must be
   * non-null when attachToParent is true, or addView throws NullPointerException. Only this
   * three-argument form exists, so a caller with no parent passes null and false.
   */
  public static FamilyRoomVoiceHeadBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.laiyuecom_av_layout_family_room_voice_head, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup uses ViewBindings.findChildViewById, which searches the descendants of rootView
   * and not rootView itself. Its result is assigned to the declared widget type, so a view with
   * the right id but another class fails with ClassCastException instead of the missing-view
   * message.
   */
  public static FamilyRoomVoiceHeadBinding bind(View rootView) {
    // id holds the last looked-up view id so a missing one can be reported
    int id;
    // The first null breaks out of this block past the return, so later ids are never tried. If
    // roomIdTv and top2ConsumeTv are both missing, the message names roomIdTv, because it is
    // checked fourth.
    missingId: {
      id = R.id.finishIv;
      ImageView finishIv = ViewBindings.findChildViewById(rootView, id);
      if (finishIv == null) {
        break missingId;
      }

      id = R.id.followTv;
      RoundTextView followTv = ViewBindings.findChildViewById(rootView, id);
      if (followTv == null) {
        break missingId;
      }

      id = R.id.onlineUserCountTv;
      RoundTextView onlineUserCountTv = ViewBindings.findChildViewById(rootView, id);
      if (onlineUserCountTv == null) {
        break missingId;
      }

      id = R.id.roomIdTv;
      TextView roomIdTv = ViewBindings.findChildViewById(rootView, id);
      if (roomIdTv == null) {
        break missingId;
      }

      id = R.id.roomInfoLayout;
      LinearLayout roomInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (roomInfoLayout == null) {
        break missingId;
      }

      id = R.id.roomNameTv;
      TextView roomNameTv = ViewBindings.findChildViewById(rootView, id);
      if (roomNameTv == null) {
        break missingId;
      }

      id = R.id.top1AvatarIv;
      ImageView top1AvatarIv = ViewBindings.findChildViewById(rootView, id);
      if (top1AvatarIv == null) {
        break missingId;
      }

      id = R.id.top1ConsumeTv;
      RoundTextView top1ConsumeTv = ViewBindings.findChildViewById(rootView, id);
      if (top1ConsumeTv == null) {
        break missingId;
      }

      id = R.id.top2AvatarIv;
      ImageView top2AvatarIv = ViewBindings.findChildViewById(rootView, id);
      if (top2AvatarIv == null) {
        break missingId;
      }

      id = R.id.top2ConsumeTv;
      RoundTextView top2ConsumeTv = ViewBindings.findChildViewById(rootView, id);
      if (top2ConsumeTv == null) {
        break missingId;
      }

      id = R.id.top3AvatarIv;
      ImageView top3AvatarIv = ViewBindings.findChildViewById(rootView, id);
      if (top3AvatarIv == null) {
        break missingId;
      }

      id = R.id.top3ConsumeTv;
      RoundTextView top3ConsumeTv = ViewBindings.findChildViewById(rootView, id);
      if (top3ConsumeTv == null) {
        break missingId;
      }

      id = R.id.topLayout1;
      FrameLayout topLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (topLayout1 == null) {
        break missingId;
      }

      id = R.id.topLayout2;
      FrameLayout topLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (topLayout2 == null) {
        break missingId;
      }

      id = R.id.topLayout3;
      FrameLayout topLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (topLayout3 == null) {
        break missingId;
      }

      id = R.id.userLayout;
      LinearLayout userLayout = ViewBindings.findChildViewById(rootView, id);
      if (userLayout == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups succeeded; the cast throws ClassCastException if the
      // root is not a LinearLayout.
      return new FamilyRoomVoiceHeadBinding((LinearLayout) rootView, finishIv, followTv,
          onlineUserCountTv, roomIdTv, roomInfoLayout, roomNameTv, top1AvatarIv, top1ConsumeTv,
          top2AvatarIv, top2ConsumeTv, top3AvatarIv, top3ConsumeTv, topLayout1, topLayout2,
          topLayout3, userLayout);
    }
    // getResourceName turns the integer id back into its package:type/entry name for the message;
    // the exception is a NullPointerException even though nothing was dereferenced.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
