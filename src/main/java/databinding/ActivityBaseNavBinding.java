package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltavel.baselibrary.R;
import com.jaltavel.baselibrary.widget.PlaceholderView;

/**
 * Holds the views of the nav shell (laiyuecom_activity_base_nav): the status bar strip, the title
 * bar, the content container and the placeholder laid over the content.
 */
public final class ActivityBaseNavBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final FrameLayout contentContainer;

  public final View navBar;

  public final FrameLayout navHeader;

  public final LayoutBaseNavTitleBinding navLayout;

  public final PlaceholderView placeholderView;

  private ActivityBaseNavBinding(LinearLayout rootView, FrameLayout contentContainer, View navBar,
      FrameLayout navHeader, LayoutBaseNavTitleBinding navLayout, PlaceholderView placeholderView) {
    this.rootView = rootView;
    this.contentContainer = contentContainer;
    this.navBar = navBar;
    this.navHeader = navHeader;
    this.navLayout = navLayout;
    this.placeholderView = placeholderView;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ActivityBaseNavBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityBaseNavBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.laiyuecom_activity_base_nav, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityBaseNavBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.contentContainer;
      FrameLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.navBar;
      View navBar = ViewBindings.findChildViewById(rootView, id);
      if (navBar == null) {
        break missingId;
      }

      id = R.id.navHeader;
      FrameLayout navHeader = ViewBindings.findChildViewById(rootView, id);
      if (navHeader == null) {
        break missingId;
      }

      id = R.id.navLayout;
      View navLayout = ViewBindings.findChildViewById(rootView, id);
      if (navLayout == null) {
        break missingId;
      }
      LayoutBaseNavTitleBinding binding_navLayout = LayoutBaseNavTitleBinding.bind(navLayout);

      id = R.id.placeholderView;
      PlaceholderView placeholderView = ViewBindings.findChildViewById(rootView, id);
      if (placeholderView == null) {
        break missingId;
      }

      return new ActivityBaseNavBinding((LinearLayout) rootView, contentContainer, navBar,
          navHeader, binding_navLayout, placeholderView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
