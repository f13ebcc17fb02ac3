/*
 * Binds a dialog layout whose root is a RoundRelativeLayout and exposes eight descendants. These
 * are an avatar ImageView, a RoundTextView named micTypeTv, four TextViews including resetBtn, a
 * LinearLayout and a RoundFrameLayout. Both inflate overloads end in bind, which checks each id in
 * turn, so a binding exists only when all eight were found.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltavel.baselibrary.view.round.RoundFrameLayout;
import com.jaltavel.baselibrary.view.round.RoundRelativeLayout;
import com.jaltavel.baselibrary.view.round.RoundTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import zyxd.ycm.av.R;

public final class HeartResetBinding implements ViewBinding {
  /**
   * Typed as RoundRelativeLayout to match the cast in bind, so getRoot hands callers that class
   * without a further cast.
   */
  private final RoundRelativeLayout rootView;

  public final ImageView avatarIv;

  public final TextView heartContentTv;

  public final LinearLayout heartUserLayout;

  public final RoundFrameLayout heartValueLayout;

  public final RoundTextView micTypeTv;

  public final TextView nicknameTv;

  public final TextView resetBtn;

  public final TextView titleTv;

  /**
   * Private, so bind is the only way to build an instance, and it does so only with eight non-null
   * views.
   */
  private HeartResetBinding(RoundRelativeLayout rootView, ImageView avatarIv,
      TextView heartContentTv, LinearLayout heartUserLayout,
      RoundFrameLayout heartValueLayout, RoundTextView micTypeTv,
      TextView nicknameTv, TextView resetBtn, TextView titleTv) {
    this.rootView = rootView;
    this.avatarIv = avatarIv;
    this.heartContentTv = heartContentTv;
    this.heartUserLayout = heartUserLayout;
    this.heartValueLayout = heartValueLayout;
    this.micTypeTv = micTypeTv;
    this.nicknameTv = nicknameTv;
    this.resetBtn = resetBtn;
    this.titleTv = titleTv;
  }

  @Override
  public RoundRelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Parentless form that passes null and false. The root is inflated with no parent to build
   * LayoutParams from its layout_ attributes, and the caller must add getRoot() to a container
   * itself.
   */
  public static HeartResetBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false and adds the root by hand only when asked, so parent must be
   * non-null whenever attachToParent is true, or addView throws NullPointerException.
   */
  public static HeartResetBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.laiyuecom_av_dialog_heart_reset, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static HeartResetBinding bind(View rootView) {
    // id holds the last looked-up view id so a missing one can be reported
    int id;
    // Checks run in field order and stop at the first null. If both heartUserLayout and titleTv
    // are missing, only heartUserLayout, checked third, appears in the message.
    missingId: {
      id = R.id.avatarIv;
      ImageView avatarIv = ViewBindings.findChildViewById(rootView, id);
      if (avatarIv == null) {
        break missingId;
      }

      id = R.id.heartContentTv;
      TextView heartContentTv = ViewBindings.findChildViewById(rootView, id);
      if (heartContentTv == null) {
        break missingId;
      }

      id = R.id.heartUserLayout;
      LinearLayout heartUserLayout = ViewBindings.findChildViewById(rootView, id);
      if (heartUserLayout == null) {
        break missingId;
      }

      id = R.id.heartValueLayout;
      RoundFrameLayout heartValueLayout = ViewBindings.findChildViewById(rootView, id);
      if (heartValueLayout == null) {
        break missingId;
      }

      id = R.id.micTypeTv;
      RoundTextView micTypeTv = ViewBindings.findChildViewById(rootView, id);
      if (micTypeTv == null) {
        break missingId;
      }

      id = R.id.nicknameTv;
      TextView nicknameTv = ViewBindings.findChildViewById(rootView, id);
      if (nicknameTv == null) {
        break missingId;
      }

      id = R.id.resetBtn;
      TextView resetBtn = ViewBindings.findChildViewById(rootView, id);
      if (resetBtn == null) {
        break missingId;
      }

      id = R.id.titleTv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeeded; the cast fails with ClassCastException if
      // the root is not a RoundRelativeLayout.
      return new HeartResetBinding((RoundRelativeLayout) rootView, avatarIv, heartContentTv,
          heartUserLayout, heartValueLayout, micTypeTv, nicknameTv, resetBtn, titleTv);
    }
    // Converts the id that failed into its package:type/entry name so the exception message shows
    // which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
