/*
 * Binds a LinearLayout-rooted dialog layout with a RoundTextView, a RecyclerView, an ImageView, a
 * plain View and one included sub-layout. inflate hands the inflated root to bind, which checks
 * ids in order. For the include, bind first confirms its root view exists, then hands that view to
 * LantaRenSeatBinding.bind before moving on to the remaining ids.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltavel.baselibrary.view.round.RoundTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import zyxd.ycm.av.R;

/**
 * Holds the bid layout's views, including a nested LantaRenSeatBinding built from the included
 * layout.
 */
public final class VoiceBidBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final RoundTextView bidButton;

  /**
   * Holds the nested binding object rather than the included View; callers reach the included
   * views through its fields.
   */
  public final LantaRenSeatBinding includeMiddle;

  public final RecyclerView mRecyclerView;

  public final ImageView relationNameUrlIv;

  public final View topLayout;

  /**
   * Private, so only bind builds instances, after every lookup, including the nested bind, has
   * succeeded.
   */
  private VoiceBidBinding(LinearLayout rootView, RoundTextView bidButton,
      LantaRenSeatBinding includeMiddle, RecyclerView mRecyclerView,
      ImageView relationNameUrlIv, View topLayout) {
    this.rootView = rootView;
    this.bidButton = bidButton;
    this.includeMiddle = includeMiddle;
    this.mRecyclerView = mRecyclerView;
    this.relationNameUrlIv = relationNameUrlIv;
    this.topLayout = topLayout;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static VoiceBidBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToRoot is always false in the inflater call, and the root is added by hand only on
   * request, so parent must be non-null when attachToParent is true.
   */
  public static VoiceBidBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.laiyuecom_av_dialog_voice_bid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static VoiceBidBinding bind(View rootView) {
    // id holds the last looked-up view id so a missing one can be reported
    int id;
    missingId: {
      id = R.id.bidButton;
      RoundTextView bidButton = ViewBindings.findChildViewById(rootView, id);
      if (bidButton == null) {
        break missingId;
      }

      id = R.id.includeMiddle;
      // Looked up as a plain View, since only its presence is checked here. Its children are
      // resolved by the nested bind below, and any exception that call throws leaves this method
      // before mRecyclerView and the later ids are checked.
      View includeMiddle = ViewBindings.findChildViewById(rootView, id);
      if (includeMiddle == null) {
        break missingId;
      }
      LantaRenSeatBinding binding_includeMiddle = LantaRenSeatBinding.bind(includeMiddle);

      id = R.id.mRecyclerView;
      RecyclerView mRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (mRecyclerView == null) {
        break missingId;
      }

      id = R.id.relationNameUrlIv;
      ImageView relationNameUrlIv = ViewBindings.findChildViewById(rootView, id);
      if (relationNameUrlIv == null) {
        break missingId;
      }

      id = R.id.topLayout;
      View topLayout = ViewBindings.findChildViewById(rootView, id);
      if (topLayout == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout.
      return new VoiceBidBinding((LinearLayout) rootView, bidButton, binding_includeMiddle,
          mRecyclerView, relationNameUrlIv, topLayout);
    }
    // Names only the first missing id in lookup order; failures inside the nested bind surface
    // from that call, not here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
