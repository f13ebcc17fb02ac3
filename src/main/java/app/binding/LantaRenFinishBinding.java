/*
 * Binds the voice room finish screen: an image, a state bar view, and two included sections, each
 * wrapped in its own binding class. inflate creates the layout and forwards its root to bind. bind
 * checks each child in field order. For each included section, bind first finds the include's root
 * by id and then lets the nested binding class resolve the views inside it. Any missing view,
 * whether at this level or inside an include, ends in an exception instead of a binding.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import zyxd.ycm.av.R;

public final class LantaRenFinishBinding implements ViewBinding {
  /**
   * The LinearLayout root returned by getRoot; bind casts the incoming view to this type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView finishIv;

  /**
   * A nested binding over the first included section, built from the view with id finishLayout1.
   */
  @NonNull
  public final ContributionListBinding finishLayout1;

  @NonNull
  public final OtherRoomBinding finishLayout2;

  @NonNull
  public final View stateBar;

  private LantaRenFinishBinding(@NonNull LinearLayout rootView, @NonNull ImageView finishIv,
      @NonNull ContributionListBinding finishLayout1, @NonNull OtherRoomBinding finishLayout2,
      @NonNull View stateBar) {
    this.rootView = rootView;
    this.finishIv = finishIv;
    this.finishLayout1 = finishLayout1;
    this.finishLayout2 = finishLayout2;
    this.stateBar = stateBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LantaRenFinishBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching; the caller must place getRoot itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LantaRenFinishBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached; the branch below adds the view when asked, and a non-null parent still
    // provides layout params.
    View root = inflater.inflate(R.layout.laiyuecom_av_activity_voice_room_finish, parent, false);
    // A null parent with attachToParent true makes addView throw.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LantaRenFinishBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.finishIv;
      ImageView finishIv = ViewBindings.findChildViewById(rootView, id);
      if (finishIv == null) {
        break missingId;
      }

      id = R.id.finishLayout1;
      View finishLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (finishLayout1 == null) {
        break missingId;
      }
      // Runs only once the include root is known to exist. If a view inside it is absent,
      // ContributionListBinding.bind throws with that inner id, and this method's message is never
      // reached.
      ContributionListBinding binding_finishLayout1 = ContributionListBinding.bind(finishLayout1);

      id = R.id.finishLayout2;
      View finishLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (finishLayout2 == null) {
        break missingId;
      }
      // Same two-step pattern for the second include, using OtherRoomBinding.
      OtherRoomBinding binding_finishLayout2 = OtherRoomBinding.bind(finishLayout2);

      id = R.id.stateBar;
      View stateBar = ViewBindings.findChildViewById(rootView, id);
      if (stateBar == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new LantaRenFinishBinding((LinearLayout) rootView, finishIv, binding_finishLayout1,
          binding_finishLayout2, stateBar);
    }
    // id still holds the lookup that failed, for example R.id.stateBar, and the message carries
    // its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
