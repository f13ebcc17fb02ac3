package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.jaltavel.baselibrary.view.round.RoundTextView;
import com.jaltavel.baselibrary.widget.IRecyclerView;
import zyxd.ycm.av.R;

/**
 * Views of one page of the room's user dialogs: the list, and the guest and self-mic buttons under it.
 */
public final class GuestFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final IRecyclerView mIRecyclerView;

  @NonNull
  public final RoundTextView mGuestTv;

  @NonNull
  public final RoundTextView selfMicTv;

  private GuestFragmentBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    mIRecyclerView = require(rootView, R.id.mIRecyclerView);
    mGuestTv = require(rootView, R.id.mGuestTv);
    selfMicTv = require(rootView, R.id.selfMicTv);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GuestFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GuestFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.laiyuecom_av_fragment_lanta_ren_guest, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GuestFragmentBinding bind(@NonNull View rootView) {
    return new GuestFragmentBinding((LinearLayout) rootView);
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
