/*
 * Binds the bottom bar of a family voice room: a send gift frame, an input text, a more-functions
 * button with its dot and frame, and mic controls. inflate creates the layout and passes it to
 * bind, which resolves all eight children by id in a fixed order. bind returns a binding only when
 * every child exists. Otherwise it throws and names the first id missing. Only the three-argument
 * inflate is offered, so callers must state the parent and whether to attach.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltavel.baselibrary.view.round.RoundFrameLayout;
import com.jaltavel.baselibrary.view.round.RoundTextView;

import zyxd.ycm.av.R;

public final class FamilyRoomVoiceBottomBinding implements ViewBinding {
  /**
   * The root returned by getRoot, typed as the LinearLayout that bind casts the incoming view to.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RoundFrameLayout flSendGift;

  @NonNull
  public final RoundTextView inputTv;

  @NonNull
  public final RoundTextView moreFunDot;

  @NonNull
  public final ImageView moreFunIv;

  @NonNull
  public final FrameLayout moreFunLayout;

  @NonNull
  public final ImageView optMicCloseIv;

  @NonNull
  public final FrameLayout optMicLayout;

  @NonNull
  public final RoundTextView optMicManageTv;

  /**
   * Private, so every instance comes from bind after all eight lookups succeeded, which keeps each
   * public field non-null.
   */
  private FamilyRoomVoiceBottomBinding(@NonNull LinearLayout rootView,
      @NonNull RoundFrameLayout flSendGift, @NonNull RoundTextView inputTv,
      @NonNull RoundTextView moreFunDot, @NonNull ImageView moreFunIv,
      @NonNull FrameLayout moreFunLayout, @NonNull ImageView optMicCloseIv,
      @NonNull FrameLayout optMicLayout, @NonNull RoundTextView optMicManageTv) {
    this.rootView = rootView;
    this.flSendGift = flSendGift;
    this.inputTv = inputTv;
    this.moreFunDot = moreFunDot;
    this.moreFunIv = moreFunIv;
    this.moreFunLayout = moreFunLayout;
    this.optMicCloseIv = optMicCloseIv;
    this.optMicLayout = optMicLayout;
    this.optMicManageTv = optMicManageTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * The only inflate overload here; pass a null parent with attachToParent false to inflate
   * without a container.
   */
  @NonNull
  public static FamilyRoomVoiceBottomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view itself; the branch below adds it when asked, and a
    // non-null parent still shapes the root's layout params.
    View root = inflater.inflate(R.layout.laiyuecom_av_layout_family_room_voice_bottom, parent, false);
    // A null parent together with attachToParent true makes addView throw.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FamilyRoomVoiceBottomBinding bind(@NonNull View rootView) {
    // Stays set to the id of the failed lookup once control leaves the labeled block.
    int id;
    // Lookups run in field order, and the first null breaks out. So if both moreFunIv and
    // optMicLayout are absent, only moreFunIv is reported.
    missingId: {
      id = R.id.flSendGift;
      RoundFrameLayout flSendGift = ViewBindings.findChildViewById(rootView, id);
      if (flSendGift == null) {
        break missingId;
      }

      id = R.id.inputTv;
      RoundTextView inputTv = ViewBindings.findChildViewById(rootView, id);
      if (inputTv == null) {
        break missingId;
      }

      id = R.id.moreFunDot;
      RoundTextView moreFunDot = ViewBindings.findChildViewById(rootView, id);
      if (moreFunDot == null) {
        break missingId;
      }

      id = R.id.moreFunIv;
      ImageView moreFunIv = ViewBindings.findChildViewById(rootView, id);
      if (moreFunIv == null) {
        break missingId;
      }

      id = R.id.moreFunLayout;
      FrameLayout moreFunLayout = ViewBindings.findChildViewById(rootView, id);
      if (moreFunLayout == null) {
        break missingId;
      }

      id = R.id.optMicCloseIv;
      ImageView optMicCloseIv = ViewBindings.findChildViewById(rootView, id);
      if (optMicCloseIv == null) {
        break missingId;
      }

      id = R.id.optMicLayout;
      FrameLayout optMicLayout = ViewBindings.findChildViewById(rootView, id);
      if (optMicLayout == null) {
        break missingId;
      }

      id = R.id.optMicManageTv;
      RoundTextView optMicManageTv = ViewBindings.findChildViewById(rootView, id);
      if (optMicManageTv == null) {
        break missingId;
      }

      // Reached only when all eight views were found; throws ClassCastException if the root is not
      // a LinearLayout.
      return new FamilyRoomVoiceBottomBinding((LinearLayout) rootView, flSendGift, inputTv,
          moreFunDot, moreFunIv, moreFunLayout, optMicCloseIv, optMicLayout, optMicManageTv);
    }
    // Converts the failed numeric id to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
