/*
 * Binds a LinearLayout root that must contain a RoundTextView with id otherRoomTv. bind is the
 * only factory, and there is no inflate, so the caller supplies an already inflated tree.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import com.jaltavel.baselibrary.view.round.RoundTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import zyxd.ycm.av.R;

public final class OtherRoomBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final RoundTextView otherRoomTv;

  private OtherRoomBinding(LinearLayout rootView, RoundTextView otherRoomTv) {
    this.rootView = rootView;
    this.otherRoomTv = otherRoomTv;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static OtherRoomBinding bind(View rootView) {
    // id holds the last looked-up view id so a missing one can be reported
    int id;
    // There is only one lookup, so a missing-view error can only name otherRoomTv; a root that is
    // not a LinearLayout fails at the cast instead.
    missingId: {
      id = R.id.otherRoomTv;
      RoundTextView otherRoomTv = ViewBindings.findChildViewById(rootView, id);
      if (otherRoomTv == null) {
        break missingId;
      }

      return new OtherRoomBinding((LinearLayout) rootView, otherRoomTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
