package databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltavel.baselibrary.R;

/**
 * Holds the views of the shared title bar (laiyuecom_layout_base_nav_title): back button, title
 * and subtitle inside a Toolbar, which is also the root.
 */
public final class LayoutBaseNavTitleBinding implements ViewBinding {
  private final Toolbar rootView;

  public final ImageView backButton;

  public final TextView subtitleView;

  public final TextView titleView;

  public final Toolbar toolbar;

  private LayoutBaseNavTitleBinding(Toolbar rootView, ImageView backButton, TextView subtitleView,
      TextView titleView, Toolbar toolbar) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.subtitleView = subtitleView;
    this.titleView = titleView;
    this.toolbar = toolbar;
  }

  @Override
  public Toolbar getRoot() {
    return rootView;
  }

  public static LayoutBaseNavTitleBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.backButton;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.subtitleView;
      TextView subtitleView = ViewBindings.findChildViewById(rootView, id);
      if (subtitleView == null) {
        break missingId;
      }

      id = R.id.titleView;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      Toolbar toolbar = (Toolbar) rootView;
      return new LayoutBaseNavTitleBinding(toolbar, backButton, subtitleView, titleView, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
