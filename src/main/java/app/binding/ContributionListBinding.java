/*
 * Exposes five descendants of a LinearLayout root as typed public fields: one IRecyclerView and
 * four TextViews. bind is the only factory, and there is no inflate here, so the caller passes in
 * a tree it has already inflated. bind either returns a binding with every field set or throws
 * before any object is built.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltavel.baselibrary.widget.IRecyclerView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import zyxd.ycm.av.R;

public final class ContributionListBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final IRecyclerView contributionListView;

  public final TextView durationTv;

  public final TextView giftAmountTv;

  public final TextView messageCountTv;

  public final TextView totalUserCountTv;

  /**
   * Private, so bind is the only caller, and bind calls it only after every lookup succeeded,
   * which keeps each public field non-null.
   */
  private ContributionListBinding(LinearLayout rootView,
      IRecyclerView contributionListView, TextView durationTv,
      TextView giftAmountTv, TextView messageCountTv,
      TextView totalUserCountTv) {
    this.rootView = rootView;
    this.contributionListView = contributionListView;
    this.durationTv = durationTv;
    this.giftAmountTv = giftAmountTv;
    this.messageCountTv = messageCountTv;
    this.totalUserCountTv = totalUserCountTv;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ContributionListBinding bind(View rootView) {
    // id holds the last looked-up view id so a missing one can be reported
    int id;
    // Lookups run in field order, and the first null jumps past the return, so only one id is
    // reported: if durationTv and giftAmountTv are both absent, the message names durationTv.
    missingId: {
      id = R.id.contributionListView;
      IRecyclerView contributionListView = ViewBindings.findChildViewById(rootView, id);
      if (contributionListView == null) {
        break missingId;
      }

      id = R.id.durationTv;
      TextView durationTv = ViewBindings.findChildViewById(rootView, id);
      if (durationTv == null) {
        break missingId;
      }

      id = R.id.giftAmountTv;
      TextView giftAmountTv = ViewBindings.findChildViewById(rootView, id);
      if (giftAmountTv == null) {
        break missingId;
      }

      id = R.id.messageCountTv;
      TextView messageCountTv = ViewBindings.findChildViewById(rootView, id);
      if (messageCountTv == null) {
        break missingId;
      }

      id = R.id.totalUserCountTv;
      TextView totalUserCountTv = ViewBindings.findChildViewById(rootView, id);
      if (totalUserCountTv == null) {
        break missingId;
      }

      // The cast throws ClassCastException when rootView is not a LinearLayout, even if every
      // child was found.
      return new ContributionListBinding((LinearLayout) rootView, contributionListView, durationTv,
          giftAmountTv, messageCountTv, totalUserCountTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
