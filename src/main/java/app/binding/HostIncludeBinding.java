package app.binding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * The auction room's host seat (seat 0), included in the mic panel; AuctionSeatBinder finds its views by id.
 */
public final class HostIncludeBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private HostIncludeBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static HostIncludeBinding bind(@NonNull View rootView) {
    return new HostIncludeBinding(rootView);
  }
}
