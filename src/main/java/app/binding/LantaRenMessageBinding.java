/*
 * Binds a FrameLayout-rooted layout that holds a RecyclerView and a RoundTextView named
 * toLastView. inflate builds the tree from its layout resource, and bind resolves both children,
 * returning a binding only when both exist and otherwise throwing with the missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltavel.baselibrary.view.round.RoundTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import zyxd.ycm.av.R;

public final class LantaRenMessageBinding implements ViewBinding {
  private final FrameLayout rootView;

  public final RecyclerView mRecyclerView;

  public final RoundTextView toLastView;

  private LantaRenMessageBinding(FrameLayout rootView,
      RecyclerView mRecyclerView, RoundTextView toLastView) {
    this.rootView = rootView;
    this.mRecyclerView = mRecyclerView;
    this.toLastView = toLastView;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with attachToRoot false and calls addView itself when asked, so parent must be
   * non-null if attachToParent is true; there is no parentless overload here.
   */
  public static LantaRenMessageBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.laiyuecom_av_layout_voice_room_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LantaRenMessageBinding bind(View rootView) {
    // id holds the last looked-up view id so a missing one can be reported
    int id;
    // With two lookups, the reported id is mRecyclerView when both are missing, and toLastView
    // only when the recycler was found.
    missingId: {
      id = R.id.mRecyclerView;
      RecyclerView mRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (mRecyclerView == null) {
        break missingId;
      }

      id = R.id.toLastView;
      RoundTextView toLastView = ViewBindings.findChildViewById(rootView, id);
      if (toLastView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a FrameLayout.
      return new LantaRenMessageBinding((FrameLayout) rootView, mRecyclerView, toLastView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
