/*
 * Binds a one-view item layout in which the root is also the only bound view. inflate inflates
 * laiyuecom_av_holder_item_voice_room_quick_msg unattached and adds it to the parent if asked;
 * bind wraps the root as both rootView and textView.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jaltavel.baselibrary.view.round.RoundTextView;

import java.util.Objects;

import androidx.viewbinding.ViewBinding;
import zyxd.ycm.av.R;

public final class QuickMsgItemBinding implements ViewBinding {
  @NonNull
  private final RoundTextView rootView;

  @NonNull
  public final RoundTextView textView;

  /**
   * When built by bind, both arguments are the same object.
   */
  private QuickMsgItemBinding(@NonNull RoundTextView rootView,
      @NonNull RoundTextView textView) {
    this.rootView = rootView;
    this.textView = textView;
  }

  @Override
  @NonNull
  public RoundTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static QuickMsgItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for LayoutParams; the attach happens below, so the returned view is
    // the item root.
    View root = inflater.inflate(R.layout.laiyuecom_av_holder_item_voice_room_quick_msg, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuickMsgItemBinding bind(@NonNull View rootView) {
    // The root view itself is the text view.
    Objects.requireNonNull(rootView, "rootView");

    RoundTextView textView = (RoundTextView) rootView;

    return new QuickMsgItemBinding((RoundTextView) rootView, textView);
  }
}
